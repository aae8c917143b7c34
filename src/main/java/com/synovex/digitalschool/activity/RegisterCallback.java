/*
 * Finishes RegisterActivity after a sign-up request, or reports why it failed.
 */
package com.synovex.digitalschool.activity;

import android.app.Activity;
import android.widget.Toast;

import com.synovex.digitalschool.DsApplication;
import com.synovex.digitalschool.model.User;
import com.synovex.digitalschool.util.ApiRequest;

class RegisterCallback extends ApiRequest.ResponseCallback {

    final RegisterActivity activity;

    RegisterCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object obj, int statusCode) {
        super.onSuccess(obj, statusCode);
        // The success payload is the new User, stored as the app's current user.
        User user = (User) obj;
        DsApplication.getInstance().setUser(user);
        activity.dismissProgress();
        Toast.makeText(activity, "注册成功", Toast.LENGTH_SHORT).show();
        // The launching activity receives RESULT_FIRST_USER, not RESULT_OK, after a registration.
        activity.setResult(Activity.RESULT_FIRST_USER);
        activity.finish();
    }

    @Override
    public void onError(int statusCode) {
        super.onError(statusCode);
        switch (statusCode) {
            // Status 7 is shown as a taken user name and every other code gets the generic
            // message; the screen stays open for another try.
            case 7:
                Toast.makeText(activity, "该用户名已存在", Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(activity, "注册失败", Toast.LENGTH_SHORT).show();
                break;
        }
        activity.dismissProgress();
    }
}
