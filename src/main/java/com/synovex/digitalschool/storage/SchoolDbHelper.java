/*
 * Single SQLiteOpenHelper for school.db, built from the application context and replaced only when
 * that context changes, so every caller in one application shares the same database connection.
 * onCreate creates Chats and ChatMessage on the first open. In both tables Id is an INTEGER
 * PRIMARY KEY, so it is SQLite's rowid.
 */
package com.synovex.digitalschool.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 聊天数据库（会话 Chats 与消息 ChatMessage）。One shared instance: the DAOs lock on it.
 */
public class SchoolDbHelper extends SQLiteOpenHelper {
	/**
	 * Read and written only inside the synchronized getInstance.
	 */
	private static SchoolDbHelper instance;

	private final Context context;

	private SchoolDbHelper(Context context) {
		super(context, "school.db", null, 1);
		this.context = context;
	}

	/** one helper per application (a new application, as each test has, gets its own) */
	public static synchronized SchoolDbHelper getInstance(Context context) {
		// Comparing application contexts rather than the caller's own context lets activities and
		// services share one helper.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new SchoolDbHelper(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("Create Table Chats(Id INTEGER PRIMARY KEY, MemberName TEXT, MemberHeadImage TEXT,"
				+ " NewCount INTEGER, UserId TEXT, LastComments TEXT, UpdateTime TEXT)");
		db.execSQL("Create Table ChatMessage(Id INTEGER PRIMARY KEY, UserId TEXT, ChatId INTEGER, MemberId INTEGER,"
				+ " MemberName TEXT, MemberHeadImage TEXT, Contents TEXT, DataType INTEGER, IsRead INTEGER, UpdateDate TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
