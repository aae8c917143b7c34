/*
 * Handles a tap on a comment row, sending a logged-out user to login first. In the notes list the
 * tap praises the note through the adapter; in any other list it opens AddCommOrNoteActivity to
 * reply to that comment, passing its id and the adapter's module type.
 */
package com.synovex.digitalschool.adapter;

import android.content.Intent;
import android.view.View;

import com.synovex.digitalschool.DsApplication;
import com.synovex.digitalschool.activity.AddCommOrNoteActivity;
import com.synovex.digitalschool.activity.AddCommOrNoteActivity.PublishType;
import com.synovex.digitalschool.model.Comment;
import com.synovex.digitalschool.util.MediaUtil;

class CommentClickListener implements View.OnClickListener {
	final CourseCommentAdapter owner;

	private final Comment comment;
	private final int position;

	CommentClickListener(CourseCommentAdapter owner, Comment comment, int position) {
		this.owner = owner;
		this.comment = comment;
		this.position = position;
	}

	@Override public void onClick(View v) {
		// Checked on every tap, so logging in later takes effect without rebuilding the row.
		if (!DsApplication.getInstance().isLoggedIn()) {
			MediaUtil.startLoginActivity(owner.activity);
			return;
		}
		if (owner.type == PublishType.WRITE_NOTE) {
			owner.praise(comment, position);
		} else {
			Intent intent = new Intent(owner.activity, AddCommOrNoteActivity.class);
			intent.putExtra("id", comment.getId());
			intent.putExtra("publishType", PublishType.REPLY_DISCUSS);
			intent.putExtra("moduleType", owner.mode);
			owner.activity.startActivity(intent);
		}
	}
}
