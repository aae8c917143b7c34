/*
 * Shows the "my" tab: the current user's avatar and nickname, or a login prompt when nobody is
 * logged in, plus the entry rows. showUser reads DsApplication every time the tab resumes, and
 * again when a request-code-1 result comes back OK. Because of this, a login or profile change
 * made on another screen shows on return.
 */
package com.synovex.digitalschool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.synovex.digitalschool.DsApplication;
import com.synovex.digitalschool.R;
import com.synovex.digitalschool.model.User;
import com.synovex.digitalschool.util.MediaUtil;

/**
 * The "my" tab: the user's avatar and name, or the login hint, and the entries of MyClickListener.
 */
public class MyActivity extends BaseActivity {

	private ImageView avatarView;
	private TextView nameView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my);
		setupTitleBar("我的", false, false);
		avatarView = (ImageView) findViewById(R.id.my_avatar);
		nameView = (TextView) findViewById(R.id.my_name);
		// One listener instance serves all eleven views. Every id must exist in the layout, or
		// findViewById returns null and setOnClickListener throws.
		MyClickListener listener = new MyClickListener(this);
		int[] ids = { R.id.my_avatar, R.id.my_name, R.id.btn_edit, R.id.btn_to_setting,
				R.id.my_work_layout, R.id.my_message_layout, R.id.btn_offline_cache,
				R.id.my_collect_course, R.id.my_collect_campaign, R.id.my_chat_record,
				R.id.btn_ghost_call };
		for (int id : ids) {
			findViewById(id).setOnClickListener(listener);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		showUser();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_OK) {
			showUser();
		}
	}

	private void showUser() {
		if (DsApplication.getInstance().isLoggedIn()) {
			User user = DsApplication.getInstance().getUser();
			MediaUtil.loadAvatar(avatarView, user.getImg());
			nameView.setText(user.getNickOrUserName());
		} else {
			// With nobody logged in, loadAvatar gets a null url instead of an image address.
			MediaUtil.loadAvatar(avatarView, null);
			nameView.setText(R.string.login_tips);
		}
	}
}
