/*
 * Opens the comment editor for the current campaign, and sends the user to the login screen
 * instead when no one is logged in.
 */
package com.synovex.digitalschool.activity;

import android.content.Intent;
import android.view.View;

import com.synovex.digitalschool.DsApplication;
import com.synovex.digitalschool.activity.AddCommOrNoteActivity.PublishType;
import com.synovex.digitalschool.util.MediaUtil;

/**
 * 跳转到评论活动
 */
class CampaignCommentClickListener implements View.OnClickListener {
    final CampaignCommentActivity activity;

    CampaignCommentClickListener(CampaignCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!DsApplication.getInstance().isLoggedIn())
            MediaUtil.startLoginActivity(activity);
        else {
            Intent intent = new Intent(activity, AddCommOrNoteActivity.class);
            intent.putExtra("id", activity.campaignId);
            intent.putExtra("publishType", PublishType.ADD_COMMENT);
            // Started for a result with request code 3, so the comment screen's onActivityResult
            // receives the outcome under that code.
            activity.startActivityForResult(intent, 3);
        }
    }
}
