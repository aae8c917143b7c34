/*
 * Loads system messages one page at a time through UserApi.loadMessages, starting at page 1. Each
 * reply is handled by a new MessageListCallback that is given this activity.
 */
package com.synovex.digitalschool.activity;

import android.os.Bundle;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.adapter.MessageAdapter;
import com.synovex.digitalschool.api.UserApi;
import com.synovex.digitalschool.model.SystemMessage;
import com.synovex.digitalschool.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * System messages, 10 a page; MessageListCallback fills the list and load more asks for the next
 * page.
 */
public class MessageActivity extends BaseActivity implements XListView.IXListViewListener {

	int page = 1;
	MessageAdapter adapter;
	List<SystemMessage> messages = new ArrayList<SystemMessage>();
	XListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message);
		setupTitleBar(R.string.my_message, true, false);
		listView = (XListView) findViewById(R.id.lv_msg);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		showLoading();
		UserApi.loadMessages(page, new MessageListCallback(this));
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Raised before the request, so the first load more asks for page 2.
		page++;
		UserApi.loadMessages(page, new MessageListCallback(this));
	}
}
