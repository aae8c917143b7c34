package com.synovex.digitalschool.activity;

/**
 * Each run asks the activity to update its volume level display.
 */
class ChatTalkRefreshRunnable implements Runnable {

	final ChatTalkActivity activity;
	
	ChatTalkRefreshRunnable(ChatTalkActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.updateVolumeLevel();
	}
}
