/*
 * Handles a tap on a comment's reply control. A user who is not logged in is sent to login.
 * Otherwise AddCommOrNoteActivity is opened with the comment's id.
 */
package com.synovex.digitalschool.adapter;

import android.content.Intent;
import android.view.View;

import com.synovex.digitalschool.DsApplication;
import com.synovex.digitalschool.activity.AddCommOrNoteActivity;
import com.synovex.digitalschool.model.Comment;
import com.synovex.digitalschool.util.MediaUtil;

class ReplyClickListener implements android.view.View.OnClickListener {
    final CommentAdapter adapter;

    private final Comment comment;

    ReplyClickListener(CommentAdapter adapter, Comment comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        if (!DsApplication.getInstance().isLoggedIn()) {
            MediaUtil.startLoginActivity(adapter.activity);
        } else {
            Intent intent = new Intent(adapter.activity, AddCommOrNoteActivity.class);
            intent.putExtra("id", comment.getId());
            // Besides the id, the activity gets a publishType of 4, the value sent for replies
            // from this list.
            intent.putExtra("publishType", 4);
            adapter.activity.startActivity(intent);
        }
    }
}
