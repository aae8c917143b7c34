/*
 * Reacts to the server's answer to a password change made from MyInfoActivity.
 */
package com.synovex.digitalschool.activity;

import android.widget.Toast;

import com.synovex.digitalschool.util.ApiRequest;

class PasswordUpdateCallback extends ApiRequest.ResponseCallback {

    final MyInfoActivity activity;

    PasswordUpdateCallback(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj, int statusCode) {
        super.onSuccess(obj, statusCode);
        // A changed password ends the session: BaseActivity.logout clears it and sends the user to
        // login.
        Toast.makeText(activity, "修改密码成功,请重新登录", Toast.LENGTH_SHORT).show();
        activity.logout();
        activity.dismissProgress();
    }

    @Override
    public void onError(int statusCode) {
        super.onError(statusCode);
        // Status 1 is reported as a wrong old password; any other code gets the generic failure
        // text.
        Toast.makeText(activity, statusCode == 1 ? "原密码错误" : "修改密码失败", Toast.LENGTH_SHORT).show();
        activity.dismissProgress();
    }
}
