/*
 * Checks pan, tilt, zoom, and point-move control from the live view against the lines logged under
 * the IPhoenixSDK-standin tag. camera() collects the PTZ lines logged so far and clears the log,
 * so each call sees only what the step before it caused. A camera without PTZ must log nothing.
 */
package com.dallalix.platform2mcPad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.dallalix.platform2mcPad.ui.LivePreviewContainer;
import com.dallalix.platform2mcPad.ui.LivePreviewFragment;
import com.dallalix.platform2mcPad.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PtzTest extends AppTestBase {
	/** What the camera stand-in logged of its PTZ state since the last call. */
	private static List<String> camera() {
		List<String> lines = new ArrayList<String>();
		// Only messages starting with PTZ count, and clearing afterwards starts a fresh window for
		// the next call.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IPhoenixSDK-standin")) {
			if (item.msg.startsWith("PTZ")) {
				lines.add(item.msg);
			}
		}
		ShadowLog.clear();
		return lines;
	}

	@Test
	public void flingsZoomAndPointMoveSteerTheCamera() {
		startLoggedIn();
		play(new String[] { "Building A", "Floor 1", "Lobby door" });
		waitFor(() -> window(0).mPlayStatus == LivePreviewContainer.STATE_PLAYING);
		click(R.id.ptz);
		assertTrue(MainActivity.mLivePreviewFragment.bPtzModeOn);
		assertEquals(0, LivePreviewFragment.mFullContainer);
		// Discards the lines logged while PTZ mode was being switched on.
		camera();

		long before = System.currentTimeMillis();
		fling(0, 0, -300);
		// The fling holds the move for at least one second of wall time before stopping.
		assertTrue(System.currentTimeMillis() - before >= 1000);
		List<String> up = camera();
		assertEquals(2, up.size());
		// An upward fling sends cmd 2 with tilt 5 or 10 and moving 2, followed by one more line.
		assertTrue(up.get(0), up.get(0).matches("PTZ Lobby door cmd 2: pan 0 tilt (5|10) zoom 1 moving 2 zooming 0"));
		// The stop line, cmd 8, repeats the start's state with moving -1: 'tilt 5 zoom 1 moving 2
		// zooming 0' becomes 'tilt 5 zoom 1 moving -1 zooming 0'.
		assertTrue(up.get(1), up.get(1).endsWith("cmd 8: pan 0 " + up.get(0).split(" pan 0 ")[1].replace("moving 2", "moving -1")));
		fling(0, -300, 0);
		// A horizontal fling pans with cmd 0 and a negative pan value.
		assertTrue(camera().get(0).contains("cmd 0: pan -"));

		click(R.id.zoom_in);
		List<String> zoom = camera();
		// Zoom in sends cmd 9 raising zoom to 2, then cmd 11 with zooming 0.
		assertTrue(zoom.get(0), zoom.get(0).contains("cmd 9") && zoom.get(0).contains("zoom 2 "));
		assertTrue(zoom.get(1).contains("cmd 11") && zoom.get(1).endsWith("zooming 0"));
		click(R.id.zoom_out);
		assertTrue(camera().get(0).contains("zoom 1 "));

		// Holds a touch 100 px right of the window centre for 700 ms; the last logged line must
		// then be a point move.
		float[] c = centre(window(0));
		long down = SystemClock.uptimeMillis();
		window(0).dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, c[0] + 100, c[1], 0));
		AppHost.idle(700);
		window(0).dispatchTouchEvent(MotionEvent.obtain(down, down + 700, MotionEvent.ACTION_UP, c[0] + 100, c[1], 0));
		List<String> point = camera();
		assertTrue(point.toString(), point.get(point.size() - 1).startsWith("PTZ Lobby door point move: pan "));
	}

	@Test
	public void aCameraWithoutPtzRefusesCommands() {
		startLoggedIn();
		play(new String[] { "Building A", "Floor 1", "Corridor east" });
		waitFor(() -> window(0).mPlayStatus == LivePreviewContainer.STATE_PLAYING);
		click(R.id.ptz);
		camera();
		fling(0, 0, -300);
		click(R.id.zoom_in);
		// Corridor east logs no PTZ line for either the fling or the zoom.
		assertTrue(camera().isEmpty());
	}
}
