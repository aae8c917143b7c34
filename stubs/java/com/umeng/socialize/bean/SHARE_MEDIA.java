// Stand-in for the umeng social SDK's com.umeng.socialize.bean.SHARE_MEDIA (the share platforms).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	/**
	 * The SDK's enum lists many platforms; here there is only SINA.
	 */
	SINA
}
