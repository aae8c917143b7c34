package com.synovex.digitalschool.adapter;

import android.view.View;
import android.widget.Toast;

import com.synovex.digitalschool.config.AppConfig;
import com.synovex.digitalschool.model.DownloadEntity;
import com.synovex.digitalschool.util.MediaUtil;

import java.io.File;

/**
 * Click on a row's state icon. state is the tag value the row holds when clicked.
 */
class DownloadClickListener implements View.OnClickListener {
	final DownloadAdapter adapter;

	private final DownloadEntity entity;
	private final DownloadAdapter.ViewHolder holder;
	private final int position;

	DownloadClickListener(DownloadAdapter adapter, DownloadEntity entity, DownloadAdapter.ViewHolder holder, int position) {
		this.adapter = adapter;
		this.entity = entity;
		this.holder = holder;
		this.position = position;
	}

	@Override public void onClick(View v) {
		// read now, so that a second tap before any rebind sees the state the first one left
		int state = Integer.parseInt(holder.stateIcon.getTag().toString());
		// Selection mode only toggles the check and never touches downloads.
		if (adapter.selectionMode) {
			if (entity.isChecked()) {
				adapter.checkedCount--;
				entity.setChecked(false);
			} else {
				adapter.checkedCount++;
				entity.setChecked(true);
			}

			adapter.notifyDataSetChanged();
			// The select-all indicator is on only when every entry is checked.
			adapter.activity.updateCheckState(adapter.checkedCount == adapter.entities.size());
		} else if (state == DownloadAdapter.DownloadState.STATE_FINISHED) {// 已下载，播放
			// Finished files are looked up by the last path segment of the entity's path, under
			// VIDEO_DIR.
			String url = entity.getPath();
			String name = url.substring(url.lastIndexOf("/") + 1);
			File file = new File(AppConfig.VIDEO_DIR, name);
			if (file.exists()) {
				MediaUtil.playVideoFile(adapter.activity, file);
			} else {
				Toast.makeText(adapter.activity, "视频文件不存在", Toast.LENGTH_SHORT).show();
			}
		} else if (state == DownloadAdapter.DownloadState.STATE_PAUSED) {// 暂停下载
			adapter.pauseTask(holder, position);
			// rebinds the row with its new state
			adapter.notifyDataSetChanged();
		} else {// 开始下载
			adapter.startDownload(holder, entity.getPath(), position);
			adapter.notifyDataSetChanged();
		}
	}
}
