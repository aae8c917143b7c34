/*
 * Handles taps on the upload screen's image grid, where the last cell behaves differently from the
 * rest. Tapping the last cell leaves delete mode when it is on and otherwise opens an image
 * picker; tapping any other cell toggles delete mode on or off.
 */
package com.synovex.digitalschool.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.synovex.digitalschool.config.AppConfig;
import com.synovex.digitalschool.util.MediaUtil;

/**
 * 作品上传列表点击事件
 */
class UploadWorkItemClickListener implements AdapterView.OnItemClickListener {
    final UploadWorkActivity activity;

    UploadWorkItemClickListener(UploadWorkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == activity.imageAdapter.getCount() - 1) {
            if (activity.imageAdapter.deletable) {
                activity.imageAdapter.deletable = false;
                activity.imageAdapter.notifyDataSetChanged();
            } else {
                // Work type 2 picks an image through MediaUtil.pickImage; other types open the
                // folder picker for a result, passing the current imagePaths.
                if (activity.workType == 2)
                    MediaUtil.pickImage(activity);
                else {
                    Intent intent = new Intent(activity, FloderImageActivity.class);
                    intent.putExtra(AppConfig.IMAGE_LIST_FOLDER, activity.imagePaths);
                    activity.startActivityForResult(intent, MediaUtil.REQUEST_PICK_IMAGE);
                }
            }
        } else {
            activity.imageAdapter.deletable = !activity.imageAdapter.deletable;
            activity.imageAdapter.notifyDataSetChanged();
        }
    }

}
