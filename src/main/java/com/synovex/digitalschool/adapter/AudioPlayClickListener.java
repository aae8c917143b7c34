/*
 * Plays a voice message on click, keeping one player per chat adapter: any player already held by
 * the adapter is stopped and released first. If the file exists, a new player is prepared and
 * started synchronously, the icon switches to an animation that starts at the next idle moment,
 * and AudioCompletionListener restores the icon when playback ends.
 */
package com.synovex.digitalschool.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.synovex.digitalschool.R;

import java.io.File;

class AudioPlayClickListener implements View.OnClickListener {
	final ChatMessageAdapter owner;

	private final String path;
	private final ImageView imageView;

	AudioPlayClickListener(ChatMessageAdapter owner, String path, ImageView imageView) {
		this.owner = owner;
		this.path = path;
		this.imageView = imageView;
	}

	@Override public void onClick(View v) {
		if (owner.mediaPlayer != null) {
			owner.mediaPlayer.stop();
			owner.mediaPlayer.reset();
			owner.mediaPlayer.release();
			owner.mediaPlayer = null;
		}

		try {
			// When the file is absent only a toast is shown, and the adapter's player stays null.
			File audioFile = new File(path);
			if (!audioFile.exists())
				Toast.makeText(owner.context, "语音消息正在加载中，请稍候再点击", 5).show();
			else {
				owner.mediaPlayer = new MediaPlayer();
				owner.mediaPlayer.setDataSource(path);// 设置音频文件到
				owner.mediaPlayer.prepare();
				owner.mediaPlayer.start();

				imageView.setBackgroundResource(R.drawable.mediaplayer_rightlevel);
				// The cast relies on this background resource being an animation drawable.
				AnimationDrawable animDrawable = (AnimationDrawable) imageView.getBackground();

				owner.context.getMainLooper();
				// Deferred to the next idle moment of the current thread's queue rather than
				// started here.
				Looper.myQueue().addIdleHandler(new AnimationStartListener(this, animDrawable));

				owner.mediaPlayer.setOnCompletionListener(new AudioCompletionListener(this, animDrawable, imageView));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// a player that did not start is not kept, so the next click does not stop it
			if (owner.mediaPlayer != null) {
				owner.mediaPlayer.release();
				owner.mediaPlayer = null;
			}
		}
	}
}
