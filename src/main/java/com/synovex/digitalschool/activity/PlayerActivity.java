/*
 * Plays one video with libVLC. onCreate checks the "rUrl" extra, attaches the surface, subscribes
 * eventHandler to libVLC events and starts the stream. The handler and the play button both switch
 * the button image, and onDestroy unsubscribes and stops playback. The pause image appears only
 * once the playing event arrives, not when play is called.
 */
package com.synovex.digitalschool.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.util.MediaUtil;

import org.videolan.libvlc.EventHandler;
import org.videolan.libvlc.IVideoPlayer;
import org.videolan.libvlc.LibVLC;

/**
 * Plays a work's video. The extra "rUrl" is the video's path on the media host; a work without
 * one (a photo work) cannot be played.
 */
public class PlayerActivity extends BaseActivity implements IVideoPlayer {

	LibVLC libVlc;
	ImageView playPauseButton;

	/**
	 * libVLC's events: 260 playing, 265 end of media reached.
	 */
	Handler eventHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.getData().getInt("event")) {
				case EventHandler.MediaPlayerPlaying:
					playPauseButton.setImageResource(R.drawable.play_pause);
					break;
				case EventHandler.MediaPlayerEndReached:
					libVlc.stop();
					playPauseButton.setImageResource(R.drawable.play_start);
					break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_play);
		setupTitleBar(R.string.video, true, false);

		String rUrl = getIntent().getStringExtra("rUrl");
		// Returning here leaves libVlc null, which is why onDestroy checks it before cleaning up.
		if (TextUtils.isEmpty(rUrl)) {
			Toast.makeText(this, R.string.video_play_failure, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		SurfaceView surfaceView = (SurfaceView) findViewById(R.id.surface_view);
		playPauseButton = (ImageView) findViewById(R.id.ib_btn_play_or_pause);
		playPauseButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pausing sets the start image at once; resuming waits for the playing event to
				// set the pause image.
				if (libVlc.isPlaying()) {
					libVlc.pause();
					playPauseButton.setImageResource(R.drawable.play_start);
				} else {
					libVlc.play();
				}
			}
		});

		libVlc = LibVLC.getInstance();
		libVlc.init(this);
		libVlc.attachSurface(surfaceView.getHolder().getSurface(), this);
		// Added before playMRL so the first playing event is not missed.
		EventHandler.getInstance().addHandler(eventHandler);
		// The path is on the media host, as a course's video is.
		libVlc.playMRL(MediaUtil.buildCourseUrl(rUrl));
	}

	/**
	 * The surface keeps the size the layout gives it.
	 */
	@Override
	public void setSurfaceSize(int width, int height, int visible_width, int visible_height, int sar_num, int sar_den) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (libVlc != null) {
			// The handler is removed first, so no later event reaches the views of a screen that
			// is gone.
			EventHandler.getInstance().removeHandler(eventHandler);
			libVlc.stop();
			libVlc.detachSurface();
		}
	}
}
