/*
 * Applies a confirmed nickname change. It writes the name this callback was built with into the
 * cached user, updates MyInfoActivity's view, marks the result OK and closes the progress dialog.
 */
package com.synovex.digitalschool.activity;

import android.app.Activity;
import android.widget.Toast;

import com.synovex.digitalschool.DsApplication;
import com.synovex.digitalschool.model.User;
import com.synovex.digitalschool.util.ApiRequest;

class NickNameUpdateCallback extends ApiRequest.ResponseCallback {

    final MyInfoActivity activity;

    /**
     * The submitted value, kept here because the success response body is not read.
     */
    private final String nickName;

    NickNameUpdateCallback(MyInfoActivity activity, String nickName) {
        this.activity = activity;
        this.nickName = nickName;
    }

    @Override
    public void onSuccess(Object obj, int statusCode) {
        super.onSuccess(obj, statusCode);

        User user = DsApplication.getInstance().getUser();
        user.setNickName(nickName);
        DsApplication.getInstance().setUser(user);
        activity.nickNameView.setText(nickName);
        activity.setResult(Activity.RESULT_OK);
        Toast.makeText(activity, "修改昵称成功", Toast.LENGTH_SHORT).show();
        activity.dismissProgress();
    }

    @Override
    public void onError(int statusCode) {
        // On failure nothing cached changes; only a toast is shown.
        super.onError(statusCode);
        Toast.makeText(activity, "修改昵称失败", Toast.LENGTH_SHORT).show();
        activity.dismissProgress();
    }
}
