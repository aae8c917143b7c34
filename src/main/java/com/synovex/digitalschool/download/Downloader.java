/*
 * Fetches one URL with several parallel HTTP range requests into a file named after the URL's last
 * path segment. The constructor opens one connection only to read the content length.
 * setProgressListener then sizes the file, splits it into ceiling-sized blocks, starts one
 * DownloadThread per block and waits for all of them. Each thread writes at its own offset, stores
 * its byte count after every chunk and adds to the shared total under the Downloader's lock, which
 * drives the listener. All threads read the volatile paused flag between chunks.
 */
package com.synovex.digitalschool.download;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 多线程断点下载：文件分成 threads 段，各段用 Range 请求并发下载到 dir/<URL 最后一段>。
 * Each thread's progress is kept in DownloadDao, so a paused download goes on where it stopped.
 */
public class Downloader {
	/** set by the UI to stop the download; the progress so far is kept */
	public volatile boolean paused;

	private final DownloadDao dao;
	private final String url;
	private final File file;
	private final int threads;
	private final int totalSize;
	/**
	 * Bytes done across all parts, including those restored from the database; once threads run it
	 * changes only through addProgress.
	 */
	private int downloaded;

	public Downloader(Context context, String url, File dir, int threads) throws IOException {
		this.dao = new DownloadDao(context);
		this.url = url;
		this.threads = threads;
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			}
			// Taken from Content-Length; the block split below rests on this value.
			totalSize = conn.getContentLength();
		} finally {
			conn.disconnect();
		}
		dir.mkdirs();
		// E.g. a URL ending in /intro.mp4 is saved as dir/intro.mp4.
		file = new File(dir, url.substring(url.lastIndexOf('/') + 1));
	}

	public int getTotalSize() {
		return totalSize;
	}

	/**
	 * Runs the whole download on the calling thread and reports the bytes downloaded so far to the
	 * listener. It returns when the file is complete (its row then gets threadid -1) or paused, and
	 * throws when a part could not be fetched.
	 */
	public void setProgressListener(ProgressListener listener) throws IOException, InterruptedException {
		Map<Integer, Integer> progress = dao.getThreadProgress(url);
		RandomAccessFile out = new RandomAccessFile(file, "rw");
		// Sizing the file first lets every thread seek to its own offset and write without waiting
		// for earlier parts.
		out.setLength(totalSize);
		out.close();
		// Ceiling division: e.g. totalSize 1000 and 3 threads give block 334 and parts 0–334,
		// 334–668 and 668–1000, the last 332 bytes long.
		int block = (totalSize + threads - 1) / threads;
		DownloadThread[] workers = new DownloadThread[threads];
		downloaded = 0;
		for (int i = 0; i < threads; i++) {
			// min keeps every part inside the file; e.g. totalSize 2 with 3 threads gives block 1
			// and a third part 2–2 of length 0, whose thread returns at once.
			int start = Math.min(i * block, totalSize);
			// a part without a record has not started yet
			int done = progress.containsKey(i) ? progress.get(i) : 0;
			workers[i] = new DownloadThread(i, start, Math.min(start + block, totalSize), done, listener);
			// Stored bytes count toward the total, so the first onProgress already shows the
			// resumed amount.
			downloaded += done;
		}
		listener.onProgress(downloaded);
		for (DownloadThread worker : workers) {
			worker.start();
		}
		for (DownloadThread worker : workers) {
			worker.join();
		}
		// A paused run returns quietly; a thread that stopped on an IOException leaves the total
		// short, so an unpaused run throws.
		if (downloaded < totalSize) {
			if (paused) {
				return;
			}
			throw new IOException("download incomplete " + url);
		}
		// Reached only with every byte written; marks the entry finished and drops the per-thread
		// rows.
		dao.finishDownload(url);
	}

	/**
	 * Synchronized so parallel threads never lose an increment and the listener sees a rising
	 * total; onProgress runs on the worker thread that called this.
	 */
	private synchronized void addProgress(int count, ProgressListener listener) {
		downloaded += count;
		listener.onProgress(downloaded);
	}

	private class DownloadThread extends Thread {
		private final int threadId;
		private final int start;
		private final int length;
		private int done;
		private final ProgressListener listener;

		DownloadThread(int threadId, int start, int end, int done, ProgressListener listener) {
			this.threadId = threadId;
			this.start = start;
			// Part size in bytes; done is how much of it is already on disk.
			this.length = end - start;
			this.done = done;
			this.listener = listener;
		}

		@Override
		public void run() {
			// A part completed in an earlier run needs no connection.
			if (done >= length) {
				return;
			}
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				// Range ends are inclusive, hence the -1; e.g. start 334, done 100 and length 334
				// ask for bytes=434-667.
				conn.setRequestProperty("Range", "bytes=" + (start + done) + "-" + (start + length - 1));
				InputStream in = conn.getInputStream();
				RandomAccessFile out = new RandomAccessFile(file, "rw");
				try {
					// Each thread opens the file itself, so each has its own file pointer for this
					// seek.
					out.seek(start + done);
					byte[] buffer = new byte[8192];
					int count;
					while (!paused && done < length
							&& (count = in.read(buffer, 0, Math.min(buffer.length, length - done))) != -1) {
						out.write(buffer, 0, count);
						done += count;
						// Progress is stored after every write, so a pause or a stop loses at most
						// the chunk in flight, which is fetched again next time.
						dao.saveThreadProgress(url, threadId, done);
						addProgress(count, listener);
					}
				} finally {
					out.close();
					in.close();
					conn.disconnect();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
