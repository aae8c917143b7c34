/*
 * Reloads the chat list, then tells the pull-down list its refresh has finished.
 */
package com.synovex.digitalschool.activity;

class ChatRefreshRunnable implements Runnable {

	final ChatActivity activity;

	ChatRefreshRunnable(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.requestChatList();
		activity.pullDownList.onRefreshComplete();
	}

}
