/*
 * Provides a background layer behind the device list. Its touch_bg area forwards touches to a
 * PreviewTouchListener, which reports gestures back to this fragment. A confirmed single tap sends
 * MSG_UI_HIDE_DEVICELIST through the handler given to setActivityHandler. All other gestures are
 * ignored.
 */
package com.dallalix.platform2mcPad.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dallalix.platform2mcPad.R;
import com.dallalix.platform2mcPad.utils.Constant;
import com.dallalix.platform2mcPad.utils.LogEx;
import com.dallalix.platform2mcPad.utils.PreviewTouchListener;

public class DeviceListFragmentBg extends BaseFragment implements
		PreviewTouchListener.PreviewTouchListenerInterface, View.OnClickListener {

	private static final String TAG = "[IPhoenix][DeviceListFragmentBg]";

	private PreviewTouchListener mPreviewTouchListener = null;

	private Handler mActivityHandler;
	private View mView;

	/**
	 * Each onCreateView replaces it with the latest inflated layout.
	 */
	public LinearLayout mTouchBg;

	public void setActivityHandler(Handler handler) {
		mActivityHandler = handler;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogEx.d(LogEx.LOGUI, TAG, "Enter onCreate()");
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogEx.d(LogEx.LOGUI, TAG, "Enter onCreateView()");
		// Each onCreateView builds a new listener bound to this fragment, so gestures always
		// report to the current instance.
		mPreviewTouchListener = new PreviewTouchListener(getActivity());
		mPreviewTouchListener.setPreviewTouchListenerInterface(this);

		View view = inflater.inflate(R.layout.fragment_devicelistbg, container,
				false);
		// Keeps the inflated root so it is reachable after onCreateView returns.
		mView = view;
		
		mTouchBg = (LinearLayout) view.findViewById(R.id.touch_bg);
		
		// Only touch_bg gets the listener, so touches on other parts of the layout never reach the
		// gesture callbacks.
		mTouchBg.setOnTouchListener(mPreviewTouchListener);
		
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}


	/**
	 * Flings, like double taps, are left without effect, so only a confirmed single tap changes
	 * anything.
	 */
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

	/**
	 * Any confirmed single tap sends MSG_UI_HIDE_DEVICELIST and consumes the tap. setActivityHandler must be
	 * called before the first tap.
	 */
	@Override
	public boolean onSingleTapConfirmed(int rawX, int rawY) {
		
		mActivityHandler.sendEmptyMessage(Constant.MSG_UI_HIDE_DEVICELIST);
		return true;
	}
	
	
	
	@Override
	public void onClick(View v) {
		
		
	}


}
