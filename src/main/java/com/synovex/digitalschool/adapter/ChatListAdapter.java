/*
 * Binds a list of chat conversations to rows that show the member's name and avatar, the last
 * message, the update time and an unread badge. Rows are recycled through a view holder stored as
 * the row's tag.
 */
package com.synovex.digitalschool.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.model.Chats;
import com.synovex.digitalschool.util.MediaUtil;

import java.util.List;

public class ChatListAdapter extends BaseAdapter {
	private List<Chats> chats;
	private Context context;
	public ChatListAdapter(Context context, List<Chats> chats){
		this.context = context;
		this.chats = chats;
	}
	@Override
	public int getCount() {

		return chats.size();
	}

	@Override
	public Object getItem(int position) {

		return chats.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The row position is the id, so ids change when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder viewHolder = null;
		// A row is inflated and its child views are looked up only when no recycled view is
		// supplied; later binds reuse the holder from the tag.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.chat_list_item,null);
			viewHolder = new Holder();
			viewHolder.memberName = (TextView) convertView.findViewById(R.id.tv_msg_item_name);
			viewHolder.lastMessage = (TextView) convertView.findViewById(R.id.tv_msg_item_content);
			viewHolder.unreadCount = (TextView) convertView.findViewById(R.id.tv_msg_item_noread);
			viewHolder.updateTime = (TextView) convertView.findViewById(R.id.tv_msg_item_time);
			viewHolder.headImage = (ImageView) convertView.findViewById(R.id.iv_msg_item_head);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (Holder) convertView.getTag();
		}
		
		// Every field is set on every bind, because a recycled row still shows the values of the
		// conversation it last held.
		Chats c = chats.get(position);
		viewHolder.id = c.getId();
		viewHolder.memberName.setText(c.getMemberName());
		viewHolder.lastMessage.setText(c.getLastComments());
		viewHolder.updateTime.setText(c.getUpdateTime());
		// 更新未读消息数量
		int unReadCount = c.getNewCount();
		// A count of zero or less hides the badge completely. For example, 3 shows the badge with
		// the text "3", and 0 removes it from the layout.
		if (unReadCount > 0) {
			viewHolder.unreadCount.setVisibility(View.VISIBLE);
			viewHolder.unreadCount.setText(unReadCount + "");
		} else {
			viewHolder.unreadCount.setVisibility(View.GONE);
		}
		MediaUtil.loadAvatar(viewHolder.headImage, c.getMemberHeadImage());
		return convertView;
	}
	
	/**
	 * id is written on each bind with the conversation's id, so code that reads the tag can tell
	 * which chat a row shows.
	 */
	public static class Holder {
		public int id;
		private TextView memberName;
		private TextView lastMessage;
		private TextView unreadCount;
		private TextView updateTime;
		private ImageView headImage;
	}

}
