/*
 * Opens the reply screen for a tapped campaign comment, passing the row's comment and the ACTIVITY
 * module type as extras. The intent is built and started from the callback's activity, so that
 * activity must still be live when a row is tapped.
 */
package com.synovex.digitalschool.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.synovex.digitalschool.model.ModuleType;

import java.io.Serializable;
import java.util.List;

/**
 * 点击评论，跳转到评论回复
 */
class CampaignInfoCommentItemClickListener implements AdapterView.OnItemClickListener {
    final CampaignInfoCommentCallback callback;
    private final List comments;

    /**
     * comments must be the list the adapter shows, with Serializable elements, or the cast in
     * onItemClick throws.
     */
    CampaignInfoCommentItemClickListener(CampaignInfoCommentCallback callback, List comments) {
        this.callback = callback;
        this.comments = comments;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(callback.activity, CommentReplyActivity.class);
        // Reads from the list captured with its adapter, not from an activity field, so positions
        // match the rows shown.
        intent.putExtra("comment", (Serializable) comments.get(position));
        intent.putExtra("moduleType", ModuleType.ACTIVITY);
        callback.activity.startActivity(intent);
    }
}
