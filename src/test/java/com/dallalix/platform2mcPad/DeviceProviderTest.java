/*
 * Exercises the app's content provider through the Robolectric application's ContentResolver. It
 * inserts rows under the list-item and device URIs, counts them, and queries them with the
 * distinct parameter. It then updates, deletes, and looks up a row by a text id, and expects an
 * unknown path under the same authority to be refused. The helpers insertRow and count reduce each
 * step to one call.
 */
package com.dallalix.platform2mcPad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.dallalix.platform2mcPad.provider.DeviceDatabaseHelper.DeviceSearchColumns;
import com.dallalix.platform2mcPad.provider.DeviceDatabaseHelper.ListItemColumns;
import com.dallalix.platform2mcPad.provider.DeviceDatabaseHelper.XDeviceColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceProviderTest {
	private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	private Uri insertRow(Uri uri, String parent, String name) {
		ContentValues values = new ContentValues();
		values.put("parent", parent);
		values.put("name", name);
		// Compares by identity with the constant: only the device URI gets no selected column, so
		// one helper can fill both kinds of table.
		if (uri != XDeviceColumns.CONTENT_URI) {
			values.put("selected", true);
		}
		return resolver.insert(uri, values);
	}

	private int count(Uri uri, String selection, String... args) {
		// A null projection returns all columns; the cursor is closed before the count is
		// returned.
		Cursor c = resolver.query(uri, null, selection, args, null);
		int n = c.getCount();
		c.close();
		return n;
	}

	@Test
	public void pathsMapToTablesAndInsertsReturnRowIds() {
		Uri first = insertRow(ListItemColumns.CONTENT_URI, "g1", "a");
		Uri second = insertRow(ListItemColumns.CONTENT_URI, "g1", "a");
		// Consecutive inserts into one table get consecutive ids, for example 1 then 2 when the
		// table starts empty.
		assertEquals(ContentUris.parseId(first) + 1, ContentUris.parseId(second));
		Uri device = insertRow(XDeviceColumns.CONTENT_URI, "g1", "dev");
		// The device table counts its own ids, so its first row is 1 even though two list items
		// already exist.
		assertEquals(1, Integer.parseInt(device.getPathSegments().get(device.getPathSegments().size() - 1)));
		assertEquals(2, count(ListItemColumns.CONTENT_URI, "parent =?", "g1"));
		// Nothing inserted so far shows up under the search URI.
		assertEquals(0, count(DeviceSearchColumns.CONTENT_URI, null));

		// With distinct=true, the two identical (g1, a) rows collapse into one result row.
		Uri distinct = ListItemColumns.CONTENT_URI.buildUpon().appendQueryParameter("distinct", "true").build();
		Cursor c = resolver.query(distinct, new String[] { "parent", "name" }, "parent =?", new String[] { "g1" }, null);
		assertEquals(1, c.getCount());
		c.close();

		ContentValues values = new ContentValues();
		values.put("selected", 0);
		// With no selection, the update reaches both rows, and afterwards no row has selected = 1.
		assertEquals(2, resolver.update(ListItemColumns.CONTENT_URI, values, null, null));
		assertEquals(0, count(ListItemColumns.CONTENT_URI, "selected =?", "1"));
		// The delete goes through the distinct URI and still removes both g1 rows.
		assertEquals(2, resolver.delete(distinct, "parent=?", new String[] { "g1" }));

		// ids are text, leading zeros and all
		values.put("deviceid", "007");
		// values still holds selected = 0 from the update, so this row gets selected 0 and
		// deviceid 007.
		resolver.insert(ListItemColumns.CONTENT_URI, values);
		c = resolver.query(ListItemColumns.CONTENT_URI, new String[] { "deviceid" }, "deviceid =?", new String[] { "007" }, null);
		c.moveToFirst();
		assertEquals("007", c.getString(0));
		c.close();
		try {
			// A path the provider doesn't map must throw rather than return a cursor.
			resolver.query(Uri.parse("content://com.dallalix.platform2mcPad/other"), null, null, null, null);
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}
}
