/*
 * Reports the result of a request to add the course to the user's collection. It does this with a
 * short toast on the course screen and changes no state.
 */
package com.synovex.digitalschool.activity;

import android.widget.Toast;

import com.synovex.digitalschool.util.ApiRequest;

class CollectCallback extends ApiRequest.ResponseCallback {
	/**
	 * This holds the click listener. listener.activity is the screen used for toasts.
	 */
	final CourseInfoClickListener listener;

	CollectCallback(CourseInfoClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSuccess(Object data, int ret) {
		super.onSuccess(data, ret);
		Toast.makeText(listener.activity, "收藏成功", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(int code) {
		super.onError(code);
		// Error code 4 is the only code with its own message, for a course that is already
		// collected. Every other code gets the generic failure text.
		String message = code == 4 ? "已收藏过该课程" : "收藏失败";
		Toast.makeText(listener.activity, message, Toast.LENGTH_SHORT).show();
	}
}
