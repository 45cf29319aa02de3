/*
 * A ListView built from XML layouts; onRefreshComplete rebinds the visible rows from the adapter's
 * current data.
 */
package com.dallalix.platform2mcPad.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The device list. onRefreshComplete redraws the rows once refreshed data is in.
 */
public class RollBackListView extends ListView {
	public interface OnRefreshListener {
		void onRefresh();
	}

	public RollBackListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void onRefreshComplete() {
		invalidateViews();
	}
}
