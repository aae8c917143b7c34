package com.synovex.digitalschool.download;

/**
 * 下载进度监听
 */
public interface ProgressListener {

	/** progress: the bytes downloaded so far, in total */
	void onProgress(int progress);
}
