/*
 * Tests snapshots, local recording, and audio on the live preview. Before each test, the setup
 * method mounts external storage, creates DCIM, and registers LegacyMediaStore under the media
 * authority. snapshot() takes a picture, checks the dialog and the media-store insert, and reads
 * the saved image back. The tests then compare that image's size with the chosen resolution.
 */
package com.dallalix.platform2mcPad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.os.Environment;
import android.provider.MediaStore;

import com.dallalix.platform2mcPad.ui.LivePreviewContainer;
import com.dallalix.platform2mcPad.ui.MainActivity;
import com.dallalix.platform2mcPad.utils.Constant;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaTest extends AppTestBase {
	@Before
	public void sdCard() {
		// Storage must be mounted and DCIM must exist before the app writes its files there.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
		// Puts LegacyMediaStore under the media authority so inserts naming their file by _data
		// are accepted and recorded.
		Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
	}

	private void playing(int window) {
		waitFor(() -> window(window).mPlayStatus == LivePreviewContainer.STATE_PLAYING);
	}

	private static Object[] lastInsert() {
		// Throws IndexOutOfBoundsException if nothing has been inserted yet.
		return LegacyMediaStore.rows.get(LegacyMediaStore.rows.size() - 1);
	}

	private static String lastInsertedFile() {
		return ((ContentValues) lastInsert()[1]).getAsString(MediaStore.MediaColumns.DATA);
	}

	/** Takes a snapshot of the selected window and returns the image the SDK wrote. */
	private BufferedImage snapshot() throws IOException {
		// Resetting first means the wait below can only see a dialog raised by this snapshot.
		ShadowAlertDialog.reset();
		click(R.id.capture);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// SDPath names the file the fragment just saved, and it must equal the _data of the latest
		// insert.
		String path = MainActivity.mLivePreviewFragment.SDPath;
		assertEquals("Snapshot saved", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, lastInsert()[0]);
		assertEquals(path, lastInsertedFile());
		ContentValues values = (ContentValues) lastInsert()[1];
		// DATE_TAKEN is in milliseconds while the other two dates are in seconds, so 5123 ms must
		// match 5.
		long taken = values.getAsLong(MediaStore.Images.Media.DATE_TAKEN);
		assertEquals(taken / 1000, (long) values.getAsLong(MediaStore.MediaColumns.DATE_ADDED));
		assertEquals(taken / 1000, (long) values.getAsLong(MediaStore.MediaColumns.DATE_MODIFIED));
		return ImageIO.read(new File(path));
	}

	@Test
	public void snapshotsFollowTheChosenResolution() throws IOException {
		startLoggedIn();
		play(new String[] { "Building A", "Floor 1", "Lobby door" });
		playing(0);
		// The default resolution gives a 640-wide image.
		assertEquals(640, snapshot().getWidth());
		click(R.id.resolution);
		click(R.id.live_resolution_better);
		// Changing resolution restarts play, so the test waits again, and the selected device then
		// holds resolution 1.
		playing(0);
		assertEquals(1, Constant.sSelectedDevices[0].resolution);
		BufferedImage better = snapshot();
		assertEquals(1920, better.getWidth());
		assertEquals(1080, better.getHeight());
		// Normal resolution gives a 360-high image once play restarts.
		click(R.id.live_resolution_normal);
		playing(0);
		assertEquals(360, snapshot().getHeight());
	}

	@Test
	public void localRecordingAndAudio() throws IOException {
		startLoggedIn();
		play(new String[] { "Building A", "Floor 1", "Lobby door" }, new String[] { "Building A", "Floor 1", "Corridor east" });
		playing(1);
		// The first click starts recording window 0 and the second stops it; the stop raises the
		// saved dialog.
		click(R.id.recorder);
		click(R.id.recorder);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Recording saved", shadowOf(dialog).getTitle().toString());
		String file = lastInsertedFile();
		assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, lastInsert()[0]);
		// The recorded file names the source in window 0.
		assertTrue(new String(Files.readAllBytes(new File(file).toPath())).startsWith("recording of Lobby door"));

		// Audio turns on for the selected window 0; tapping window 1 moves audio there, and a
		// second click turns it off.
		click(R.id.volumn);
		assertTrue(Constant.bAudioEnable);
		assertEquals(window(0).getPlayId(), Constant.enabledAudioPlayId);
		tapWindow(1);
		assertEquals(window(1).getPlayId(), Constant.enabledAudioPlayId);
		click(R.id.volumn);
		assertFalse(Constant.bAudioEnable);
	}
}
