/*
 * Logs the result of signing out of a social login from SettingActivity. Status 200 is logged as
 * success and any other status as failure, each with the SocializeEntity; onStart does nothing.
 */
package com.synovex.digitalschool.activity;

import com.synovex.digitalschool.util.AppLog;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

class SocializeLogoutListener implements SocializeListeners.SocializeClientListener {

    final SettingActivity activity;

    SocializeLogoutListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(int status, SocializeEntity socializeEntity) {
        if (status == 200) {
            AppLog.logInfo("第三方登录注销成功", socializeEntity);
        } else {
            AppLog.logInfo("第三方登录注销失败", socializeEntity);
        }
    }
}
