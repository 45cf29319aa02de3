/*
 * Covers the sliding navigation menu, the settings page, SDK log setup at start, and back
 * handling. Messages sent to the activity's handler open the menu. Logout is checked through the
 * login flag, the login page, and the SDK's not-logged-in error, and settings are checked against
 * the iPhoenix preferences.
 */
package com.dallalix.platform2mcPad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;

import com.dallalix.platform2mc.ntv.IPhoenixSDK;
import com.dallalix.platform2mcPad.ui.MainActivity;
import com.dallalix.platform2mcPad.utils.Constant;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest extends AppTestBase {
	@Test
	public void menuShowsUserAndLogsOut() {
		startLoggedIn();
		// Opens the menu the way the app does; idling then lets the message run.
		activity.mHandler.sendEmptyMessage(Constant.MSG_UI_GOTO_NAVIGATION);
		AppHost.idle(0);
		assertTrue(activity.getSlidingMenu().isMenuShowing());
		assertEquals("admin", text(R.id.user_icon));
		assertEquals("Log out", text(R.id.log_out_txt));
		assertTrue(view(R.id.change_pwd_btn).isShown());

		click(R.id.log_out_txt);
		assertFalse(Constant.isLogIn);
		assertFalse(activity.getSlidingMenu().isMenuShowing());
		assertTrue(view(R.id.btn_login).isShown());
		// The one-element array receives the error code that the SDK reports.
		int[] error = new int[1];
		assertNull(Constant.mCuSdk.GetMultiViewDeviceTreeList(error));
		assertEquals(IPhoenixSDK.ERR_NOT_LOGGED_IN, error[0]);

		// After logout, the same menu item reads Log in.
		activity.mHandler.sendEmptyMessage(Constant.MSG_UI_GOTO_NAVIGATION);
		AppHost.idle(0);
		assertEquals("Log in", text(R.id.log_out_txt));
	}

	@Test
	public void settingsDecoderSwitchIsKept() {
		startLoggedIn();
		// Reads the current value so the test holds whichever way the switch starts.
		boolean soft = Constant.sSoftDecoder;
		click(R.id.navigation_settings);
		assertTrue(view(R.id.hardwaredec).isShown());
		assertEquals("Default tree", text(R.id.current_vision));
		click(R.id.hardwaredec);
		assertEquals(!soft, Constant.sSoftDecoder);
		// The default passed is the old value, so a missing key fails the check.
		assertEquals(!soft, RuntimeEnvironment.getApplication().getSharedPreferences("iPhoenix", Context.MODE_PRIVATE)
				.getBoolean("SoftDecoder", soft));
	}

	@Test
	public void sdkLogSettingsComeFromTheSharedValues() throws IOException {
		// Written before start so the SDK setup at launch reads level 3 and saving to file.
		RuntimeEnvironment.getApplication().getSharedPreferences("share_value", Context.MODE_PRIVATE).edit()
				.putInt("sdk_log_level", 3).putInt("sdk_log_save_file", 1).commit();
		start();
		File log = new File(Environment.getExternalStorageDirectory(), "mcusdk_log/mcusdk.log");
		String text = new String(Files.readAllBytes(log.toPath()));
		// The log file must record SetSaveLogFile with 1 and a SetFeatureCode call; the log text
		// serves as the failure message.
		assertTrue(text, text.contains("SetSaveLogFile 1 ") && text.contains("SetFeatureCode "));
	}

	@Test
	public void backClosesThePageElseAsksToExit() {
		startLoggedIn();
		click(R.id.navigation_settings);
		assertTrue(MainActivity.mLivePreviewFragment.isVisible());
		// The first back closes settings without a dialog; the second, with no page left to close,
		// shows the exit dialog.
		activity.onBackPressed();
		AppHost.idle(0);
		assertNull(view(R.id.hardwaredec));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		activity.onBackPressed();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
	}
}
