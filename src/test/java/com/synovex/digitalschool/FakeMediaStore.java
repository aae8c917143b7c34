/*
 * Content provider backed by an in-memory SQLite database with an images table and a video table
 * of the same columns. install registers it, and add writes a file and inserts its row through the
 * app's content resolver, so the row lands here. query and insert read and write the table the Uri
 * names, and call answers a scan with the path as a file Uri.
 */
package com.synovex.digitalschool;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The device's media store ("media" authority), which Robolectric lacks: it answers with what a test adds, and its
 * scanner takes in a camera's output file (Android asks it when a capture intent names a file).
 */
public class FakeMediaStore extends ContentProvider {

	private SQLiteDatabase db;

	/** Registers the store for the "media" authority. */
	public static void install() {
		Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
	}

	/** Writes a file and enters it under the bucket, as the camera app would; returns its content Uri. */
	public static Uri add(Uri table, File file, byte[] bytes, int bucketId, String bucket, long taken) throws IOException {
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), bytes);
		ContentValues v = new ContentValues();
		// These constants are the column names _data, bucket_id, bucket_display_name and
		// datetaken, which the tables created in onCreate must match.
		v.put(MediaStore.MediaColumns.DATA, file.getPath());
		v.put(MediaStore.Images.Media.BUCKET_ID, bucketId);
		v.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, bucket);
		v.put(MediaStore.Images.Media.DATE_TAKEN, taken);
		return RuntimeEnvironment.getApplication().getContentResolver().insert(table, v);
	}

	@Override
	public boolean onCreate() {
		// A null path gives a database that lives only in memory, so each new provider starts
		// empty.
		db = SQLiteDatabase.create(null);
		for (String t : new String[] { "images", "video" }) {
			db.execSQL("CREATE TABLE " + t + " (_id INTEGER PRIMARY KEY, _data TEXT, bucket_id INTEGER, "
					+ "bucket_display_name TEXT, datetaken INTEGER, mime_type TEXT)");
		}
		return true;
	}

	private static String table(Uri uri) {
		// Any Uri without a video segment reads and writes images.
		return uri.getPathSegments().contains("video") ? "video" : "images";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		// A numeric last segment, as in a Uri returned by insert, selects that one row and drops
		// the caller's own selection.
		if (uri.getLastPathSegment().matches("\\d+")) {
			selection = "_id = ?";
			args = new String[] { uri.getLastPathSegment() };
		}
		return db.query(table(uri), projection, selection, args, null, null, sort);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// A failed insert returns -1, which ends up as the Uri's id.
		return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
	}

	/** The scan of a file (MediaStore.scanFile): the file stays where it is. */
	@Override
	public Bundle call(String method, String path, Bundle extras) {
		// Every method name is answered the same way.
		Bundle scanned = new Bundle();
		scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
		return scanned;
	}

	// the rest of a provider, unused
	@Override public String getType(Uri uri) { return null; }
	@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
	@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
