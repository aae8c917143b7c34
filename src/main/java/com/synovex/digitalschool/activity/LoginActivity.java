/*
 * Signs a user in through UserApi.login and, on success, makes the returned user current in
 * DsApplication and passes on whether the password is to be kept. The fields are prefilled from
 * the stored user, with the password only when saving was on. A successful login, a successful
 * registration (request code 1) and the guest button all end in goOn. goOn starts the main screen
 * only if none is registered yet, and always finishes this one.
 */
package com.synovex.digitalschool.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.synovex.digitalschool.DsApplication;
import com.synovex.digitalschool.R;
import com.synovex.digitalschool.api.UserApi;
import com.synovex.digitalschool.model.User;
import com.synovex.digitalschool.util.ApiRequest;

/**
 * Login screen: user name, password and whether to save it; register, or go on as a guest.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText userNameInput;
	private EditText passwordInput;
	private CheckBox savePasswordBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		setupTitleBar("登录", true, false);
		userNameInput = (EditText) findViewById(R.id.login_user_name);
		passwordInput = (EditText) findViewById(R.id.login_user_pass);
		savePasswordBox = (CheckBox) findViewById(R.id.save_user_pass);
		// getUser is dereferenced at once, so it must return a user object even before anyone has
		// logged in.
		User user = DsApplication.getInstance().getUser();
		userNameInput.setText(user.getUsername());
		savePasswordBox.setChecked(DsApplication.getInstance().hasSavedPassword());
		if (savePasswordBox.isChecked()) {
			passwordInput.setText(user.getPassword());
		}
		findViewById(R.id.btn_login).setOnClickListener(this);
		findViewById(R.id.btn_register).setOnClickListener(this);
		findViewById(R.id.btn_guest).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			String userName = userNameInput.getText().toString().trim();
			// Held final because the callback runs only after the reply arrives, so the password
			// put on the user is the one that was sent, whatever the field holds by then. Empty
			// fields are not checked here, so a refusal from the server reaches onError.
			final String password = passwordInput.getText().toString().trim();
			showLoading();
			UserApi.login(userName, password, new ApiRequest.ResponseCallback() {
				@Override
				public void onSuccess(Object obj, int statusCode) {
					super.onSuccess(obj, statusCode);
					User user = (User) obj;
					user.setPassword(password);
					DsApplication.getInstance().setUser(user);
					// Called after setUser, with the box as it stands when the reply arrives, not
					// when the button was pressed.
					DsApplication.getInstance().saveUserCredentials(savePasswordBox.isChecked());
					dismissProgress();
					goOn();
				}

				@Override
				public void onError(int statusCode) {
					super.onError(statusCode);
					Toast.makeText(LoginActivity.this, "登录失败，请检查用户名和密码", Toast.LENGTH_SHORT).show();
					dismissProgress();
				}
			});
			break;
		case R.id.btn_register:
			// Request code 1 is the one onActivityResult checks.
			startActivityForResult(new Intent(this, RegisterActivity.class), 1);
			break;
		case R.id.btn_guest:
			goOn();
			break;
		}
	}

	/**
	 * RegisterCallback answers 1 when the new user is registered and logged in.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1 && resultCode == RESULT_FIRST_USER) {
			goOn();
		}
	}

	/**
	 * Back to the screen that asked for the login, or to the main screen when none is open.
	 */
	private void goOn() {
		// MainActivity registers itself in its onCreate, so null here means the main screen has
		// not been started, e.g. when login is the first screen shown.
		if (DsApplication.getInstance().getMainActivity() == null) {
			startActivity(new Intent(this, MainActivity.class));
		}
		finish();
	}
}
