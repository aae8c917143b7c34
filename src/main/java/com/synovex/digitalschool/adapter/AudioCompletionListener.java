/*
 * Runs when a voice clip finishes: stops the speaking animation, restores the idle voice icon,
 * then frees the player and clears the adapter's shared player field so the next click starts
 * fresh.
 */
package com.synovex.digitalschool.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.synovex.digitalschool.R;

class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
	final AudioPlayClickListener owner;

	private final AnimationDrawable drawable;
	private final ImageView imageView;

	AudioCompletionListener(AudioPlayClickListener owner, AnimationDrawable drawable, ImageView imageView) {
		this.owner = owner;
		this.drawable = drawable;
		this.imageView = imageView;
	}

	@Override public void onCompletion(MediaPlayer mp) {
		drawable.stop();
		//播放完成后恢复图片
		drawable.clearColorFilter();
		imageView.setBackgroundResource(R.drawable.profile_icon_voice_normal);
		try {
			mp.stop();
			mp.reset();
			mp.release();
			// owner.owner is the ChatMessageAdapter whose mediaPlayer field AudioPlayClickListener
			// checks on each click.
			owner.owner.mediaPlayer = null;
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}
}
