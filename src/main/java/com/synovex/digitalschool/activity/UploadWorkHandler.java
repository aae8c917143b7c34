/*
 * Receives the upload result as a message: what 0 shows a success toast, hides progress and closes
 * the upload screen; any other value shows a failure toast and hides progress, leaving the screen
 * open for another try.
 */
package com.synovex.digitalschool.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 上传作品
 */
class UploadWorkHandler extends Handler {
    final UploadWorkActivity activity;

    UploadWorkHandler(UploadWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                Toast.makeText(activity, "上传作品成功", Toast.LENGTH_SHORT).show();
                activity.dismissProgress();
                activity.finish();
                break;

            default:
                Toast.makeText(activity, "上传作品失败", Toast.LENGTH_SHORT).show();
                activity.dismissProgress();
        }
    }
}
