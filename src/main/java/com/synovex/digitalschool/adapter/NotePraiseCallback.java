/*
 * Reply handler for a note praise sent by CourseCommentAdapter. On success it raises the comment's
 * count and redraws the list; on failure it shows a toast through the adapter's activity.
 */
package com.synovex.digitalschool.adapter;

import android.widget.Toast;

import com.synovex.digitalschool.model.Comment;
import com.synovex.digitalschool.util.ApiRequest;

class NotePraiseCallback extends ApiRequest.ResponseCallback {
	final CourseCommentAdapter owner;

	private final Comment comment;

	NotePraiseCallback(CourseCommentAdapter owner, Comment comment) {
		this.owner = owner;
		this.comment = comment;
	}

	/**
	 * The count is raised locally by one rather than refetched, e.g. 7 becomes 8.
	 */
	@Override public void onSuccess(Object object, int code) {
		super.onSuccess(object, code);
		int count = comment.getPraise();
		// comment is the same object the adapter's list holds, so the redraw shows the new count.
		comment.setPraise(count + 1);
		owner.notifyDataSetChanged();
	}

	@Override public void onError(int code) {
		super.onError(code);
		// Error code 5 is shown as already praised; every other code gets a generic failure text.
		String msg = code == 5 ? "已赞过该笔记了" : "赞失败了";
		Toast.makeText(owner.activity, msg, Toast.LENGTH_SHORT).show();
	}
}
