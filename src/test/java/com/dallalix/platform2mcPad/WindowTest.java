/*
 * Exercises the live-preview window grid: selection and full screen, play failures and devices
 * going offline, filling an empty window from the device list, dragging windows onto the delete
 * bar, and paging. Tests start sources with play(), wait on a window's mPlayStatus through
 * playing(), and drive gestures by dispatching MotionEvents straight to the window views.
 * AppHost.idle() then lets the timed callbacks run, such as the long press that starts a drag.
 */
package com.dallalix.platform2mcPad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.dallalix.platform2mc.ntv.PlatformServer;
import com.dallalix.platform2mcPad.ui.LivePreviewContainer;
import com.dallalix.platform2mcPad.ui.LivePreviewFragment;
import com.dallalix.platform2mcPad.ui.MainActivity;
import com.dallalix.platform2mcPad.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WindowTest extends AppTestBase {
	/**
	 * Each path lists the groups from the root down to the source row that is picked.
	 */
	private static final String[] LOBBY = { "Building A", "Floor 1", "Lobby door" };
	private static final String[] CORRIDOR = { "Building A", "Floor 1", "Corridor east" };

	private void playing(int window) {
		waitFor(() -> window(window).mPlayStatus == LivePreviewContainer.STATE_PLAYING);
	}

	@Test
	public void selectFullScreenAndBackToFour() {
		startLoggedIn();
		play(LOBBY, CORRIDOR);
		playing(1);
		tapWindow(1);
		// A single tap only selects window 1; the double tap after it toggles full screen.
		assertEquals(1, MainActivity.mLivePreviewFragment.mSelectIndex);
		doubleTapWindow(1);
		assertEquals(1, LivePreviewFragment.mFullContainer);
		// In full screen the other windows are shrunk to a width of 1 rather than removed, and the
		// second double tap restores MATCH_PARENT.
		assertEquals(1, window(0).getLayoutParams().width);
		doubleTapWindow(1);
		assertEquals(-1, LivePreviewFragment.mFullContainer);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, window(0).getLayoutParams().width);
		click(R.id.full_screen);
		assertEquals(1, LivePreviewFragment.mFullContainer);
		click(R.id.multi_screen);
		assertEquals(-1, LivePreviewFragment.mFullContainer);
	}

	@Test
	public void playFailureAndDeviceGoingOffline() {
		startLoggedIn();
		play(new String[] { "Parking", "Ramp" }, LOBBY);
		waitFor(() -> window(0).mPlayStatus == LivePreviewContainer.STATE_FAIL);
		// 61005 is ERR_NO_STREAM in IPhoenixSDK; the Ramp failure in window 0 must not stop Lobby
		// door from playing in window 1.
		assertTrue(ShadowToast.showedToast("Ramp : Preview failed, 61005"));
		playing(1);
		// Taking cam1@d1 offline while it plays must fail window 1 and toast the source's name.
		PlatformServer.setDeviceOnline("cam1@d1", false);
		waitFor(() -> window(1).mPlayStatus == LivePreviewContainer.STATE_FAIL);
		assertEquals("Lobby door is offline", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailureOnTheSecondPageNamesItsOwnSource() {
		startLoggedIn();
		click(R.id.title_right_button);
		// Floor 2's four halls fill the first page and Ramp comes after them; the upward fling
		// moves to the next page, where window 0 must fail naming Ramp.
		selectAll("Building A", "Floor 2");
		click(R.id.root);
		tapRow("Parking");
		pick("Ramp");
		click(R.id.devicelist_start_preview_btn);
		playing(3);
		fling(0, -400, 0);
		waitFor(() -> window(0).mPlayStatus == LivePreviewContainer.STATE_FAIL);
		assertTrue(ShadowToast.showedToast("Ramp : Preview failed, 61005"));
	}

	@Test
	public void emptyWindowTakesOneSourceFromTheList() {
		startLoggedIn();
		play(LOBBY);
		playing(0);
		// Tapping an empty window's centre opens the device list without the start button, and the
		// one source picked then plays in that window, window 2, while window 1 stays empty.
		window(2).findViewById(R.id.window_center).performClick();
		AppHost.idle(0);
		assertTrue(MainActivity.mDeviceListFragment.isVisible());
		assertTrue(!top(R.id.devicelist_start_preview_btn).isShown());
		top(R.id.root).performClick();
		tapRow("Building A");
		tapRow("Floor 1");
		pick("Corridor east");
		playing(2);
		assertEquals("Corridor east", window(2).deviceName);
		assertEquals("Lobby door", window(0).deviceName);
	}

	/** Presses the window's centre long enough to start a drag; returns the press's down time. */
	private long longPress(int index) {
		// The 700 ms idle after ACTION_DOWN is meant to outlast the long-press delay, so the
		// delete bar must be showing; the down time is returned so the later events belong to the
		// same gesture.
		float[] c = centre(window(index));
		long down = SystemClock.uptimeMillis();
		window(index).dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, c[0], c[1], 0));
		AppHost.idle(700);
		assertTrue(view(R.id.drag_delete_bar).isShown());
		return down;
	}

	/** Drags the window onto the delete bar, as a long press, a move and a release. */
	private void dragOntoTheDeleteBar(int index) {
		float[] c = centre(window(index));
		long down = longPress(index);
		int[] bar = new int[2];
		view(R.id.delete_bar_background).getLocationOnScreen(bar);
		// Two moves, first 50 px up from the centre and then 5 px below the bar's top edge, so the
		// drag is seen entering the bar before the release there.
		for (float y : new float[] { c[1] - 50, bar[1] + 5 }) {
			window(index).dispatchTouchEvent(MotionEvent.obtain(down, down + 800, MotionEvent.ACTION_MOVE, c[0], y, 0));
		}
		window(index).dispatchTouchEvent(MotionEvent.obtain(down, down + 900, MotionEvent.ACTION_UP, c[0], bar[1] + 5, 0));
		AppHost.idle(0);
	}

	@Test
	public void dragOntoTheDeleteBarAndRemoveAll() {
		startLoggedIn();
		play(LOBBY, CORRIDOR);
		playing(1);
		dragOntoTheDeleteBar(1);
		// Deleting window 1 clears its slot in Constant.sSelectedDevices and leaves window 0
		// playing.
		assertNull(Constant.sSelectedDevices[1].getVideoSrcInfoSDK());
		assertEquals(LivePreviewContainer.STATE_EMPTY, window(1).mPlayStatus);
		assertEquals("Lobby door", window(0).deviceName);

		click(R.id.remove_all_vs);
		assertNull(Constant.sSelectedDevices[0].getVideoSrcInfoSDK());
		assertEquals(LivePreviewContainer.STATE_EMPTY, window(0).mPlayStatus);
	}

	@Test
	public void aLongPressReleasedInPlaceEndsTheDragAndKeepsTheWindow() {
		startLoggedIn();
		play(LOBBY, CORRIDOR);
		playing(1);
		dragOntoTheDeleteBar(1);
		float[] c = centre(window(0));
		long down = longPress(0);
		// Releasing at the press point ends the drag: the drag view is hidden and window 0 keeps
		// its source.
		window(0).dispatchTouchEvent(MotionEvent.obtain(down, down + 800, MotionEvent.ACTION_UP, c[0], c[1], 0));
		AppHost.idle(0);
		assertFalse(MainActivity.mLivePreviewFragment.mDragView.isShown());
		assertEquals("Lobby door", window(0).deviceName);
		assertNotNull(Constant.sSelectedDevices[0].getVideoSrcInfoSDK());
	}

	@Test
	public void emptyingTheFirstPageMovesTheSecondPageForward() {
		startLoggedIn();
		// The halls are picked in descending order into windows 0 to 3, and Lobby door, the fifth
		// source, goes to the second page. Emptying all four windows must move it to window 0 and
		// leave every other slot empty.
		String[] hall = { "Hall:4", "Hall:3", "Hall:2", "Hall:1" };
		String[][] picks = new String[5][];
		for (int i = 0; i < 4; i++) {
			picks[i] = new String[] { "Building A", "Floor 2", hall[i] };
		}
		picks[4] = LOBBY;
		play(picks);
		for (int i = 0; i < 4; i++) {
			playing(i);
			dragOntoTheDeleteBar(i);
		}
		playing(0);
		assertEquals("Lobby door", window(0).deviceName);
		assertEquals("cam1@d1", Constant.sSelectedDevices[0].deviceId);
		for (int i = 1; i < Constant.sSelectedDevices.length; i++) {
			assertNull(Constant.sSelectedDevices[i].getVideoSrcInfoSDK());
		}
	}
}
