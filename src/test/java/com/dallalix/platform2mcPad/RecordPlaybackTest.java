/*
 * Tests record playback. review() switches to review mode, picks a date, time, and source in the
 * device list, and starts playback. The tests then check the time label against the chosen start,
 * pausing and resuming, and seeking by dragging the timeline or by posting its seek message. They
 * also cover the day range of loaded recordings, moving on at a recording's end, capture and
 * recording during playback, switching record source, and a channel with no recordings.
 */
package com.dallalix.platform2mcPad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.dallalix.platform2mc.struct.DateObject;
import com.dallalix.platform2mcPad.ui.LivePreviewContainer;
import com.dallalix.platform2mcPad.ui.LivePreviewFragment;
import com.dallalix.platform2mcPad.ui.MainActivity;
import com.dallalix.platform2mcPad.ui.TimeLineContainer;
import com.dallalix.platform2mcPad.utils.Constant;

import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecordPlaybackTest extends AppTestBase {
	/** Review mode, then the source and start time in the device list, then confirm. */
	private void review(String folder, String source, int hour, int minute) {
		startLoggedIn();
		click(R.id.review_record);
		// The review flag is set as soon as review is picked, before the device list opens.
		assertTrue(Constant.sRecordReviewOn);
		click(R.id.title_right_button);
		// Opens the time picker; DatePicker months count from 0, so 11 is December, which the
		// 2026/12/15 label confirms.
		top(R.id.select_record_time_bar).performClick();
		((DatePicker) top(R.id.date_picker)).updateDate(2026, 11, 15);
		((TimePicker) top(R.id.time_picker)).setCurrentHour(hour);
		((TimePicker) top(R.id.time_picker)).setCurrentMinute(minute);
		top(R.id.time_pick_done).performClick();
		top(R.id.root).performClick();
		AppHost.idle(0);
		tapRow("Building A");
		tapRow(folder);
		tapRow(source);
		// In review mode the start button reads Start playback instead of a preview count.
		assertEquals("Start playback", text(R.id.devicelist_start_preview_btn));
		click(R.id.devicelist_start_preview_btn);
	}

	private static void sleep(long millis) {
		// Loops on the system clock and idles the app on each pass, so posted work keeps running
		// while real time passes.
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end;) {
			AppHost.idle(100);
		}
	}

	private String time() {
		return text(R.id.currentTime);
	}

	@Test
	public void playbackStartsAtTheChosenTimeAndTheTimelineFollows() {
		review("Floor 1", "Lobby door", 9, 10);
		waitFor(() -> window(0).mPlayStatus == LivePreviewContainer.STATE_PLAYING);
		assertTrue(Constant.isRecPlaying);
		assertEquals("2026/12/15", text(R.id.currentDate));
		// The label starts at exactly the chosen time and then ticks forward one second.
		assertEquals("09:10:00", time());
		waitFor(() -> "09:10:01".equals(time()));
	}

	@Test
	public void pauseResumeAndDraggingTheTimelineSeeks() {
		review("Floor 1", "Lobby door", 9, 10);
		waitFor(() -> window(0).mPlayStatus == LivePreviewContainer.STATE_PLAYING);
		click(R.id.record_review_start_pause);
		assertFalse(Constant.isRecPlaying);
		assertEquals("Play", text(R.id.record_start_pause_text));
		String paused = time();
		// While paused, the label must not change for 1.5 s of real time.
		sleep(1500);
		assertEquals(paused, time());
		click(R.id.record_review_start_pause);
		assertTrue(Constant.isRecPlaying);
		waitFor(() -> !paused.equals(time()));

		TimeLineContainer line = (TimeLineContainer) view(R.id.timelinecontainer);
		// the bars take their scale from the view's width, the hour ticks from the container's
		assertEquals(view(R.id.timelineview).getWidth(), line.getWidth());
		// Zero-padded HH:mm:ss strings compare in time order, so compareTo can check them.
		// Pressing stops playback, scrolling 100 px moves the label past 09:20:00, and release
		// seeks there and resumes.
		long down = SystemClock.uptimeMillis();
		line.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 10, 0));
		AppHost.idle(0);
		assertFalse(Constant.isRecPlaying);
		line.scrollTo(line.getScrollX() + 100, 0);
		AppHost.idle(0);
		String target = time();
		assertTrue(target.compareTo("09:20:00") > 0);
		line.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 100, 10, 0));
		AppHost.idle(0);
		assertTrue(Constant.isRecPlaying);
		waitFor(() -> time().compareTo(target) > 0 && time().compareTo("09:59:59") < 0);
	}

	/** The timeline's seek (its touch release) to that time of December 2026. */
	private static void seekTo(int day, int hour, int minute, int second) {
		// DateObject months are 1-based, so 12 is December, unlike DatePicker.
		DateObject time = new DateObject();
		time.year = 2026;
		time.month = 12;
		time.day = day;
		time.hour = hour;
		time.minute = minute;
		time.second = second;
		// Posted to the fragment's handler with the same message the timeline's release sends.
		MainActivity.mLivePreviewFragment.mHandler.obtainMessage(LivePreviewFragment.MSG_RESTART_RECORD_PLAY, time).sendToTarget();
		AppHost.idle(0);
	}

	@Test
	public void theRecordingsLoadedSpanTheDayBeforeToTheDayAfter() {
		review("Floor 1", "Lobby door", 9, 10);
		waitFor(() -> window(0).mPlayStatus == LivePreviewContainer.STATE_PLAYING);
		// The 14th, the day before the chosen 15th, plays; the 17th, two days after, is outside
		// the loaded span and fails with recPlayId back at -1.
		seekTo(14, 12, 5, 0);
		waitFor(() -> "2026/12/14".equals(text(R.id.currentDate)) && time().startsWith("12:05:0"));
		seekTo(17, 12, 5, 0);
		waitFor(() -> window(0).mPlayStatus == LivePreviewContainer.STATE_FAIL);
		assertEquals(-1, Constant.recPlayId);
	}

	@Test
	public void theEndOfARecordingRestartsAtTheNextOne() {
		review("Floor 1", "Lobby door", 8, 29);
		waitFor(() -> window(0).mPlayStatus == LivePreviewContainer.STATE_PLAYING);
		// Each playback start gets a new id, so a different id other than -1 shows that playback
		// restarted.
		int firstPlay = Constant.recPlayId;
		// to the last two seconds of the 08:00-08:30 recording
		seekTo(15, 8, 29, 58);
		waitFor(() -> Constant.recPlayId != firstPlay && Constant.recPlayId != -1);
		// Two seconds before the 08:30 end, play must go on at the next recording from 09:00.
		waitFor(() -> time().startsWith("09:00:0"));
	}

	@Test
	public void snapshotRecordingAudioCloseAndBackToLive() throws IOException {
		// Capture and recording write files and insert media rows, so storage and the media store
		// are set up here as in MediaTest.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new File(Environment.getExternalStorageDirectory(), "DCIM").mkdirs();
		Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
		// streams 2560x1440/other/-,1280x720/dallalix/-: the app's rule leaves out the first
		review("Floor 2", "Hall:1", 9, 10);
		waitFor(() -> window(0).mPlayStatus == LivePreviewContainer.STATE_PLAYING);
		click(R.id.record_review_capture);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The snapshot comes from the 1280-wide stream.
		assertEquals(1280, ImageIO.read(new File(MainActivity.mLivePreviewFragment.SDPath)).getWidth());
		click(R.id.record_review_record);
		assertTrue(Constant.isRecRecording);
		click(R.id.record_review_record);
		assertFalse(Constant.isRecRecording);
		// One snapshot and one recording make two inserts.
		assertEquals(2, LegacyMediaStore.rows.size());
		click(R.id.record_review_voice);
		// Audio follows the playback id.
		assertEquals(Constant.recPlayId, Constant.enabledAudioPlayId);

		click(R.id.record_review_close);
		// Closing resets both ids to -1 and the time label to dashes.
		assertEquals(-1, Constant.recPlayId);
		assertEquals(-1, Constant.taskId);
		assertEquals("--:--:--", time());

		click(R.id.navigation_live);
		assertFalse(Constant.sRecordReviewOn);
		assertEquals("Live preview", text(R.id.title));
	}

	@Test
	public void aRecordSourcePickReloadsTheRecordings() {
		review("Floor 1", "Lobby door", 9, 10);
		waitFor(() -> window(0).mPlayStatus == LivePreviewContainer.STATE_PLAYING);
		click(R.id.record_type);
		ListView sources = (ListView) top(R.id.listview);
		// Three sources come back, two platforms and the device, and the first is checked.
		waitFor(() -> sources.getChildCount() == 3);
		assertEquals("HeadOffice (platform)", sourceName(sources, 0));
		assertEquals("Branch (platform)", sourceName(sources, 1));
		assertEquals("Device", sourceName(sources, 2));
		assertTrue(((RadioButton) sources.getChildAt(0).findViewById(R.id.rec_src_select)).isChecked());
		// Picking Device reloads the recordings.
		sources.performItemClick(sources.getChildAt(2), 2, 2);
		AppHost.idle(0);
		// the device keeps one recording, from 12:00: playback moves there
		waitFor(() -> time().startsWith("12:00:0"));
		assertTrue(Constant.isRecPlaying);

		// Logging out underneath the app makes the domain query fail with this toast, and the list
		// keeps a single row.
		Constant.mCuSdk.Logout();
		click(R.id.record_type);
		waitFor(() -> "Failed to get the domains: 10004".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, ((ListView) top(R.id.listview)).getCount());
	}

	private static String sourceName(ListView list, int row) {
		// Reads from a visible child, so the row must be on screen.
		return ((TextView) list.getChildAt(row).findViewById(R.id.rec_src_name)).getText().toString();
	}

	@Test
	public void aChannelWithoutRecordingsPlaysNothing() {
		review("Floor 1", "Corridor east", 9, 10);
		// A channel with no recordings leaves the play id at -1 and playback off.
		waitFor(() -> "No recordings found".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(-1, Constant.recPlayId);
		assertFalse(Constant.isRecPlaying);
	}
}
