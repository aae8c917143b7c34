/*
 * Keeps the download list and per-thread byte progress in an SQLite database with two tables:
 * download has one row per file (name, path, threadid) and downthread one row per path and thread
 * id with its byte count. Rows of both tables are keyed by the download URL stored in path.
 * Downloader reads a file's progress with getThreadProgress, writes it after every chunk with
 * saveThreadProgress and calls finishDownload at the end. The public methods add, list and remove
 * entries.
 */
package com.synovex.digitalschool.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.synovex.digitalschool.model.DownloadEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载记录：下载列表（threadid 为 -1 表示已下载完）与每个下载线程已下载的字节数。
 * All instances share one helper, so the download threads write through one connection.
 */
public class DownloadDao {
	/**
	 * Shared by every instance and replaced only when the application context changes; the
	 * constructor reads and writes it under the class lock.
	 */
	private static DownloadDbHelper helper;

	private final SQLiteDatabase db;

	public DownloadDao(Context context) {
		synchronized (DownloadDao.class) {
			// one helper per application (a new application, as each test has, gets its own)
			if (helper == null || helper.context != context.getApplicationContext()) {
				helper = new DownloadDbHelper(context.getApplicationContext());
			}
		}
		// Opened outside the lock on the helper just chosen; the first open creates both tables
		// through onCreate.
		db = helper.getWritableDatabase();
	}

	public boolean hasRecords(String url) {
		// Counts list rows with this URL whatever their state; an empty cursor reads as false.
		Cursor cursor = db.rawQuery("select count(*) from download where path=?", new String[] { url });
		try {
			return cursor.moveToFirst() && cursor.getInt(0) > 0;
		} finally {
			cursor.close();
		}
	}

	public void insertDownload(String name, String url) {
		// New entries start with threadid 0; nothing makes path unique, so inserting the same URL
		// twice gives two rows.
		db.execSQL("insert into download(name,path,threadid) values(?,?,0)", new Object[] { name, url });
	}

	public List<DownloadEntity> getAllDownloads() {
		List<DownloadEntity> entities = new ArrayList<DownloadEntity>();
		// Rows come back in insertion order through the autoincrement _id; checked stays false.
		Cursor cursor = db.rawQuery("select name,path,threadid from download order by _id", null);
		try {
			while (cursor.moveToNext()) {
				DownloadEntity entity = new DownloadEntity();
				entity.setName(cursor.getString(0));
				entity.setPath(cursor.getString(1));
				entity.setThreadId(cursor.getInt(2));
				entities.add(entity);
			}
		} finally {
			cursor.close();
		}
		return entities;
	}

	/**
	 * Removes the list row and its per-thread progress together, so getThreadProgress then returns
	 * an empty map and a new download of the URL starts every part at byte 0.
	 */
	public void deleteDownload(String url) {
		db.delete("download", "path=?", new String[] { url });
		db.delete("downthread", "path=?", new String[] { url });
	}

	/**
	 * Empties both tables; files on disk are not touched here.
	 */
	public void clearAll() {
		db.delete("download", null, null);
		db.delete("downthread", null, null);
	}

	/** threadId → bytes that thread has downloaded */
	Map<Integer, Integer> getThreadProgress(String url) {
		// Threads without a row are simply absent from the map, which Downloader reads as 0 bytes
		// done.
		Map<Integer, Integer> progress = new HashMap<Integer, Integer>();
		Cursor cursor = db.rawQuery("select threadid,downlength from downthread where path=?", new String[] { url });
		try {
			while (cursor.moveToNext()) {
				// If a thread had two rows, the one read last wins.
				progress.put(cursor.getInt(0), cursor.getInt(1));
			}
		} finally {
			cursor.close();
		}
		return progress;
	}

	void saveThreadProgress(String url, int threadId, int length) {
		ContentValues values = new ContentValues();
		values.put("downlength", length);
		String[] args = { url, String.valueOf(threadId) };
		// Update first and insert only when no row matched, so each (path, threadid) pair keeps
		// one row; e.g. the first call for thread 2 inserts, later calls overwrite downlength.
		if (db.update("downthread", values, "path=? and threadid=?", args) == 0) {
			values.put("path", url);
			values.put("threadid", threadId);
			db.insert("downthread", null, values);
		}
	}

	void finishDownload(String url) {
		// Marks the entry finished and drops its per-thread rows, which are not needed once the
		// file is whole.
		db.execSQL("update download set threadid=-1 where path=?", new Object[] { url });
		db.delete("downthread", "path=?", new String[] { url });
	}

	/**
	 * Keeps the application context it was built with, so the DAO constructor can tell whether a
	 * new helper is needed.
	 */
	private static class DownloadDbHelper extends SQLiteOpenHelper {
		final Context context;

		DownloadDbHelper(Context context) {
			super(context, "download.db", null, 1);
			this.context = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The tables are linked only by the path text, with no foreign key, so every delete
			// must cover both tables.
			db.execSQL("create table download(_id integer primary key autoincrement, name text, path text, threadid integer)");
			db.execSQL("create table downthread(_id integer primary key autoincrement, path text, threadid integer, downlength integer)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
