/*
 * On a long press, remembers the row and builds an options dialog. The dialog's item click,
 * handled by CancelCollectClickListener, cancels the collection of that row.
 */
package com.synovex.digitalschool.activity;

import android.view.View;
import android.widget.AdapterView;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.widget.OptionsDialog;

class CourseFilterItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final CourseFilterActivity activity;
	// The long-pressed row, whose collection the dialog's option cancels.
	int position;

	CourseFilterItemLongClickListener(CourseFilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The position is stored in a field because the dialog's listener reads it later through
		// this object.
		this.position = position;
		OptionsDialog optionsDialog = new OptionsDialog(activity, activity.getResources().getStringArray(R.array.cancel_collects));
		optionsDialog.getListView().setOnItemClickListener(new CancelCollectClickListener(this,optionsDialog));
		// Returning true consumes the long press, so the plain item click does not also open the
		// course.
		return true;
	}
}
