package com.dallalix.platform2mcPad;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.dallalix.platform2mcPad.ui.MainActivity;
import com.dallalix.platform2mcPad.utils.Constant;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

/**
 * What the tests share: the host, logging in through the login page, waiting for work that
 * runs off the main thread.
 */
public abstract class AppTestBase {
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
		ShadowToast.reset();
		type(R.id.edt_login_username, user);
		type(R.id.edt_login_pwd, password);
		type(R.id.edt_login_server, server);
		click(R.id.btn_login);
		waitFor(() -> ShadowToast.getLatestToast() != null);
		AppHost.idle(0);
	}

	protected MainActivity startLoggedIn() {
		start();
		login("admin", "admin123", "127.0.0.1");
		assertTrue(Constant.isLogIn);
		return activity;
	}
}
