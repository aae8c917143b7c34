/*
 * Completes a cancel-collect request from the course filter screen. On success it removes the row
 * from the shown list; on failure it shows a toast.
 */
package com.synovex.digitalschool.activity;

import android.widget.Toast;

import com.synovex.digitalschool.util.ApiRequest;

class CollectRemoveCallback extends ApiRequest.ResponseCallback {
	private final int position;
	final CourseFilterActivity activity;

	CollectRemoveCallback(CourseFilterActivity activity, int position) {
		this.activity = activity;
		// The row index is taken when the request is made and used unchanged when the reply
		// arrives. It points at the intended row only if the list keeps its order until then.
		this.position = position;
	}

	@Override
	public void onSuccess(Object data, int ret) {
		super.onSuccess(data, ret);
		activity.courses.remove(position);
		activity.courseAdapter.notifyDataSetChanged();
	}

	@Override
	public void onError(int code) {
		super.onError(code);
		Toast.makeText(activity, "取消收藏失败", Toast.LENGTH_SHORT).show();
	}
}
