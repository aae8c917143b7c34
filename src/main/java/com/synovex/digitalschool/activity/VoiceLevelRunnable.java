/*
 * Runnable that forwards each run to ChatTalkActivity.updateVolumeLevel, so the update can be
 * posted to a Handler.
 */
package com.synovex.digitalschool.activity;

/**
 * Each run asks the activity to update its volume level display.
 */
class VoiceLevelRunnable implements Runnable {

	final ChatTalkActivity activity;
	
	VoiceLevelRunnable(ChatTalkActivity activity){
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.updateVolumeLevel();
	}
}
