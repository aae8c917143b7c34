/*
 * Handles confirmation of SettingActivity's cache-clearing dialog: it clears the download records
 * through DownloadDao.clearAll, empties the video directory, and then shows a success toast; the
 * pressed button is not checked.
 */
package com.synovex.digitalschool.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.synovex.digitalschool.config.AppConfig;
import com.synovex.digitalschool.download.DownloadDao;
import com.synovex.digitalschool.util.FileUtils;

class ClearCacheDialogListener implements DialogInterface.OnClickListener {

    final SettingActivity activity;

    ClearCacheDialogListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new DownloadDao(activity).clearAll();
        FileUtils.clearPath(AppConfig.VIDEO_DIR);
        Toast.makeText(activity, "删除成功", Toast.LENGTH_SHORT).show();
    }
}
