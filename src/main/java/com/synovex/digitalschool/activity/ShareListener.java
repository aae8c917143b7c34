/*
 * Reports the result of a social share from the course screen as a toast.
 */
package com.synovex.digitalschool.activity;

import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class ShareListener implements SocializeListeners.SnsPostListener {
	final CourseInfoActivity activity;

	ShareListener(CourseInfoActivity activity) {
		this.activity = activity;
	}

	/**
	 * Nothing needs doing when the share starts.
	 */
	@Override
	public void onStart() {
	}

	@Override
	public void onComplete(SHARE_MEDIA share_media, int status, SocializeEntity socializeEntity) {
		// status:200分享成功
		if (status == 200) {
			Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
		}
		else {
			// Any status other than 200 counts as a failure, and the status is shown in the toast.
			Toast.makeText(activity, "分享失败 : error code : " + status, Toast.LENGTH_SHORT).show();
		}
	}
}
