/*
 * Checks that CustomDialog can be shown over a plain Activity and that it inflates its own layout:
 * the capture preview image, the save path label and the View button text.
 */
package com.dallalix.platform2mcPad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;
import android.widget.TextView;

import com.dallalix.platform2mcPad.ui.CustomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomDialogTest {
	@Test
	public void opensWithItsLayout() {
		CustomDialog dialog = new CustomDialog(Robolectric.buildActivity(android.app.Activity.class).setup().get());
		dialog.show();
		assertTrue(dialog.isShowing());
		assertTrue(dialog.findViewById(R.id.capture_preview) instanceof ImageView);
		assertTrue(dialog.findViewById(R.id.save_path) instanceof TextView);
		assertEquals("View", ((TextView) dialog.findViewById(R.id.check_capture)).getText().toString());
	}
}
