/*
 * Completes the welcome screen's automatic login: on success it stores the returned user, copying
 * the password from the user held before, and on failure it logs out; either way the welcome
 * screen moves on after 1000 ms.
 */
package com.synovex.digitalschool.activity;

import com.synovex.digitalschool.DsApplication;
import com.synovex.digitalschool.model.User;
import com.synovex.digitalschool.util.ApiRequest;

/**
 * 登录回调
 */
class WelcomeLoginCallback extends ApiRequest.ResponseCallback {
    final WelcomeActivity activity;

    WelcomeLoginCallback(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response, int code) {
        super.onSuccess(response, code);
        User user = (User) response;
        user.setPassword(DsApplication.getInstance().getUser().getPassword());
        DsApplication.getInstance().setUser(user);
        activity.startAfterDelay(1000L);
    }

    @Override
    public void onError(int errorCode) {
        super.onError(errorCode);
        DsApplication.getInstance().logout();
        activity.startAfterDelay(1000L);
    }
}
