/*
 * Opens ChatTalkActivity for a tapped chat, passing its ID as the string extra "chatid"; position
 * minus one skips the header row, so row 1 maps to chats[0].
 */
package com.synovex.digitalschool.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class ChatItemClickListener implements AdapterView.OnItemClickListener {

	final ChatActivity activity;

	ChatItemClickListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity, ChatTalkActivity.class);
		intent.putExtra("chatid", activity.chats.get(position - 1).getId() + "");
		activity.startActivity(intent);
	}
}
