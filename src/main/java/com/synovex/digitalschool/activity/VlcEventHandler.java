/*
 * Turns player events, read from the message bundle's "event" key, into screen updates. At the end
 * of the media it stops the player and shows the play icon. When playing starts, it triggers the
 * ready and time messages of the activity's messageHandler.
 */
package com.synovex.digitalschool.activity;

import android.os.Handler;
import android.os.Message;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.util.AppLog;

import org.videolan.libvlc.EventHandler;

class VlcEventHandler extends Handler {
	final CourseInfoActivity activity;

	VlcEventHandler(CourseInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		AppLog.logInfo("调用了mVlcHandler", "");
		// Null messages and messages without a bundle are dropped.
		if (msg == null || msg.getData() == null)
			return;
		switch (msg.getData().getInt("event")) {
			// end of media reached
			case EventHandler.MediaPlayerEndReached:
				activity.libVlc.stop();
				activity.playPauseButton.setImageResource(R.drawable.play_start);
				// The bar is filled to its max so it shows the end even if the last tick fell
				// short.
				activity.seekBar.setProgress(activity.seekBar.getMax());

				break;

			// media player started playing
			case EventHandler.MediaPlayerPlaying:
				AppLog.logInfo("playVideo", "MediaPlayerPlaying");
				// Pending ready messages are removed first, so only one is queued per start.
				activity.messageHandler.removeMessages(2);
				activity.messageHandler.sendEmptyMessage(2);
				activity.messageHandler.sendEmptyMessage(4);
				break;
			default:
				break;
		}
	}
}
