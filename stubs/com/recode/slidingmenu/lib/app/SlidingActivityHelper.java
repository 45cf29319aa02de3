package com.recode.slidingmenu.lib.app;

import android.app.Activity;
import android.view.LayoutInflater;

import com.recode.slidingmenu.lib.SlidingMenu;

/**
 * Stand-in for the sliding menu library's activity helper: it owns the SlidingMenu that
 * becomes the activity's content and fills its two sides.
 */
public class SlidingActivityHelper {
	private final Activity mActivity;
	private final SlidingMenu mSlidingMenu;

	/**
	 * The menu is built here, not in the library's onCreate and onPostCreate steps, and its open
	 * state is never saved or restored.
	 */
	public SlidingActivityHelper(Activity activity) {
		mActivity = activity;
		mSlidingMenu = new SlidingMenu(activity);
	}

	public SlidingMenu getSlidingMenu() {
		return mSlidingMenu;
	}

	public void setContentView(int layoutResID) {
		mSlidingMenu.setContent(LayoutInflater.from(mActivity).inflate(layoutResID, null));
	}

	public void setBehindContentView(int layoutResID) {
		mSlidingMenu.setMenu(LayoutInflater.from(mActivity).inflate(layoutResID, null));
	}

	public void toggle() {
		mSlidingMenu.toggle(true);
	}

	public void showSecondaryMenu() {
		mSlidingMenu.showSecondaryMenu(true);
	}
}
