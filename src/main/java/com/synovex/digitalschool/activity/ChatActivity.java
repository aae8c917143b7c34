/*
 * Lists the current user's chats from the local ChatDao store in a pull-down list and opens
 * ChatTalkActivity for a tapped row. onCreate reads the user's id, name, nickname and head image
 * from DsApplication, builds the chat-list request URL and starts ChatListLoadThread; onResume
 * reloads the rows from the database each time the screen returns. The handler, threads and
 * runnables all receive this activity. A long press goes to ChatItemLongClickListener, and
 * deleteChat prepares a delete RequestVo and starts ChatDeleteThread.
 */
package com.synovex.digitalschool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;

import com.synovex.digitalschool.DsApplication;
import com.synovex.digitalschool.R;
import com.synovex.digitalschool.adapter.ChatListAdapter;
import com.synovex.digitalschool.adapter.ChatListAdapter.Holder;
import com.synovex.digitalschool.api.ChatDao;
import com.synovex.digitalschool.api.ChatMessageDao;
import com.synovex.digitalschool.model.Chats;
import com.synovex.digitalschool.model.RequestVo;
import com.synovex.digitalschool.widget.PullDownListView;
import com.synovex.digitalschool.widget.PullDownListView.RefreshListioner;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatActivity extends BaseActivity implements RefreshListioner{

	private ListView listView;
	PullDownListView pullDownList;
	ChatListAdapter chatAdapter;
	private String userId, username, nickname, headImg;
	ChatDao chatDao;
	RequestVo deleteRequest;
	ChatMessageDao messageDao;
	List<Chats> chats = new ArrayList<Chats>();
	/**
	 * Replaced by a full URL in requestChatList before the load thread starts.
	 */
	String requestUrl = "/api/service.ashx?method=chatlist";
	protected static final int ITEM_TYPE_SENT = 0;
	protected static final int ITEM_TYPE_RECEIVED = 1;
	boolean fromIndex = false;
	/**
	 * Created with the activity; onRefresh posts delayed work to it.
	 */
	Handler handler = new ChatHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.chat);
		setupTitleBar(R.string.my_chat_title, true, false);

		userId = DsApplication.getInstance().getUserId();
		username = DsApplication.getInstance().getUser().getUsername();
		nickname = DsApplication.getInstance().getUser().getNickName();
		headImg = DsApplication.getInstance().getUser().getImg();
		listView = (ListView) findViewById(R.id.lv_msg);
		
		// 设置刷新监听器
		pullDownList = (PullDownListView) findViewById(R.id.pdll_list);
		pullDownList.setRefreshListioner(this);
		// From here on the adapter and listeners go to the pull-down view's inner list.
		listView = pullDownList.listView;
		
		// Runs after the reassignment above, so the listeners land on the inner list.
		bindListeners();
		fromIndex = getIntent().getBooleanExtra("isFromIndex", false);
		requestChatList();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs after onCreate on first start and again on each return, such as from
		// ChatTalkActivity, so the rows reflect the database.
		loadChats();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		this.closeChat();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		this.closeChat();
	}
	
	/**
	 * Creates both DAOs, then builds the URL with every user value encoded; a nickname of A B is
	 * sent as A+B. A missing head image is sent as an empty userhead parameter.
	 */
	final void requestChatList() {
		chatDao = new ChatDao(ChatActivity.this);
		messageDao = new ChatMessageDao(ChatActivity.this);
		requestUrl = "http://chat-server.example:8081/api/service.ashx?method=chatlist";
		requestUrl += "&userid=" + encodeParam(userId);
		requestUrl += "&username=" + encodeParam(username);
		requestUrl += "&nickname=" + encodeParam(nickname);
		if (headImg == null) {
			headImg = "";
		}
		requestUrl += "&userhead=" + encodeParam(headImg);
		requestUrl += "&platform=android";
		new ChatListLoadThread(this).start();
	}

	/**
	 * A null value yields the text null. Every Java platform must support UTF-8, so the catch only
	 * rethrows as an unchecked exception.
	 */
	private static String encodeParam(String value) {
		if (value == null) {
			return String.valueOf(value);
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
	
	/**
	 * Overwrites requestUrl with the closechat URL for the current user; onStop and onDestroy both
	 * call it.
	 */
	private void closeChat() {
		requestUrl = "http://chat-server.example:8081";
		requestUrl += "/api/service.ashx?method=closechat&userid=" + encodeParam(userId);
	}
	
	
	protected void loadChats() {
		// Builds a new adapter over a fresh list each time.
		chats = new ChatDao(this).loadChats(userId);
		chatAdapter = new ChatListAdapter(this, chats);
		listView.setAdapter(chatAdapter);
	}

	protected void bindListeners() {
		listView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// A row without a holder tag returns false, leaving the long press unconsumed.
				Holder holder = (Holder) view.getTag();
				if (holder == null) {
					return false;
				} else {
					deleteChat(holder.id);
				}
				return true;
			}
		});
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Holder holder = (Holder) view.getTag();
				if (holder != null) {
					Intent intent = new Intent(ChatActivity.this, ChatTalkActivity.class);
					intent.putExtra("chatId", holder.id);
					startActivity(intent);
				}
			}
		});
		// The fuller long press: it asks first (options dialog), then deletes.
		listView.setOnItemLongClickListener(new ChatItemLongClickListener(this));
	}
	
	void deleteChat(int chatId) {
		// Zero or negative chat ids are ignored, so no request or thread is created for them.
		if (chatId > 0) {
			HashMap<String, String> requestDataMap = new HashMap<String, String>();
			requestDataMap.put("chatid", chatId + "");
			deleteRequest = new RequestVo();
			deleteRequest.requestUrl = "http://chat-server.example:8081/api/service.ashx?method=deletechat";
			deleteRequest.requestDataMap = requestDataMap;
			deleteRequest.context = this;
			chatDao = new ChatDao(this);
			new ChatDeleteThread(this, chatId).start();
		}
	}

	@Override
	public void onRefresh() {
		// ChatRefreshRunnable runs on the handler 1500 milliseconds after the pull.
		handler.postDelayed(new ChatRefreshRunnable(ChatActivity.this), 1500);
	}

	@Override
	public void onLoadMore() {
	}
}
