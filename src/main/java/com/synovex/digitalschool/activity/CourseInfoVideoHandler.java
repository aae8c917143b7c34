/*
 * Runs the video screen's UI updates on this handler, driven by numbered messages. Message 2 means
 * playback has started, 3 resizes the surface and 4 refreshes the time. Message 4 reschedules
 * itself about once a second while playing. SeekBarChangeListener and VlcEventHandler start or
 * stop that loop through this handler and the activity's autoPlay flag.
 */
package com.synovex.digitalschool.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.synovex.digitalschool.DsApplication;
import com.synovex.digitalschool.R;
import com.synovex.digitalschool.util.AppLog;
import com.synovex.digitalschool.util.MediaUtil;

class CourseInfoVideoHandler extends Handler {
	final CourseInfoActivity activity;

	CourseInfoVideoHandler(CourseInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		AppLog.logInfo("调用了mHandler", "");
		switch (message.what) {
			// player source ready
			case 2:
				AppLog.logInfo("缓冲结束", "");
				activity.videoControlLayout.setVisibility(View.VISIBLE);
				activity.surfaceView.setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
				activity.playPauseButton.setImageResource(R.drawable.play_pause);
				activity.hideBuffering();
				// LookHistoryCallback sets isPlayerReady when the history request finishes,
				// whether it succeeded or failed. Until then, each ready message repeats the seek
				// bar and duration setup and the history submission.
				if (!activity.isPlayerReady) {
					activity.videoControlLayout.setVisibility(View.VISIBLE);
					long duration = activity.libVlc.getLength();
					AppLog.logInfo("length", duration);
					// The bar's range is the media length in milliseconds, the same unit that the
					// time updates and seeks use.
					activity.seekBar.setMax((int) duration);
					activity.durationView.setText(MediaUtil.formatDuration(duration));
					if (DsApplication.getInstance().isLoggedIn()) {
						activity.submitLookHistory();
					}
				}
				break;

			// surface layout changed
			case 3:
				activity.surfaceHolder.setFixedSize(message.arg1, message.arg2);
				// obj must be an Integer. Only the value 1 also resizes the view's layout; any
				// other value changes just the holder's buffer size.
				if ((Integer) message.obj == 1) {
					ViewGroup.LayoutParams lp = activity.surfaceView.getLayoutParams();
					lp.width = message.arg1;
					lp.height = message.arg2;
					activity.surfaceView.setLayoutParams(lp);
					activity.surfaceView.invalidate();
				}
				break;
			// update playback time
			case 4:
				long time = activity.libVlc.getTime();
				// Guests are cut off at 3 * 60 * 1000 = 180000 ms. The player stops, the bar and
				// time reset to zero, and no further tick is scheduled.
				if (!DsApplication.getInstance().isLoggedIn() && time >= 3 * 60 * 1000) {
					Toast.makeText(activity, "未登录用户只能观看前3分钟，如需继续观看，请登录！", Toast.LENGTH_LONG).show();
					activity.libVlc.stop();
					activity.playPauseButton.setImageResource(R.drawable.play_start);
					activity.seekBar.setProgress(0);
					activity.currentTimeView.setText(MediaUtil.formatDuration(0L));
					break;
				}
				activity.seekBar.setProgress((int) time);
				activity.currentTimeView.setText(MediaUtil.formatDuration(time));
				if (activity.autoPlay && activity.libVlc.isPlaying()) {
					// The delay lines the next tick up with the next whole second of play. For
					// example, at time 2350 it waits 1000 - 350 = 650 ms.
					sendMessageDelayed(obtainMessage(4), 1000 - time % 1000);
				}
				break;
			default:
				break;
		}
	}
}
