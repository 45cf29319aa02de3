package com.recode.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.recode.slidingmenu.lib.SlidingMenu;

/**
 * Stand-in for the sliding menu library's FragmentActivity: the activity's content is the
 * SlidingMenu, setContentView fills its content side and setBehindContentView its menu, so
 * findViewById reaches the views of both.
 */
public class SlidingFragmentActivity extends FragmentActivity {
	protected SlidingActivityHelper mHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHelper = new SlidingActivityHelper(this);
		// The library's activity attaches the menu to the window only in onPostCreate, through its
		// helper; this stub makes it the content at once in onCreate.
		super.setContentView(mHelper.getSlidingMenu());
	}

	@Override
	public void setContentView(int layoutResID) {
		mHelper.setContentView(layoutResID);
	}

	public void setBehindContentView(int layoutResID) {
		mHelper.setBehindContentView(layoutResID);
	}

	public SlidingMenu getSlidingMenu() {
		return mHelper.getSlidingMenu();
	}

	public void toggle() {
		mHelper.toggle();
	}

	public void showSecondaryMenu() {
		mHelper.showSecondaryMenu();
	}
}
