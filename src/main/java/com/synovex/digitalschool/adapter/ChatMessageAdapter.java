/*
 * Builds the rows of a chat screen from a list of messages. Each message picks a layout from its
 * sender and type: text, image and voice each have a layout for the user's own messages and one
 * for the other member's. Any other message falls back to a plain layout. Voice rows share the
 * adapter's single MediaPlayer through their click listeners, so starting playback in one row
 * stops what another row was playing. Every layout gets a send-time label, filled either from the
 * message contents or from a formatted date.
 */
package com.synovex.digitalschool.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.model.ChatMessage;
import com.synovex.digitalschool.util.DateUtil;
import com.synovex.digitalschool.util.MediaUtil;
import com.synovex.digitalschool.widget.face.FaceParser;

import java.util.HashMap;
import java.util.List;

public class ChatMessageAdapter extends BaseAdapter {
	/**
	 * 显示的格式化时间
	 */
	private String timeFormat;
	/**
	 * 自己的头像
	 */
	private Bitmap selfAvatar;
	
	/**
	 * 文本消息类型
	 */
	private int typeText = 1;
	/**
	 * 图片消息类型
	 */
	private int typeImage = 2;
	/**
	 * 语音消息类型
	 */
	private int typeVoice = 4;

	/**
	 * 用户名
	 */
	private String selfUserId;
	/**
	 * 当前用户的头像
	 */
	private String selfAvatarUrl;
	/**
	 * 时间分隔线
	 */
	private int typeTime = 6;
	
	/**
	 * The list is held by reference. Changes to it appear only after the owner calls
	 * notifyDataSetChanged.
	 */
	private List<ChatMessage> messages = null;
	Context context;
	/**
	 * Holds the one player shared by every voice row. VoicePlayClickListener creates and releases
	 * it, and VoiceCompletionListener sets it back to null when a clip ends.
	 */
	MediaPlayer mediaPlayer = null;
	SoundPool soundPool;
	HashMap<Integer, Integer> soundIds = new HashMap<Integer, Integer>();
	/**
	 * 显示的模式
	 */
	public static interface Mode {
		public final static int FIRST = 0;
		public final static int SECOND = 1;
	}

	public ChatMessageAdapter(Context context, List<ChatMessage> messages,String selfUserId,String avatarUrl) {
		this.context = context;
		this.messages = messages;
		this.selfUserId = selfUserId;
		this.selfAvatarUrl = avatarUrl;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the message's own id rather than its position, so a message keeps its id when
		// messages are inserted above it.
		return messages.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView;

		final ChatMessage message = messages.get(position);
		System.out.println("position=" + position);
		// convertView is never reused. Each call inflates a new row, so a row always has the
		// layout that matches its message type, at the cost of inflating on every scroll.
		ViewHolder holder = new ViewHolder();

		int type = message.getDataType();

		// Own messages are found by comparing the user id with selfUserId; the other member's
		// messages by a non-zero member id. The checks run in order, so a message is drawn on the
		// user's side whenever its user id matches, even if it also has a member id. For example,
		// a message from the user with data type 2 takes the list_say_me_image branch.
		if ((message.getUserId().equals(selfUserId)) && type == typeText) {
			rowView = LayoutInflater.from(context).inflate(
					R.layout.chatting_item_msg_text_right, null);

			holder.nickname = (TextView) rowView.findViewById(R.id.tv_nickname);
			holder.headImage = (ImageView) rowView
					.findViewById(R.id.iv_userhead);
			MediaUtil.loadAvatar(holder.headImage, selfAvatarUrl);
			holder.content = (TextView) rowView
					.findViewById(R.id.tv_chatcontent);
			SpannableString span = FaceParser.getInstance().parse(
					context, message.getContents());
			holder.content.setText(span);

			// The listener returns true, which consumes the long press with no further action.
			holder.content.setOnLongClickListener(new SelfTextLongClickListener(this));

		} else if (message.getMemberId() != 0  && type == typeText) {
			rowView = LayoutInflater.from(context).inflate(
					R.layout.chatting_item_msg_text_left, null);

			holder.nickname = (TextView) rowView.findViewById(R.id.tv_nickname);
			holder.headImage = (ImageView) rowView
					.findViewById(R.id.iv_userhead);
			holder.nickname.setText(message.getMemberName());
			//加载会话对象的头像
			MediaUtil.loadAvatar(holder.headImage, message.getMemberHeadImage());

			holder.content = (TextView) rowView
					.findViewById(R.id.tv_chatcontent);
			holder.content.setText(message.getContents());
			SpannableString span = FaceParser.getInstance().parse(
					context, message.getContents());
			holder.content.setText(span);

			//TODO 长按复制，未处理
			holder.content.setOnLongClickListener(new PeerTextLongClickListener(this));

		} else if (message.getUserId().equals(selfUserId)  && type == typeImage) {
			rowView = LayoutInflater.from(context).inflate(
					R.layout.list_say_me_image, null);

			holder.nickname = (TextView) rowView.findViewById(R.id.tv_nickname);
			holder.headImage = (ImageView) rowView
					.findViewById(R.id.iv_userhead);
			holder.headImage.setImageBitmap(selfAvatar);

			holder.contentImage = (ImageView) rowView
					.findViewById(R.id.messagegedetail_image);
			holder.contentImage.setAdjustViewBounds(true);
			//加载用户头像
			MediaUtil.loadAvatar(holder.headImage, selfAvatarUrl);
			//加载图片
			MediaUtil.loadBigAvatar(holder.contentImage, message.getContents());
			// The image rows of both sides get click listeners whose onClick does nothing.
			holder.contentImage.setOnClickListener(new SelfImageClickListener(this));

		} else if (message.getMemberId() != 0  && type == typeImage) {
			rowView = LayoutInflater.from(context).inflate(
					R.layout.list_say_he_image, null);

			holder.nickname = (TextView) rowView.findViewById(R.id.tv_nickname);
			holder.headImage = (ImageView) rowView
					.findViewById(R.id.iv_userhead);
			holder.nickname.setText(message.getMemberName());
			//加载对方头像
			MediaUtil.loadAvatar(holder.headImage, message.getMemberHeadImage());

			holder.contentImage = (ImageView) rowView
					.findViewById(R.id.messagegedetail_images);
			holder.contentImage.setAdjustViewBounds(true);
			//加载图片
			MediaUtil.loadBigAvatar(holder.contentImage, message.getContents());
			holder.contentImage.setOnClickListener(new PeerImageClickListener(this));
		}
		// 语音消息
		else if(message.getUserId().equals(selfUserId)  && type == typeVoice){

			rowView = LayoutInflater.from(context).inflate(R.layout.list_say_me_voice, null);

			holder.nickname = (TextView) rowView
					.findViewById(R.id.tv_nickname);
			holder.headImage = (ImageView) rowView
					.findViewById(R.id.iv_userhead);

			holder.headImage.setImageBitmap(selfAvatar);
			//加载图片
			MediaUtil.loadAvatar(holder.headImage, selfAvatarUrl);
			//获取播放动画对象
			ImageView voiceImage=(ImageView) rowView.findViewById(R.id.me_voice_img);

			// Voice contents are a server path that is prefixed with the media host and port.
			final String path="http://media.example:8081"+message.getContents();

			Log.i("ddddddd", "mp3_path="+path);


			LinearLayout chat_voice_play=(LinearLayout) rowView
					.findViewById(R.id.chat_voice_play);

			// The listener gets this adapter so that it can stop and replace the shared
			// mediaPlayer, and the row's icon so that it can animate it.
			chat_voice_play.setOnClickListener(new VoicePlayClickListener(this, path, voiceImage));
		}else if (message.getMemberId() != 0  && type == typeVoice) {
			rowView = LayoutInflater.from(context).inflate(R.layout.list_say_he_voice, null);

			holder.nickname = (TextView) rowView
					.findViewById(R.id.tv_nickname);
			holder.headImage = (ImageView) rowView
					.findViewById(R.id.iv_userhead);

			holder.nickname.setText(message
					.getMemberName());

			//加载图片
			MediaUtil.loadAvatar(holder.headImage, message.getMemberHeadImage());

			//获取播放动画对象
			ImageView voiceImage=(ImageView) rowView.findViewById(R.id.he_voice_img);

			// streamed from the media host like one's own clips (nothing downloads them to a local file)
			final String path="http://media.example:8081"+message.getContents();


			LinearLayout chat_voice_playother=(LinearLayout) rowView
					.findViewById(R.id.chat_voice_playother);

			chat_voice_playother.setOnClickListener(new VoicePlayClickListener(this, path, voiceImage));

		}
		else {
			rowView = LayoutInflater.from(context).inflate(
					R.layout.chatting_item_msg_text, null);
		}
		// Runs for every branch, so each chat layout must contain tv_sendtime; otherwise the next
		// line throws a NullPointerException.
		holder.sendTime = (TextView) rowView.findViewById(R.id.tv_sendtime);
		if(message.getDataType() == typeTime){
			// For a separator row the contents are the time text itself, and the label's
			// visibility is left as inflated.
			holder.sendTime.setText(message.getContents());
		}else{
			// 格式化输出日期时间
			String dateTime = DateUtil.formatChatTimestamp(message.getUpdateDate(),
					timeFormat);
			// 判断是否显示时间
			if (dateTime != null && dateTime != "") {
				holder.sendTime.setText(dateTime);
				holder.sendTime.setVisibility(View.VISIBLE);
			} else {
				holder.sendTime.setVisibility(View.GONE);
			}
		}

		return rowView;
	}



	/**
	 * Built new on every bind and never stored as a tag; it only groups the views of a single
	 * call.
	 */
	private class ViewHolder {
		public ImageView headImage;
		public ImageView contentImage;
		public TextView content;
		public TextView nickname;
		public TextView sendTime;
	}

	protected Dialog dialog;
}
