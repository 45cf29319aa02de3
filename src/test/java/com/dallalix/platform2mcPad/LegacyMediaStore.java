/*
 * Records each insert a test makes into the media store so tests can read back the target URI and
 * values; every other call answers null or zero.
 */
package com.dallalix.platform2mcPad;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * The host's media store as the app's target (API 22) has it: rows name their file by _data.
 * Robolectric's own media provider follows the rules of API 29 on, which refuse that.
 */
public class LegacyMediaStore extends ContentProvider {
	/**
	 * Static and public so tests read inserts straight from the class; each entry holds the insert
	 * URI first, then its ContentValues.
	 */
	public static final List<Object[]> rows = new ArrayList<Object[]>();

	@Override
	public boolean onCreate() {
		// Cleared whenever the provider is created, so each setupContentProvider call starts with
		// an empty list.
		rows.clear();
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		rows.add(new Object[] { uri, values });
		// The returned id is the row count after adding, so the first insert returns uri/1 and the
		// second uri/2.
		return ContentUris.withAppendedId(uri, rows.size());
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
