/*
 * Opens the reply screen for a tapped comment in the campaign comment list, passing the comment
 * and a module type.
 */
package com.synovex.digitalschool.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.synovex.digitalschool.model.ModuleType;

class CampaignCommentItemClickListener implements AdapterView.OnItemClickListener {
    final CampaignCommentActivity activity;

    CampaignCommentItemClickListener(CampaignCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, CommentReplyActivity.class);
        // The position indexes activity.comments, the same list the comment adapter was built
        // over, so it picks the tapped comment.
        intent.putExtra("comment", activity.comments.get(position));
        // moduleType 2 is used for campaign comments, as in CampaignInfoCommentItemClickListener.
        intent.putExtra("moduleType", ModuleType.ACTIVITY);
        activity.startActivity(intent);
    }
}
