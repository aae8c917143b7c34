// Stand-in for the umeng social SDK's com.umeng.socialize.controller.UMSocialService: no platform
// is ever reached, so every share and every authorization removal completes with a non-200 status.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {

	/** the SDK's status for a request that reached no platform */
	private static final int STATUS_ERROR = 40000;

	private final SocializeEntity entity = new SocializeEntity();
	private final List<SocializeListeners.SnsPostListener> postListeners = new ArrayList<SocializeListeners.SnsPostListener>();
	private String shareContent;

	public void setShareContent(String content) {
		shareContent = content;
	}

	public void registerListener(SocializeListeners.SnsPostListener listener) {
		postListeners.add(listener);
	}

	/**
	 * Unlike the SDK, no share panel opens: every registered listener gets onStart and onComplete
	 * at once, inside this call.
	 */
	public void openShare(Activity activity, boolean forceSso) {
		for (SocializeListeners.SnsPostListener listener : postListeners) {
			listener.onStart();
			listener.onComplete(null, STATUS_ERROR, entity);
		}
	}

	public void deleteOauth(Context context, SHARE_MEDIA platform, SocializeListeners.SocializeClientListener listener) {
		listener.onStart();
		listener.onComplete(STATUS_ERROR, entity);
	}
}
