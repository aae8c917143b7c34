/*
 * Runs when a voice clip finishes. It stops the row's animation and puts back the still icon, then
 * stops and releases the player and clears the adapter's shared reference.
 */
package com.synovex.digitalschool.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.synovex.digitalschool.R;

class VoiceCompletionListener implements android.media.MediaPlayer.OnCompletionListener {
    final VoicePlayClickListener listener;

    private final AnimationDrawable animation;
    private final ImageView animView;

    VoiceCompletionListener(VoicePlayClickListener listener, AnimationDrawable animation, ImageView animView) {
        this.listener = listener;
        this.animation = animation;
        this.animView = animView;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The drawable is stopped before the background is replaced, so the finished row shows the
        // first still frame.
        animation.stop();
        animation.clearColorFilter();
        animView
                .setBackgroundResource(R.drawable.profile_icon_voice_normal1);
        animView.setImageLevel(0);
        // Releasing the player and setting adapter.mediaPlayer to null means the next tap on any
        // voice row creates a new player instead of taking this one for a running clip.
        try {
            mp.stop();
            mp.reset();
            mp.release();
            listener.adapter.mediaPlayer = null;
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }
}
