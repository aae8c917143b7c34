/*
 * Binds comments to item_course_comment rows, reusing views through ViewHolder. Each row shows the
 * content, the time, the author chosen by mode and an action label chosen by type. The label's
 * CommentClickListener gets the comment and its position. praise sends a note praise, and
 * NotePraiseCallback then raises the count and redraws.
 */
package com.synovex.digitalschool.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.activity.AddCommOrNoteActivity.PublishType;
import com.synovex.digitalschool.api.DsApi;
import com.synovex.digitalschool.model.Comment;
import com.synovex.digitalschool.model.User;
import com.synovex.digitalschool.util.MediaUtil;
import com.synovex.digitalschool.widget.RoundImageView;

import java.util.List;

/**
 * Comment rows. type picks the action text and the click behaviour. mode picks whether the author
 * is getUser() or getAdmin(), and it is sent with praise requests.
 */
public class CourseCommentAdapter extends BaseAdapter {
	/**
	 * Holds a PublishType value.
	 */
	int type;
	int mode;

	private List<Comment> comments;

	Activity activity;

	public CourseCommentAdapter(Activity context, List<Comment> result, int type, int mode) {
		this.activity = context;
		// The caller's list is kept by reference, so rows the caller adds show after
		// notifyDataSetChanged.
		this.comments = result;
		this.type = type;
		this.mode = mode;
		
	}

	static class ViewHolder {
		TextView contentView;
		TextView timeView;
		TextView nameView;
		TextView praiseView;
		RoundImageView avatarView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new view looks up its children; a reused one takes them from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(activity, R.layout.item_course_comment, null);
			holder.avatarView = (RoundImageView) convertView.findViewById(R.id.iv_user_avatar);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_user_name);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_user_content);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.praiseView = (TextView) convertView.findViewById(R.id.tv_gather);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Comment comment = comments.get(position);
		holder.contentView.setText(comment.getContent());
		// Time and action text are set as hints, so they show only while the view has no text of
		// its own.
		holder.timeView.setHint(comment.getCreateTime());
		holder.timeView.setVisibility(View.VISIBLE);
		User user;
		// Mode 2 shows the posting user; any other mode shows the admin.
		if (mode == 2) {
			user = comment.getUser();
		} else {
			user = comment.getAdmin();
		}
		// With no user, loadAvatar is still called, with a null url.
		String url = null;
		if (user != null) {
			url = user.getImg();
		}
		MediaUtil.loadAvatar(holder.avatarView, url);
		if (user != null) {
			holder.nameView.setText(user.getNickOrUserName());
		} else {
			holder.nameView.setText("");
		}
		// Reply lists hide the label. WRITE_NOTE shows the praise label with the count, e.g. a
		// note with 7 praises shows 7 after the label; other types show the reply label.
		if (type == PublishType.REPLY_DISCUSS||type==PublishType.REPLY_COMMENT) {
			holder.praiseView.setVisibility(View.GONE);
		} else {
			holder.praiseView.setVisibility(View.VISIBLE);
			String praiseText = "回复";
			if (type == PublishType.WRITE_NOTE) {
				praiseText = "赞	" + comment.getPraise();
			}
			holder.praiseView.setHint(praiseText);
		}
		// Attached even when the view is hidden; a GONE view receives no clicks.
		holder.praiseView.setOnClickListener(new CommentClickListener(this, comment, position));
		return convertView;
	}

	/**
	 * position is not sent. The callback updates this comment object in place and redraws the
	 * list.
	 */
	final void praise(Comment comment, int position) {
		DsApi.praiseNote(comment.getId(), mode, new NotePraiseCallback(this, comment));
	}

	@Override
	public Object getItem(int position) {
		// No comment is returned here, so callers must read from the list they passed in.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		// A null list gives an empty view instead of an exception.
		return comments == null ? 0 : comments.size();
	}
}
