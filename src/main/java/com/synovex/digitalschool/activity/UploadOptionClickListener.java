/*
 * Carries out the avatar source chosen in the OptionsDialog that MyInfoClickListener builds.
 */
package com.synovex.digitalschool.activity;

import android.view.View;
import android.widget.AdapterView;

import com.synovex.digitalschool.util.MediaUtil;
import com.synovex.digitalschool.widget.OptionsDialog;

/**
 * The avatar source picked in MyInfoActivity's dialog. listener.activity is the MyInfoActivity
 * behind the MyInfoClickListener.
 */
class UploadOptionClickListener implements AdapterView.OnItemClickListener {

    final MyInfoClickListener listener;

    /**
     * The options dialog this listener belongs to; it is closed on any pick.
     */
    private final OptionsDialog dialog;

    UploadOptionClickListener(MyInfoClickListener listener, OptionsDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog closes on every tap. Position 0 captures into MyInfoActivity's tempFile,
        // position 1 opens the picker, and any other position does nothing more.
        dialog.dismiss();
        if (position == 0) {
            //调用相机
            MediaUtil.captureImage(listener.activity, listener.activity.tempFile);
        } else if (position == 1) {
            //调用相册
            MediaUtil.pickImage(listener.activity);
        }
    }
}
