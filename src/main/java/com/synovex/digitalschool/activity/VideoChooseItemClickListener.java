/*
 * Returns the tapped video's path to the caller as the result and closes the picker, unless the
 * size check rejects it, in which case a toast reports the 800MB limit and the picker stays open.
 */
package com.synovex.digitalschool.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.synovex.digitalschool.model.ImageStateEntry;
import com.synovex.digitalschool.util.MediaUtil;

import java.io.File;

/**
 * 视频选择点击监听
 */
class VideoChooseItemClickListener implements AdapterView.OnItemClickListener {
    final VideoChooseActivity activity;

    VideoChooseItemClickListener(VideoChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImageStateEntry entry = activity.videoAdapter.getEntry(position);
        // The size check is skipped when entry.status is true; otherwise a nonzero result from
        // getSizeOverLimitMb rejects the file.
        if (!entry.status && MediaUtil.getSizeOverLimitMb(new File(entry.url.toString()), true) != 0) {
            Toast.makeText(activity, "所选视频大小超过了800MB",
                    Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            intent.putExtra("path", entry.url);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
