/*
 * Checks the three fields of MyInfoActivity's change-password dialog. It either reopens the dialog
 * with a toast or passes the old and new passwords to updatePassword.
 */
package com.synovex.digitalschool.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

class PasswordDialogListener implements DialogInterface.OnClickListener {

    final MyInfoActivity activity;

    private final EditText oldPasswordInput;

    private final EditText newPasswordInput;

    private final EditText confirmPasswordInput;

    PasswordDialogListener(MyInfoActivity activity, EditText oldPasswordInput, EditText newPasswordInput, EditText confirmPasswordInput) {
        this.activity = activity;
        this.oldPasswordInput = oldPasswordInput;
        this.newPasswordInput = newPasswordInput;
        this.confirmPasswordInput = confirmPasswordInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // All three values are trimmed, so surrounding spaces never count toward length or
        // comparison.
        String oldPassword = oldPasswordInput.getText().toString().trim();
        String newPassword = newPasswordInput.getText().toString().trim();
        String confirmPassword = confirmPasswordInput.getText().toString().trim();
        // Checks run in a fixed order and only the first failure is reported: empty fields first,
        // then the new password's six-character minimum, then the match. For example, a new "abc"
        // with confirmation "abd" reports the length rule, not the mismatch.
        if (TextUtils.isEmpty(oldPassword)) {
            Toast.makeText(activity, "请输入原密码", Toast.LENGTH_SHORT).show();
            activity.showPasswordDialog();
        } else if (TextUtils.isEmpty(newPassword)) {
            Toast.makeText(activity, "请输入新密码", Toast.LENGTH_SHORT).show();
            activity.showPasswordDialog();
        } else if (TextUtils.isEmpty(confirmPassword)) {
            Toast.makeText(activity, "请再次输入新密码", Toast.LENGTH_SHORT).show();
            activity.showPasswordDialog();
        } else if (newPassword.length() < 6) {
            Toast.makeText(activity, "输入的新密码不能少于六位", Toast.LENGTH_SHORT).show();
            activity.showPasswordDialog();
        } else if (!newPassword.equals(confirmPassword)) {
            Toast.makeText(activity, "两次输入的新密码不一致", Toast.LENGTH_SHORT).show();
            activity.showPasswordDialog();
        } else {
            activity.updatePassword(oldPassword, newPassword);
        }
    }
}
