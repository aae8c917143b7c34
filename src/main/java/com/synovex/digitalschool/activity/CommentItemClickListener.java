/*
 * Opens the reply screen for a tapped comment in the course comment fragment. It passes the
 * comment and the fragment's module type.
 */
package com.synovex.digitalschool.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.synovex.digitalschool.activity.AddCommOrNoteActivity.PublishType;

class CommentItemClickListener implements AdapterView.OnItemClickListener {
	final CourseCommentFragment fragment;

	CommentItemClickListener(CourseCommentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// only comments (publish type 0) can be replied to
		if(fragment.publishType == PublishType.DISCUSS) {
			Intent intent = new Intent(fragment.getActivity(), CommentReplyActivity.class);
			// The position indexes fragment.comments directly, so the adapter rows must match that
			// list one to one.
			intent.putExtra("comment", fragment.comments.get(position));
			intent.putExtra("moduleType", fragment.moduleType);
			fragment.startActivity(intent);
		}
	}
}
