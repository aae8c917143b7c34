/*
 * Handles clicks on the campaign info screen, choosing the action by view id: collect the
 * campaign, open the works list, open the comments, or upload; collect and upload need a logged-in
 * user and otherwise open the login screen.
 */
package com.synovex.digitalschool.activity;

import android.content.Intent;
import android.view.View;

import com.synovex.digitalschool.DsApplication;
import com.synovex.digitalschool.R;
import com.synovex.digitalschool.util.MediaUtil;

/**
 * 点击事件
 */
class CampaignInfoClickListener implements View.OnClickListener {
    final CampaignInfoActivity activity;

    CampaignInfoClickListener(CampaignInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Clicks on views with any other id do nothing.
        switch (v.getId()) {
            case R.id.count_collect:
                if (!DsApplication.getInstance().isLoggedIn())
                    MediaUtil.startLoginActivity(activity);
                else activity.collectCampaign();
                break;

            // Both buttons open the same works screen for this campaign with isAllWork false;
            // workType is 1 for the award button and 0 for the all-works button.
            case R.id.look_all_work:
            case R.id.look_award_work:
                activity.startActivity(new Intent(activity, WorkActivity.class)
                        .putExtra("isAllWork", false)
                        .putExtra("campaignId", activity.campaign.getId())
                        .putExtra("workType", v.getId() == R.id.look_award_work ? 1 : 0));
                break;

            // Comments open in their own paged list screen, keyed by the campaign id.
            case R.id.look_comment:
                activity.startActivity(new Intent(activity, CampaignCommentActivity.class)
                        .putExtra("campaignId", activity.campaign.getId()));
                break;

            case R.id.btn_upload:
                // Upload also requires login; then the activity's own listener opens the upload
                // screen, for a teacher after a confirm.
                if (!DsApplication.getInstance().isLoggedIn())
                    MediaUtil.startLoginActivity(activity);
                else activity.clickListener.onClick(v);
                break;
        }
    }
}
