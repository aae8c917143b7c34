/*
 * Plays the course video on the one LibVLC instance it shares with other screens, and hosts the
 * tab pager, the share service and the video controls, whose listeners are separate classes
 * holding this activity. Ownership of the player follows the lifecycle. onCreate and onRestart
 * attach this screen's event handler, and after a chapter also its surface and URL. onPause
 * pauses, or stops and detaches when finishing. onStop removes the handler and clears pending
 * messages. skipNextPause and chapterOpened must be set before starting those screens, since
 * onPause and onRestart read them.
 */
package com.synovex.digitalschool.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.adapter.CoursePagerAdapter;
import com.synovex.digitalschool.api.DsApi;
import com.synovex.digitalschool.model.Course;
import com.synovex.digitalschool.util.MediaUtil;
import com.synovex.digitalschool.widget.viewpager.TabPageIndicator;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import org.videolan.libvlc.EventHandler;
import org.videolan.libvlc.IVideoPlayer;
import org.videolan.libvlc.LibVLC;

import java.util.Arrays;

/**
 * Course (or work) screen: the video on top, then the tabs detail, discussions, notes and
 * chapters, and the button bar. Extras: "course", "moduleType" (1 course, 3 work).
 */
public class CourseInfoActivity extends FragmentActivity implements IVideoPlayer {

	/**
	 * Taken from the "course" extra; its title, url and id are all used, so onCreate fails without
	 * it.
	 */
	Course course;
	int moduleType;
	LibVLC libVlc;
	/**
	 * setSurfaceSize posts the video size to it, so the views change on the handler's thread.
	 */
	CourseInfoVideoHandler messageHandler = new CourseInfoVideoHandler(this);
	private VlcEventHandler vlcEventHandler;
	SurfaceView surfaceView;
	SurfaceHolder surfaceHolder;
	View videoControlLayout;
	ImageView playPauseButton;
	SeekBar seekBar;
	TextView durationView, currentTimeView;
	View proLayout;
	ViewPager contentPager;
	CoursePagerAdapter pagerAdapter;
	boolean isPlayerReady;
	/** false stops the time ticks (while the seek bar is dragged) */
	boolean autoPlay = true;
	/** set before opening the input screen, which covers only half of this one */
	boolean skipNextPause;
	/** set before opening a chapter's screen, which plays its own video on the shared player */
	boolean chapterOpened;
	UMSocialService shareService;
	View selectedPoint;
	private View videoLayout, indicator, bottomLayout;
	/**
	 * The video area's layout height from the XML, kept so that portrait can restore it after
	 * landscape sets MATCH_PARENT.
	 */
	private int videoHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_info);
		course = (Course) getIntent().getSerializableExtra("course");
		moduleType = getIntent().getIntExtra("moduleType", 1);

		videoLayout = findViewById(R.id.video_layout);
		videoHeight = videoLayout.getLayoutParams().height;
		surfaceView = (SurfaceView) findViewById(R.id.surface_view);
		videoControlLayout = findViewById(R.id.video_ctrl_layout);
		playPauseButton = (ImageView) findViewById(R.id.ib_btn_play_or_pause);
		seekBar = (SeekBar) findViewById(R.id.seek_bar_play);
		durationView = (TextView) findViewById(R.id.tv_duration);
		currentTimeView = (TextView) findViewById(R.id.tv_curr_time);
		proLayout = findViewById(R.id.pro_layout);
		contentPager = (ViewPager) findViewById(R.id.course_info_pager);
		indicator = findViewById(R.id.course_info_indicator);
		bottomLayout = findViewById(R.id.bottom_layout);

		CourseInfoClickListener clickListener = new CourseInfoClickListener(this);
		// One listener serves all these buttons and the video surface itself.
		for (int id : new int[] {R.id.btn_back, R.id.btn_comment, R.id.btn_note, R.id.btn_download, R.id.btn_share,
				R.id.btn_collect, R.id.btn_praise, R.id.ib_btn_play_or_pause, R.id.ib_btn_full_screen, R.id.surface_view}) {
			findViewById(id).setOnClickListener(clickListener);
		}
		seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));

		// onActivityResult reaches tabs 1 and 2 by request code, so discussions and notes must
		// stay at those positions.
		pagerAdapter = new CoursePagerAdapter(getSupportFragmentManager(),
				Arrays.asList(getResources().getStringArray(R.array.course_info_options)), course, moduleType);
		contentPager.setAdapter(pagerAdapter);
		((TabPageIndicator) indicator).setViewPager(contentPager);

		shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
		shareService.setShareContent(course.getTitle());
		shareService.registerListener(new ShareListener(this));

		vlcEventHandler = new VlcEventHandler(this);
		surfaceHolder = surfaceView.getHolder();
		// The player instance is shared with other screens; init is called each time this screen
		// is created.
		libVlc = LibVLC.getInstance();
		libVlc.init(this);
		playVideo();
	}

	/** Takes the shared player: this screen's events, its surface and its course's video. */
	private void playVideo() {
		// The handler goes in before playMRL so that the first events of this video reach this
		// screen.
		EventHandler.getInstance().addHandler(vlcEventHandler);
		// This activity is passed as the IVideoPlayer, so size changes come to setSurfaceSize.
		libVlc.attachSurface(surfaceHolder.getSurface(), this);
		showBuffering();
		libVlc.playMRL(MediaUtil.buildCourseUrl(course.getUrl()));
	}

	/**
	 * Back on top: after a chapter's screen, which played its own video meanwhile, this course's
	 * video plays anew; after any other screen it stays paused at its place.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (chapterOpened) {
			chapterOpened = false;
			playVideo();
		}
		else {
			// Only the event handler removed in onStop is added back; the paused video waits for
			// the play button.
			EventHandler.getInstance().addHandler(vlcEventHandler);
		}
	}

	/** Hides the buffering overlay once the video plays. */
	void hideBuffering() {
		proLayout.setVisibility(View.GONE);
	}

	/** Shows the buffering overlay until the video plays. */
	void showBuffering() {
		proLayout.setVisibility(View.VISIBLE);
	}

	/** Saves a logged-in user's watch of this course. */
	void submitLookHistory() {
		DsApi.saveWatch(course.getId(), moduleType, new LookHistoryCallback(this));
	}

	@Override
	public void setSurfaceSize(int width, int height, int visible_width, int visible_height, int sar_num, int sar_den) {
		// Only width and height are passed on, as arg1 and arg2 of what 3; the visible size and
		// the aspect ratio are dropped.
		messageHandler.sendMessage(messageHandler.obtainMessage(3, width, height, 0));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A discussion (1) or a note (2) was posted: its tab loads again from page 1.
		if (resultCode == RESULT_OK && (requestCode == 1 || requestCode == 2)) {
			((CourseCommentFragment) pagerAdapter.fragments[requestCode]).refresh();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape shows the video alone on the whole screen; portrait brings the tabs back.
		boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
		int visibility = landscape ? View.GONE : View.VISIBLE;
		contentPager.setVisibility(visibility);
		indicator.setVisibility(visibility);
		bottomLayout.setVisibility(visibility);
		ViewGroup.LayoutParams lp = videoLayout.getLayoutParams();
		lp.height = landscape ? ViewGroup.LayoutParams.MATCH_PARENT : videoHeight;
		videoLayout.setLayoutParams(lp);
		if (landscape) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving, the player stops here, before the screen below takes it back in its onRestart.
		if (isFinishing()) {
			libVlc.stop();
			libVlc.detachSurface();
		}
		else if (!skipNextPause && libVlc.isPlaying()) {
			libVlc.pause();
			playPauseButton.setImageResource(R.drawable.play_start);
		}
		skipNextPause = false;
	}

	/** Hidden, the screen takes no events of the video another screen plays. */
	@Override
	protected void onStop() {
		super.onStop();
		EventHandler.getInstance().removeHandler(vlcEventHandler);
		// Both handlers drop their pending posts, so none of them runs while the screen is hidden.
		vlcEventHandler.removeCallbacksAndMessages(null);
		messageHandler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onDestroy() {
		EventHandler.getInstance().removeHandler(vlcEventHandler);
		// Pending messages are cleared before super.onDestroy so that none reaches views being
		// torn down.
		messageHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
