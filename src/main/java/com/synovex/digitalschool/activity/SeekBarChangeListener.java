package com.synovex.digitalschool.activity;

import android.widget.SeekBar;

import com.synovex.digitalschool.util.MediaUtil;

/**
 * Lets the user seek the course video with the seek bar, pausing the timed updates while the thumb
 * is dragged.
 */
class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
	final CourseInfoActivity activity;

	SeekBarChangeListener(CourseInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Changes made by the timer in CourseInfoVideoHandler are skipped, so only user drags
		// cause a seek.
		if (!fromUser) {
			return;
		}
		if (activity.libVlc == null) {
			return;
		}
		if (activity.libVlc.isSeekable()) {
			// Progress is in milliseconds, because the bar's max was set from the media length.
			activity.libVlc.setTime(progress);
			activity.currentTimeView.setText(MediaUtil.formatDuration(progress));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Clearing autoPlay ends the once-a-second tick loop, so the timer does not move the thumb
		// under the finger.
		activity.autoPlay = false;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		activity.autoPlay = true;
		// Sending message 4 restarts the tick loop.
		activity.messageHandler.sendEmptyMessage(4);
	}
}
