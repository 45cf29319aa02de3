/*
 * Binds rows of the device list cursor to recycled row views and runs the queries that supply that
 * cursor. newView builds a ViewHolder once per view. bindView refills every field of that holder
 * for the row at hand and sets each visibility both ways, because views are reused across rows.
 * MyQueryHandler swaps new cursors in with changeCursor, which closes the previous cursor.
 * setWorkMode and setSearchStatus only take effect on the next bind, so callers must rebind after
 * changing them.
 */
package com.dallalix.platform2mcPad.ui;

import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.dallalix.platform2mc.struct.DeviceInfo;
import com.dallalix.platform2mc.struct.SearchDvcRspInfo;
import com.dallalix.platform2mcPad.R;
import com.dallalix.platform2mcPad.utils.Constant;

/**
 * Rows of the device list: folders (type 1) and video sources (type 2) of the list table, or of
 * the search table in search mode. Each row view carries its ViewHolder as its tag.
 */
public class BaseListAdapter extends SimpleCursorAdapter {
	private Context mContext;
	private MyQueryHandler mQueryHandler;
	private int mWorkMode = 0;
	private boolean mSearchStatus = false;

	/**
	 * Row data is public so that list clicks and tests can read a row from its view tag;
	 * dbPosition holds the row's _id column, not its list position.
	 */
	public static class ViewHolder {
		public int type;
		public int selected;
		public int status;
		public String name;
		public String groupId;
		public String deviceId;
		public int channel;
		public int index;
		public int dbPosition;
		TextView nameView;
		TextView directoryView;
		ImageView iconView;
		CheckBox checkBox;
	}

	/**
	 * Runs the list queries for the fragment. A synchronous query hands its cursor to the adapter
	 * and returns it; an asynchronous one hands it over when done and returns null.
	 */
	public class MyQueryHandler extends AsyncQueryHandler {
		public MyQueryHandler(Context context) {
			super(context.getContentResolver());
		}

		/**
		 * Asynchronous queries use token 0 and no cookie, so onQueryComplete handles every
		 * completion the same way.
		 */
		public Cursor doQuery(Uri uri, String[] projection, String selection, String[] selectionArgs, String orderBy,
				boolean async) {
			if (async) {
				startQuery(0, null, uri, projection, selection, selectionArgs, orderBy);
				return null;
			}
			// Goes through the resolver on the calling thread, so this blocks until the provider
			// has returned.
			Cursor cursor = mContext.getContentResolver().query(uri, projection, selection, selectionArgs, orderBy);
			changeCursor(cursor);
			return cursor;
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			// AsyncQueryHandler calls this on the thread that created the handler, so the cursor
			// is swapped there.
			changeCursor(cursor);
		}
	}

	public BaseListAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags,
			DeviceListFragment fragment) {
		super(context, layout, c, from, to, flags);
		mContext = context;
		mQueryHandler = new MyQueryHandler(context);
	}

	public MyQueryHandler getQueryHandler() {
		return mQueryHandler;
	}

	/** 0: normal (multi-select), 1: select one source for a window. */
	public void setWorkMode(int mode) {
		mWorkMode = mode;
	}

	public void setSearchStatus(boolean searching) {
		mSearchStatus = searching;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// super.newView inflates the layout given to the constructor; the holder spares the
		// findViewById lookups on every later bind.
		View view = super.newView(context, cursor, parent);
		ViewHolder vh = new ViewHolder();
		vh.nameView = (TextView) view.findViewById(R.id.name);
		vh.directoryView = (TextView) view.findViewById(R.id.search_directory);
		vh.iconView = (ImageView) view.findViewById(R.id.icon);
		vh.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
		view.setTag(vh);
		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ViewHolder vh = (ViewHolder) view.getTag();
		// getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, so every
		// table shown here must have all of these columns.
		vh.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
		vh.dbPosition = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
		vh.selected = cursor.getInt(cursor.getColumnIndexOrThrow("selected"));
		vh.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
		vh.groupId = cursor.getString(cursor.getColumnIndexOrThrow("groupid"));
		vh.deviceId = Constant.DecodeString(cursor.getString(cursor.getColumnIndexOrThrow("deviceid")));
		vh.channel = cursor.getInt(cursor.getColumnIndexOrThrow("channel"));
		vh.index = cursor.getInt(cursor.getColumnIndexOrThrow("index_of_device"));
		vh.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
		if (vh.type == 2 && (vh.name == null || vh.name.length() == 0)) {
			// Channel rows carry no name: it is the one the live windows show.
			Object body = Constant.getObjectFromBytes(cursor.getBlob(cursor.getColumnIndexOrThrow("body")));
			// Search rows keep the device inside a SearchDvcRspInfo, while list rows keep the
			// DeviceInfo itself.
			DeviceInfo di = body instanceof SearchDvcRspInfo ? ((SearchDvcRspInfo) body).m_DevInfo : (DeviceInfo) body;
			String srcName = di.aDevSrcChn[vh.index].szSrcName;
			// Falls back to the alias and a 1-based channel number: alias Lobby with index 1 gives
			// Lobby:2.
			vh.name = srcName.length() == 0 ? di.szDevSrcAlias + ":" + (vh.index + 1) : srcName;
		}
		vh.nameView.setText(vh.name);
		int directory = cursor.getColumnIndex("directory");
		// Only some queries have a directory column; the label shows only while searching and only
		// when that column exists.
		vh.directoryView.setVisibility(mSearchStatus && directory != -1 ? View.VISIBLE : View.GONE);
		if (directory != -1) {
			vh.directoryView.setText(cursor.getString(directory));
		}
		// Folders always get the folder icon; a source counts as online only when status is
		// exactly 1.
		if (vh.type == 1) {
			vh.iconView.setImageResource(R.drawable.device_list_folder);
		} else if (vh.status == 1) {
			vh.iconView.setImageResource(R.drawable.device_list_gun_vs_online);
		} else {
			vh.iconView.setImageResource(R.drawable.device_list_gun_vs);
		}
		// Only video sources in mode 0 get a check box; the checked state is set even while the
		// box is hidden.
		vh.checkBox.setVisibility(vh.type == 2 && mWorkMode == 0 ? View.VISIBLE : View.GONE);
		vh.checkBox.setChecked(vh.selected == 1);
	}
}
