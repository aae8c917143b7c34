/*
 * Deletes a chat off the main thread: sends the request already stored in activity.deleteRequest,
 * and only when the JSON reply has result 1 removes the chat from chatDao and sends what 1 to
 * activity.handler; any other result or a JSONException leaves everything unchanged.
 */
package com.synovex.digitalschool.activity;

import android.os.Message;

import com.synovex.digitalschool.util.ChatApi;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

class ChatDeleteThread extends Thread {

	final ChatActivity activity;
	private final int chatId;

	ChatDeleteThread(ChatActivity activity, int chatId) {
		this.activity = activity;
		this.chatId = chatId;
	}

	@Override
	public void run() {
		try {
			String responseChat = ChatApi.sendChatRequest(activity.deleteRequest);
			JSONObject state = (JSONObject) new JSONTokener(responseChat)
					.nextValue();
			int updateState = state.getInt("result");
			if (updateState == 1) {
				activity.chatDao.deleteChat(chatId);
				Message message = new Message();
				message.what = 1;
				activity.handler.sendMessage(message);
			}
		} catch (JSONException e) {
		}
	}
}
