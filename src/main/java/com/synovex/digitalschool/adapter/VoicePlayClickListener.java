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
    /**
     * Toggles voice playback through the adapter's single shared player. A click while a player
     * exists stops and releases it. Otherwise a new player streams path.
     */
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
        // The existing player may have been started from another row, so a click on any voice row
        // ends the current playback.
        if (adapter.mediaPlayer != null) {
            adapter.mediaPlayer.stop();
            adapter.mediaPlayer.reset();
            adapter.mediaPlayer.release();
            adapter.mediaPlayer = null;
        } else {
            try {
                adapter.mediaPlayer = new MediaPlayer();
                adapter.mediaPlayer.reset();
                adapter.mediaPlayer.setDataSource(path);
                // prepare() blocks the thread handling the click until the remote source is ready.
                adapter.mediaPlayer.prepare();
                adapter.mediaPlayer.start();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // 按钮动画的实现
        try {
            // The background must be set before getBackground so it returns the AnimationDrawable.
            // Any other drawable makes the cast fail, and the outer catch handles it.
            animView
                    .setBackgroundResource(R.drawable.mediaplayer_leftlevel);
            final AnimationDrawable animation = (AnimationDrawable) animView
                    .getBackground();
            adapter.context.getMainLooper();
            // The animation starts only when the current thread's message queue next goes idle,
            // not inside the click itself.
            Looper.myQueue().addIdleHandler(
                    new AnimationIdleHandler(this, animation));
            adapter.mediaPlayer
                    .setOnCompletionListener(new VoiceCompletionListener(this, animation, animView));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
