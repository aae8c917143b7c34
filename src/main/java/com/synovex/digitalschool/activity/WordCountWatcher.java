/*
 * TextWatcher for AddCommOrNoteActivity. All the work happens in afterTextChanged, which either
 * trims the overflow and shows a toast or updates the count view.
 */
package com.synovex.digitalschool.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows how many characters the input holds against its maximum ("12/140") and cuts off what goes
 * beyond the maximum.
 */
class WordCountWatcher implements TextWatcher {
	final AddCommOrNoteActivity activity;
	private final TextView countView;
	private final int maxLength;

	WordCountWatcher(AddCommOrNoteActivity activity, TextView countView, int maxLength) {
		this.activity = activity;
		this.countView = countView;
		this.maxLength = maxLength;
		// Starts at zero, so it assumes the field is empty when the watcher is attached.
		countView.setText("0/" + maxLength);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// E.g. pasting text up to 145 characters long with maxLength 140 deletes the last 5
		// characters and shows the toast.
		if (s.length() > maxLength) {
			// Deleting calls this watcher again, which then shows the count at the maximum.
			s.delete(maxLength, s.length());
			Toast.makeText(activity, "最多输入" + maxLength + "个字", Toast.LENGTH_SHORT).show();
			return;
		}
		countView.setText(s.length() + "/" + maxLength);
	}
}
