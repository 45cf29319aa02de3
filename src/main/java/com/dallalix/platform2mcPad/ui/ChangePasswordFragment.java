/*
 * Provides a password-change screen with an old-password field and two new-password fields.
 * mTextWatcher enables the title confirm button only while all three fields hold text. On confirm,
 * onClick checks that the new entries match, checks them against mPattern, and then calls
 * Constant.mCuSdk.ChangePassword, showing a toast for each result. Cancel and a successful change
 * both send MSG_UI_HIDE_PWD through the handler given to setActivityHandler. onStop empties every
 * field.
 */
package com.dallalix.platform2mcPad.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dallalix.platform2mcPad.R;
import com.dallalix.platform2mcPad.utils.Constant;
import com.dallalix.platform2mcPad.utils.LogEx;
import com.dallalix.platform2mcPad.utils.PreviewTouchListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChangePasswordFragment extends BaseFragment implements
		View.OnClickListener, PreviewTouchListener.PreviewTouchListenerInterface {

	private static final String TAG = "[IPhoenix][ChangePasswordActivity]";

	private Handler mActivityHandler;

	private EditText mOldPwd;
	private EditText mNewPwd1;
	private EditText mNewPwd2;

	/**
	 * Confirm button, disabled in updateTitle; after that only mTextWatcher changes it, so it is
	 * enabled exactly when all three fields are non-empty.
	 */
	private TextView rightButton;

	private Pattern mPattern;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_change_password,
				container, false);

		mOldPwd = (EditText) view.findViewById(R.id.edit_old_password);
		// One watcher instance serves all three fields and tells them apart by which Editable
		// changed.
		mOldPwd.addTextChangedListener(mTextWatcher);
		mNewPwd1 = (EditText) view.findViewById(R.id.edit_new_password1);
		mNewPwd1.addTextChangedListener(mTextWatcher);
		mNewPwd2 = (EditText) view.findViewById(R.id.edit_new_password2);
		mNewPwd2.addTextChangedListener(mTextWatcher);

		// The two lookaheads reject strings made only of non-digits or only of non-letters, so a
		// new password needs a digit, an ASCII letter and 8 to 16 characters: abc12345 passes,
		// abcdefgh and 12345678 fail, abc1234 is too short.
		mPattern = Pattern.compile("^(?!\\D+$)(?![^a-zA-Z]+$).{8,16}$");

		updateTitle(view);
		
		mPreviewTouchListener = new PreviewTouchListener(getActivity());
		mPreviewTouchListener.setPreviewTouchListenerInterface(this);
		
		// Gestures on the root view reach the callbacks at the end of the class; all are no-ops,
		// and single taps return false, so the tap is not consumed.
		view.setOnTouchListener(mPreviewTouchListener);

		return view;
	}

	private PreviewTouchListener mPreviewTouchListener = null;

	private void updateTitle(View view) {
		TextView leftButton = (TextView) view
				.findViewById(R.id.title_left_button);
		leftButton.setOnClickListener(this);

		rightButton = (TextView) view.findViewById(R.id.title_right_button);
		rightButton.setOnClickListener(this);
		rightButton.setEnabled(false);

		final TextView oldPassword = (TextView) view
				.findViewById(R.id.old_pwd_label);
		final TextView newPassword1 = (TextView) view
				.findViewById(R.id.new_pwd1_label);

		// Give the new password label the same width as the old password label
		ViewTreeObserver vto = oldPassword.getViewTreeObserver();
		// The listener is never removed, so the width is copied again on every layout pass.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				int width = oldPassword.getWidth();
				newPassword1.setWidth(width);
			}

		});
	}

	public void setActivityHandler(Handler handler) {
		mActivityHandler = handler;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_button:
			// MSG_UI_HIDE_PWD is sent both on cancel and after a successful change. setActivityHandler
			// must have been called before any click.
			mActivityHandler.sendEmptyMessage(Constant.MSG_UI_HIDE_PWD);
			break;
		case R.id.title_right_button:
			LogEx.d(LogEx.LOGUI, TAG, "change password requested");

			// Checks run in order: matching entries, then the pattern on the first new field only
			// (the second equals it by now), then the SDK call; each failure shows a toast and
			// leaves the switch.
			if (!isNewPassowrdSame()) {
				Toast.makeText(getActivity(), R.string.not_same_new_password,
						Toast.LENGTH_SHORT).show();
				break;
			}

			if (!isPasswordOk()) {
				Toast.makeText(getActivity(), R.string.password_not_valid,
						Toast.LENGTH_SHORT).show();
				break;
			}

			// One-element array that ChangePassword fills with an error code when it returns
			// false.
			int[] errorCode = new int[] { 0 };
			if (Constant.mCuSdk.ChangePassword(mOldPwd.getText().toString(),
					mNewPwd1.getText().toString(), errorCode)) {
				Toast.makeText(getActivity(), R.string.password_change_succ,
						Toast.LENGTH_SHORT).show();
				mActivityHandler.sendEmptyMessage(Constant.MSG_UI_HIDE_PWD);
			} else {
				// Codes 11 and 65001 get their own messages; any other code, say 5, is appended to
				// the generic failure text.
				if (errorCode[0] == 11) {
					Toast.makeText(getActivity(), R.string.wrong_password,
							Toast.LENGTH_SHORT).show();
				} else if (errorCode[0] == 65001) {
					Toast.makeText(getActivity(), R.string.password_equ,
							Toast.LENGTH_SHORT).show();
				} else {
					String msg = getResources().getString(
							R.string.password_change_fail)
							+ errorCode[0];
					Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT)
							.show();
				}
			}
			break;
		}

		// Runs after either button, including after a failed check, and hides the keyboard for the
		// clicked view's window.
		InputMethodManager m = (InputMethodManager) getActivity()
				.getBaseContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
		m.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	@Override
	public void onStop() {
		LogEx.d(LogEx.LOGUI, TAG, "onstop");
		// Each cleared field fires mTextWatcher, which disables the confirm button again before
		// the screen is next shown.
		mOldPwd.setText("");
		mNewPwd1.setText("");
		mNewPwd2.setText("");
		super.onStop();
	}

	private boolean isPasswordOk() {
		Matcher m = mPattern.matcher(mNewPwd1.getText().toString());

		return m.matches();
	}

	private boolean isNewPassowrdSame() {
		return mNewPwd1.getText().toString()
				.equals(mNewPwd2.getText().toString());
	}

	@SuppressWarnings("unused")
	private boolean isOriginOk() {
		return Constant.password.equals(mOldPwd.getText().toString());
	}

	/*
	 * Tracks which password fields have input and updates the confirm button.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		// Non-empty flags: index 0 is the old field, 1 the first new field, 2 the second; all
		// start false to match the disabled button.
		boolean[] input = new boolean[3];

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			boolean not_empty = false;

			if (s.length() != 0) {
				not_empty = true;
			}

			// An Editable that matches no field changes no flag but still recomputes the button.
			if (s == mOldPwd.getEditableText()) {
				setInput(not_empty, 0);
			} else if (s == mNewPwd1.getEditableText()) {
				setInput(not_empty, 1);
			} else if (s == mNewPwd2.getEditableText()) {
				setInput(not_empty, 2);
			}

			setBtnState();
		}

		private void setInput(boolean b, int idx) {
			input[idx] = b;
		}

		private void setBtnState() {
			// Each true flag enables the button, and the first false flag disables it and stops,
			// so flags true,false,true end disabled at index 1.
			for (int i = 0; i < input.length; i++) {
				if (input[i]) {
					rightButton.setEnabled(true);
				} else if (!input[i]) {
					rightButton.setEnabled(false);
					break;
				}
			}
		}
	};
	@Override
	public void onFlingUp() {
		
	}

	@Override
	public void onFlingDown() {
		
	}

	@Override
	public void onFlingLeft() {
		
	}

	@Override
	public void onFlingRight() {
		
	}

	@Override
	public void onDoubleTap(int rawX, int rawY) {
		
	}

	@Override
	public boolean onSingleTapConfirmed(int rawX, int rawY) {
		return false;
	}
}
