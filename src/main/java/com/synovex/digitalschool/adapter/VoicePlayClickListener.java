/*
 * Plays a voice message when its row is tapped, using the adapter's single shared MediaPlayer as a
 * toggle. If any clip is playing, the tap stops it and ends there. Otherwise a new player streams
 * the clip, and the row's icon is switched to a frame animation started through
 * AnimationIdleHandler. VoiceCompletionListener then stops the animation and releases the player
 * when playback ends.
 */
package com.synovex.digitalschool.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.synovex.digitalschool.R;

import java.io.IOException;

// 语音消息处理Listener，点击播放
class VoicePlayClickListener implements android.view.View.OnClickListener {
    final ChatMessageAdapter adapter;

    private final String path;
    private final ImageView animView;

    VoicePlayClickListener(ChatMessageAdapter adapter, String path, ImageView animView) {
        this.adapter = adapter;
        this.path = path;
        this.animView = animView;
    }

    @Override
    public void onClick(View v) {
        // The player can belong to any voice row, so tapping one row while another plays stops
        // that playback instead of starting the new clip; a second tap is needed to play it.
        if (adapter.mediaPlayer != null) {
            adapter.mediaPlayer.stop();
            adapter.mediaPlayer.reset();
            adapter.mediaPlayer.release();
            adapter.mediaPlayer = null;
            // the clicked row shows its still icon again, and no animation starts
            animView.setBackgroundResource(R.drawable.profile_icon_voice_normal1);
            return;
        } else {
            try {
                adapter.mediaPlayer = new MediaPlayer();
                adapter.mediaPlayer.reset();
                adapter.mediaPlayer.setDataSource(path);
                // prepare is synchronous, so the calling thread waits until the stream at path is
                // ready to play.
                adapter.mediaPlayer.prepare();
                adapter.mediaPlayer.start();
            } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
                e.printStackTrace();
                // a player that did not start is not kept, and no animation runs for it
                adapter.mediaPlayer.release();
                adapter.mediaPlayer = null;
                return;
            }
        }
        // 按钮动画的实现
        try {
            // Setting the background to the level drawable comes before getBackground, because the
            // cast to AnimationDrawable needs that drawable to be the current background.
            animView
                    .setBackgroundResource(R.drawable.mediaplayer_leftlevel);
            final AnimationDrawable animation = (AnimationDrawable) animView
                    .getBackground();
            adapter.context.getMainLooper();
            // Starting the animation when the queue is idle lets it begin after this click and any
            // pending layout work have been processed.
            Looper.myQueue().addIdleHandler(
                    new AnimationIdleHandler(this, animation));
            // The completion listener gets the same animation and view, so the row that started
            // playback is the one reset when the clip ends.
            adapter.mediaPlayer
                    .setOnCompletionListener(new VoiceCompletionListener(this, animation, animView));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
