/*
 * Shows a waiting screen while requesting a customer-service agent. onCreate reads the user's
 * identity, and initViews wires the call and submit buttons to ChatWaitClickListener before
 * calling requestService. requestService resets the texts, hides both buttons, builds the
 * SubmitService URL and starts ChatWaitPollThread with this activity, which reads requestUrl from
 * it.
 */
package com.synovex.digitalschool.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.synovex.digitalschool.DsApplication;
import com.synovex.digitalschool.R;

public class ChatWaitActivity extends BaseActivity {

	String requestUrl;
	String phoneNumber;
	TextView msgText;
	TextView subMsgText;
	TextView telText;

	private String userId;
	private String userName;
	private String nickName;
	private String userHead;
	String replyMsg;
	String replySubMsg;
	private Button submitButton;
	

	protected static final int STATE_WAITING=0;
	protected static final int STATE_CONNECTED=1;

	View.OnClickListener clickListener=new ChatWaitClickListener(this);
	Handler handler = new ChatWaitHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatwait);
		setupTitleBar(R.string.my_chat_title_wait, true, false);
		this.userId = DsApplication.getInstance().getUserId();
		this.userName = DsApplication.getInstance().getUser().getUsername();
		this.nickName = DsApplication.getInstance().getUser().getNickName();
		this.userHead = DsApplication.getInstance().getUser().getImg();
		initViews();
	}

	private void initViews() {
		msgText=(TextView) findViewById(R.id.text_msg);
		subMsgText=(TextView) findViewById(R.id.text_msg_sub);
		telText=(TextView) findViewById(R.id.text_msg_tel);
		findViewById(R.id.btn_call).setOnClickListener(clickListener);
		findViewById(R.id.btn_submit).setOnClickListener(clickListener);
		requestService();
	}


	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Does nothing until phoneNumber holds a non-empty value. ACTION_CALL places the call directly
	 * instead of opening the dialer, and it needs the CALL_PHONE permission.
	 */
	public void callService() {
		if (phoneNumber == null || "".equals(phoneNumber)) {
			return;
		}
		startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber))); 
	}

	/**
	 * Each run puts the screen back into the waiting state before sending a new request. The
	 * identity fields must already be set, which onCreate does before initViews.
	 */
	final void requestService() {
		msgText.setText("正在为您接入客服人员，请稍候");
		subMsgText.setText("接入中...");
		findViewById(R.id.btn_call).setVisibility(View.GONE);
		findViewById(R.id.btn_submit).setVisibility(View.GONE);
		requestUrl = "http://api.example:8081";
		requestUrl += "/api/service.ashx?method=SubmitService";
		requestUrl += "&userid=" + Uri.encode(userId);
		requestUrl += "&username=" + Uri.encode(userName);
		requestUrl += "&nickname=" + Uri.encode(nickName);
		// A null avatar becomes empty, because Uri.encode returns null for null input and would
		// otherwise put the text "null" in the query.
		if (userHead == null) {
			userHead = "";
		}
		requestUrl += "&userhead=" + Uri.encode(userHead);
		requestUrl += "&platform=android";
		new ChatWaitPollThread(this).start();
	}


}
