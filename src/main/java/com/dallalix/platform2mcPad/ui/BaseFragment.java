/*
 * A plain support Fragment with the public no-argument constructor the framework needs to recreate
 * it.
 */
package com.dallalix.platform2mcPad.ui;

import android.support.v4.app.Fragment;

/**
 * Common base of the app's pages.
 */
public class BaseFragment extends Fragment {
	public BaseFragment() {
		super();
	}
}
