/*
 * Walks through the change-password page. The confirm button is enabled only once all three fields
 * are filled, and each rule refusal shows its own toast. A valid change closes the page, and the
 * next login accepts only the new password. change() types three values, presses confirm, and
 * returns the latest toast.
 */
package com.dallalix.platform2mcPad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dallalix.platform2mcPad.utils.Constant;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends AppTestBase {
	private String change(String old, String new1, String new2) {
		type(R.id.edit_old_password, old);
		type(R.id.edit_new_password1, new1);
		type(R.id.edit_new_password2, new2);
		top(R.id.title_right_button).performClick();
		// Idling 50 ms leaves room for frames that come every 16 ms.
		AppHost.idle(50);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void rulesThenAValidChangeThatTheNextLoginUses() {
		startLoggedIn();
		// The page copies a label's width on every layout, which asks for another layout. On a
		// device that is one layout a frame; Robolectric draws the next frame at once unless its
		// frames are paused to come every 16 ms of the clock.
		ShadowChoreographer.setPaused(true);
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
		view(R.id.change_pwd_btn).performClick();
		AppHost.idle(50);
		// With any field empty, the confirm button stays disabled.
		assertFalse(top(R.id.title_right_button).isEnabled());
		type(R.id.edit_old_password, "admin123");
		type(R.id.edit_new_password1, "abc12345");
		assertFalse(top(R.id.title_right_button).isEnabled());
		type(R.id.edit_new_password2, "abc12345");
		assertTrue(top(R.id.title_right_button).isEnabled());

		assertEquals("The new passwords differ", change("admin123", "abc12345", "abc12346"));
		// Letters only, digits only, 7 characters and 17 characters all break the rule of 8 to 16
		// characters mixing letters and digits.
		assertEquals("8 to 16 letters and digits, with both", change("admin123", "abcdefgh", "abcdefgh"));
		assertEquals("8 to 16 letters and digits, with both", change("admin123", "12345678", "12345678"));
		assertEquals("8 to 16 letters and digits, with both", change("admin123", "abc1234", "abc1234"));
		assertEquals("8 to 16 letters and digits, with both", change("admin123", "abcd1234abcd12345", "abcd1234abcd12345"));
		assertEquals("Wrong old password", change("wrong123", "abc12345", "abc12345"));
		assertEquals("The new password equals the old one", change("admin123", "admin123", "admin123"));
		// The server now holds abc12345, so admin123 stops working.
		assertEquals("Password changed", change("admin123", "abc12345", "abc12345"));
		AppHost.idle(100);
		assertNull(view(R.id.edit_old_password));

		view(R.id.log_out_txt).performClick();
		AppHost.idle(100);
		assertTrue(view(R.id.btn_login).isShown());
		assertTrue(view(R.id.edt_login_pwd).isEnabled());
		login("admin", "admin123", "127.0.0.1");
		// The old password is refused after the change.
		assertFalse(Constant.isLogIn);
		login("admin", "abc12345", "127.0.0.1");
		assertTrue(Constant.isLogIn);
	}
}
