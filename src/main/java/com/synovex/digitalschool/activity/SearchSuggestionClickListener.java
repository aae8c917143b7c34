/*
 * Copies a tapped search suggestion into the search box.
 */
package com.synovex.digitalschool.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

class SearchSuggestionClickListener implements AdapterView.OnItemClickListener {
	private final EditText input;
	final CourseSearchActivity activity;

	SearchSuggestionClickListener(CourseSearchActivity activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row view must be a TextView; its text becomes the query.
		String value = ((TextView) view).getText().toString();
		input.setText(value);
		// Moving the cursor to the end lets the user keep typing after the suggestion.
		input.setSelection(value.length());
	}
}
