/*
 * Android service whose one background thread polls the chat server for as long as the service
 * exists. onCreate builds the request URL once from the logged-in user and starts
 * MessagePollThread. onDestroy clears running and interrupts the thread, which cuts any sleep
 * short. running is volatile because the main thread writes it and the poll thread reads it. A
 * round that fails for any reason other than interruption is printed and retried after the same
 * pause.
 */
package com.synovex.digitalschool.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.synovex.digitalschool.DsApplication;
import com.synovex.digitalschool.api.ChatDao;
import com.synovex.digitalschool.api.ChatMessageDao;
import com.synovex.digitalschool.model.User;
import com.synovex.digitalschool.storage.PreferenceStore;
import com.synovex.digitalschool.util.ChatApi;

import org.json.JSONObject;

/**
 * 在线客服的消息轮询：每隔几秒取一次会话列表（chatlist），存入数据库后广播 "chat_refresh"。
 * The polling ends when the service answers isstopmsg true, or when the service is destroyed.
 */
public class InitMessageService extends Service {
	/**
	 * Pause between rounds in milliseconds, 3 seconds; also used after a failed round.
	 */
	private static final long POLL_PERIOD = 3000;

	private volatile boolean running;
	private Thread pollThread;

	@Override
	public IBinder onBind(Intent intent) {
		// Started, not bound: returning null refuses any binding.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		running = true;
		// The URL is built once, so a new nickname or avatar reaches the server only after the
		// service is created again.
		pollThread = new MessagePollThread(chatListUrl());
		pollThread.start();
	}

	@Override
	public void onDestroy() {
		running = false;
		pollThread.interrupt();
		super.onDestroy();
	}

	// built as ChatTalkActivity.initChatData builds it
	private String chatListUrl() {
		User user = DsApplication.getInstance().getUser();
		String userHead = user.getImg();
		// A null avatar becomes empty text before it is encoded into the query.
		if (userHead == null) {
			userHead = "";
		}
		String requestUrl = "http://api.example:8081";
		requestUrl += "/api/service.ashx?method=chatlist";
		// Uri.encode percent-encodes each value, so a space or & in a name cannot split the query.
		requestUrl += "&userid=" + Uri.encode(DsApplication.getInstance().getUserId());
		requestUrl += "&username=" + Uri.encode(user.getUsername());
		requestUrl += "&nickname=" + Uri.encode(user.getNickName());
		requestUrl += "&userhead=" + Uri.encode(userHead);
		requestUrl += "&platform=android";
		return requestUrl;
	}

	private class MessagePollThread extends Thread {
		private final String requestUrl;

		MessagePollThread(String requestUrl) {
			this.requestUrl = requestUrl;
		}

		@Override
		public void run() {
			// The DAOs are created on the poll thread and used only there.
			ChatDao chatDao = new ChatDao(InitMessageService.this);
			ChatMessageDao messageDao = new ChatMessageDao(InitMessageService.this);
			while (running) {
				try {
					String result = ChatApi.getChatData(requestUrl);
					// A null reply means the request failed; the round is skipped and the thread
					// sleeps before retrying.
					if (result != null) {
						JSONObject json = new JSONObject(result);
						chatDao.syncChats(json.getJSONArray("chat"));
						messageDao.syncMessages(json.getJSONArray("message"));
						// maxid is stored with putInt, since PreferenceStore.put keeps Integer
						// values as ints.
						PreferenceStore.put("MaxMessageId", json.getInt("maxid"));
						sendBroadcast(new Intent("chat_refresh"));
						// The server can end polling: clearing running and breaking stops the loop
						// at once, and stopSelf leads to onDestroy, whose interrupt then reaches a
						// thread that is ending.
						if (json.getBoolean("isstopmsg")) {
							running = false;
							stopSelf();
							break;
						}
					}
					Thread.sleep(POLL_PERIOD);
				} catch (InterruptedException e) {
					break;
				} catch (Exception e) {
					e.printStackTrace();
					try {
						Thread.sleep(POLL_PERIOD);
					} catch (InterruptedException e1) {
						break;
					}
				}
			}
		}
	}
}
