/*
 * Lists system messages, each row showing the sender's round avatar and name with the message
 * title, body and creation time. Rows are inflated once and reused through a holder in the view's
 * tag.
 */
package com.synovex.digitalschool.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.model.SystemMessage;
import com.synovex.digitalschool.model.User;
import com.synovex.digitalschool.util.MediaUtil;
import com.synovex.digitalschool.widget.RoundImageView;

import java.util.List;

/**
 * 消息适配器
 * 
 */
public class MessageAdapter extends BaseAdapter {

	private Activity activity;

	private List<SystemMessage> messages;

	public MessageAdapter(Activity activity, List<SystemMessage> messages) {
		this.activity = activity;
		this.messages = messages;
	}

	@Override
	public int getCount() {
		// Size is called directly, so the list must not be null.
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MessageHolder holder;
		if (convertView == null) {
			holder = new MessageHolder();
			convertView = View.inflate(activity, R.layout.item_message, null);
			holder.avatar = (RoundImageView) convertView.findViewById(R.id.iv_user_avatar);
			holder.userContent = (TextView) convertView.findViewById(R.id.tv_user_content);
			holder.title = (TextView) convertView.findViewById(R.id.msg_title);
			holder.body = (TextView) convertView.findViewById(R.id.msg_content);
			holder.time = (TextView) convertView.findViewById(R.id.msg_time);
			convertView.setTag(holder);
		} else {
			holder = (MessageHolder) convertView.getTag();
		}

		SystemMessage msg = messages.get(position);
		// The sender comes from getService and may be null; both the avatar and name lines below
		// allow for that.
		User user = msg.getService();
		MediaUtil.loadAvatar(holder.avatar, user != null ? user.getImg() : null);
		if (user != null) {
			 
			// Shows whichever of nickname or username User's getter gives.
			holder.userContent.setText(user.getNickOrUserName());
		} else {
			// Reset for a message with no sender, so a recycled row does not keep an old name.
			holder.userContent.setText("");
		}
		// Title, body and time are set on every bind, so reused rows show the current message.
		holder.title.setText(msg.getTitle());
		holder.body.setText(msg.getContent());
		holder.time.setText(msg.getCreateTime());

		return convertView;
	}

	static class MessageHolder {
		RoundImageView avatar;
		TextView userContent;
		TextView title;
		TextView body;
		TextView time;
	}
}
