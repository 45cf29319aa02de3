/*
 * Drives the app's activity sequence under Robolectric, where started activities are only recorded
 * and never run. start() builds MainActivity as the launcher would, then builds the activity it
 * started. It then polls deliver() until an intent comes back to MainActivity or the wait runs
 * out. Tests also call deliver() after their own steps, and idle() is how every helper runs posted
 * main-thread work.
 */
package com.dallalix.platform2mcPad;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallalix.platform2mcPad.ui.LogoActivity;
import com.dallalix.platform2mcPad.ui.MainActivity;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Does the host's part under Robolectric: starts MainActivity as the launcher does, runs the
 * activities it starts and delivers the intents that come back to the singleTask MainActivity.
 */
public class AppHost {
	public ActivityController<MainActivity> main;
	public ActivityController<LogoActivity> logo;
	/**
	 * The intent the splash sent back to MainActivity, or null if none came within start()'s wait.
	 */
	public Intent lastIntent;

	/** Launches the app and lets the splash pass (2 s, or until its auto-login has ended). */
	public MainActivity start() {
		main = Robolectric.buildActivity(MainActivity.class,
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
		// The first started activity is taken to be the splash page and is built with the very
		// intent MainActivity sent.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		logo = Robolectric.buildActivity(LogoActivity.class, next).setup();
		// Up to 40 tries, each giving background threads 50 ms of real time and the looper 500 ms,
		// so at most 2 s real and 20 s of looper time.
		for (int i = 0; i < 40 && (lastIntent = deliver()) == null; i++) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			idle(500);
		}
		return main.get();
	}

	/** Hands the next intent for MainActivity to onNewIntent, as singleTask does; null if none. */
	public Intent deliver() {
		// Peeks first, so an intent for another activity stays queued for the test to read with
		// getNextStartedActivity.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		if (next == null || !MainActivity.class.getName().equals(next.getComponent().getClassName())) {
			return null;
		}
		shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		main.newIntent(next);
		// Runs what onNewIntent posted before the caller looks at the screen.
		idle(0);
		return next;
	}

	public static void idle(long millis) {
		// idleFor runs the tasks that fall due as the clock advances; idle then runs tasks due
		// now, including ones posted meanwhile.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The views a person sees, one a line: class, id and text. */
	public static String screen(Activity activity) {
		StringBuilder out = new StringBuilder();
		describe(activity.getWindow().getDecorView(), activity.getResources(), "", out);
		return out.toString();
	}

	private static void describe(View view, Resources res, String indent, StringBuilder out) {
		// An invisible view hides its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		String id = "";
		if (view.getId() != View.NO_ID) {
			try {
				id = " #" + res.getResourceEntryName(view.getId());
			} catch (Resources.NotFoundException e) {
				id = "";
			}
		}
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		// Views with neither id nor text print nothing, but their children are still walked; the
		// indent grows only under a printed id, so a child of a #name view is printed two spaces
		// deeper.
		if (id.length() > 0 || text.length() > 0) {
			out.append(indent).append(view.getClass().getSimpleName()).append(id).append(text).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				describe(group.getChildAt(i), res, indent + (id.length() > 0 ? "  " : ""), out);
			}
		}
	}
}
