/*
 * Reacts to the result codes sent to the chat screen's handler, clearing the progress indicator
 * and re-enabling the controls as each send or upload ends.
 */
package com.synovex.digitalschool.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.synovex.digitalschool.api.ChatDao;

class ChatTalkHandler extends Handler {

	final ChatTalkActivity activity;

	ChatTalkHandler(ChatTalkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.refreshChatList("完成加载");
			break;
		case 5:
			activity.dismissProgress();
			activity.messageInput.setText("");
			activity.refreshChatList("提交成功:文本聊天");
			break;
		case 6:
			activity.dismissProgress();
			activity.setPictureEnabled(true);
			activity.refreshChatList("提交成功：图片聊天");
			break;
		case 4:
			activity.dismissProgress();
			break;

		// Code 10 is an upload failure; msg.obj must be non-null, as its text is shown in the
		// toast.
		case 10:
			activity.dismissProgress();
			activity.setPictureEnabled(true);
			String err = "上传失败：" + msg.obj.toString();
			Toast.makeText(activity, err, Toast.LENGTH_SHORT).show();
			break;

		case 13:
			activity.dismissProgress();
			activity.setSendingState(true);
			activity.setPictureEnabled(true);
			activity.setCameraEnabled(true);
			break;

		// Code 16 switches the screen to the first chat that ChatDao returns and reloads the list
		// without a message.
		case 16:
			ChatDao dao = new ChatDao(activity);
			activity.chatId = dao.getFirstChatId();
			activity.refreshChatList("");
			break;
		}
	}
}
