/*
 * Validates the registration form when the register button is clicked and passes the trimmed
 * values to submit only when every rule holds; otherwise exactly one toast names the first rule
 * broken.
 */
package com.synovex.digitalschool.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.synovex.digitalschool.R;

import java.util.regex.Pattern;

class RegisterClickListener implements View.OnClickListener {

    final RegisterActivity activity;

    RegisterClickListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_register:
                // Every field is trimmed, so input of only spaces counts as empty.
                String userName = activity.userNameInput.getText().toString().trim();
                String nickName = activity.nickNameInput.getText().toString().trim();
                String password = activity.passwordInput.getText().toString().trim();
                String passwordAgain = activity.passwordAgainInput.getText().toString().trim();
                String safeQuestion = activity.safeQuestionInput.getText().toString().trim();
                String safeAnswer = activity.safeAnswerInput.getText().toString().trim();
                // The order decides which message appears: all emptiness checks, then the password
                // match, then minimum lengths (user name 4, nickname 2, password 6), and last the
                // user-name pattern. For example, user name "ab!" with matching six-character
                // passwords fails on length before the pattern is tried.
                if (TextUtils.isEmpty(userName)) {
                    Toast.makeText(activity, "请输入用户名", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(nickName)) {
                    Toast.makeText(activity, "请输入昵称", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(password)) {
                    Toast.makeText(activity, "请输入密码", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(passwordAgain)) {
                    Toast.makeText(activity, "请再次输入密码", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(safeQuestion)) {
                    Toast.makeText(activity, "请输入安全问题", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(safeAnswer)) {
                    Toast.makeText(activity, "请输入安全问题的答案", Toast.LENGTH_SHORT).show();
                } else if (!passwordAgain.equals(password)) {
                    Toast.makeText(activity, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
                } else if (userName.length() < 4) {
                    Toast.makeText(activity, "输入的用户名不能少于四位", Toast.LENGTH_SHORT).show();
                } else if (nickName.length() < 2) {
                    Toast.makeText(activity, "输入的昵称不能少于两位", Toast.LENGTH_SHORT).show();
                } else if (password.length() < 6) {
                    Toast.makeText(activity, "输入的密码不能少于六位", Toast.LENGTH_SHORT).show();
                } else if (!Pattern.matches(activity.getString(R.string.regular_user_name), userName)) {
                    Toast.makeText(activity, "用户名只能由字母、数字或下划线组成", Toast.LENGTH_SHORT).show();
                } else {
                    // The repeated password is not sent; it was only needed for the match check.
                    activity.submit(userName, nickName, password, safeQuestion, safeAnswer);
                }
                break;
        }
    }
}
