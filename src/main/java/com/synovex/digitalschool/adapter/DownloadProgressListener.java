/*
 * Forwards download progress from the downloader's callback to the adapter's ProgressHandler as a
 * MSG_PROGRESS message with progress in arg1 and the total in arg2, so the row updates on the
 * handler's thread.
 */
package com.synovex.digitalschool.adapter;

import android.os.Message;

import com.synovex.digitalschool.download.ProgressListener;

// 监听下载进度
class DownloadProgressListener implements ProgressListener {
	final DownloadAdapter.DownloadTask task;

	private final int total;

	DownloadProgressListener(DownloadAdapter.DownloadTask task, int total) {
		this.task = task;
		this.total = total;
	}

	@Override public void onProgress(int progress) {
		Message msg = new Message();
		msg.what = DownloadAdapter.MSG_PROGRESS;
		msg.arg1 = progress;
		msg.arg2 = total;
		// The message carries this task's row.
		msg.obj = task.holder;
		task.adapter.progressHandler.sendMessage(msg);
	}
}
