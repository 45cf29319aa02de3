/*
 * Checks that the play list survives a restart. After a saved-password login plays two sources,
 * ProcessState.reset and a new AppHost act as a new process on the same stored data. start() must
 * then log in from the splash and restore both windows in the same order.
 */
package com.dallalix.platform2mcPad;

import static org.junit.Assert.assertEquals;

import com.dallalix.platform2mcPad.ui.LivePreviewContainer;
import com.dallalix.platform2mcPad.ui.LivePreviewFragment;
import com.dallalix.platform2mcPad.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayListTest extends AppTestBase {
	@Test
	public void theLastPlayListComesBackOnTheNextLaunch() {
		start();
		view(R.id.checked_save_password).performClick();
		login("admin", "admin123", "127.0.0.1");
		play(new String[] { "Building A", "Floor 2", "Hall:2" }, new String[] { "Building A", "Floor 1", "Lobby door" });
		waitFor(() -> window(1).mPlayStatus == LivePreviewContainer.STATE_PLAYING);

		// a new process on the same device data: the splash logs in with the saved account
		ProcessState.reset();
		host = new AppHost();
		start();
		// The launch intent for the restarted app must carry StartMode 3.
		assertEquals(3, host.lastIntent.getIntExtra("StartMode", -1));
		// The first restored source is cam5@d1 with mIndex 1, and two sources fit on one page.
		assertEquals("cam5@d1", Constant.sSelectedDevices[0].deviceId);
		assertEquals(1, Constant.sSelectedDevices[0].mIndex);
		assertEquals(1, LivePreviewFragment.mCurrentIndicatorNum);
		waitFor(() -> window(1).mPlayStatus == LivePreviewContainer.STATE_PLAYING);
		assertEquals("Hall:2", window(0).deviceName);
		assertEquals("Lobby door", window(1).deviceName);
	}
}
