/*
 * Handles the reply to a comment or note sent from AddCommOrNoteActivity. On success the screen
 * returns RESULT_OK with its original intent and closes; on failure it stays open. Both paths
 * toast the screen title with a success or failure word and dismiss the progress indicator.
 */
package com.synovex.digitalschool.activity;

import android.app.Activity;
import android.widget.Toast;

import com.synovex.digitalschool.util.ApiRequest;

class AddCommentCallback extends ApiRequest.ResponseCallback {
    final AddCommOrNoteActivity activity;

    AddCommentCallback(AddCommOrNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data, int token) {
        activity.setResult(Activity.RESULT_OK, activity.getIntent());
        activity.finish();
        Toast.makeText(activity, activity.titleView.getText().toString() + "成功", Toast.LENGTH_SHORT).show();
        activity.dismissProgress();
    }

    @Override
    public void onError(int token) {
        Toast.makeText(activity, activity.titleView.getText().toString() + "失败", Toast.LENGTH_SHORT).show();
        activity.dismissProgress();
    }
}
