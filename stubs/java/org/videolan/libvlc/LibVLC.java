// Stand-in for libVLC's (VLC for Android, old API) org.videolan.libvlc.LibVLC, the native video
// renderer: it decodes nothing. It keeps the play state and a position that runs with the clock
// (SystemClock.uptimeMillis) while playing; every medium is as long as the system property
// "libvlc.length" says (ms, default 5 minutes). play() posts MediaPlayerPlaying (260), and
// reaching the end posts MediaPlayerEndReached (265), to EventHandler's handlers.
package org.videolan.libvlc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

public class LibVLC {

	private static LibVLC instance;

	private final Handler clock = new Handler(Looper.getMainLooper());
	private final Runnable endCheck = new Runnable() {
		@Override
		public void run() {
			checkEnd();
		}
	};

	private String mrl;
	private boolean playing;
	/** the position (ms) at startedAt */
	private long position;
	private long startedAt;

	public static synchronized LibVLC getInstance() {
		if (instance == null) {
			instance = new LibVLC();
		}
		return instance;
	}

	public void init(Context context) {
	}

	/**
	 * Both arguments are ignored, so nothing is drawn and setSurfaceSize is never called; the
	 * native player reports each video's size through it.
	 */
	public void attachSurface(Surface surface, IVideoPlayer player) {
	}

	public void detachSurface() {
	}

	public synchronized void playMRL(String mrl) {
		this.mrl = mrl;
		playing = false;
		position = 0;
		play();
	}

	public synchronized void play() {
		if (playing) {
			return;
		}
		if (position >= getLength()) {
			position = 0;
		}
		playing = true;
		startedAt = SystemClock.uptimeMillis();
		scheduleEnd();
		EventHandler.getInstance().callback(EventHandler.MediaPlayerPlaying);
	}

	public synchronized void pause() {
		position = getTime();
		playing = false;
		clock.removeCallbacks(endCheck);
	}

	public synchronized void stop() {
		playing = false;
		position = 0;
		clock.removeCallbacks(endCheck);
	}

	public synchronized boolean isPlaying() {
		return playing;
	}

	public synchronized boolean isSeekable() {
		return mrl != null;
	}

	public synchronized long getLength() {
		return mrl == null ? 0 : Long.getLong("libvlc.length", 5 * 60 * 1000L);
	}

	public synchronized long getTime() {
		if (!playing) {
			return position;
		}
		return Math.min(position + SystemClock.uptimeMillis() - startedAt, getLength());
	}

	public synchronized void setTime(long time) {
		position = time;
		startedAt = SystemClock.uptimeMillis();
		if (playing) {
			scheduleEnd();
		}
	}

	private void scheduleEnd() {
		clock.removeCallbacks(endCheck);
		clock.postDelayed(endCheck, Math.max(0, getLength() - getTime()));
	}

	private synchronized void checkEnd() {
		if (!playing) {
			return;
		}
		if (getTime() < getLength()) {
			scheduleEnd();
			return;
		}
		position = getLength();
		playing = false;
		EventHandler.getInstance().callback(EventHandler.MediaPlayerEndReached);
	}
}
