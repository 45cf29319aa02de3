package com.dallalix.platform2mcPad.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The device list. A refresh listener, when set, hears of refreshes; onRefreshComplete redraws
 * the rows once the refreshed data is in.
 */
public class RollBackListView extends ListView {
	private OnRefreshListener mOnRefreshListener;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public RollBackListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mOnRefreshListener = listener;
	}

	public void onRefreshComplete() {
		invalidateViews();
	}
}
