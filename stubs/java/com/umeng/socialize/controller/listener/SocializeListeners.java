// Stand-in for the umeng social SDK's com.umeng.socialize.controller.listener.SocializeListeners.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

	public interface SocializeClientListener {
		void onStart();

		/** status 200 = success */
		void onComplete(int status, SocializeEntity entity);
	}

	public interface SnsPostListener {
		void onStart();

		/** status 200 = shared */
		void onComplete(SHARE_MEDIA platform, int status, SocializeEntity entity);
	}
}
