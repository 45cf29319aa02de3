/*
 * Drives the device search through the UI and through SearchDeviceFcgi, then checks the rows
 * written to the search table of the content provider and what those results open or play. Each
 * test calls startLoggedIn() first, and search() depends on that, because it opens the device list
 * with the title's right button before it types.
 */
package com.dallalix.platform2mcPad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.dallalix.platform2mc.struct.VideoSourceInfoStatus;
import com.dallalix.platform2mcPad.provider.DeviceDatabaseHelper.DeviceSearchColumns;
import com.dallalix.platform2mcPad.ui.LivePreviewContainer;
import com.dallalix.platform2mcPad.utils.Constant;
import com.dallalix.platform2mcPad.utils.SearchDeviceFcgi;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppTestBase {
	/**
	 * The search button is pressed once before typing and once after it to submit, with idle(0)
	 * after each press so queued main-thread work runs before the next step or assertion.
	 */
	private void search(String text) {
		click(R.id.title_right_button);
		top(R.id.search_button).performClick();
		AppHost.idle(0);
		type(R.id.search_edit, text);
		top(R.id.search_button).performClick();
		AppHost.idle(0);
	}

	/** The search table: directory, parent and channel of each row, in order. */
	private List<String> searchTable() {
		List<String> rows = new ArrayList<String>();
		// The query has no projection, selection or sort order, so rows come in whatever order the
		// provider keeps them, and the expected strings below rely on that order.
		Cursor c = activity.getContentResolver().query(DeviceSearchColumns.CONTENT_URI, null, null, null, null);
		while (c.moveToNext()) {
			// Each row prints as directory, parent, decoded device id and channel, for example
			// "/Building A/Floor 1/ g2 cam1@d1 0"; a group row has no device id or channel, so
			// those print as null.
			rows.add(c.getString(c.getColumnIndexOrThrow("directory")) + " " + c.getString(c.getColumnIndexOrThrow("parent"))
					+ " " + Constant.DecodeString(c.getString(c.getColumnIndexOrThrow("deviceid"))) + " "
					+ c.getString(c.getColumnIndexOrThrow("channel")));
		}
		c.close();
		return rows;
	}

	@Test
	public void resultsArePagedIntoTheTableListedAndPlayable() {
		startLoggedIn();
		search("lobby");
		expectRows("Lobby door", "Lobby:2");
		// Both matches are channels 0 and 1 of cam1@d1 under group g2, one table row for each list
		// row expected above.
		assertEquals("[/Building A/Floor 1/ g2 cam1@d1 0, /Building A/Floor 1/ g2 cam1@d1 1]", searchTable().toString());
		pick("Lobby:2");
		// Picking one row sets the start button's count to one selection.
		assertEquals("Start preview (1)", text(R.id.devicelist_start_preview_btn));
		click(R.id.devicelist_start_preview_btn);
		waitFor(() -> window(0).mPlayStatus == LivePreviewContainer.STATE_PLAYING);
		assertEquals("Lobby:2", window(0).deviceName);
	}

	@Test
	public void aGroupResultOpensItsFolder() {
		startLoggedIn();
		search("floor 2");
		expectRows("Floor 2");
		// A group result stores only its directory and its parent g1, so device id and channel
		// read back as null.
		assertEquals("[/Building A/ g1 null null]", searchTable().toString());
		tapRow("Floor 2");
		expectRows("Hall:1", "Hall:2", "Hall:3", "Hall:4");
		assertTrue(view(R.id.folder_container).isShown());
	}

	@Test
	public void aRejectedSearchWarnsAndAnEmptyOneStartsNothing() {
		startLoggedIn();
		search("");
		assertEquals(View.GONE, top(R.id.search_progressbar).getVisibility());
		search("   ");
		// 27501 is ERR_BAD_QUERY in IPhoenixSDK, which CreateSearchTask returns when the key trims
		// to nothing; the empty string just before raises no toast, and in both cases the progress
		// bar stays hidden.
		assertEquals("Search failed (27501)", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, top(R.id.search_progressbar).getVisibility());
	}

	@Test
	public void theFcgiSearchFillsTheTableWithTheSameMatches() {
		startLoggedIn();
		List<Integer> messages = new ArrayList<Integer>();
		// The callback records every message's what, and returns true because List.add() does, so
		// each message counts as handled.
		Handler handler = new Handler(Looper.getMainLooper(), msg -> messages.add(msg.what));
		SearchDeviceFcgi fcgi = new SearchDeviceFcgi(activity, handler, new ArrayList<VideoSourceInfoStatus>());
		// The limit of 100 is far above the two matches, so the table must end up the same as
		// after the UI search of the first test.
		assertTrue(fcgi.createSearch("lobby", 100));
		fcgi.startGetResult(0);
		waitFor(() -> messages.contains(5));
		assertEquals("[/Building A/Floor 1/ g2 cam1@d1 0, /Building A/Floor 1/ g2 cam1@d1 1]", searchTable().toString());
	}
}
