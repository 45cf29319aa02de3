/*
 * Tests of the device list page against the simulated platform that PlatformServer serves. Each
 * test logs in, opens the list with the title's right button, and checks the rows by name. The
 * checks also cover the breadcrumb trail, the display modes, and the selection count on the
 * preview button.
 */
package com.dallalix.platform2mcPad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallalix.platform2mc.ntv.PlatformServer;
import com.dallalix.platform2mcPad.ui.MainActivity;
import com.dallalix.platform2mcPad.utils.Constant;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DeviceListTest extends AppTestBase {
	private String breadcrumbs() {
		LinearLayout trail = (LinearLayout) view(R.id.folder_name_list);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < trail.getChildCount(); i++) {
			// Each crumb's text is followed by a slash, so Building A then Floor 1 gives "
			// Building A/ Floor 1/", and the root gives an empty string.
			s.append(((TextView) trail.getChildAt(i).findViewById(R.id.folder_button)).getText()).append('/');
		}
		return s.toString();
	}

	@Test
	public void foldersBreadcrumbsBackAndRoot() {
		startLoggedIn();
		click(R.id.title_right_button);
		expectRows("Building A", "Parking");
		tapRow("Building A");
		expectRows("Floor 1", "Floor 2");
		tapRow("Floor 1");
		expectRows("Lobby door", "Lobby:2", "Corridor east");
		assertEquals(" Building A/ Floor 1/", breadcrumbs());
		// top() is needed because the live preview's title bar uses the same ids.
		top(R.id.title_left_button).performClick();
		AppHost.idle(0);
		expectRows("Floor 1", "Floor 2");
		assertEquals(" Building A/", breadcrumbs());
		tapRow("Floor 2");
		expectRows("Hall:1", "Hall:2", "Hall:3", "Hall:4");
		((LinearLayout) view(R.id.folder_name_list)).getChildAt(0).findViewById(R.id.folder_button).performClick();
		AppHost.idle(0);
		// The first crumb took the list from Floor 2 straight back to Building A.
		expectRows("Floor 1", "Floor 2");
		assertEquals(" Building A/", breadcrumbs());
		click(R.id.root);
		expectRows("Building A", "Parking");
		assertEquals("", breadcrumbs());
		top(R.id.title_left_button).performClick();
		AppHost.idle(0);
		// Going back from the root closes the device list.
		assertFalse(MainActivity.mDeviceListFragment.isVisible());
	}


	@Test
	public void displayModesAndOnlineStateFromStatusNotices() {
		startLoggedIn();
		click(R.id.title_right_button);
		tapRow("Parking");
		expectRows("Gate", "Ramp");
		// In Parking only Ramp is online at first, so the three modes give Ramp; then Ramp, Gate;
		// then Gate, Ramp.
		click(R.id.display_mode);
		click(R.id.dm_only_online);
		expectRows("Ramp");
		click(R.id.display_mode);
		click(R.id.dm_online_first);
		expectRows("Ramp", "Gate");
		click(R.id.display_mode);
		click(R.id.dm_all);
		expectRows("Gate", "Ramp");

		tapRow("Gate");
		// Gate is offline, so tapping it selects nothing.
		assertEquals("Start preview (0)", text(R.id.devicelist_start_preview_btn));

		// A status notice from the server brings Gate online.
		PlatformServer.setDeviceOnline("cam3@d2", true);
		AppHost.idle(0);
		click(R.id.display_mode);
		click(R.id.dm_only_online);
		expectRows("Gate", "Ramp");
		pick("Gate");
		assertEquals("Start preview (1)", text(R.id.devicelist_start_preview_btn));
	}

	@Test
	public void theThirtySeventhPickIsRefused() throws IOException {
		File platform = File.createTempFile("platform", ".txt");
		StringBuilder text = new StringBuilder("server 127.0.0.1 2\nuser admin admin123\nversion 1 -\n");
		// Channels per group: 20 + 16 fill the 36 places, and the single channel in group 2 is the
		// 37th pick.
		int[] sizes = { 20, 16, 1 };
		for (int g = 0; g < 3; g++) {
			text.append("group - g" + g + " - Folder " + g + "\n");
			text.append("device d" + g + " d g" + g + " 1 1 dallalix 1 Device " + g + "\n");
			for (int c = 0; c < sizes[g]; c++) {
				text.append("channel d" + g + " " + c + " 1 1 0 640x360/dallalix/- -\n");
			}
		}
		Files.write(platform.toPath(), text.toString().getBytes());
		// Serves this platform to the login that follows.
		PlatformServer.load(platform.getPath());
		startLoggedIn();
		click(R.id.title_right_button);
		selectAll("Folder 0");
		selectAll("Folder 1");
		assertEquals("Start preview (36)", text(R.id.devicelist_start_preview_btn));
		click(R.id.root);
		tapRow("Folder 2");
		pick("Device 2:1");
		// The pick is refused with a toast, and the count stays at 36.
		assertEquals("At most 36 video sources can be selected", ShadowToast.getTextOfLatestToast());
		assertEquals("Start preview (36)", text(R.id.devicelist_start_preview_btn));
	}

	@Test
	public void confirmWithNothingSelectedWarns() {
		startLoggedIn();
		click(R.id.title_right_button);
		click(R.id.devicelist_start_preview_btn);
		assertEquals("No video source selected", ShadowToast.getTextOfLatestToast());
		// The first selected slot holds no video source after the refused start.
		assertEquals(null, Constant.sSelectedDevices[0].getVideoSrcInfoSDK());
	}
}
