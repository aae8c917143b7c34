/*
 * Removes the current user's id from the push service as an alias of type USER_ID; any exception
 * is only printed, so run returns normally even when removal fails.
 */
package com.synovex.digitalschool.activity;

import com.synovex.digitalschool.DsApplication;
import com.umeng.message.PushAgent;

/**
 * 移除推送别名
 */
class LogoutTask implements Runnable {
    final BaseActivity activity;

    LogoutTask(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PushAgent mPushAgent = PushAgent.getInstance(activity);
        try {
            mPushAgent.removeAlias(DsApplication.getInstance().getUserId(), "USER_ID");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
