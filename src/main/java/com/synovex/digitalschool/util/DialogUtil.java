/*
 * Builds and shows AlertDialogs right away; titles and messages are text, while button labels are
 * string resource ids. The confirm button calls the listener; the cancel button has no listener
 * and only closes the dialog.
 */
package com.synovex.digitalschool.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Confirmation dialogs.
 */
public class DialogUtil {

	/**
	 * Called when the user confirms, with the tag the dialog was shown with.
	 */
	public interface ConfirmListener {
		void confirm(Object object);
	}

	/**
	 * Dialog with a confirm and a cancel button; confirm hands tag to the listener.
	 */
	public static void showPositiveDialog(Context context, String title, String message, int okRes, int cancelRes,
			final ConfirmListener listener, final Object tag) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(okRes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// tag is captured when the dialog is built, so the listener receives
						// exactly the object passed in at show time.
						listener.confirm(tag);
					}
				}).setNegativeButton(cancelRes, null).show();
	}

	/**
	 * Dialog with a confirm button only.
	 */
	public static void showSureDialog(Context context, String title, String message, int okRes,
			final ConfirmListener listener) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(okRes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// No tag here: the listener always gets null.
						listener.confirm(null);
					}
				}).show();
	}
}
