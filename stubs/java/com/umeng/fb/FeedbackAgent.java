// Stand-in for the umeng feedback SDK's com.umeng.fb.FeedbackAgent: no feedback service is reached.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

	public FeedbackAgent(Context context) {
	}

	public void sync() {
	}

	public void openFeedbackPush() {
	}

	public void startFeedbackActivity() {
	}
}
