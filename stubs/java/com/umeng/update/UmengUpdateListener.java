// Stand-in for the umeng update SDK's com.umeng.update.UmengUpdateListener.
package com.umeng.update;

public interface UmengUpdateListener {

	/** status: 0 update, 1 no update, 2 no wifi, 3 time out */
	void onUpdateReturned(int status, UpdateResponse updateInfo);
}
