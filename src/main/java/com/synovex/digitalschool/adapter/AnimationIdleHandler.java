/*
 * Hands a voice message's frame animation to the message queue so that it starts when the queue
 * next goes idle, rather than inside the click that set it up.
 */
package com.synovex.digitalschool.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.os.MessageQueue;

class AnimationIdleHandler implements MessageQueue.IdleHandler {
    final VoicePlayClickListener listener;

    private final AnimationDrawable drawable;

    AnimationIdleHandler(VoicePlayClickListener listener, AnimationDrawable drawable) {
        this.listener = listener;
        this.drawable = drawable;
    }

    @Override
    public boolean queueIdle() {
        drawable.start();
        // Returning false removes this handler after its first run, so each registration starts
        // the animation only once.
        return false;
    }
}
