package com.synovex.digitalschool.activity;

import android.view.View;
import android.widget.AdapterView;

import com.synovex.digitalschool.util.MediaUtil;
import com.synovex.digitalschool.widget.OptionsDialog;

/**
 * The field named activity holds a MyInfoClickListener. activity.activity is the MyInfoActivity
 * behind it.
 */
class UploadOptionClickListener implements AdapterView.OnItemClickListener {

    final MyInfoClickListener activity;

    private final OptionsDialog dialog;

    UploadOptionClickListener(MyInfoClickListener activity, OptionsDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The dialog closes for every choice. Positions other than 0 and 1 do nothing more.
        dialog.dismiss();
        if (position == 0) {
            //调用相机
            MediaUtil.captureImage(activity.activity, activity.activity.tempFile);
        } else if (position == 1) {
            //调用相册
            MediaUtil.pickImage(activity.activity);
        }
    }
}
