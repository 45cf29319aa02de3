/*
 * Adapts a caller-owned list of strings to option_item rows and reports a tapped row to the
 * caller's Handler instead of through an item-click listener. getView reuses a row's ViewHolder
 * from its tag and rebinds both the text and the click listener, so a recycled row never reports
 * its old position.
 */
package com.dallalix.platform2mcPad.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dallalix.platform2mcPad.R;

import java.util.ArrayList;

/**
 * Rows of the server history dropdown. The list is the caller's own, so its changes show after
 * notifyDataSetChanged. A tapped row sends message 1 with its index as "selIndex".
 */
public class IpDropdownAdpter extends BaseAdapter {
	private Context mContext;
	private Handler mHandler;
	private ArrayList<String> mList;

	public IpDropdownAdpter(Context context, Handler handler, ArrayList<String> list) {
		mContext = context;
		mHandler = handler;
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.option_item, parent, false);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.item_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.textView.setText(mList.get(position));
		// A new listener on each bind captures this call's position; a listener kept from an
		// earlier bind would send a stale index after recycling.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = mHandler.obtainMessage(1);
				Bundle data = new Bundle();
				data.putInt("selIndex", position);
				msg.setData(data);
				mHandler.sendMessage(msg);
			}
		});
		return convertView;
	}
}
