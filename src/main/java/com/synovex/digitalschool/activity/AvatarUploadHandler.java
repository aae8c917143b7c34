/*
 * Receives the outcome of an avatar upload as a Message and updates MyInfoActivity from it: a what
 * of 0 means success, with the new image value in obj, and any other what is a failure code shown
 * in a toast. Both paths close the progress dialog.
 */
package com.synovex.digitalschool.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.synovex.digitalschool.DsApplication;
import com.synovex.digitalschool.model.User;

class AvatarUploadHandler extends Handler {

    final MyInfoActivity activity;

    AvatarUploadHandler(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // The view shows the local image at imageUri, while the cached user record takes
                // the string carried in msg.obj.
                activity.avatarView.setImageURI(activity.imageUri);
                User user = DsApplication.getInstance().getUser();
                user.setImg(msg.obj.toString());
                DsApplication.getInstance().setUser(user);
                activity.setResult(Activity.RESULT_OK);
                activity.dismissProgress();
                break;
            default:
                Toast.makeText(activity, "修改头像失败," + msg.what, Toast.LENGTH_SHORT).show();
                activity.dismissProgress();
                break;
        }
    }
}
