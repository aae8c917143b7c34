/*
 * Handles a tap on a comment's praise label: a user who is not logged in is sent to the login
 * screen, and a logged-in user's praise goes to the adapter.
 */
package com.synovex.digitalschool.adapter;

import android.view.View;

import com.synovex.digitalschool.DsApplication;
import com.synovex.digitalschool.model.Comment;
import com.synovex.digitalschool.util.MediaUtil;

class PraiseClickListener implements android.view.View.OnClickListener {
    final CommentAdapter adapter;

    private final  Comment comment;

    PraiseClickListener(CommentAdapter adapter, Comment comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        if (!DsApplication.getInstance().isLoggedIn()) {
            MediaUtil.startLoginActivity(adapter.activity);
        } else {
            // Goes through the adapter so that the request's callback can refresh that adapter's
            // rows.
            adapter.praiseComment(comment);
        }
    }
}
