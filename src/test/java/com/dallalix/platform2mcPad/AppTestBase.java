/*
 * Base for the app's Robolectric tests: each test gets its own AppHost and starts from a reset
 * process state. Helpers find views in the current MainActivity, type and click, then idle the
 * main looper so the app's reaction is on screen before the next step. Work on other threads is
 * awaited with waitFor, which mixes real sleeps with looper time. Higher helpers chain these steps
 * into login, device list navigation, source picking and touch gestures on the live windows.
 */
package com.dallalix.platform2mcPad;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dallalix.platform2mcPad.ui.BaseListAdapter;
import com.dallalix.platform2mcPad.ui.LivePreviewContainer;
import com.dallalix.platform2mcPad.ui.LivePreviewFragment;
import com.dallalix.platform2mcPad.ui.MainActivity;
import com.dallalix.platform2mcPad.utils.Constant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

/**
 * What the tests share: the host, logging in through the login page, waiting for work that
 * runs off the main thread.
 */
public abstract class AppTestBase {
	/**
	 * JUnit makes a new instance for every test, so each test has a fresh host.
	 */
	protected AppHost host = new AppHost();
	protected MainActivity activity;

	@Before
	public void newProcess() {
		ProcessState.reset();
	}

	/** Starts the app to its login page. */
	protected MainActivity start() {
		activity = host.start();
		return activity;
	}

	/** Idles the main looper until the condition holds (5 s at most, real time). */
	protected static void waitFor(BooleanSupplier condition) {
		// Each of the 100 rounds sleeps 50 ms and advances the looper by 100 ms, 10 s of looper
		// time in all; the final assert turns a timeout into a failure.
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			AppHost.idle(100);
		}
		assertTrue("condition not reached", condition.getAsBoolean());
	}

	protected View view(int id) {
		return activity.findViewById(id);
	}

	/** A view of the page shown on top (its ids repeat those of the live preview's title bar). */
	protected View top(int id) {
		ViewGroup pages = (ViewGroup) view(R.id.main_framelayout);
		// Walks from the last child down, since later children are drawn over earlier ones, and
		// skips pages that are not shown.
		for (int i = pages.getChildCount() - 1; i >= 0; i--) {
			View found = pages.getChildAt(i).findViewById(id);
			if (pages.getChildAt(i).isShown() && found != null) {
				return found;
			}
		}
		return null;
	}

	protected String text(int id) {
		return ((TextView) view(id)).getText().toString();
	}

	protected void type(int id, String text) {
		((TextView) view(id)).setText(text);
	}

	protected void click(int id) {
		view(id).performClick();
		AppHost.idle(0);
	}

	/** Fills the login page and logs in; waits until the login has ended either way. */
	protected void login(String user, String password, String server) {
		// Cleared first so that the toast awaited below is the one this login shows.
		ShadowToast.reset();
		type(R.id.edt_login_username, user);
		type(R.id.edt_login_pwd, password);
		type(R.id.edt_login_server, server);
		click(R.id.btn_login);
		// The login ends with a toast either way, so this wait does not tell success from failure;
		// callers check Constant.isLogIn.
		waitFor(() -> ShadowToast.getLatestToast() != null);
		AppHost.idle(0);
	}

	/** The names of the device list's rows, top down. */
	protected List<String> rows() {
		ListView list = (ListView) view(R.id.devicelist);
		List<String> names = new ArrayList<String>();
		// Only rows that have a child view are read, so rows scrolled out of view are missing.
		for (int i = 0; i < list.getChildCount(); i++) {
			names.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
		}
		return names;
	}

	/** Taps the device list's row of that name, once the list shows it. */
	protected void tapRow(String name) {
		waitFor(() -> rows().contains(name));
		ListView list = (ListView) view(R.id.devicelist);
		int i = rows().indexOf(name);
		// Child i sits at adapter position firstVisiblePosition + i; with item 3 first visible,
		// child 1 is item 4.
		list.performItemClick(list.getChildAt(i), list.getFirstVisiblePosition() + i, 0);
		AppHost.idle(0);
	}

	/** Picks the video source of that name once the list shows it online (status notices come later than the rows). */
	protected void pick(String name) {
		waitFor(() -> {
			ListView list = (ListView) view(R.id.devicelist);
			int i = rows().indexOf(name);
			// Reads the ViewHolder that BaseListAdapter set as the row's tag; status 1 means
			// online.
			return i >= 0 && ((BaseListAdapter.ViewHolder) list.getChildAt(i).getTag()).status == 1;
		});
		tapRow(name);
	}

	/** Waits until the device list shows exactly these rows. */
	protected void expectRows(String... names) {
		waitFor(() -> rows().equals(Arrays.asList(names)));
	}

	/** In the open device list, goes from the root to the folder and selects all of it. */
	protected void selectAll(String... folders) {
		// Always starts at the root, so the folder names form a path from there.
		click(R.id.root);
		for (String folder : folders) {
			tapRow(folder);
		}
		waitFor(() -> view(R.id.select_all).isShown());
		click(R.id.select_all);
	}

	/** Opens the device list, picks these sources (folder path, then rows) and confirms. */
	protected void play(String[]... picks) {
		click(R.id.title_right_button);
		for (String[] pick : picks) {
			click(R.id.root);
			// All elements but the last are folders to open; the last one is the source to pick.
			for (int i = 0; i < pick.length - 1; i++) {
				tapRow(pick[i]);
			}
			pick(pick[pick.length - 1]);
		}
		click(R.id.devicelist_start_preview_btn);
		AppHost.idle(0);
	}

	protected LivePreviewContainer window(int index) {
		return LivePreviewFragment.mContainers[index];
	}

	/** Sends a touch gesture to the view: the points in screen coordinates, 10 ms apart. */
	protected static void gesture(View view, float... points) {
		long down = SystemClock.uptimeMillis();
		for (int i = 0; i < points.length; i += 2) {
			// Points come as x, y pairs: the first pair is DOWN, the last is UP, and any between
			// are MOVE; a single pair gives DOWN only.
			int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i == points.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// The time step is 5 ms per array index, and i advances by 2 per point.
			MotionEvent event = MotionEvent.obtain(down, down + 5 * i, action, points[i], points[i + 1], 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
	}

	/** The centre of the window in screen coordinates. */
	protected static float[] centre(View view) {
		int[] at = new int[2];
		view.getLocationOnScreen(at);
		return new float[] { at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f };
	}

	/** A tap on the live window, confirmed as a single tap once the double-tap time is past. */
	protected void tapWindow(int index) {
		float[] c = centre(window(index));
		gesture(window(index), c[0], c[1], c[0], c[1]);
		AppHost.idle(400);
	}

	protected void doubleTapWindow(int index) {
		float[] c = centre(window(index));
		gesture(window(index), c[0], c[1], c[0], c[1]);
		// 50 ms is well inside Android's double-tap timeout, so the two taps count as one double
		// tap.
		AppHost.idle(50);
		gesture(window(index), c[0], c[1], c[0], c[1]);
		AppHost.idle(400);
	}

	/** A fast horizontal (dx) or vertical (dy) swipe over the window. */
	protected void fling(int index, float dx, float dy) {
		float[] c = centre(window(index));
		// Three points over 20 ms, the middle one halfway, so the move is fast enough to count as
		// a fling.
		gesture(window(index), c[0], c[1], c[0] + dx / 2, c[1] + dy / 2, c[0] + dx, c[1] + dy);
		AppHost.idle(0);
	}

	protected MainActivity startLoggedIn() {
		start();
		login("admin", "admin123", "127.0.0.1");
		// Fails here if the login was refused, rather than in a later step.
		assertTrue(Constant.isLogIn);
		return activity;
	}
}
