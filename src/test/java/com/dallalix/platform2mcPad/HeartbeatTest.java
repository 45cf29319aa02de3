/*
 * Checks that when the platform server drops the connection during live play, the app undoes the
 * login the same way logging out does. Playback stops and the selected source loses its video
 * info. The list-item table is emptied, the SDK returns no domain list, and the sliding menu stays
 * closed.
 */
package com.dallalix.platform2mcPad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.database.Cursor;

import com.dallalix.platform2mc.ntv.PlatformServer;
import com.dallalix.platform2mcPad.provider.DeviceDatabaseHelper.ListItemColumns;
import com.dallalix.platform2mcPad.ui.LivePreviewContainer;
import com.dallalix.platform2mcPad.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HeartbeatTest extends AppTestBase {
	@Test
	public void aLostConnectionTearsDownAsLogoutDoes() {
		startLoggedIn();
		play(new String[] { "Building A", "Floor 1", "Lobby door" });
		waitFor(() -> window(0).mPlayStatus == LivePreviewContainer.STATE_PLAYING);
		// After the connection is cut, the test polls until the app clears its login flag, and the
		// latest toast must report the loss.
		PlatformServer.dropConnection();
		waitFor(() -> !Constant.isLogIn);
		assertEquals("Connection to the server lost", ShadowToast.getTextOfLatestToast());
		assertEquals(LivePreviewContainer.STATE_EMPTY, window(0).mPlayStatus);
		assertNull(Constant.sSelectedDevices[0].getVideoSrcInfoSDK());
		Cursor rows = activity.getContentResolver().query(ListItemColumns.CONTENT_URI, null, null, null, null);
		assertEquals(0, rows.getCount());
		rows.close();
		// A null domain list shows that the SDK session is gone as well as the app's flag.
		assertNull(Constant.mCuSdk.GetDomainInfoList(new int[1]));
		assertFalse(activity.getSlidingMenu().isMenuShowing());
	}
}
