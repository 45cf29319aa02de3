/*
 * Selects five sources and checks paging on the live preview. The five are every source under
 * Floor 2 plus Lobby door. Starting preview fills the four windows of page 0 with the halls and
 * adds a second page indicator. A fling moves to page 1, where only the fifth source plays, and a
 * fling the other way returns to page 0.
 */
package com.dallalix.platform2mcPad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dallalix.platform2mcPad.ui.LivePreviewContainer;
import com.dallalix.platform2mcPad.ui.LivePreviewFragment;
import com.dallalix.platform2mcPad.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LivePreviewTest extends AppTestBase {
	@Test
	public void sourcesPlayFourAPageAndFlingTurnsPages() {
		startLoggedIn();
		click(R.id.title_right_button);
		selectAll("Building A", "Floor 2");
		click(R.id.root);
		tapRow("Building A");
		tapRow("Floor 1");
		pick("Lobby door");
		// The four Floor 2 halls plus Lobby door make five, and the start button shows that count.
		assertEquals("Start preview (5)", text(R.id.devicelist_start_preview_btn));
		click(R.id.devicelist_start_preview_btn);
		waitFor(() -> window(3).mPlayStatus == LivePreviewContainer.STATE_PLAYING);
		// Five sources at four a page need two pages: 5 / 4 rounded up is 2.
		assertEquals(2, LivePreviewFragment.mCurrentIndicatorNum);
		for (int i = 0; i < 4; i++) {
			assertEquals("Hall:" + (i + 1), window(i).deviceName);
			assertEquals(LivePreviewContainer.STATE_PLAYING, window(i).mPlayStatus);
		}
		// On page 1 the fifth source takes window 0 and the remaining windows stay empty.
		fling(0, -400, 0);
		assertEquals(1, LivePreviewFragment.mPage);
		waitFor(() -> window(0).mPlayStatus == LivePreviewContainer.STATE_PLAYING);
		assertEquals("Lobby door", window(0).deviceName);
		assertEquals(LivePreviewContainer.STATE_EMPTY, window(1).mPlayStatus);
		fling(0, 400, 0);
		assertEquals(0, LivePreviewFragment.mPage);
	}
}
