/*
 * Drives the login page shown over the live preview. A good login sets the login flag and stores
 * account and server in the iPhoenix preferences. The server history keeps five entries, newest
 * first, and never repeats one. A login that finishes after the page closes still counts, bad
 * input shows failure toasts, and back on the splash ends the app. preferences() opens the same
 * file the app writes, so tests can seed and check it directly.
 */
package com.dallalix.platform2mcPad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dallalix.platform2mcPad.ui.LogoActivity;
import com.dallalix.platform2mcPad.ui.MainActivity;
import com.dallalix.platform2mcPad.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import static org.robolectric.Shadows.shadowOf;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestBase {
	private static SharedPreferences preferences() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("iPhoenix", Context.MODE_PRIVATE);
	}

	@Test
	public void startShowsLoginPageOverLivePreview() {
		start();
		assertTrue(MainActivity.mLivePreviewFragment.isVisible());
		assertTrue(view(R.id.btn_login).isShown());
		assertEquals("Live preview", text(R.id.title));
		assertFalse(Constant.isLogIn);
	}

	@Test
	public void loginSavesAccountAndHistoryAndPickingHistoryFillsFields() {
		start();
		view(R.id.checked_save_password).performClick();
		login("admin", "admin123", "127.0.0.1");
		assertTrue(Constant.isLogIn);
		assertEquals("Logged in", ShadowToast.getTextOfLatestToast());
		// Passes both when the login button view is gone and when it is only hidden.
		assertFalse(view(R.id.btn_login) != null && view(R.id.btn_login).isShown());
		assertEquals("admin", preferences().getString("UserName", ""));
		assertEquals("127.0.0.1", preferences().getString("Server", ""));
		assertEquals("127.0.0.1", preferences().getString("save_server_0", ""));
		// The SDK returns a device tree list only while a session is open.
		assertNotNull(Constant.mCuSdk.GetMultiViewDeviceTreeList(new int[1]));

		// the history dropdown of the login page after log out: a pick fills the fields
		click(R.id.log_out_txt);
		// The fields are emptied first, so the later assertions prove that the pick filled them.
		type(R.id.edt_login_server, "");
		type(R.id.edt_login_username, "");
		click(R.id.ip_dropdown);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) popup.getContentView().findViewById(R.id.list);
		// Only one server is in the history, the one from the login above.
		assertEquals(1, list.getAdapter().getCount());
		list.getAdapter().getView(0, null, list).performClick();
		AppHost.idle(0);
		assertEquals("127.0.0.1", text(R.id.edt_login_server));
		assertEquals("admin", text(R.id.edt_login_username));
		assertFalse(popup.isShowing());
	}

	@Test
	public void historyKeepsTheLastFiveServersNewestFirstWithoutRepeats() {
		SharedPreferences.Editor editor = preferences().edit();
		for (int i = 0; i < 5; i++) {
			editor.putString("save_server_" + i, "10.0.0." + i).putString("save_name_" + i, "user" + i);
		}
		editor.commit();
		start();
		String[] expected = { "127.0.0.1", "10.0.0.0", "10.0.0.1", "10.0.0.2", "10.0.0.3" };
		for (int round = 0; round < 2; round++) {
			login("admin", "admin123", "127.0.0.1");
			for (int i = 0; i < 5; i++) {
				assertEquals(expected[i], preferences().getString("save_server_" + i, ""));
			}
			click(R.id.log_out_txt);
		}
	}

	@Test
	public void backOnTheSplashLeavesTheApp() {
		// A MAIN launch of MainActivity starts the splash, and that started intent is used to
		// build the splash activity.
		Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class, next).setup().get();
		logo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(logo.isFinishing());
		// Advances three seconds after back; no activity may be started in that time.
		AppHost.idle(3000);
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void aLoginThatEndsAfterThePageIsClosedStillCounts() {
		start();
		type(R.id.edt_login_username, "admin");
		type(R.id.edt_login_pwd, "admin123");
		type(R.id.edt_login_server, "127.0.0.1");
		view(R.id.btn_login).performClick();
		// Back closes the login page while the login is still in progress.
		activity.onBackPressed();
		activity.getSupportFragmentManager().executePendingTransactions();
		// The result still arrives, sets the flag, and writes the server into history slot 0.
		waitFor(() -> Constant.isLogIn);
		assertEquals("127.0.0.1", preferences().getString("save_server_0", ""));
	}

	@Test
	public void wrongPasswordAndUnknownServerFail() {
		start();
		login("admin", "nope", "127.0.0.1");
		assertEquals("Login failed", ShadowToast.getTextOfLatestToast());
		assertFalse(Constant.isLogIn);
		login("admin", "admin123", "10.9.9.9");
		// showedToast searches every toast shown, so Login failed appeared before the more
		// specific connection message.
		assertTrue(ShadowToast.showedToast("Login failed"));
		assertEquals("Cannot connect to the server", ShadowToast.getTextOfLatestToast());
		// Empty fields fail too.
		login("", "", "");
		assertTrue(ShadowToast.showedToast("Login failed"));
		assertFalse(Constant.isLogIn);
	}
}
