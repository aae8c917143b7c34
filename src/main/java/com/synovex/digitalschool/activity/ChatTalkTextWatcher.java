/*
 * Swaps the add and send buttons as the message box fills or empties: onTextChanged keeps the new
 * text, and afterTextChanged, which Android calls after it, shows send only when that text is
 * non-empty.
 */
package com.synovex.digitalschool.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ChatTalkTextWatcher implements TextWatcher {

	private CharSequence text;
	final ChatTalkActivity activity;
	
	ChatTalkTextWatcher(ChatTalkActivity activity){
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		text = s;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (text.length() > 0) {
			activity.addButton.setVisibility(View.GONE);
			activity.sendButton.setVisibility(View.VISIBLE);
		} else {
			activity.addButton.setVisibility(View.VISIBLE);
			activity.sendButton.setVisibility(View.GONE);
		}
	}
}
