/*
 * Collects account, nickname, password, security question and role, and sends them through
 * UserApi.register with a RegisterCallback. The role travels as the checked radio button's ID,
 * which onCreate rewrites to 1, 2 or 3.
 */
package com.synovex.digitalschool.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.api.UserApi;

public class RegisterActivity extends BaseActivity {

	EditText userNameInput;
	EditText nickNameInput;
	EditText passwordInput;
	EditText passwordAgainInput;
	EditText safeQuestionInput;
	EditText safeAnswerInput;
	private RadioGroup roleGroup;
	
	View.OnClickListener registerClickListener = new RegisterClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);

		userNameInput = (EditText) findViewById(R.id.register_user_name);
		nickNameInput = (EditText) findViewById(R.id.register_nick_name);
		passwordInput = (EditText) findViewById(R.id.register_user_pass);
		passwordAgainInput = (EditText) findViewById(R.id.register_user_pass_again);
		safeQuestionInput = (EditText) findViewById(R.id.register_safe_question);
		safeAnswerInput = (EditText) findViewById(R.id.register_safe_answer);
		roleGroup = (RadioGroup) findViewById(R.id.rg_user_type);
		RadioButton studentButton = (RadioButton) findViewById(R.id.rb_student);
		// The button IDs become 1, 2 and 3 so that getCheckedRadioButtonId in submit yields the
		// role number directly; the student button is checked by default, so the type is 1 unless
		// another is picked.
		studentButton.setId(1);
		studentButton.setChecked(true);
		RadioButton teacherButton = (RadioButton) findViewById(R.id.rb_teacher);
		teacherButton.setId(2);
		RadioButton parentButton = (RadioButton) findViewById(R.id.rb_parent);
		parentButton.setId(3);
		
		findViewById(R.id.btn_register).setOnClickListener(registerClickListener);
	}

	final void submit(String userName, String nickName, String password,
			String question, String answer) {
		// submit checks nothing itself; the strings go to register exactly as given.
		showLoading();
		int type = roleGroup.getCheckedRadioButtonId();
		UserApi.register(null, userName, nickName, password, type, question,
				answer, new RegisterCallback(this));
	}
}
