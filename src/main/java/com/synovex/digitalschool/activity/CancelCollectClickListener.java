package com.synovex.digitalschool.activity;

import android.view.View;
import android.widget.AdapterView;

import com.synovex.digitalschool.widget.OptionsDialog;

class CancelCollectClickListener implements AdapterView.OnItemClickListener {
	private final OptionsDialog dialog;
	final CourseFilterItemLongClickListener parentListener;

	CancelCollectClickListener(CourseFilterItemLongClickListener parentListener, OptionsDialog optionsDialog) {
		this.parentListener = parentListener;
		this.dialog = optionsDialog;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The dialog closes before the request starts. The index passed on is the long-pressed
		// row's position in the course list.
		dialog.dismiss();
		parentListener.activity.cancelCollect(parentListener.position);
	}
}
