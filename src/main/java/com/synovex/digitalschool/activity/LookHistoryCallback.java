/*
 * Marks the player as ready once the watch history submission has finished, whether it succeeded
 * or failed.
 */
package com.synovex.digitalschool.activity;

import com.synovex.digitalschool.util.ApiRequest;
import com.synovex.digitalschool.util.AppLog;

class LookHistoryCallback extends ApiRequest.ResponseCallback {
	final CourseInfoActivity activity;

	LookHistoryCallback(CourseInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object data, int ret) {
		super.onSuccess(data, ret);
		// This stops CourseInfoVideoHandler from repeating its one-time setup and history
		// submission on later ready messages.
		activity.isPlayerReady = true;
		AppLog.logDebug("submitLookHistory", "提交观看历史记录成功：ret=" + ret);
	}

	@Override
	public void onError(int code) {
		super.onError(code);
		activity.isPlayerReady = true;
	}
}
