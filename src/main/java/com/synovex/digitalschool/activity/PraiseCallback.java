/*
 * Raises the praise count shown on the detail fragment after a successful praise request, and
 * shows the outcome in a toast.
 */
package com.synovex.digitalschool.activity;

import android.widget.TextView;
import android.widget.Toast;

import com.synovex.digitalschool.util.ApiRequest;

class PraiseCallback extends ApiRequest.ResponseCallback {
	final CourseInfoClickListener listener;

	PraiseCallback(CourseInfoClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSuccess(Object data, int ret) {
		super.onSuccess(data, ret);
		// The detail fragment is taken as page 0 of the activity's pager adapter.
		CourseDetailFragment detailFragment = (CourseDetailFragment)listener.activity.pagerAdapter.fragments[0];
		TextView praiseView = detailFragment.praiseText;
		// The count is parsed from the hint after its one prefix character. A hint of 赞12 gives
		// 12, and 赞13 is written back.
		int count = Integer.parseInt(praiseView.getHint().toString().substring(1, praiseView.getHint().toString().length()));
		praiseView.setHint("赞" + ++count);
		Toast.makeText(listener.activity, "赞成功！", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(int code) {
		super.onError(code);
		// Error code 5 means the course was already praised; any other code gets the generic
		// failure text.
		Toast.makeText(listener.activity, code == 5 ? "已赞过了" : "赞失败了", Toast.LENGTH_SHORT).show();
	}
}
