// Stand-in for the umeng feedback SDK's com.umeng.fb.push.FeedbackPush: no push of feedback replies.
package com.umeng.fb.push;

import android.content.Context;

public class FeedbackPush {

	private static FeedbackPush instance;

	public static synchronized FeedbackPush getInstance(Context context) {
		if (instance == null) {
			instance = new FeedbackPush();
		}
		return instance;
	}

	public void init(boolean enabled) {
	}
}
