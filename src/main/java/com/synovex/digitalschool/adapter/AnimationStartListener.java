/*
 * Starts a voice-message animation once the current thread's message queue goes idle; returning
 * false removes the handler after that single run.
 */
package com.synovex.digitalschool.adapter;

import android.graphics.drawable.AnimationDrawable;
import android.os.MessageQueue;

// 调用背景作为动画
class AnimationStartListener implements MessageQueue.IdleHandler {
	final AudioPlayClickListener owner;

	private final AnimationDrawable drawable;

	AnimationStartListener(AudioPlayClickListener owner, AnimationDrawable drawable) {
		this.owner = owner;
		this.drawable = drawable;
	}

	@Override public boolean queueIdle() {
		drawable.start();

		return false;
	}
}
