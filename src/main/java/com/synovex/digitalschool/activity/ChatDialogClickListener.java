package com.synovex.digitalschool.activity;

import android.content.DialogInterface;

class ChatDialogClickListener implements DialogInterface.OnClickListener {

	final ChatItemLongClickListener parent;
	private final int position;

	ChatDialogClickListener(ChatItemLongClickListener parent, int position) {
		this.parent = parent;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only option 0 acts, and it deletes. position counts the list's header row, as in
		// ChatItemClickListener.
		switch (which) {
		case 0:
			int chatId = parent.activity.chats.get(position - 1).getId();
			parent.activity.deleteChat(chatId);
			break;
		}
	}
}
