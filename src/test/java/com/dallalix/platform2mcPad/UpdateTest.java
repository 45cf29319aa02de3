/*
 * Checks the update path after login: platform() serves an update folder from a local HTTP server
 * and rewrites the platform description, so that the SDK announces a chosen version with an update
 * URL on that server. The app is then expected to offer the update and store the downloaded images
 * in the "iPhoenix" preferences, to clear all three image entries when one image is missing, or to
 * warn about a version that cannot be parsed. Each test starts its own server through platform(),
 * and @After stops it.
 */
package com.dallalix.platform2mcPad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dallalix.platform2mc.ntv.PlatformServer;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest extends AppTestBase {
	private HttpServer server;

	/** The platform announces this version; its update folder serves these images. */
	private void platform(String version, String... images) throws IOException {
		// Port 0 lets the system pick a free loopback port, which is read back from getAddress()
		// when the update URL is built.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(40, 10, BufferedImage.TYPE_INT_RGB), "png", png);
		List<String> served = Arrays.asList(images);
		server.createContext("/update/", exchange -> {
			String name = exchange.getRequestURI().getPath().substring("/update/".length());
			// Every listed name gets the same 40x10 PNG. Any other name gets 404 with a length of
			// -1, which tells HttpServer that no body follows.
			byte[] body = served.contains(name) ? png.toByteArray() : new byte[0];
			exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		File file = File.createTempFile("platform", ".txt");
		String text = new String(Files.readAllBytes(new File("stubs/platform.txt").toPath()));
		// (?m) makes ^ and $ match at each line, so only the first line that starts with "version
		// " is replaced, by the version and this server's APK URL.
		text = text.replaceFirst("(?m)^version .*$", "version " + version + " http://127.0.0.1:"
				+ server.getAddress().getPort() + "/update/platform2mcPad.apk");
		Files.write(file.toPath(), text.getBytes());
		PlatformServer.load(file.getPath());
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private static SharedPreferences preferences() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("iPhoenix", Context.MODE_PRIVATE);
	}

	@Test
	public void aNewerVersionOffersTheUpdateAndTheImagesShowOnTheNextStart() throws IOException {
		platform("1000502", "company.png", "name.png", "login_logo.png");
		startLoggedIn();
		assertEquals("New version", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// The image entries are filled asynchronously, so the test polls until the logo entry is
		// set before it checks the company entry.
		waitFor(() -> preferences().getString("imageLogo", "").length() > 0);
		assertTrue(preferences().getString("imageCompany", "").length() > 0);

		// Resetting process state and creating a new AppHost stand for a second launch, on which
		// the images stored by the first launch must be laid out.
		ProcessState.reset();
		host = new AppHost();
		platform("1000502", "company.png", "name.png", "login_logo.png");
		start();
		// Expected widths: 1280/8 = 160 for the factory image, 1280*4/10 = 512 for the logo and
		// 1280/2 = 640 for the login logo.
		assertEquals(1280 / 8, ((LinearLayout.LayoutParams) host.logo.get().findViewById(R.id.factory).getLayoutParams()).width);
		assertEquals(1280 * 4 / 10, host.logo.get().findViewById(R.id.logo).getLayoutParams().width);
		assertEquals(1280 / 2, ((FrameLayout.LayoutParams) view(R.id.login_logo).getLayoutParams()).width);
	}

	@Test
	public void oneMissingImageResetsAllThree() throws IOException {
		preferences().edit().putString("imageCompany", "old").putString("imageName", "old").putString("imageLogo", "old").commit();
		// name.png is not served, so all three "old" entries must end empty, even though the other
		// two images download; version 1000501 brings no update dialog.
		platform("1000501", "company.png", "login_logo.png");
		startLoggedIn();
		waitFor(() -> preferences().getString("imageCompany", "").isEmpty());
		assertEquals("", preferences().getString("imageName", "x"));
		assertEquals("", preferences().getString("imageLogo", "x"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void aVersionThatIsNoNumberWarns() throws IOException {
		// A dotted version is passed with no images served; only a toast is expected, with no
		// update dialog.
		platform("1.0.6");
		startLoggedIn();
		assertTrue(ShadowToast.showedToast("Bad version number"));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
