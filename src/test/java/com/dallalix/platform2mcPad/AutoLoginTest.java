/*
 * Tests the splash page's auto-login. saveAccount writes the remembered account into the app's
 * preferences before start(), so the splash finds it, and commit writes them synchronously.
 * host.lastIntent is the intent the splash sent back to MainActivity, and its StartMode extra
 * shows which page the app opened.
 */
package com.dallalix.platform2mcPad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dallalix.platform2mcPad.ui.MainActivity;
import com.dallalix.platform2mcPad.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest extends AppTestBase {
	private static void saveAccount(String password) {
		RuntimeEnvironment.getApplication().getSharedPreferences("iPhoenix", Context.MODE_PRIVATE).edit()
				.putBoolean("AutoLogin", true).putString("UserName", "admin").putString("PassWord", password)
				.putString("Server", "127.0.0.1").putInt("ModualType", 2).commit();
	}

	@Test
	public void savedAccountLogsInOnTheSplash() {
		saveAccount("admin123");
		start();
		// StartMode is 3 after a correct saved password and 1 after the wrong one in the test
		// below.
		assertEquals(3, host.lastIntent.getIntExtra("StartMode", -1));
		assertTrue(Constant.isLogIn);
		assertEquals("admin", Constant.username);
		assertTrue(MainActivity.mLivePreviewFragment.isVisible());
		assertFalse(view(R.id.btn_login) != null && view(R.id.btn_login).isShown());
	}

	@Test
	public void failedAutoLoginOpensTheLoginPage() {
		saveAccount("wrong");
		start();
		assertEquals(1, host.lastIntent.getIntExtra("StartMode", -1));
		assertEquals("Login failed", ShadowToast.getTextOfLatestToast());
		assertFalse(Constant.isLogIn);
		assertTrue(view(R.id.btn_login).isShown());
		// The saved user name is filled in on the login page.
		assertEquals("admin", text(R.id.edt_login_username));
	}
}
