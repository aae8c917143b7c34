/*
 * Untitled dialog whose list shows the given strings, one row each, so a click's position is the
 * index into options.
 */
package com.synovex.digitalschool.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.synovex.digitalschool.R;

/**
 * Dialog listing options; it shows itself when made. The caller sets the item click listener on
 * getListView().
 */
public class OptionsDialog extends Dialog {

	private final ListView listView;

	public OptionsDialog(Context context, String[] options) {
		super(context);
		// This must come before setContentView, or Android refuses the window feature.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.select_dialog);
		listView = (ListView) findViewById(R.id.select_lv);
		listView.setAdapter(new ArrayAdapter<String>(context, R.layout.item_select_dialog, R.id.item_text, options));
		// The dialog is already on screen when the constructor returns, and nothing here dismisses
		// it after a pick.
		show();
	}

	public ListView getListView() {
		return listView;
	}
}
