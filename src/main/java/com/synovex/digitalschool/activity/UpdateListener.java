/*
 * Shows the outcome of a Umeng update check started from SettingActivity.
 */
package com.synovex.digitalschool.activity;

import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

class UpdateListener implements UmengUpdateListener {

    final SettingActivity activity;

    UpdateListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
        // Only statuses 0, 1 and 3 are handled: an update opens Umeng's dialog, no update or a
        // timeout gives a toast, and any other status gives no feedback.
        switch (updateStatus) {
            case 0: // has update
                UmengUpdateAgent.showUpdateDialog(activity, updateInfo);
                break;
            case 1: // has no update
                Toast.makeText(activity, "当前已是最新版本", Toast.LENGTH_SHORT)
                        .show();
                break;
            case 3: // time out
                Toast.makeText(activity, "连接超时", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
