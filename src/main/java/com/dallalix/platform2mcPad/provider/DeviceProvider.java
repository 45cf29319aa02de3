/*
 * Maps each content Uri to one SQLite table of DeviceDatabaseHelper and runs the ContentProvider
 * calls directly against that table. table() is the single gate for query, insert, update, delete
 * and getType, so an unknown path fails with IllegalArgumentException before any database is
 * opened. Reads go through SQLiteQueryBuilder so that the distinct flag can come from the Uri.
 * Writes use the writable database and pass the caller's selection on unchanged.
 */
package com.dallalix.platform2mcPad.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

/**
 * Serves the four tables of DeviceDatabaseHelper under content://com.dallalix.platform2mcPad/.
 * A query Uri with distinct=true returns distinct rows.
 */
public class DeviceProvider extends ContentProvider {
	private static final String AUTHORITY = "com.dallalix.platform2mcPad";
	private static final UriMatcher sMatcher = new UriMatcher(UriMatcher.NO_MATCH);
	/**
	 * Indexed by the UriMatcher codes, so the codes 0 to 3 below must keep this order; for
	 * example, list_item_old matches 2 and reads TABLES[2].
	 */
	private static final String[] TABLES = { DeviceDatabaseHelper.XDEVICE_TABLE_NAME,
			DeviceDatabaseHelper.LIST_ITEM_TABLE_NAME, DeviceDatabaseHelper.LIST_ITEM_TABLE_NAME_OLD,
			DeviceDatabaseHelper.DEVICE_SEARCH_TABLE_NAME };

	static {
		sMatcher.addURI(AUTHORITY, "xdevice", 0);
		sMatcher.addURI(AUTHORITY, "list_item", 1);
		sMatcher.addURI(AUTHORITY, "list_item_old", 2);
		sMatcher.addURI(AUTHORITY, "xsearch", 3);
	}

	private DeviceDatabaseHelper mHelper;

	@Override
	public boolean onCreate() {
		// Only creates the helper; SQLiteOpenHelper opens the database on the first
		// getReadableDatabase or getWritableDatabase call.
		mHelper = new DeviceDatabaseHelper(getContext());
		return true;
	}

	private String table(Uri uri) {
		int match = sMatcher.match(uri);
		if (match == UriMatcher.NO_MATCH) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return TABLES[match];
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(table(uri));
		// Any value other than the exact string true, and a missing parameter, both give a normal
		// query.
		qb.setDistinct("true".equals(uri.getQueryParameter("distinct")));
		Cursor c = qb.query(mHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
		// Ties the cursor to the requested Uri, so a notifyChange on that Uri makes the cursor's
		// observers reload.
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	@Override
	public String getType(Uri uri) {
		// Every table is reported as a directory type whose name ends in the table name, e.g. the
		// xsearch Uri ends in the search table's name.
		return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + table(uri);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = mHelper.getWritableDatabase().insert(table(uri), null, values);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return mHelper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return mHelper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
	}
}
