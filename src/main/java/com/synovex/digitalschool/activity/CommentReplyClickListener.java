/*
 * Opens the reply composer for the comment shown on CommentReplyActivity, or the login screen for
 * a user who is not logged in. The composer gets the comment id, a publish type chosen from the
 * module type, and the module type itself. It is started for a result with request code 3, which
 * identifies its result when it returns.
 */
package com.synovex.digitalschool.activity;

import android.content.Intent;
import android.view.View;

import com.synovex.digitalschool.DsApplication;
import com.synovex.digitalschool.activity.AddCommOrNoteActivity.PublishType;
import com.synovex.digitalschool.model.ModuleType;
import com.synovex.digitalschool.util.MediaUtil;

class CommentReplyClickListener implements View.OnClickListener {
    final CommentReplyActivity activity;

    CommentReplyClickListener(CommentReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (!DsApplication.getInstance().isLoggedIn()) {
            MediaUtil.startLoginActivity(activity);
        } else {
            Intent intent = new Intent(activity, AddCommOrNoteActivity.class);
            intent.putExtra("id", activity.comment.getId());
            // Activity modules reply to comments; all others reply to discussions.
            intent.putExtra("publishType",
                    activity.moduleType == ModuleType.ACTIVITY ? PublishType.REPLY_COMMENT : PublishType.REPLY_DISCUSS);
            intent.putExtra("moduleType", activity.moduleType);
            activity.startActivityForResult(intent, 3);
        }
    }
}
