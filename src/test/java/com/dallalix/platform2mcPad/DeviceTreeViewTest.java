/*
 * Picks a device tree in settings and checks that it is shown, stored, and used for the next
 * device list. After By function is picked, the device list shows only its top folder, Entrances.
 * Opening that folder lists three sources, and back returns to the top level.
 */
package com.dallalix.platform2mcPad;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.dallalix.platform2mcPad.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceTreeViewTest extends AppTestBase {
	@Test
	public void aPickedTreeIsStoredAndServesTheNextDeviceList() {
		startLoggedIn();
		click(R.id.navigation_settings);
		click(R.id.vision_setting);
		ListView trees = (ListView) view(R.id.vision_list);
		// Idling lets the tree list fill before its rows are counted.
		AppHost.idle(0);
		assertEquals(2, trees.getCount());
		assertEquals("By function", ((TextView) trees.getChildAt(0).findViewById(R.id.vision_name)).getText().toString());
		assertEquals("Default tree", ((TextView) trees.getChildAt(1).findViewById(R.id.vision_name)).getText().toString());
		// The first row is By function, so this click stores tree t1 and updates the current-tree
		// label.
		trees.performItemClick(trees.getChildAt(0), 0, 0);
		AppHost.idle(0);
		assertEquals("By function", text(R.id.current_vision));
		assertEquals("t1", Constant.GetVisionInfo(activity).getTreeID());
		// Leaves settings before opening the device list, so the list is built from the newly
		// stored tree.
		top(R.id.title_left_button).performClick();
		AppHost.idle(0);

		click(R.id.title_right_button);
		expectRows("Entrances");
		tapRow("Entrances");
		expectRows("Lobby door", "Lobby:2", "Gate");
		top(R.id.title_left_button).performClick();
		AppHost.idle(0);
		expectRows("Entrances");
	}
}
