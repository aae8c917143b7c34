/*
 * Handles the upload screen's submit and video buttons. Submit checks the name, the intro, the
 * chosen images and, for work type 2, a chosen video, in that order, and shows a toast for the
 * first one missing; only when all pass does it call activity.upload. The video button opens the
 * folder picker in video mode for a result.
 */
package com.synovex.digitalschool.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.synovex.digitalschool.R;
import com.synovex.digitalschool.util.MediaUtil;

/**
 * 上传作品点击事件
 */
class UploadWorkClickListener implements View.OnClickListener {
    final UploadWorkActivity activity;

    UploadWorkClickListener(UploadWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Any click first leaves the image grid's delete mode, so that state never carries over
        // into a submit or a picker launch.
        if (activity.imageAdapter.deletable) {
            activity.imageAdapter.deletable = false;
            activity.imageAdapter.notifyDataSetChanged();
        }

        switch (view.getId()) {
            case R.id.right_btn:
                String name = activity.worksNameInput.getText().toString();
                String intro = activity.worksIntroInput.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(activity, "请输入作品名称", Toast.LENGTH_SHORT).show();
                    // break leaves the switch at the first failed check, so only one message shows
                    // per click.
                    break;
                }

                if (TextUtils.isEmpty(intro)) {
                    Toast.makeText(activity, "请输入作品简介", Toast.LENGTH_SHORT).show();
                    break;
                }

                if (activity.imagePaths.isEmpty()) {
                    Toast.makeText(activity, "请选择照片", Toast.LENGTH_SHORT).show();
                    break;
                }

                // 视频作品必须选择视频
                if (activity.workType == 2 && TextUtils.isEmpty(activity.videoPath)) {
                    Toast.makeText(activity, "请选择要上传的视频", Toast.LENGTH_SHORT).show();
                    break;
                }

                activity.upload(name, intro);
                break;

            case R.id.show_video:
                Intent intent = new Intent(activity, FloderImageActivity.class);
                intent.putExtra("isVideo", true);
                activity.startActivityForResult(intent, MediaUtil.REQUEST_PICK_VIDEO);
                break;
        }
    }
}
