/*
 * Validates the nickname typed in MyInfoActivity's dialog before it is sent.
 */
package com.synovex.digitalschool.activity;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

class NickNameDialogListener implements DialogInterface.OnClickListener {

    final MyInfoActivity activity;

    private final EditText nickNameInput;

    NickNameDialogListener(MyInfoActivity activity, EditText nickNameInput) {
        this.activity = activity;
        this.nickNameInput = nickNameInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // Input is trimmed first, so "  a " becomes "a" and fails the two-character minimum. Each
        // failure shows a toast and reopens the dialog for another try, while a valid name goes to
        // updateNickName.
        String nickName = nickNameInput.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            Toast.makeText(activity, "请输入昵称", Toast.LENGTH_SHORT).show();
            activity.showNickNameDialog();
        } else if (nickName.length() < 2) {
            Toast.makeText(activity, "输入的昵称不能少于两位", Toast.LENGTH_SHORT).show();
            activity.showNickNameDialog();
        } else {
            activity.updateNickName(nickName);
        }
    }
}
