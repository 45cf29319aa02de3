/*
 * Robolectric tests of the account page and the rating flow. device() runs before each test: it
 * grants the phone-state permission and fixes the device id, because the rating file is named
 * file_ plus that id plus .txt. startFtp sets up a local FTP server whose upload folder the tests
 * inspect, and stopFtp shuts the server after every test. rate() fills in and confirms the rating
 * page. The tests then check the saved file, the upload, and the pending-send flag, which is kept
 * both in preferences and in Constant.
 */
package com.dallalix.platform2mcPad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.dallalix.platform2mcPad.ui.ScoreActivity;
import com.dallalix.platform2mcPad.ui.UserActivity;
import com.dallalix.platform2mcPad.utils.Constant;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestBase {
	private static final String IMEI = "861234567890123";
	private FtpServer ftp;
	private File uploads;

	@Before
	public void device() {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId(IMEI);
	}

	/** The rating's FTP server, on this machine (the hosts file points its name here). */
	private void startFtp() throws IOException, FtpException {
		// A fresh temporary home on each run, so an upload from an earlier test cannot satisfy a
		// check.
		File home = Files.createTempDirectory("ftp").toFile();
		uploads = new File(home, "android_files");
		uploads.mkdir();
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		listener.setPort(21);
		factory.addListener("default", listener.createListener());
		BaseUser user = new BaseUser();
		user.setName("YOUR_FTP_USER");
		user.setPassword("YOUR_FTP_PASSWORD");
		user.setHomeDirectory(home.getPath());
		// Apache FtpServer users have no write access without WritePermission, so the upload would
		// be refused.
		user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		factory.getUserManager().save(user);
		ftp = factory.createServer();
		ftp.start();
	}

	@After
	public void stopFtp() {
		// Only the tests that call startFtp have a server to stop.
		if (ftp != null) {
			ftp.stop();
		}
	}

	private static boolean needSendScore() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("iPhoenix", Context.MODE_PRIVATE)
				.getBoolean("NeedSendScore", false);
	}

	private void rate() {
		ScoreActivity score = Robolectric.buildActivity(ScoreActivity.class).setup().get();
		score.findViewById(R.id.star_4).performClick();
		// After items 1 and 3 are clicked, the expected file text below has function and color
		// true and user experience false.
		score.findViewById(R.id.scroe_item_1).performClick();
		score.findViewById(R.id.scroe_item_3).performClick();
		((TextView) score.findViewById(R.id.opinion)).setText(" More cameras ");
		// The opinion was typed with spaces around it, and the expected file text has it as More
		// cameras.
		score.findViewById(R.id.confirm).performClick();
		assertTrue(score.isFinishing());
	}

	@Test
	public void accountScreenShowsTheUserOpensTheRatingAndLogsOut() {
		startLoggedIn();
		// Opens the navigation page directly through the activity's handler, then idles so the
		// message is handled.
		activity.mHandler.sendEmptyMessage(Constant.MSG_UI_GOTO_NAVIGATION);
		AppHost.idle(0);
		click(R.id.user_icon);
		assertFalse(activity.getSlidingMenu().isMenuShowing());
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(UserActivity.class.getName(), opened.getComponent().getClassName());
		// Robolectric only records started intents, so the test builds UserActivity from the
		// recorded intent itself.
		ActivityController<UserActivity> user = Robolectric.buildActivity(UserActivity.class, opened).setup();
		assertEquals("admin", ((TextView) user.get().findViewById(R.id.user_name)).getText().toString());
		assertEquals("127.0.0.1", ((TextView) user.get().findViewById(R.id.ip)).getText().toString());
		user.get().findViewById(R.id.goto_mark).performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ScoreActivity.class.getName(), next.getComponent().getClassName());
		user.get().findViewById(R.id.log_out).performClick();
		// Log out sends an intent back to MainActivity; deliver() hands it over and returns it, so
		// its log_out extra can be checked.
		assertTrue(host.deliver().getBooleanExtra("log_out", false));
		assertFalse(Constant.isLogIn);
		assertTrue(view(R.id.btn_login).isShown());
	}

	@Test
	public void theRatingIsSavedAndSentByFtp() throws Exception {
		startFtp();
		startLoggedIn();
		rate();
		String info = new String(Files.readAllBytes(new File(activity.getFilesDir(), "file_" + IMEI + ".txt").toPath()));
		assertTrue(info.contains("scroe: 4\nfunction: true\nuser experience: false\ncolor: true\nopinion: More cameras\n"));
		File sent = new File(uploads, "file_" + IMEI + ".txt");
		// Equal lengths mean the whole file has arrived; the thread check waits until the sending
		// thread has ended, so it can no longer change the flags.
		waitFor(() -> sent.length() == info.length() && !Constant.sSendingScoreThread.isAlive());
		// Both the stored flag and the in-memory pending flag must be cleared.
		assertFalse(needSendScore() || Constant.sNeedSendScore);
	}

	@Test
	public void aFailedSendStaysPendingAndTheNextLaunchResendsIt() throws Exception {
		startLoggedIn();
		rate();
		// No server is running yet, so the send fails and the flag must stay set in preferences
		// and in memory.
		waitFor(() -> needSendScore() && Constant.sNeedSendScore);

		startFtp();
		// Resets process state as the @Before step does and uses a new AppHost, so the relaunch
		// behaves like a new start of the app.
		ProcessState.reset();
		host = new AppHost();
		start();
		File sent = new File(uploads, "file_" + IMEI + ".txt");
		waitFor(() -> sent.length() > 0);
		// Waits separately for the flag, which may clear only after the file is already on the
		// server.
		waitFor(() -> !needSendScore());
	}
}
