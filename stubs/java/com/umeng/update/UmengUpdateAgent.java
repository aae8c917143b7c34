// Stand-in for the umeng update SDK's com.umeng.update.UmengUpdateAgent: every check answers
// "no update" (status 1).
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

	private static UmengUpdateListener listener;

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	public static void forceUpdate(Context context) {
		if (listener != null) {
			listener.onUpdateReturned(1, null);
		}
	}

	/**
	 * No dialog appears here, unlike the SDK.
	 */
	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
	}
}
