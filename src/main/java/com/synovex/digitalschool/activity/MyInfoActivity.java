/*
 * Edits the user's profile. An avatar change passes through onActivityResult twice: the camera or
 * album result is sent to cropping, and the crop result is uploaded with UserApi.uploadAvatar
 * while the loading view shows. The nickname and password dialogs hand their inputs to listeners,
 * which end in updateNickName or updatePassword. Each of these shows the loading view and starts
 * the request with its own callback.
 */
package com.synovex.digitalschool.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synovex.digitalschool.DsApplication;
import com.synovex.digitalschool.R;
import com.synovex.digitalschool.api.UserApi;
import com.synovex.digitalschool.model.User;
import com.synovex.digitalschool.util.ImageUtil;
import com.synovex.digitalschool.util.MediaUtil;

import java.io.File;

/**
 * The user's own data: the avatar (camera or album, cropped, then uploaded), the nickname and the
 * password.
 */
public class MyInfoActivity extends BaseActivity {

	ImageView avatarView;
	TextView nickNameView;
	/** The cropped image, shown once the upload succeeds. */
	Uri imageUri;
	/** Where the camera writes the photo. */
	File tempFile = new File(ImageUtil.TEMP_DIR, MediaUtil.getImageFileName());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_info);
		setupTitleBar(R.string.my_info, true, false);
		// The user is dereferenced at once, so a user object must exist here.
		User user = DsApplication.getInstance().getUser();
		avatarView = (ImageView) findViewById(R.id.user_avatar);
		nickNameView = (TextView) findViewById(R.id.nick_name);
		MediaUtil.loadAvatar(avatarView, user.getImg());
		((TextView) findViewById(R.id.user_name)).setText(user.getUsername());
		nickNameView.setText(user.getNickName());
		MyInfoClickListener listener = new MyInfoClickListener(this);
		findViewById(R.id.user_avatar_layout).setOnClickListener(listener);
		findViewById(R.id.nick_name_layout).setOnClickListener(listener);
		findViewById(R.id.user_pass_layout).setOnClickListener(listener);
	}

	void showNickNameDialog() {
		View view = View.inflate(this, R.layout.modify_my_info, null);
		EditText nickNameInput = (EditText) view.findViewById(R.id.et_nick_name);
		// Prefilled from the view rather than from the stored user, so the dialog starts with what
		// the screen shows.
		nickNameInput.setText(nickNameView.getText());
		new AlertDialog.Builder(this).setTitle("修改昵称").setView(view)
				.setPositiveButton("确定", new NickNameDialogListener(this, nickNameInput))
				.setNegativeButton("取消", null).create().show();
	}

	void showPasswordDialog() {
		View view = View.inflate(this, R.layout.modify_pass, null);
		// The three fields are the old password, the new one and its repeat, handed to the
		// listener in that order.
		new AlertDialog.Builder(this).setTitle("修改密码").setView(view)
				.setPositiveButton("确定", new PasswordDialogListener(this,
						(EditText) view.findViewById(R.id.et_old_pass),
						(EditText) view.findViewById(R.id.et_new_pass),
						(EditText) view.findViewById(R.id.et_new_pass1)))
				.setNegativeButton("取消", null).create().show();
	}

	void updateNickName(String nickName) {
		showLoading();
		// The new name is also handed to the callback, which runs only when the reply arrives.
		UserApi.updateNickName(nickName, new NickNameUpdateCallback(this, nickName));
	}

	void updatePassword(String oldPassword, String newPassword) {
		showLoading();
		UserApi.updatePassword(oldPassword, newPassword, new PasswordUpdateCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera, album or crop step leaves the avatar unchanged and ends the flow
		// there.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case MediaUtil.REQUEST_CAPTURE_IMAGE:
			// The camera writes into tempFile, so the uri is built from that file rather than read
			// from data.
			imageUri = Uri.fromFile(tempFile);
			MediaUtil.cropImage(this, imageUri, MediaUtil.REQUEST_CROP_CAPTURED_IMAGE);
			break;
		case MediaUtil.REQUEST_PICK_IMAGE:
			imageUri = data.getData();
			MediaUtil.cropImage(this, imageUri, MediaUtil.REQUEST_CROP_PICKED_IMAGE);
			break;
		case MediaUtil.REQUEST_CROP_CAPTURED_IMAGE:
			showLoading();
			// After a captured image is cropped, the upload reads tempFile by its path.
			UserApi.uploadAvatar(tempFile.getPath(), new AvatarUploadHandler(this));
			break;
		case MediaUtil.REQUEST_CROP_PICKED_IMAGE:
			showLoading();
			// After an album image is cropped, the upload reads the picked uri, resolved to a file
			// path.
			UserApi.uploadAvatar(MediaUtil.getPathFromUri(this, imageUri), new AvatarUploadHandler(this));
			break;
		}
	}
}
