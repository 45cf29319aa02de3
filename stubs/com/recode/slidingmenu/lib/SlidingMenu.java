package com.recode.slidingmenu.lib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the sliding menu library, written from the app's calls: the content ("above")
 * fills the screen and the menu ("behind") opens over its left side, as wide as the screen less
 * the behind offset. It has no drag gestures: the app sets TOUCHMODE_NONE and opens the menu by
 * toggle().
 */
public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;

	private final FrameLayout mAbove;
	private final FrameLayout mBehind;
	private final FrameLayout mSecondary;
	private boolean mFadeEnabled;
	private float mFadeDegree;

	public SlidingMenu(Context context) {
		super(context);
		mAbove = new FrameLayout(context);
		mBehind = new FrameLayout(context);
		mSecondary = new FrameLayout(context);
		addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mSecondary, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mBehind.setVisibility(View.GONE);
		mSecondary.setVisibility(View.GONE);
	}

	public void setContent(View view) {
		mAbove.removeAllViews();
		mAbove.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view) {
		mBehind.removeAllViews();
		mBehind.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setSecondaryMenu(int layoutRes) {
		mSecondary.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutRes, mSecondary, true);
	}

	public void setMode(int mode) {
		((LayoutParams) mBehind.getLayoutParams()).gravity = mode == RIGHT ? android.view.Gravity.RIGHT : android.view.Gravity.LEFT;
	}

	/** The part of the content that stays in sight while the menu is open, in pixels. */
	public void setBehindOffset(int offset) {
		int width = getResources().getDisplayMetrics().widthPixels - offset;
		ViewGroup.LayoutParams params = mBehind.getLayoutParams();
		params.width = width > 0 ? width : LayoutParams.MATCH_PARENT;
		mBehind.setLayoutParams(params);
		params = mSecondary.getLayoutParams();
		params.width = width > 0 ? width : LayoutParams.MATCH_PARENT;
		((LayoutParams) params).gravity = android.view.Gravity.RIGHT;
		mSecondary.setLayoutParams(params);
	}

	/** The shadow is drawn as a padding of the menus' edge that faces the content. */
	public void setShadowWidth(int width) {
		// The library draws the shadow drawable in a strip this wide beside the content; this stub
		// pads the menus instead and uses the drawable as their background.
		mBehind.setPadding(0, 0, width, 0);
		mSecondary.setPadding(width, 0, 0, 0);
	}

	public void setShadowDrawable(int resId) {
		mBehind.setBackgroundResource(resId);
	}

	public void setSecondaryShadowDrawable(int resId) {
		mSecondary.setBackgroundResource(resId);
	}

	public void setFadeEnabled(boolean enabled) {
		mFadeEnabled = enabled;
	}

	public void setFadeDegree(float degree) {
		mFadeDegree = degree;
	}

	/** The menu doesn't slide here, so its scroll scale has nothing to scale. */
	public void setBehindScrollScale(float scale) {
	}

	/** There are no drag gestures to switch on or off. */
	public void setTouchModeAbove(int mode) {
	}

	/** There are no drag gestures for a view to be kept from. */
	public void addIgnoredView(View view) {
	}

	public boolean isMenuShowing() {
		return mBehind.getVisibility() == View.VISIBLE || mSecondary.getVisibility() == View.VISIBLE;
	}

	/**
	 * The animate flag is ignored: the library slides the menu in, while this stub just makes it
	 * visible over the content, which stays in place.
	 */
	public void showMenu(boolean animate) {
		mSecondary.setVisibility(View.GONE);
		mBehind.setVisibility(View.VISIBLE);
		mAbove.setAlpha(mFadeEnabled ? 1 - mFadeDegree : 1);
	}

	public void showSecondaryMenu(boolean animate) {
		mBehind.setVisibility(View.GONE);
		mSecondary.setVisibility(View.VISIBLE);
		mAbove.setAlpha(mFadeEnabled ? 1 - mFadeDegree : 1);
	}

	public void showContent(boolean animate) {
		mBehind.setVisibility(View.GONE);
		mSecondary.setVisibility(View.GONE);
		mAbove.setAlpha(1);
	}

	public void toggle(boolean animate) {
		if (isMenuShowing()) {
			showContent(animate);
		} else {
			showMenu(animate);
		}
	}
}
