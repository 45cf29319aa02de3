/*
 * A single Robolectric test that asserts nothing: it passes whenever start() does not throw, and
 * its only output is the printed screen.
 */
package com.dallalix.platform2mcPad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (see README): launches the app under Robolectric as Android would, lets
 * the splash pass and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() {
		AppHost host = new AppHost();
		System.out.println(AppHost.screen(host.start()));
	}
}
