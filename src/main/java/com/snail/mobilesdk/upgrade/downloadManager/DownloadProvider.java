/*
 * Every operation ignores the uri and works on the one table, passing the selection and its
 * arguments straight to SQLite. The open helper creates the database file and the table on first
 * access.
 */
package com.snail.mobilesdk.upgrade.downloadManager;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * The provider behind Downloads.ALL_DOWNLOADS_CONTENT_URI: one SQLite table of downloads.
 */
public class DownloadProvider extends ContentProvider {

	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		helper = new SQLiteOpenHelper(getContext(), "downloads.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// _id numbers the rows; the other two columns hold the source address and the file
				// path as text.
				db.execSQL("CREATE TABLE " + Downloads.TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ Downloads.COLUMN_URI + " TEXT, " + Downloads._DATA + " TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// No grouping or having; a null projection returns all columns.
		return helper.getReadableDatabase().query(Downloads.TABLE, projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The new row id is appended to the given uri; SQLite's insert returns -1 when the insert
		// fails, and that value is appended as well.
		return ContentUris.withAppendedId(uri, helper.getWritableDatabase().insert(Downloads.TABLE, null, values));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// Returns the number of rows removed; a null selection removes every row.
		return helper.getWritableDatabase().delete(Downloads.TABLE, selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().update(Downloads.TABLE, values, selection, selectionArgs);
	}
}
