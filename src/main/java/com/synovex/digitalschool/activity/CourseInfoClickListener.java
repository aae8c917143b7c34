/*
 * Handles every button on the course detail screen in one switch on the view id. The actions are
 * back, comment and note editing, download, share, collect, praise and the video controls. The
 * network and sharing actions first check login and send a guest to the login screen instead.
 * Collect and praise pass their replies to CollectCallback and PraiseCallback, which reach the
 * screen through this listener's activity field. The video cases work on the activity's LibVLC
 * player and control views.
 */
package com.synovex.digitalschool.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.synovex.digitalschool.DsApplication;
import com.synovex.digitalschool.R;
import com.synovex.digitalschool.activity.AddCommOrNoteActivity.PublishType;
import com.synovex.digitalschool.api.DsApi;
import com.synovex.digitalschool.download.DownloadDao;
import com.synovex.digitalschool.util.MediaUtil;

class CourseInfoClickListener implements View.OnClickListener {
	final CourseInfoActivity activity;

	CourseInfoClickListener(CourseInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_back:
				activity.finish();
				break;
			case R.id.btn_comment:
			case R.id.btn_note:
				// The login check ends the case with break, so nothing else in the case runs for a
				// guest.
				if (!DsApplication.getInstance().isLoggedIn()) {
					MediaUtil.startLoginActivity(activity);
					break;
				}
				activity.skipNextPause = true;
				Intent intent = new Intent(activity, AddCommOrNoteActivity.class);
				intent.putExtra("moduleType", activity.moduleType);
				intent.putExtra("id", activity.course.getId());
				// publish type: 0 = comment, 2 = note
				intent.putExtra("publishType", view.getId() == R.id.btn_comment ? PublishType.DISCUSS : PublishType.WRITE_NOTE);
				// Request code 1 marks a comment and 2 marks a note, matching the publish type
				// chosen above.
				activity.startActivityForResult(intent, view.getId() == R.id.btn_comment ? 1 : 2);
				break;
			case R.id.btn_download:
				if (!DsApplication.getInstance().isLoggedIn()) {
					MediaUtil.startLoginActivity(activity);
					break;
				}
				// Only the unmounted state is refused; any other storage state goes on to queue
				// the download.
				if (Environment.MEDIA_UNMOUNTED.equals(Environment.getExternalStorageState())) {
					Toast.makeText(activity, R.string.no_sd_card, Toast.LENGTH_SHORT).show();
				}
				else {
					DownloadDao downloadDao = new DownloadDao(activity);
					String urlString = MediaUtil.buildCourseUrl(activity.course.getUrl());
					// Records are looked up by the full built URL, so a video whose URL already
					// has a record is not queued again.
					if (downloadDao.hasRecords(urlString)) {
						Toast.makeText(activity, "下载列表中已存在该视频", Toast.LENGTH_SHORT).show();
					}
					else {
						downloadDao.insertDownload(activity.course.getTitle(), urlString);
						Toast.makeText(activity, "已加入下载列表", Toast.LENGTH_SHORT).show();
					}

				}
				break;
			case R.id.btn_share:
				if (!DsApplication.getInstance().isLoggedIn()) {
					MediaUtil.startLoginActivity(activity);
					break;
				}
				activity.shareService.openShare(activity, false);
				break;
			case R.id.btn_collect:
				if (!DsApplication.getInstance().isLoggedIn()) {
					MediaUtil.startLoginActivity(activity);
					break;
				}
				DsApi.addAttention(activity.course.getId(), new CollectCallback(this));
				break;
			case R.id.btn_praise:
				if (!DsApplication.getInstance().isLoggedIn()) {
					MediaUtil.startLoginActivity(activity);
					break;
				}
				DsApi.praiseDiscuss(activity.course.getId(), activity.moduleType, new PraiseCallback(this));
				break;
			// =============================播放视频===========================================
			case R.id.surface_view:
				// Taps on the video are ignored while proLayout is visible. Otherwise each tap
				// toggles the control bar.
				if (activity.proLayout.isShown()) {
					break;
				}
				if (activity.videoControlLayout.isShown()) {
					activity.videoControlLayout.setVisibility(View.GONE);
					break;
				}
				activity.videoControlLayout.setVisibility(View.VISIBLE);
				break;
			case R.id.ib_btn_play_or_pause:
				// Before the player exists, the button does nothing.
				if (activity.libVlc == null) {
					break;
				}
				if (activity.libVlc.isPlaying()) {
					activity.playPauseButton.setImageResource(R.drawable.play_start);
					activity.libVlc.pause();
					// The screen may sleep while the video is paused and is kept on while it
					// plays.
					activity.surfaceView.setKeepScreenOn(false);
				}
				else {
					activity.showBuffering();
					activity.playPauseButton.setImageResource(R.drawable.play_pause);
					activity.libVlc.play();
					activity.surfaceView.setKeepScreenOn(true);
				}
				break;
			case R.id.ib_btn_full_screen:
				// The button acts as a toggle: a visible content pager requests landscape, and a
				// hidden one requests portrait.
				activity.setRequestedOrientation(activity.contentPager.isShown() ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
						: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				break;
			default:
				break;
		}
	}
}
