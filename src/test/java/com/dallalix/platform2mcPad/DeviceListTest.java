package com.dallalix.platform2mcPad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallalix.platform2mc.ntv.PlatformServer;
import com.dallalix.platform2mcPad.ui.MainActivity;
import com.dallalix.platform2mcPad.utils.Constant;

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
		top(R.id.title_left_button).performClick();
		AppHost.idle(0);
		expectRows("Floor 1", "Floor 2");
		assertEquals(" Building A/", breadcrumbs());
		tapRow("Floor 2");
		expectRows("Hall:1", "Hall:2", "Hall:3", "Hall:4");
		((LinearLayout) view(R.id.folder_name_list)).getChildAt(0).findViewById(R.id.folder_button).performClick();
		AppHost.idle(0);
		expectRows("Floor 1", "Floor 2");
		assertEquals(" Building A/", breadcrumbs());
		click(R.id.root);
		expectRows("Building A", "Parking");
		assertEquals("", breadcrumbs());
		top(R.id.title_left_button).performClick();
		AppHost.idle(0);
		assertFalse(MainActivity.mDeviceListFragment.isVisible());
	}


	@Test
	public void displayModesAndOnlineStateFromStatusNotices() {
		startLoggedIn();
		click(R.id.title_right_button);
		tapRow("Parking");
		expectRows("Gate", "Ramp");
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
		assertEquals("Start preview (0)", text(R.id.devicelist_start_preview_btn));

		PlatformServer.setDeviceOnline("cam3@d2", true);
		AppHost.idle(0);
		click(R.id.display_mode);
		click(R.id.dm_only_online);
		expectRows("Gate", "Ramp");
		tapRow("Gate");
		assertEquals("Start preview (1)", text(R.id.devicelist_start_preview_btn));
	}

	@Test
	public void confirmWithNothingSelectedWarns() {
		startLoggedIn();
		click(R.id.title_right_button);
		click(R.id.devicelist_start_preview_btn);
		assertEquals("No video source selected", ShadowToast.getTextOfLatestToast());
		assertEquals(null, Constant.sSelectedDevices[0].getVideoSrcInfoSDK());
	}
}
