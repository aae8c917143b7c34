/*
 * Handles MyInfoActivity's three editable rows: avatar, nickname and password. The avatar row
 * builds an OptionsDialog from the upload_select array and passes both this listener and the
 * dialog to UploadOptionClickListener, which later starts the camera or the gallery. The other two
 * rows ask the activity to show its edit dialogs.
 */
package com.synovex.digitalschool.activity;

import android.view.View;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.widget.OptionsDialog;

class MyInfoClickListener implements View.OnClickListener {

    final MyInfoActivity activity;

    MyInfoClickListener(MyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_avatar_layout:
                OptionsDialog dialog = new OptionsDialog(activity, activity.getResources().getStringArray(R.array.upload_select));
                dialog.getListView().setOnItemClickListener(new UploadOptionClickListener(this, dialog));
                break;
            case R.id.nick_name_layout:
                activity.showNickNameDialog();
                break;
            case R.id.user_pass_layout:
                activity.showPasswordDialog();
                break;
        }
    }
}
