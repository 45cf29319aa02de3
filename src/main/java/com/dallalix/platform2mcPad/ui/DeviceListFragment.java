/*
 * Shows a browsable, filterable tree of device folders and video-source channels, and lets the
 * user pick channels for live preview, record review or a single preview slot. Each folder's
 * contents are fetched from Constant.mCuSdk on a background GetAllDevicesRunnable thread, written
 * into content-provider tables and read back through the adapter's query handler. The loader
 * threads report progress to mHandler, which does all cursor and view work. Selection lives in two
 * places: the selected column of the list tables and mTempSelectVSInfo. onConfirm copies that list
 * into the shared Constant.sSelectedDevices slots. A breadcrumb row of folder buttons is kept in
 * step with mFolderStack, and a search mode moves the list onto the search table, which an
 * ISearchDevice helper fills.
 */
package com.dallalix.platform2mcPad.ui;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.dallalix.platform2mc.ntv.IPhoenixSDK;
import com.dallalix.platform2mc.struct.DeviceGroupInfo;
import com.dallalix.platform2mc.struct.DeviceID;
import com.dallalix.platform2mc.struct.DeviceInfo;
import com.dallalix.platform2mc.struct.DeviceStatus;
import com.dallalix.platform2mc.struct.GroupID;
import com.dallalix.platform2mc.struct.SearchDvcRspInfo;
import com.dallalix.platform2mc.struct.SubsDevices;
import com.dallalix.platform2mc.struct.VideoSourceInfoStatus;
import com.dallalix.platform2mcPad.R;
import com.dallalix.platform2mcPad.provider.DeviceDatabaseHelper;
import com.dallalix.platform2mcPad.provider.DeviceDatabaseHelper.DeviceSearchColumns;
import com.dallalix.platform2mcPad.provider.DeviceDatabaseHelper.ListItemColumns;
import com.dallalix.platform2mcPad.provider.DeviceDatabaseHelper.ListItemColumnsOld;
import com.dallalix.platform2mcPad.provider.DeviceDatabaseHelper.XDeviceColumns;
import com.dallalix.platform2mcPad.ui.BaseListAdapter.MyQueryHandler;
import com.dallalix.platform2mcPad.ui.BaseListAdapter.ViewHolder;
import com.dallalix.platform2mcPad.utils.Constant;
import com.dallalix.platform2mcPad.utils.ISearchDevice;
import com.dallalix.platform2mcPad.utils.LogEx;
import com.dallalix.platform2mcPad.utils.SearchDeviceDPS;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.List;

/**
 * onRefresh is empty, so pull-to-refresh does not reload anything; all reloading goes through
 * getListCursor and the messages handled by mHandler.
 */
public class DeviceListFragment extends BaseFragment implements
		RollBackListView.OnRefreshListener, View.OnClickListener {
	final private static String TAG = "[IPhoenix][DeviceListFragment]";
	
	/**
	 * Loader threads post MSG_UPDATE_UI whenever their batch counter reaches REFRESH_NUM - 1, so
	 * the list is requeried after every 19 saved rows and once more when a listing ends.
	 */
	final private int REFRESH_NUM = 20;
	
	/**
	 * Normal mode toggles any number of channels and commits them with the confirm button.
	 * WORK_MODE_SELECT_ONE writes one tapped channel straight into slot mTarget of
	 * Constant.sSelectedDevices. The adapter is given 1 or 0 to match.
	 */
	public static final int WORK_MODE_NORMAL = 0;
	public static final int WORK_MODE_SELECT_ONE = 1;

	private View myView;

	private Context mContext;

	private RollBackListView mListView;
	private Cursor mCursor;
	private BaseListAdapter mDeviceAdapter;

	private TextView title;
	private LayoutInflater mLayoutInflater;

	private Button mConfirm;
	private Button mRoot;
	private LinearLayout mFolderContainer;
	private HorizontalScrollView mHorizontalScrollView;
	private Button mSelectAll;
	
	private FrameLayout mSelectRecordTime;
	
	private TextView recordTime; // 显示时间
	private TextView mTimePickDone;
	
	private FrameLayout mPickerFrame;
	
	private DatePicker mDatePicker; // 日期
	private TimePicker mTimePicker; // 时间	
	
	/**
	 * Receives this screen's results, such as MSG_UI_DEVICE_LIST_OK after a commit and
	 * MSG_UI_BACK_TO_LIVEPREVIEW on leaving; it must be set before a tap reaches
	 * onClickedSelectOne, onConfirm or onBackPressed.
	 */
	private Handler mActivityHandler;
	/**
	 * Flipped by each tap on the record-time bar to show or hide the picker frame, and reset when
	 * the picker's done button closes it.
	 */
	private boolean bSelectRecordTimeIsClicked = false;
	/**
	 * Set when the user confirms a picked start time. onConfirm reads it to decide whether to ask
	 * the activity for the system time, then clears it.
	 */
	private boolean bTimePickDoneIsClicked = false;
	
	private ProgressBar mSearchProgressBar;

	private int mMode = WORK_MODE_NORMAL;
	// 单选模式下选中设备在已选设备数组中的位置
	private int mTarget = -1;

	// 我们想要选中的设备放在这里
	private ArrayList<VideoSourceInfoStatus> mTempSelectVSInfo = new ArrayList<VideoSourceInfoStatus>();

	/**
	 * Static and volatile so every loader thread sees it. onLogout raises it to make all download
	 * loops and saveDeviceInfo's channel loop stop, then lowers it once the threads have ended.
	 */
	private static volatile boolean mThreadOut = false;

	/**
	 * Group ids in the order their loader threads were started; used to walk mLoadThreads for
	 * priority changes and logout. A group reloaded under sSDKModualType 1 is appended again.
	 */
	private static ArrayList<String> mDownloadThreadID = new ArrayList<String>();
	/**
	 * One loader thread per group id. Because the map is static, a folder fetched once is not
	 * fetched again by a later instance of this fragment unless getListCursor forces a reload.
	 */
	private static HashMap<String, Thread> mLoadThreads = new HashMap<String, Thread>();
	/**
	 * Runnable of each loader still running, keyed by group id. The runnable removes itself at the
	 * end of run, and getListCursor uses the entry to set mRunnableStop. Synchronized because
	 * loader threads and the UI thread both touch it.
	 */
	private static Map<String, GetAllDevicesRunnable> mLoadRunnable = Collections.synchronizedMap(new HashMap<String, GetAllDevicesRunnable>());

	// 录像回放的起始时间
	public static int mYear = 2014;
	public static int mMonth = 10;
	public static int mDay = 1;
	public static int mHour = 0;
	public static int mMinute = 0;
	public static int mSecond = 0;
	
	/**
	 * Group id treated as the top of the tree: getGroupList stops climbing when it reaches it, and
	 * title-bar back leaves the list when the current folder equals it. It stays empty until
	 * setRootId is called.
	 */
	private String mRootId = "";

	private final int MSG_REFRESH_COMPLETE = 0;
	private final int MSG_UPDATE_SELECTED_NUM = 1;
	public final int MSG_UPDATE_UI = 2;
	private final int MSG_AUTO_SCROLL_FOLDERS = 3;
	private final int MSG_UPDATE_SEL_ALL = 4;
	public final static int MSG_DELAY_REFRESH = 5;
	private final int MSG_GET_GROUP_FAILED = 6;
	private final int MSG_GET_DEVICE_FAILED = 7;
	public final static int MSG_SEARCH_DONE = 8;

	public boolean bSelectAllClicked = false;
	public boolean bOnConfirmClicked = false;

	private EditText mSearchEditText = null;
	private Button mSearchButton = null;

	private boolean mIsSearchMode = false;
	
	private FrameLayout mFolderLayout = null;
	private TextView mTitle = null;
	
	private ISearchDevice mSearchDevice = null;
	private ArrayList<String> mFolderStack = new ArrayList<String>();
	
	private boolean mSelectAllStatus = false;
	
	private Button mDisplayModeButton = null;
	private Button mDMAll = null;
	private Button mDMOnlyOnline = null;
	private Button mDMOnlineFirst = null;
	private ImageView mMask = null;
	private LinearLayout mDMPane = null;
	private RelativeLayout mTitleBar = null;
	
	public DeviceListFragment() {
		super();
	}
	
	public boolean isSearchMode() {
		return mIsSearchMode;
	}

	public void setActivityHandler(Handler handler) {
		mActivityHandler = handler;
	}
	
	/**
	 * Can run before or after onCreateView: the confirm button and adapter are updated only if
	 * they already exist, and onCreateView applies mMode again when it builds them. Unlike
	 * onCreateView, this hides the confirm button in select-one mode even when record review is
	 * on.
	 */
	public void setWorkMode(int mode, int target) {
		mMode = mode;
		mTarget = target;

		if (mConfirm != null) {
			if (mMode == WORK_MODE_SELECT_ONE) {
				mConfirm.setVisibility(View.GONE);
			} else {
				mConfirm.setVisibility(View.VISIBLE);
			}
		}

		if (mDeviceAdapter != null) {
			if (mMode == WORK_MODE_SELECT_ONE) {
				mDeviceAdapter.setWorkMode(1);
			} else {
				mDeviceAdapter.setWorkMode(0);
			}
			
			mDeviceAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Created on the thread that constructs the fragment. It is where loader threads, the search
	 * helper and the UI meet: background code only posts codes here, and all view and cursor work
	 * runs in handleMessage.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LogEx.d(LogEx.LOGUI, TAG, "handleMessage(): msg: " + msg.toString());
			switch (msg.what) {
			case MSG_REFRESH_COMPLETE:
				mListView.onRefreshComplete();
				break;
			case MSG_UPDATE_SELECTED_NUM:
				updateSelectedNum();
				break;
			case MSG_UPDATE_UI:
				// Requery pulls in the rows inserted since the last refresh. The null check covers
				// messages that arrive before any folder or search query has set mCursor.
				if (mCursor != null) {
					mCursor.requery();
					mDeviceAdapter.notifyDataSetChanged();
					updateSelectedNum();
					upDateRightButton();
				}
				break;
			case MSG_AUTO_SCROLL_FOLDERS:
				// Scrolls the breadcrumb row to its right end. Example: a 900 px container in a
				// 600 px scroll view gives offset 300; a container narrower than the view gives a
				// negative value, which is clamped to 0.
				int offset = mFolderContainer.getMeasuredWidth()
						- mHorizontalScrollView.getWidth();
				if (offset < 0)
					offset = 0;
				mHorizontalScrollView.scrollTo(offset, 0);
				break;
			case MSG_UPDATE_SEL_ALL:
				// Sent by a loader with the group it finished, and by getListCursor. Select-all is
				// re-evaluated only if that group is still the open folder, so a late finish of
				// another folder leaves the button alone.
				String deviceID = (String) msg.obj;
				if (Constant.sCurrentFolder.equalsIgnoreCase(deviceID)) {
					upDateRightButton();
				}
				break;
			case MSG_DELAY_REFRESH:
				if (mCursor != null) {
					mCursor.requery();
				}
				mDeviceAdapter.notifyDataSetChanged();
				break;
			case MSG_GET_GROUP_FAILED:
				showToast(0);
				break;
			case MSG_GET_DEVICE_FAILED:
				showToast(1);
				break;
			case MSG_SEARCH_DONE:
				// arg1 carries the search result flag, arg2 the task id, and obj a boxed Integer
				// error code that is shown only when the search failed.
				int result = msg.arg1;
				int taskid = msg.arg2;
				int errorCode = (Integer)msg.obj;
				
				// A failed search shows its error code, discards the search task and hides the
				// spinner. A successful one switches the list to the search table and starts
				// fetching results.
				if (result == 0) {
					String errMsg = String.format(getString(R.string.search_error), errorCode);
					Toast.makeText(mContext, errMsg, Toast.LENGTH_SHORT).show();
					mSearchDevice.destorySearch(taskid);
					mSearchProgressBar.setVisibility(View.GONE);
				} else {
					getSearchResult(taskid);
				}
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity is kept as the Context used for every content-resolver call, resource
		// lookup and toast in this class.
		mContext = getActivity();
		
		// Requests landscape orientation for the hosting activity whenever this fragment is
		// created.
		this.getActivity().setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		Constant.mCuSdk.SetFragmentCtx(this);
		
		// Created once per fragment instance. It shares mHandler and mTempSelectVSInfo with this
		// class, so completion comes back as MSG_SEARCH_DONE and search picks land in the same
		// selection list.
		if (mSearchDevice == null) {
			LogEx.d(LogEx.LOGUI, TAG, "Use Search DPS");
			mSearchDevice = new SearchDeviceDPS(this.getActivity(), mHandler, mTempSelectVSInfo);
		}
	}

	/**
	 * Swaps the adapter onto a new cursor. A null cursor, or a call before onCreateView has built
	 * the adapter, leaves the adapter unchanged.
	 */
	public void initListCursor(Cursor newCursor, boolean isLimited) {
		LogEx.d(LogEx.LOGUI, TAG, "initListCursor() ");
		if (newCursor != null && mDeviceAdapter != null) {
			mDeviceAdapter.changeCursor(newCursor);
		}
	}

	/**
	 * Requeries and redraws the current cursor and refreshes the confirm-button count. Does
	 * nothing until a folder or search query has set mCursor.
	 */
	public void reFresh() {
		LogEx.d(LogEx.LOGUI, TAG, "reFresh()");
		if (mCursor != null) {
			mCursor.requery();
			mDeviceAdapter.notifyDataSetChanged();
			updateSelectedNum();
		}
	}
	
	/**
	 * The adapter is bound to the search-table cursor before the helper is told to fetch the
	 * results of task taskid.
	 */
	private void getSearchResult(int taskid) {
		LogEx.d(LogEx.LOGUI, TAG, "getSearchResult()");
		getSearchCrusor(mDeviceAdapter.getQueryHandler());
		mSearchDevice.startGetResult(taskid);
		mSearchProgressBar.setVisibility(View.GONE);
	}
	
	/**
	 * Type 0 reports a group-listing failure and type 1 a device-listing failure; any other value
	 * shows nothing. These requests come from loader threads via mHandler, so the fragment may be
	 * detached by then, and Fragment.getString throws in that state; the catch absorbs it.
	 */
	private void showToast(int type) {
		try {
			if (type == 0) {
				Toast.makeText(mContext, getString(R.string.get_group_fail),
						Toast.LENGTH_SHORT).show();
			} else if (type == 1) {
				Toast.makeText(mContext, getString(R.string.get_device_failed),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Decides whether select-all may be shown for Constant.sCurrentFolder. It stays hidden until
	 * that folder's loader has marked it done (status 1). Otherwise it counts selected rows
	 * outside this folder and online type-2 rows inside it. The button appears only in normal
	 * mode, outside record review, when the folder has at least one such row and both counts
	 * together fit Constant.MAX_VIDEO_SOURCE. Example: 3 selected elsewhere plus 5 online here
	 * need a limit of at least 8.
	 */
	private void upDateRightButton() {
		LogEx.d(LogEx.LOGUI, TAG, "upDateRightButton()");
		if (mLoadThreadStatus.get(Constant.sCurrentFolder) != 1) {
			LogEx.d(LogEx.LOGUI, TAG, "upDateRightButton() : CurrentFolder = " + Constant.sCurrentFolder);
			mSelectAll.setVisibility(View.INVISIBLE);
			mSelectAllStatus = false;
		} else {
			String selection = "selected =? AND parent !=? ";
			Cursor cursor = mContext.getContentResolver().query(
					ListItemColumns.CONTENT_URI, null, selection,
					new String[] { "1", Constant.sCurrentFolder }, null);
			int otherNum = cursor.getCount();
			cursor.close();

			selection = "parent =? AND type =? AND status =? ";
			LogEx.d(LogEx.LOGUI, TAG, "upDateRightButton() : CurrentFolder = " + Constant.sCurrentFolder);
			cursor = mContext.getContentResolver().query(
					ListItemColumns.CONTENT_URI, null, selection,
					new String[] { Constant.sCurrentFolder,
							Integer.toString(2), "1" }, null);

			int currentAll = cursor.getCount();
			cursor.close();

			if (mMode == WORK_MODE_SELECT_ONE) {
				mSelectAll.setVisibility(View.INVISIBLE);
				mSelectAllStatus = false;
			} else {
				if (otherNum + currentAll > Constant.MAX_VIDEO_SOURCE 
						|| (currentAll == 0) || Constant.sRecordReviewOn) {
					mSelectAll.setVisibility(View.INVISIBLE);
					mSelectAllStatus = false;
				} else {
					// Search mode keeps the button hidden but still records in mSelectAllStatus
					// that it is allowed, so exitSearchMode can show it again.
					if (!mIsSearchMode) {
						mSelectAll.setVisibility(View.VISIBLE);
					}
					mSelectAllStatus = true;
				}
			}
		}
	}
	
	private ArrayList<VideoSourceInfoStatus> getSelectVS() {
		LogEx.d(LogEx.LOGUI, TAG, "getSelectVS()");
		return mTempSelectVSInfo;
	}
	
	private int getSelectedNum() {
			return getSelectVS().size();
	}
	
	/**
	 * Takes the count from mTempSelectVSInfo rather than the database. Record review replaces the
	 * count with the fixed start-review label.
	 */
	private void updateSelectedNum() {
		LogEx.d(LogEx.LOGUI, TAG, "updateSelectedNum()");
		int num = getSelectedNum();
		String text = String.format(mContext.getResources().getString(
				R.string.start_preview_num), num);
		if (Constant.sRecordReviewOn) {
			text = mContext.getResources().getString(R.string.start_review);
		}
		mConfirm.setText(text);
	}
	
	/**
	 * Called from onCreateView and again from onResume. The select_all lookup returns the same
	 * view the mSelectAll field is bound to later in onCreateView. The button is hidden and
	 * mSelectAllStatus reset until upDateRightButton decides again.
	 */
	private void updateTitle(View root) {
		LogEx.d(LogEx.LOGUI, TAG, "updateTitle()");
		View view = root.findViewById(R.id.title_bar);
		view.setOnClickListener(this);

		TextView leftButton = (TextView) root.findViewById(R.id.title_left_button);
		leftButton.setBackgroundResource(R.drawable.style_title_back);
		leftButton.setOnClickListener(this);

		Button mSelectAll = (Button) root.findViewById(R.id.select_all);
		mSelectAll.setVisibility(View.GONE);
		mSelectAllStatus = false;
		mSelectAll.setOnClickListener(this);

		title = (TextView) root.findViewById(R.id.title);
		title.setText(R.string.device_list_title);

		FrameLayout secondToolBar = (FrameLayout) root.findViewById(R.id.live_second_tool_bar);
		secondToolBar.setVisibility(View.GONE);
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept for addFolderButton, which inflates breadcrumb buttons long after onCreateView
		// returns.
		mLayoutInflater = inflater;
		myView = inflater.inflate(R.layout.fragment_devicelist, container, false);

		 updateTitle(myView);

		mConfirm = (Button) myView.findViewById(R.id.devicelist_start_preview_btn);
		mConfirm.setOnClickListener(this);
		// Select-one mode has no confirm step, except in record review, where the confirm button
		// starts the review.
		if ((mMode == WORK_MODE_SELECT_ONE) && !Constant.sRecordReviewOn) {
			mConfirm.setVisibility(View.GONE);
		} else {
			mConfirm.setVisibility(View.VISIBLE);
		}

		mRoot = (Button) myView.findViewById(R.id.root);
		mRoot.setOnClickListener(DeviceListFragment.this);

		mFolderContainer = (LinearLayout) myView
				.findViewById(R.id.folder_name_list);

		mListView = (RollBackListView) myView.findViewById(R.id.devicelist);
		
		mHorizontalScrollView = (HorizontalScrollView) myView.findViewById(R.id.scroll_view);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				onListItemClicked(view);
			}
		});

		// The adapter starts with no cursor and empty column mappings and is given this fragment;
		// it gets a cursor later.
		mDeviceAdapter = new BaseListAdapter(mContext,
				R.layout.devicelist_item, null, new String[] {},
				new int[] {}, 0, DeviceListFragment.this);

		if (mMode == WORK_MODE_SELECT_ONE) {
			mDeviceAdapter.setWorkMode(1);
		} else {
			mDeviceAdapter.setWorkMode(0);
		}

		mListView.setAdapter(mDeviceAdapter);

		// Opening the current folder also starts its loader thread on the first visit. The
		// breadcrumb row is then rebuilt from scratch. getGroupList returns the chain from the
		// current folder up to, but not including, the root, innermost first, so it is walked
		// backwards to add buttons outermost first. Example: for root > A > B the list is [B, A],
		// and buttons A then B are added.
		getListCursor(mDeviceAdapter.getQueryHandler(),
				Constant.sCurrentFolder, false);
		mFolderStack.clear();
		mFolderContainer.removeAllViews();

		ArrayList<DeviceGroupInfo> tempList = getGroupList(Constant.sCurrentFolder);
		for (int i = tempList.size() - 1; i >= 0; i--) {
			DeviceGroupInfo dgi = tempList.get(i);
			FolderButtonHolder fbh = new FolderButtonHolder();
			fbh.name = dgi.szGroupName;
			fbh.gourpId = dgi.groupID;						
			addFolderButton(fbh);
		}
		
		// Bound after updateTitle, which used a local of the same name. From here on,
		// upDateRightButton and exitSearchMode work through this field.
		mSelectAll = (Button) myView.findViewById(R.id.select_all);
		
		mSelectRecordTime = (FrameLayout) myView.findViewById(R.id.select_record_time_bar);
		mSelectRecordTime.setOnClickListener(this);
		
		recordTime = (TextView)myView.findViewById(R.id.record_time);  
		
		mPickerFrame = (FrameLayout)myView.findViewById(R.id.pickerFrame);
		
		mTimePickDone = (TextView) myView.findViewById(R.id.time_pick_done);
		mTimePickDone.setOnClickListener(this);
		
		mDatePicker = (DatePicker) myView.findViewById(R.id.date_picker);  
        mTimePicker = (TimePicker) myView.findViewById(R.id.time_picker);  

		LogEx.d(LogEx.LOGUI, TAG, "onCreateView() : bRecordReviewOn = " + Constant.sRecordReviewOn);
		// The record-time bar is shown only while record review is on.
		if (Constant.sRecordReviewOn) {
			mSelectRecordTime.setVisibility(View.VISIBLE);
		} else {
			mSelectRecordTime.setVisibility(View.GONE);
		}
		
		mSearchEditText = (EditText) myView.findViewById(R.id.search_edit);
		
		mSearchButton = (Button) myView.findViewById(R.id.search_button);
		mSearchProgressBar = (ProgressBar) myView.findViewById(R.id.search_progressbar);
		
		mDisplayModeButton = (Button) myView.findViewById(R.id.display_mode);
		mDisplayModeButton.setOnClickListener(this);
		
		mDMAll = (Button) myView.findViewById(R.id.dm_all);
		mDMAll.setOnClickListener(this);
		mDMOnlyOnline = (Button) myView.findViewById(R.id.dm_only_online);
		mDMOnlyOnline.setOnClickListener(this);
		mDMOnlineFirst = (Button) myView.findViewById(R.id.dm_online_first);
		mDMOnlineFirst.setOnClickListener(this);
		
		mMask= (ImageView) myView.findViewById(R.id.mask);
		mMask.setOnClickListener(this);
		
		mDMPane = (LinearLayout) myView.findViewById(R.id.display_mode_pane);
		mDMPane.setOnClickListener(this);
				
		// Marks the button for the global Constant.sDisplayMode, which outlives this fragment.
		updateDMSelected();
		
		mFolderLayout = (FrameLayout) myView.findViewById(R.id.folder_container);	
		mSearchButton.setOnClickListener(this);
		// The search box stays hidden until the search button enters search mode.
		mSearchEditText.setVisibility(View.INVISIBLE);
		
		mTitle = (TextView) myView.findViewById(R.id.title);
		
		return myView;
	}
	
	/**
	 * Exactly one of the three display-mode buttons ends up selected when sDisplayMode holds one
	 * of the three known modes; any other value leaves all three cleared.
	 */
	private void updateDMSelected() {
		mDMAll.setSelected(false);
		mDMOnlyOnline.setSelected(false);
		mDMOnlineFirst.setSelected(false);
		
		// 0: 全部, 1: 仅在线, 2: 在线优先
		if (Constant.sDisplayMode == Constant.DISPLAY_MODE_NORMAL) {
			mDMAll.setSelected(true);
		} else if (Constant.sDisplayMode == Constant.DISPLAY_MODE_ONLINE_FIRST) {
			mDMOnlineFirst.setSelected(true);
		} else if (Constant.sDisplayMode == Constant.DISPLAY_MODE_ONLY_ONLINE) {
			mDMOnlyOnline.setSelected(true);
		}
	}

	public void openRoot() {
		if (mDeviceAdapter == null)
			return;

	}

	/**
	 * In search mode the tapped folder may be anywhere in the tree. Search is left first, which
	 * reloads the root and clears the breadcrumbs. The folder's full chain is then rebuilt from
	 * the SDK before the folder is opened. In browse mode the folder is a direct child of the
	 * current one, so a single breadcrumb is pushed.
	 */
	private void onFolderClicked(View view, ViewHolder vh) {
		if (mIsSearchMode) {
			exitSearchMode();
			ArrayList<DeviceGroupInfo> tempList = getGroupList(vh.groupId);
			for (int i = tempList.size() - 1; i >= 0; i--) {
				DeviceGroupInfo dgi = tempList.get(i);
				FolderButtonHolder fbh = new FolderButtonHolder();
				fbh.name = dgi.szGroupName;
				fbh.gourpId = dgi.groupID;						
				addFolderButton(fbh);
			}
			getListCursor(mDeviceAdapter.getQueryHandler(), vh.groupId, false);
		} else {
			FolderButtonHolder fbh = new FolderButtonHolder();
			fbh.name = vh.name;
			fbh.gourpId = vh.groupId;
			addFolderButton(fbh);
			getListCursor(mDeviceAdapter.getQueryHandler(), vh.groupId, false);
		}
	}

	/**
	 * Climbs from groupId toward the root by asking the SDK for each group's info and following
	 * parentID, collecting one DeviceGroupInfo per level, innermost first. It stops at getRootId
	 * or at the first failed lookup, so a failure gives a partial chain. A groupId equal to the
	 * root gives an empty list.
	 */
	private ArrayList<DeviceGroupInfo> getGroupList(String groupId) {
		GroupID cGroupId = new GroupID();
		cGroupId.szID = groupId;
		boolean result = true;
		ArrayList<DeviceGroupInfo> tempList = new ArrayList<DeviceGroupInfo>();
		while (result && !cGroupId.szID.equals(getRootId())) {
			DeviceGroupInfo dgi = new DeviceGroupInfo();
			LogEx.d(LogEx.LOGCU, TAG, "GetGroupInfo(): GroupId = " + cGroupId.szID);
			result = Constant.mCuSdk.GetGroupInfo(cGroupId, dgi);
			if (result) {
				tempList.add(dgi);
				cGroupId.szID = dgi.parentID;
			}
		}
		
		return tempList;
	}
	
	/**
	 * Record review allows one channel at a time, so mTempSelectVSInfo is cleared on every tap.
	 * Selecting a channel first calls Constant.removeAllInDB, plus removeAllInSearchDB in search
	 * mode, before the tapped row is marked. Deselecting leaves the list empty.
	 */
	private void onClickedRecordReview(View view, ViewHolder vh) {
		mTempSelectVSInfo.clear();
		if (mIsSearchMode) {
			if (vh.selected == 1) {
				Constant.removeAllInDB(mContext);
				Constant.removeAllInSearchDB(mContext);
			}
			ContentValues values = new ContentValues();
			values.clear();
			values.put("selected", vh.selected);
			// In search mode vh.dbPosition is the search table's _id. The list table is therefore
			// matched by encoded device id and channel, while the search table is updated by that
			// _id.
			String selection = "deviceid =? AND channel =?";
			mContext.getContentResolver().update(ListItemColumns.CONTENT_URI, values, selection, 
					new String[] {Constant.EncodeString(vh.deviceId), Integer.toString(vh.channel)});
			mContext.getContentResolver().update(DeviceSearchColumns.CONTENT_URI, values, "_id =?", 
					new String[] {Integer.toString(vh.dbPosition)});
						
			view.setTag(vh);
			if (mCursor != null) {
				mCursor.requery();
			}
			
			mDeviceAdapter.notifyDataSetChanged();
			
			VideoSourceInfoStatus vsis = getVSISFromSearchDB(vh);
			if (vh.selected == 1) {
				addSelectedVSToTemp(vsis);
			} else {
				delVSFromTemp(vh.deviceId, vh.channel);
			}
		} else {
			if (vh.selected == 1) {
				Constant.removeAllInDB(mContext);
			}
			ContentValues values = new ContentValues();
			values.clear();
			values.put("selected", vh.selected);
			mContext.getContentResolver().update(ListItemColumns.CONTENT_URI, values, "_id =?", 
					new String[] {Integer.toString(vh.dbPosition)});
			
			view.setTag(vh);
			if (mCursor != null) {
				mCursor.requery();
			}
			
			mDeviceAdapter.notifyDataSetChanged();
			
			VideoSourceInfoStatus vsis = getVSISFromNormalDB(vh);
			if (vh.selected == 1) {
				addSelectedVSToTemp(vsis);
			} else {
				delVSFromTemp(vh.deviceId, vh.channel);
			}
		}
	}
	
	/**
	 * Fills slot mTarget of Constant.sSelectedDevices directly, so mTarget must be a valid slot
	 * index set through setWorkMode. In search mode the device body comes from the search row. The
	 * list-table _id for the same device and channel is looked up separately, so the slot's DB
	 * position points into the list table; it stays -1 when no such row exists. If the tapped row
	 * itself is not found, the slot is left as it was.
	 */
	private void onClickedSelectOne(ViewHolder vh) {
		if (mIsSearchMode) {
			String selection = "_id =?";
			Cursor cursor = mContext.getContentResolver().query(
					DeviceSearchColumns.CONTENT_URI, null, selection,
					new String[] { Integer.toString(vh.dbPosition) }, null);
			int position = -1;
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					byte[] data = cursor.getBlob(cursor
							.getColumnIndexOrThrow("body"));
					SearchDvcRspInfo svri = (SearchDvcRspInfo) Constant
							.getObjectFromBytes(data);

					selection = "deviceid =? AND channel =?";
					Cursor cursor2 = mContext.getContentResolver().query(
							ListItemColumns.CONTENT_URI, null, selection,
							new String[] { Constant.EncodeString(vh.deviceId), Integer.toString(vh.channel) }, null);
					if (cursor2 != null) {
						if (cursor2.moveToFirst()) {
							position = cursor2.getInt(cursor
									.getColumnIndexOrThrow("_id"));
						}
						
						cursor2.close();
					}
					
				    Constant.sSelectedDevices[mTarget]
							.setDBPostion(position);

					Constant.sSelectedDevices[mTarget]
							.setVideoSrcInfoSDK(svri.m_DevInfo);
					Constant.sSelectedDevices[mTarget].deviceId = vh.deviceId;

					Constant.sSelectedDevices[mTarget].mDisplayName = vh.name;
					Constant.sSelectedDevices[mTarget].mChannel = vh.channel;
					Constant.sSelectedDevices[mTarget].mIndex = vh.index;
				}

				cursor.close();
			}			
		} else {
			String selection = "_id =?";
			Cursor cursor = mContext.getContentResolver().query(
					ListItemColumns.CONTENT_URI, null, selection,
					new String[] { Integer.toString(vh.dbPosition) }, null);
			int position = -1;
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					byte[] data = cursor.getBlob(cursor
							.getColumnIndexOrThrow("body"));
					DeviceInfo vs = (DeviceInfo) Constant
							.getObjectFromBytes(data);

					position = cursor.getInt(cursor
							.getColumnIndexOrThrow("_id"));

					Constant.sSelectedDevices[mTarget]
							.setDBPostion(position);
					Constant.sSelectedDevices[mTarget].setVideoSrcInfoSDK(vs);
					Constant.sSelectedDevices[mTarget].deviceId = vh.deviceId;

					Constant.sSelectedDevices[mTarget].mDisplayName = vh.name;
					Constant.sSelectedDevices[mTarget].mChannel = vh.channel;
					Constant.sSelectedDevices[mTarget].mIndex = vh.index;
				}

				cursor.close();
			}			
		}
		
		// The breadcrumbs are cleared before the activity is told the pick is done.
		mFolderStack.clear();
		mFolderContainer.removeAllViews();

		// MSG_UI_DEVICE_LIST_OK is sent to the activity handler whenever the tap reaches this method,
		// whether or not a row was found.
		mActivityHandler.sendEmptyMessage(Constant.MSG_UI_DEVICE_LIST_OK);
	}

	/**
	 * Linear search by case-insensitive device id and exact channel. Returns the last matching
	 * index, or -1. addSelectedVSToTemp relies on it to keep one entry per device and channel.
	 */
	private int findPosInTempList(String deviceId, int channel) {
		int result = -1;
		for (int i = 0; i < mTempSelectVSInfo.size(); i++) {
			VideoSourceInfoStatus vsis = mTempSelectVSInfo.get(i);
			if (vsis.deviceId.equalsIgnoreCase(deviceId) && vsis.mChannel == channel) {
				result = i;
			}
		}

		return result;
	}
	
	/**
	 * Builds a selection entry from the list-table row for the same device and channel by
	 * deserializing its stored DeviceInfo body. When no row matches, the returned object keeps its
	 * constructor defaults. The DB position comes from vh.dbPosition, which in browse mode is the
	 * row's list-table _id.
	 */
	private VideoSourceInfoStatus getVSISFromNormalDB(ViewHolder vh) {
		VideoSourceInfoStatus vsis = new VideoSourceInfoStatus();
		
		String selection = "deviceid =? AND channel =?";
		Cursor c = mContext.getContentResolver().query(
				ListItemColumns.CONTENT_URI, null, selection,
				new String[] { Constant.EncodeString(vh.deviceId), Integer.toString(vh.channel) }, null);
		if (c != null) {
			if (c.moveToFirst()) {
				byte[] data = c.getBlob(c
						.getColumnIndexOrThrow("body"));
				DeviceInfo vsi = (DeviceInfo) Constant.getObjectFromBytes(data);
	
				vsis.setVideoSrcInfoSDK(vsi);
				vsis.deviceId = vh.deviceId;
				vsis.mChannel = vh.channel;
				vsis.mDisplayName = vh.name;
				vsis.mIndex = vh.index;
				vsis.setDBPostion(vh.dbPosition);
			}
	
			c.close();
		}
		
		return vsis;
	}
	
	/**
	 * Works like getVSISFromNormalDB but reads the search table's SearchDvcRspInfo body and takes
	 * its m_DevInfo. The DB position is left at its default.
	 */
	private VideoSourceInfoStatus getVSISFromSearchDB(ViewHolder vh) {
		VideoSourceInfoStatus vsis = new VideoSourceInfoStatus();
		
		String selection = "deviceid =? AND channel =?"; 
		Cursor cursor = mContext.getContentResolver().query(DeviceSearchColumns.CONTENT_URI, null, selection, 
				new String[] {Constant.EncodeString(vh.deviceId), Integer.toString(vh.channel)}, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				byte[] data = cursor.getBlob(cursor.getColumnIndexOrThrow("body"));
				SearchDvcRspInfo svri = (SearchDvcRspInfo)Constant.getObjectFromBytes(data);
				
				vsis.setVideoSrcInfoSDK(svri.m_DevInfo);
				vsis.deviceId = vh.deviceId;
				vsis.mChannel = vh.channel;
				vsis.mDisplayName = vh.name;
				vsis.mIndex = vh.index;
			}
			
			cursor.close();
		}
		
		return vsis;
	}

	/**
	 * Adds only when no entry with the same device and channel exists, so a repeated select-all or
	 * re-selection never duplicates an entry.
	 */
	private void addSelectedVSToTemp(VideoSourceInfoStatus vsis) {
		int temp = findPosInTempList(vsis.deviceId, vsis.mChannel);
		if (temp == -1) {
			mTempSelectVSInfo.add(vsis);
		}
	}

	/**
	 * Removes at most one entry, the last match; a device and channel not in the list are ignored.
	 */
	private void delVSFromTemp(String deviceId, int channel) {
		LogEx.d(LogEx.LOGCU, TAG, "delVSFromTemp(): DeviceId = " + deviceId + ", Channel = " + channel);
		int temp = findPosInTempList(deviceId, channel);
		if (temp != -1) {
			mTempSelectVSInfo.remove(temp);
		}
	}

	/**
	 * Handles a tap on a channel row. Once the list holds Constant.MAX_VIDEO_SOURCE entries, only
	 * deselection is allowed. Offline rows (status 0) ignore taps except in record review, and
	 * select-one mode refuses an already selected row with a toast. Otherwise vh.selected is
	 * flipped before branching, so every branch below writes the new state.
	 */
	private void onIPCClicked(View view, ViewHolder vh) {
		int num = getSelectedNum();
		if (num == Constant.MAX_VIDEO_SOURCE && vh.selected == 0) {
			Toast.makeText(mContext,
					getString(R.string.toast_reach_max), Toast.LENGTH_SHORT)
					.show();
		} else {
			if (Constant.sRecordReviewOn || vh.status != 0) {
				if (vh.selected == 1) {
					if (mMode == WORK_MODE_SELECT_ONE) {
						Toast.makeText(mContext,
								getString(R.string.toast_already_selected),
								Toast.LENGTH_SHORT).show();
						return;
					}
				}

				if (vh.selected == 0) {
					vh.selected = 1;
				} else {
					vh.selected = 0;
				}				

				if (Constant.sRecordReviewOn) {
					onClickedRecordReview(view, vh);
				} else {
					if (mMode == WORK_MODE_SELECT_ONE) {
						onClickedSelectOne(vh);
					} else {
						// The same device and channel can sit in both tables under different _id
						// values, so both tables are updated by encoded device id and channel.
						if (mIsSearchMode) {
							ContentValues values = new ContentValues();
							values.clear();
							values.put("selected", vh.selected);
							String selection = "deviceid =? AND channel =?";
							mContext.getContentResolver().update(ListItemColumns.CONTENT_URI, values, selection, 
									new String[] {Constant.EncodeString(vh.deviceId), Integer.toString(vh.channel)});
							mContext.getContentResolver().update(DeviceSearchColumns.CONTENT_URI, values, selection, 
									new String[] {Constant.EncodeString(vh.deviceId), Integer.toString(vh.channel)});
										
							view.setTag(vh);
							if (mCursor != null) {
								mCursor.requery();
							}
										
							mDeviceAdapter.notifyDataSetChanged();
										
							VideoSourceInfoStatus vsis = getVSISFromSearchDB(vh);
							if (vh.selected == 1) {
								addSelectedVSToTemp(vsis);
							} else {
								delVSFromTemp(vh.deviceId, vh.channel);
							}
							
							// The count is refreshed through mHandler, so it runs after this click
							// handler has returned.
							mHandler.sendEmptyMessage(MSG_UPDATE_SELECTED_NUM);
						} else {
							// In browse mode vh.dbPosition is the list-table _id, so a single row
							// update is enough.
							ContentValues values = new ContentValues();
							values.clear();
							values.put("selected", vh.selected);
							mContext.getContentResolver().update(ListItemColumns.CONTENT_URI, values, "_id =?", 
									new String[] {Integer.toString(vh.dbPosition)});
							
							view.setTag(vh);
							if (mCursor != null) {
								mCursor.requery();
							}
							
							VideoSourceInfoStatus vsis = getVSISFromNormalDB(vh);
							if (vh.selected == 1) {
								addSelectedVSToTemp(vsis);
							} else {
								delVSFromTemp(vh.deviceId, vh.channel);
							}
							
							mDeviceAdapter.notifyDataSetChanged();
							
							mHandler.sendEmptyMessage(MSG_UPDATE_SELECTED_NUM);
						}
					}
				}
			}
		}
	}

	/**
	 * A tap on any row clears bSelectAllClicked. The row's ViewHolder tag carries its type, ids,
	 * channel and selection state; rows that are neither folders nor video sources do nothing.
	 */
	private void onListItemClicked(View view) {
		bSelectAllClicked = false;
		ViewHolder vh = (ViewHolder) view.getTag();

		// 1: 文件夹, 2: 视频源
		if (vh.type == DeviceDatabaseHelper.DEVICE_TYPE_FOLDER) {
			onFolderClicked(view, vh);
		} else if (vh.type == DeviceDatabaseHelper.DEVICE_TYPE_IPC) {			
			onIPCClicked(view, vh);	
		}
	}

	/**
	 * Pulls one pending device-status report from the SDK through IPhoenixSDK.JSetMsg and applies
	 * it to every list-table row of that device. Only status type 0 carries an online flag; for
	 * any other type the rows are written as offline. The refresh goes through mHandler, so view
	 * work runs on the handler's thread whichever thread calls this.
	 */
	public void getSubscriptNotify() {
		int[] useless = { 0 };
		DeviceID mDeviceID = new DeviceID();
		DeviceStatus mDeviceStatus = new DeviceStatus();

		IPhoenixSDK.JSetMsg(useless, mDeviceID, mDeviceStatus);
		String deviceId = mDeviceID.szID;
		int statusType = mDeviceStatus.emStatusType;
		boolean bOnline = false;
		if (statusType == 0) {
			bOnline = mDeviceStatus.bOnline;
		}

		LogEx.d(LogEx.LOGCU, TAG, "JSetMsg() : deviceId = " + deviceId + ", statusType = " + 
									statusType + ", bOnline = " + bOnline);
		
		// Device ids are stored encoded with Constant.EncodeString, so every lookup must encode
		// the same way.
		String selection = "deviceid =?";
		Cursor cursor = mContext.getContentResolver().query(
				ListItemColumns.CONTENT_URI, null, selection,
				new String[] { Constant.EncodeString(deviceId) }, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ContentValues values = new ContentValues();
				values.clear();
				values.put("status", bOnline);
				mContext.getContentResolver().update(
						ListItemColumns.CONTENT_URI, values, "_id =?",
						new String[] { Integer.toString(cursor.getInt(cursor
								.getColumnIndexOrThrow("_id"))) });
			}

			cursor.close();
		}

		Message msg = mHandler.obtainMessage();
		msg.what = MSG_UPDATE_UI;
		mHandler.sendMessage(msg);
	}

	/**
	 * Pushes a group id and its breadcrumb button together. A null holder or name adds neither,
	 * which keeps mFolderStack and the container in step.
	 */
	private void addFolderButton(FolderButtonHolder fbh) {
		if (fbh == null || fbh.name == null)
			return;

		mFolderStack.add(fbh.gourpId);

		// Short names are padded with one space on each side per loop pass to widen small buttons.
		// Example: a 2-character name gets (5 - 2) / 2 = 1 pass and becomes 4 characters; a
		// 1-character name gets 2 passes and becomes 5.
		int minLength = 5;
		if (fbh.name.length() < minLength) {
			int length = fbh.name.length();

			for (int i = 0; i < (minLength - length) / 2; i++) {
				fbh.name = " " + fbh.name + " ";
			}
		}
				
		LinearLayout ll = (LinearLayout) mLayoutInflater.inflate(
				R.layout.folder_button, mFolderContainer, false);

		Button button = (Button) ll.findViewById(R.id.folder_button);
		button.setBackgroundResource(R.drawable.style_folder_button_other);

		TextPaint tp = button.getPaint();
		Rect rect = new Rect();
		tp.getTextBounds(fbh.name, 0, fbh.name.length(), rect);
	      
		int lengthPX = rect.width();
		
		// Names wider than 100 dip are cut to their first and last four characters around an
		// ellipsis, so a long name shows as "abcd ... wxyz". The width is measured with the
		// button's own paint, so the check matches what is drawn.
		if(Constant.px2dip(mContext, lengthPX) > 100) {
			String begin = fbh.name.substring(0,4);
			String end = fbh.name.substring(fbh.name.length()-4,fbh.name.length());
			String ret =   begin + " ... " + end;
			button.setText(" " + ret);
		} else {
			button.setText(" " + fbh.name);
		}

		button.setTextColor(mContext.getResources().getColor(R.color.white));
		button.setBackgroundResource(R.drawable.style_folder_button_other);
		// depth is the button's index in the row, 0 for the first. The folder-button click uses it
		// to work out how many buttons follow this one.
		fbh.depth = mFolderContainer.getChildCount();

		button.setTag(fbh);
		button.setOnClickListener(this);

		// Every button after the first overlaps its left neighbour through a negative left margin
		// of 15 dip.
		if (mFolderContainer.getChildCount() > 0) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
			params.leftMargin = 0 - Constant.dip2px(mContext, 15.0f);
			mFolderContainer.addView(ll, params);
		} else {
			mFolderContainer.addView(ll);
		}
	}

	/**
	 * Stops every loader before logout. mThreadOut makes their loops exit, and each thread is
	 * raised to maximum priority while the UI thread polls every 10 ms until it has ended. Only
	 * then are the thread tables cleared and the flag lowered, so after the next login
	 * getListCursor starts a new loader for each folder it opens.
	 */
	public void onLogout() {
		mThreadOut = true;
		for (int i = 0; i < mDownloadThreadID.size(); i++) {
			Thread thread = mLoadThreads.get(mDownloadThreadID.get(i));
			thread.setPriority(Thread.MAX_PRIORITY);
			while (thread.isAlive()) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
		if (mSearchDevice != null) {
			mSearchDevice.endSearch();
			mSearchProgressBar.setVisibility(View.GONE);
		}

		mLoadThreads.clear();
		mDownloadThreadID.clear();
		mThreadOut = false;
		
		LogEx.d(LogEx.LOGUI, TAG, "onLogout() out");
	}

	/**
	 * Fetches one folder's direct subgroups and then its devices from the SDK on a background
	 * thread, and stores them as child rows of mParentId. mRunnableStop lets getListCursor stop
	 * this one loader, while mThreadOut stops all of them.
	 */
	class GetAllDevicesRunnable implements Runnable {
		String mParentId = "";
		volatile boolean mRunnableStop = false;
		
		public GetAllDevicesRunnable(String parentId) {
			mParentId = parentId;
		}

		@Override
		public void run() {
			getGroupsFromSDK(mParentId);
			getDevicesFromSDK(mParentId);
			// The folder is marked loaded (1) once both listings end, including when a stop flag
			// ended them early; upDateRightButton waits for this mark.
			mLoadThreadStatus.put(mParentId, 1);
			mLoadRunnable.remove(mParentId);
			// The folder id rides in obj so the handler can ignore it if the user has moved to
			// another folder meanwhile.
			Message msg = mHandler.obtainMessage(MSG_UPDATE_SEL_ALL, 0, 0, mParentId);
			mHandler.sendMessage(msg);
		}
		
		/**
		 * Pages through the SDK's device listing for groupID. A non-zero error from
		 * GetDeviceByGroup reports failure, and a zero request id without an error ends without
		 * fetching. Each device fetched is saved, and its id is queued for status subscription in
		 * batches of 20. The list is refreshed every REFRESH_NUM - 1 devices and at the end.
		 */
		private void getDevicesFromSDK(String groupID) {
			LogEx.d(LogEx.LOGCU, TAG, "getDevicesFromSDK() Enter: GroupID = " + groupID);
			int totalCount = 0;
			int refreshCount = 0;
			int subscriptCount = 0;
			int[] errorCode = { 0 };
			SubsDevices mSubsDevices = new SubsDevices();
			
			GroupID gGroupID = new GroupID();
			gGroupID.szID = groupID;
			LogEx.d(LogEx.LOGCU, TAG, "getDeviceByGroup() : GroupID = " + groupID);
			int reqID = Constant.mCuSdk.GetDeviceByGroup(gGroupID, errorCode);
			if (reqID != 0 || errorCode[0] != 0) {
				if (errorCode[0] != 0) {
					mHandler.sendEmptyMessage(MSG_GET_DEVICE_FAILED);				
				} else {
					boolean isContinue = true;
					while (isContinue && !mThreadOut && !mRunnableStop) {
						errorCode[0] = 0;						
						DeviceInfo di = new DeviceInfo();
						LogEx.d(LogEx.LOGCU, TAG, "GetDeviceNext(): RequestID = " + reqID);
						isContinue = Constant.mCuSdk.GetDeviceNext(reqID, di, errorCode);
						// On error 60014 the pass jumps straight back to the loop test, so nothing
						// is saved, subscribed or refreshed for it. The loop repeats only if
						// GetDeviceNext returned true.
						if (errorCode[0] == 60014) {
							continue;
						}
						
						if (!isContinue && errorCode[0] != 0) {
							mHandler.sendEmptyMessage(MSG_GET_DEVICE_FAILED);
						}

						if (isContinue && di != null) {
							saveDeviceInfo(groupID, di);
							
							totalCount++;
							refreshCount++;
							
							// 每满20个设备订阅一次设备状态
							if (subscriptCount == 20) {
								LogEx.d(LogEx.LOGCU, TAG, "SetSubscriptDeviceStatus(): SubsDevNum = " + subscriptCount);
								// A batch is flushed when a 21st id arrives, not when the 20th is
								// added; the new id then starts the next batch in slot 0. Example:
								// 45 devices flush 20 ids on the 21st device, 20 on the 41st, and
								// the last 5 when the listing ends.
								mSubsDevices.bySubsDevNum = 20;
								subscriptCount = 0;
								Constant.mCuSdk.SetSubscriptDeviceStatus(mSubsDevices, Constant.SUBSCRIPT_CHN_ONLINE, errorCode);
								mSubsDevices.vctDevID[subscriptCount] = new DeviceID();
								mSubsDevices.vctDevID[subscriptCount].szID = di.deviceID;
							} else {
								mSubsDevices.vctDevID[subscriptCount] = new DeviceID();
								mSubsDevices.vctDevID[subscriptCount].szID = di.deviceID;
								LogEx.d(LogEx.LOGCU, TAG, "SetSubscriptDeviceStatus(): " + subscriptCount + "th DeviceID is " + di.szDevSrcAlias);
							}
							
							subscriptCount++;
						}

						// Flushes a partial batch once the listing reports no more devices.
						if (subscriptCount > 0 && !isContinue) {
							LogEx.d(LogEx.LOGCU, TAG, "SetSubscriptDeviceStatus(): SubsDevNum = " + subscriptCount);
							mSubsDevices.bySubsDevNum = (byte) subscriptCount;
							subscriptCount = 0;
							Constant.mCuSdk.SetSubscriptDeviceStatus(mSubsDevices, Constant.SUBSCRIPT_CHN_ONLINE, errorCode);
						}

						// Example: with REFRESH_NUM 20, MSG_UPDATE_UI goes out after the 19th,
						// 38th and 57th saved device, and so on, and once more when the listing
						// ends.
						if (refreshCount == (REFRESH_NUM - 1)) {
							mHandler.sendEmptyMessage(MSG_UPDATE_UI);

							refreshCount = 0;
							try {
								Thread.sleep(5);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						} else {
							if (!isContinue) {
								mHandler.sendEmptyMessage(MSG_UPDATE_UI);
								refreshCount = 0;									
							}
						}
					}
				}
			} 
		}

		/**
		 * Uses the same paging scheme as getDevicesFromSDK for the subgroups of groupID, without
		 * the subscription step or the 60014 retry. Every group is saved as a folder row.
		 */
		private void getGroupsFromSDK(String groupID) {
			LogEx.d(LogEx.LOGCU, TAG, "getGroupsFromSDK() Enter: GroupID = " + groupID);
			int refreshCount = 0;
			int[] errorCode = { 0 };
			
			GroupID gGroupID = new GroupID();
			gGroupID.szID = groupID;

			LogEx.d(LogEx.LOGCU, TAG, "getDeviceByGroup() : GroupID = " + groupID);
			int reqID = Constant.mCuSdk.GetGroupByGroup(gGroupID,
					errorCode);
			if (reqID != 0 || errorCode[0] != 0) {
				if (errorCode[0] != 0) {
					mHandler.sendEmptyMessage(MSG_GET_GROUP_FAILED);
				} else {
					boolean isContinue = true;
					while (isContinue && !mThreadOut && !mRunnableStop) {
						DeviceGroupInfo rgi = new DeviceGroupInfo();
						LogEx.d(LogEx.LOGCU, TAG, "GetGroupByNext(): RequestID = " + reqID);
						isContinue = Constant.mCuSdk.GetGroupNext(reqID, rgi,
								errorCode);
						if (!isContinue && errorCode[0] != 0) {
							mHandler.sendEmptyMessage(MSG_GET_GROUP_FAILED);
						}

						if (isContinue && rgi != null) {
							saveDeviceGroupInfo(groupID, rgi);
							refreshCount++;
						}

						if (refreshCount == (REFRESH_NUM - 1)) {
							mHandler.sendEmptyMessage(MSG_UPDATE_UI);

							refreshCount = 0;
							try {
								Thread.sleep(5);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						} else {
							if (!isContinue) {
								mHandler.sendEmptyMessage(MSG_UPDATE_UI);
								refreshCount = 0;
							}
						}
					}
				}
			}
		}
	}

	// 各文件夹的下载状态，1 表示已下载完成
	private static Map<String, Integer> mLoadThreadStatus = Collections.synchronizedMap(new HashMap<String, Integer>());
	
	/**
	 * Binds the adapter to every enabled row of the search table, queried synchronously with the
	 * distinct flag. The result becomes mCursor, which the requery messages refresh.
	 */
	private Cursor getSearchCrusor(MyQueryHandler queryhandler) {
		Uri uri = DeviceSearchColumns.CONTENT_URI.buildUpon()
				.appendQueryParameter("distinct", "true").build();
		String selection = "enable=?";
		String[] values = new String[] { "1" };
		Cursor cursor = null;
		
		cursor = queryhandler.doQuery(uri, null, selection,
					values, null, false);			

		if (cursor != null) {
			initListCursor(cursor, false);
		}
		
		mCursor = cursor;
		
		LogEx.d(LogEx.LOGUI, TAG, "getSearchCrusor mCursor: " + mCursor);
		return cursor;
	}
	
	/**
	 * Opens folder groupId. It makes sure a loader has run for the folder, records it as
	 * Constant.sCurrentFolder, and queries its enabled child rows in the current display mode.
	 * When not logged in, it returns null without changing anything.
	 */
	private Cursor getListCursor(MyQueryHandler queryhandler, String groupId, boolean async) {
		LogEx.d(LogEx.LOGUI, TAG, "getListCursor() : groupId = " + groupId);
		
		// 判断如果没有登陆成功的话，就退出
		if (!Constant.isLogIn) {
			return null;
		}
		
		// The first visit to a folder starts its loader thread at minimum priority and records it
		// in the four static tables, with status 0 until the loader finishes.
		if (!mLoadThreads.containsKey(groupId)) {
		    GetAllDevicesRunnable runnable = new GetAllDevicesRunnable(groupId);
		    Thread t = new Thread(runnable); 
		    t.setPriority(Thread.MIN_PRIORITY);
		    t.setName("download device thread: " + groupId);
		    mDownloadThreadID.add(groupId);
		    mLoadThreads.put(groupId, t);
		    mLoadThreadStatus.put(groupId, 0);
		    mLoadRunnable.put(groupId, runnable);
		    t.start();
		    
		} else {
			// On a repeat visit with sSDKModualType 1, the folder is always fetched again. A
			// running loader is asked to stop, and the calling thread waits in 100 ms steps until
			// it ends. The folder's stored child rows are then deleted and a new loader starts.
			// Any other module type reuses the rows already stored.
			if (Constant.sSDKModualType == 1) {
				Thread th = mLoadThreads.get(groupId);
				if (th.isAlive()) {
					mLoadRunnable.get(groupId).mRunnableStop = true;
				}
				
				while (th.isAlive()) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
				Uri uri = ListItemColumns.CONTENT_URI.buildUpon()
						.appendQueryParameter("distinct", "true").build();
				mContext.getContentResolver().delete(uri, "parent=?", new String[]{groupId});
				Log.d(TAG, "getListCursor() : folderFirstOpen");

			    GetAllDevicesRunnable runnable = new GetAllDevicesRunnable(groupId);
			    Thread t = new Thread(runnable); 
			    t.setPriority(Thread.MIN_PRIORITY);
			    t.setName("download device thread: " + groupId);
			    mDownloadThreadID.add(groupId);
			    mLoadThreads.put(groupId, t);
			    mLoadThreadStatus.put(groupId, 0);
			    mLoadRunnable.put(groupId, runnable);
			    t.start();
			    
			} else {
				updateSelectedNum();
			}
		}
			
		// Posted before sCurrentFolder changes but handled only after this method returns. By then
		// groupId is the open folder, so select-all is re-evaluated for it.
		Message msg = mHandler.obtainMessage(MSG_UPDATE_SEL_ALL, 0, 0, groupId);
		mHandler.sendMessage(msg);
		
		Cursor cursor = null;

		if (queryhandler == null) {
			throw new IllegalArgumentException();
		}
		
		Constant.sCurrentFolder = groupId;

		Uri uri = ListItemColumns.CONTENT_URI.buildUpon()
				.appendQueryParameter("distinct", "true").build();
		String[] values;
		String selection;
		
		// Only-online adds status=1. Folder rows are saved with status 1, so they stay visible.
		// Online-first sorts by status descending so online rows come first; normal mode neither
		// filters nor orders by status.
		if (Constant.sDisplayMode == Constant.DISPLAY_MODE_ONLY_ONLINE) {
			selection = "parent =? AND enable=? AND status=?";

			values = new String[] { groupId, "1", "1" };
		} else {
			selection = "parent =? AND enable=?";

			values = new String[] { groupId, "1" };
		}

		if (Constant.sDisplayMode == Constant.DISPLAY_MODE_ONLINE_FIRST) {
			cursor = queryhandler.doQuery(uri, null, selection, values,
				"status desc", async);
		} else {
			cursor = queryhandler.doQuery(uri, null, selection, values, null, async);
		}

		// Only asynchronous queries hand the cursor to initListCursor here. With async false, as
		// in every call in this class, the cursor is only stored in mCursor.
		if (cursor != null && async) {
			initListCursor(cursor, false);
		}
		
		mCursor = cursor;
		
		return cursor;
	}

	/**
	 * Every resume returns to browse mode and rebuilds the working selection from the committed
	 * slots in Constant.sSelectedDevices. Each slot's stored row is marked through
	 * Constant.setOneDeviceInDB, so uncommitted picks from an earlier visit are dropped from
	 * mTempSelectVSInfo. Loader threads are raised to maximum priority while the list is shown.
	 */
	@Override
	public void onResume() {		
		LogEx.d(LogEx.LOGUI, TAG, "onResume() Enter");
		
		// Search is offered only when sSDKModualType is not 1.
		if (Constant.sSDKModualType == 1) {
			mSearchButton.setVisibility(View.INVISIBLE);
		} else {
			mSearchButton.setVisibility(View.VISIBLE);
		}

		super.onResume();
		mIsSearchMode = false;
		mDisplayModeButton.setVisibility(View.VISIBLE);
		updateTitle(myView);
		
		mTempSelectVSInfo.clear();

		for (int i = 0; i < Constant.sSelectedDevices.length; i++) {
			if (Constant.sSelectedDevices[i].getVideoSrcInfoSDK() != null) {
				VideoSourceInfoStatus vsis = new VideoSourceInfoStatus(
						Constant.sSelectedDevices[i]);
				mTempSelectVSInfo.add(vsis);
				int pos = Constant.sSelectedDevices[i].getDBPostion();
				Constant.setOneDeviceInDB(mContext, pos);
			}
		}
		mHandler.sendEmptyMessage(MSG_UPDATE_UI);
		updateSelectedNum();

		for (int i = 0; i < mDownloadThreadID.size(); i++) {
			mLoadThreads.get(mDownloadThreadID.get(i)).setPriority(Thread.MAX_PRIORITY);
		}
		
		LogEx.d(LogEx.LOGUI, TAG, "onResume() Exit");
	}

	/**
	 * Lowers loader priority while the list is hidden and calls Constant.removeAllDeviceInDB.
	 * onResume raises the priority again and re-marks the committed slots.
	 */
	@Override
	public void onPause() {
		super.onPause();

		for (int i = 0; i < mDownloadThreadID.size(); i++) {
			mLoadThreads.get(mDownloadThreadID.get(i)).setPriority(Thread.MIN_PRIORITY);
		}
		Constant.removeAllDeviceInDB(mContext);
	}

	/**
	 * Closes the last folder or search cursor. mCursor is nulled so the handler cases that check
	 * it skip their requery.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}		
		mCursor = null;
	}

	/**
	 * Stores one device fetched by a loader thread. The whole DeviceInfo is serialized into an
	 * XDeviceColumns row. Then one list-table row per channel, nDevSrcNum in all, is inserted
	 * under parentID; each carries the same serialized device as its body, the channel's nSn as
	 * channel and the loop index as index_of_device. Channels start offline (status 0) until a
	 * status report arrives. A serialization failure skips the device entirely.
	 */
	private void saveDeviceInfo(String parentID, DeviceInfo di) {
		LogEx.d(LogEx.LOGCU, TAG, "saveDeviceInfo(): ParentID = " + parentID + ", DeviceInfo = " + di.szDevSrcAlias);
		byte[] data = null;
		try {
			data = Constant.getBytesFromObject(di);
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (data != null) {
			ContentValues values = new ContentValues();

			values.put("name", di.szDevSrcAlias);
			values.put("parent", parentID);
			values.put("body", data);
			
			Uri uri = mContext.getContentResolver().insert(
					XDeviceColumns.CONTENT_URI, values);
			List<String> pathSegmentsList = uri.getPathSegments();
			int id = Integer.valueOf(pathSegmentsList
					.get(pathSegmentsList.size() - 1));
				
			if (di != null && di.aDevSrcChn != null) {
				for (int i = 0; i < di.nDevSrcNum; i++) {

					// Logout can stop a device's channel inserts partway through.
					if (mThreadOut) {
						break;
					}

					values = new ContentValues();
					values.put("parent", parentID);
					values.put("status",
							Integer.toString(0));
					values.put("vstype",
							Integer.toString(di.nDevCap));
					values.put("channel",
							Integer.toString(di.aDevSrcChn[i].nSn));
					values.put("index_of_device",
							Integer.toString(i));

					byte[] vsData = null;

					try {
						vsData = Constant.getBytesFromObject(di);
					} catch (IOException e) {
						e.printStackTrace();
					}

					values.put("body", vsData);
					values.put("deviceid", Constant.EncodeString(di.deviceID));
					values.put("enable", 1);
					values.put("domainid", "hello");
					values.put("type", String.valueOf(DeviceDatabaseHelper.DEVICE_TYPE_IPC));

					// If a committed slot already refers to this device and channel, the new row
					// is inserted as selected. The slot's DB position is moved to the new row's
					// _id, so the slot still points at current rows after a folder is fetched
					// again.
					int indexInOld = -1;
					for (int x = 0; x < Constant.MAX_VIDEO_SOURCE; x++) {
						if (Constant.sSelectedDevices[x].deviceId.equalsIgnoreCase(di.deviceID) 
								&& Constant.sSelectedDevices[x].mChannel == di.aDevSrcChn[i].nSn) {
							indexInOld = x;
							values.put("selected", true);
							break;
						}
					}

					Uri uri1 = mContext.getContentResolver().insert(
							ListItemColumns.CONTENT_URI, values);

					if (indexInOld != -1) {
						Constant.sSelectedDevices[indexInOld]
								.setDBPostion((int) ContentUris
										.parseId(uri1));
					}
				}				
			}
		}
	}

	/**
	 * Folder rows are always enabled and online (status 1), so the display-mode filters never hide
	 * folders.
	 */
	private void saveDeviceGroupInfo(String parentID, DeviceGroupInfo rgi) {
		LogEx.d(LogEx.LOGCU, TAG, "saveDeviceGroupInfo(): ParentID = " + parentID + ", DeviceGroupInfo = " + rgi.szGroupName);
		byte[] data = null;
		try {
			data = Constant.getBytesFromObject(rgi);
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (data != null) {
			ContentValues values = new ContentValues();

			values.put("name", rgi.szGroupName);
			values.put("parent", parentID);
			values.put("groupid", rgi.groupID);
			values.put("body", data);
			values.put("enable", 1);
			values.put("status", 1);
			values.put("type", String.valueOf(DeviceDatabaseHelper.DEVICE_TYPE_FOLDER));

			mContext.getContentResolver().insert(ListItemColumns.CONTENT_URI,
					values);
		}
	}

	@Override
	public void onRefresh() {

	}

	/**
	 * Undoes uncommitted selection changes in the list table. Each selected row stays selected
	 * only if the same device and channel is marked selected in the ListItemColumnsOld table;
	 * otherwise it is cleared. Every committed slot in Constant.sSelectedDevices is then re-marked
	 * through its stored DB position.
	 */
	public void revertChange() {
		LogEx.d(LogEx.LOGCU, TAG, "revertChange()");
		if (mContext != null) {
			String selection = "selected =? ";
			Cursor c = mContext.getContentResolver().query(
					ListItemColumns.CONTENT_URI, null, selection,
					new String[] { "1" }, null);
			if (c != null) {
				while (c.moveToNext()) {
					String deviceId = c.getString(c.getColumnIndexOrThrow("deviceid"));
					int channel = c.getInt(c.getColumnIndexOrThrow("channel"));
					
					String selectionOld = "deviceid =? AND channel =?";
					Cursor c_old = mContext.getContentResolver().query(
							ListItemColumnsOld.CONTENT_URI, null, selectionOld,
							new String[] { Constant.EncodeString(deviceId), String.valueOf(channel) }, null);
					// A device and channel missing from the old table count as not selected.
					int selected = 0;
					if (c_old != null) {
						if (c_old.moveToNext()) {
							selected = c_old.getInt(c_old.getColumnIndexOrThrow("selected"));
						}
						
						c_old.close();
					}
							
					if (selected != 1) {
						ContentValues values = new ContentValues();

						values.clear();
						values.put("selected", false);
						mContext.getContentResolver().update(ListItemColumns.CONTENT_URI, values, "_id =?",
								new String[] { Integer.toString(c.getInt(c.getColumnIndexOrThrow("_id"))) });
					}
				}

				c.close();
			}

			for (int i = 0; i < Constant.MAX_VIDEO_SOURCE; i++) {
				if (Constant.sSelectedDevices[i].getVideoSrcInfoSDK() != null) {
					ContentValues values = new ContentValues();

					values.clear();
					values.put("selected", true);

					mContext.getContentResolver().update(ListItemColumns.CONTENT_URI, values, "_id =?",
							new String[] { Integer.toString(Constant.sSelectedDevices[i].getDBPostion()) });
				}
			}
		}
	}
	
	/**
	 * Leaves search mode. It ends the helper's work, restores the browse controls, brings
	 * select-all back if it was allowed, and hides the keyboard. It then reloads the root with an
	 * empty breadcrumb row, whatever folder was open before searching.
	 */
	private void exitSearchMode() {
		LogEx.d(LogEx.LOGCU, TAG, "exitSearchMode()");
		mSearchDevice.endSearch();
		mSearchProgressBar.setVisibility(View.GONE);
		mDisplayModeButton.setVisibility(View.VISIBLE);
		
		mIsSearchMode = false;
		mDeviceAdapter.setSearchStatus(false);
		mSearchEditText.setVisibility(View.INVISIBLE);
		mFolderLayout.setVisibility(View.VISIBLE);
		mTitle.setVisibility(View.VISIBLE);
		
		if (mSelectAllStatus) {
			mSelectAll.setVisibility(View.VISIBLE);
		}
		
		InputMethodManager m =(InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		m.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
		
		bSelectAllClicked = false;
		resetFolderStack();
		getListCursor(mDeviceAdapter.getQueryHandler(), getRootId(), false);
	}

	/**
	 * With an empty breadcrumb stack, back leaves the list (MSG_UI_BACK_TO_LIVEPREVIEW) and undoes uncommitted
	 * selection changes. Otherwise it moves up one folder.
	 */
	public void onBackPressed() {
		LogEx.d(LogEx.LOGCU, TAG, "onBackPressed()");
		if (mIsSearchMode) {
			exitSearchMode();
		} else {
			bSelectAllClicked = false;
			if (mFolderStack.size() == 0) {
				mActivityHandler.sendEmptyMessage(Constant.MSG_UI_BACK_TO_LIVEPREVIEW);
				revertChange();
			} else {
				// The parent is taken from the breadcrumb stack, then the last button and id are
				// popped. The title-bar back button does the same, but it decides whether to leave
				// by comparing the current folder with the root instead of checking the stack
				// size.
				String parentGroupId = getParentId(Constant.sCurrentFolder);
				getListCursor(mDeviceAdapter.getQueryHandler(), parentGroupId, false);

				mFolderContainer.removeViewAt(mFolderContainer
						.getChildCount() - 1);
				mFolderStack.remove(mFolderStack.size() - 1);
			}

			if (mDeviceAdapter != null) {
				mDeviceAdapter.notifyDataSetChanged();
				mListView.invalidate();
			}
		}
	}

	/**
	 * Marks every online type-2 row of the current folder as selected and adds each to
	 * mTempSelectVSInfo, deduplicated by device and channel. The fit against MAX_VIDEO_SOURCE is
	 * decided earlier, in upDateRightButton, which shows the button only when the folder's online
	 * rows fit beside the other selections.
	 */
	public void selectAll() {
		LogEx.d(LogEx.LOGCU, TAG, "selectAll()");
		String selection = "parent =? AND type =? AND status =? ";

		Cursor c = mContext.getContentResolver().query(
				ListItemColumns.CONTENT_URI, null, selection,
				new String[] { Constant.sCurrentFolder,
						Integer.toString(2), "1" }, null);
		if (c != null) {
			while (c.moveToNext()) {
				ContentValues values = new ContentValues();

				values.clear();
				values.put("selected", 1);
				mContext.getContentResolver().update(
						ListItemColumns.CONTENT_URI, values, "_id =?",
						new String[] { Integer.toString(c.getInt(c
								.getColumnIndexOrThrow("_id"))) });
				mDeviceAdapter.notifyDataSetChanged();

				VideoSourceInfoStatus vsis = new VideoSourceInfoStatus();
				byte[] data = c.getBlob(c
						.getColumnIndexOrThrow("body"));
				// The device id comes from the stored body; channel, index and name come from the
				// row's own columns.
				DeviceInfo vsi = (DeviceInfo) Constant.getObjectFromBytes(data);
				vsis.setVideoSrcInfoSDK(vsi);
				vsis.deviceId = vsi.deviceID;
				vsis.mChannel = c.getInt(c
						.getColumnIndexOrThrow("channel"));

				vsis.mIndex = c.getInt(c
						.getColumnIndexOrThrow("index_of_device"));
				vsis.mDisplayName = c.getString(c.getColumnIndexOrThrow("name"));

				vsis.setDBPostion(c.getInt(c
						.getColumnIndexOrThrow("_id")));
				
				addSelectedVSToTemp(vsis);
			}

			c.close();
		}
		
		bSelectAllClicked = true;
		updateSelectedNum();
		mDeviceAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		LogEx.d(LogEx.LOGCU, TAG, "onClick()");
		int id = v.getId();
		switch (id) {

		// Tapping the title bar scrolls the list back to the top.
		case R.id.title_bar:
			mListView.setSelection(0);
			break;

		// Pops every breadcrumb to the right of the tapped one, then opens its group. Example:
		// with 4 buttons, tapping depth 1 removes 4 - 1 - 1 = 2 buttons, leaving depths 0 and 1.
		case R.id.folder_button:
			FolderButtonHolder fbh = (FolderButtonHolder) v.getTag();
			int total = mFolderContainer.getChildCount();
			for (int i = 0; i < total - fbh.depth - 1; i++) {
				mFolderContainer.removeViewAt(mFolderContainer
						.getChildCount() - 1);
				mFolderStack.remove(mFolderStack.size() - 1);
			}
			getListCursor(mDeviceAdapter.getQueryHandler(), fbh.gourpId, false);
			break;

		// The display-mode controls are hidden before navigating. At the root, the activity's own
		// back handling runs and uncommitted selection is reverted; below the root, the view moves
		// up one level.
		case R.id.title_left_button:
			mDisplayModeButton.setVisibility(View.INVISIBLE);
			mMask.setVisibility(View.INVISIBLE);
			hideDMPane();
			
			if (mIsSearchMode) {
				exitSearchMode();
			}
			else {
				bSelectAllClicked = false;
				if (Constant.sCurrentFolder.equalsIgnoreCase(getRootId())) {
					FragmentActivity activity = getActivity();
					if (activity != null) {
						activity.onBackPressed();
					}
					revertChange();
				} else {
					String parentGroupId = getParentId(Constant.sCurrentFolder);
					getListCursor(mDeviceAdapter.getQueryHandler(), parentGroupId, false);

					mFolderContainer.removeViewAt(mFolderContainer
							.getChildCount() - 1);
					mFolderStack.remove(mFolderStack.size() - 1);
				}
			}
			break;

		case R.id.select_record_time_bar:
			bSelectRecordTimeIsClicked = !bSelectRecordTimeIsClicked;
			if (bSelectRecordTimeIsClicked) {
				mPickerFrame.setVisibility(View.VISIBLE);
			} else {
				mPickerFrame.setVisibility(View.GONE);
			}
			
			break;
		// The root button clears all breadcrumbs and opens getRootId.
		case R.id.root:
			bSelectAllClicked = false;
			resetFolderStack();
			getListCursor(mDeviceAdapter.getQueryHandler(), getRootId(), false);
			break;

		case R.id.devicelist_start_preview_btn:
			bSelectAllClicked = false;
			bOnConfirmClicked = true;
			onConfirm();
			break;
		// The list is refreshed again 200 ms later through MSG_DELAY_REFRESH, after selectAll's
		// database updates.
		case R.id.select_all:
			selectAll();
			Message msg = mHandler.obtainMessage();
			msg.what = MSG_DELAY_REFRESH;
			mHandler.sendMessageDelayed(msg, 200);
			break;
		case R.id.time_pick_done:
			bTimePickDoneIsClicked = true;
			mYear = mDatePicker.getYear();  
            // DatePicker months are 0-based and are stored here 1-based. Example: a picked 0
            // (January) becomes 1 and is shown as 01.
            mMonth = mDatePicker.getMonth() + 1;  
            mDay = mDatePicker.getDayOfMonth();  

            mHour = mTimePicker.getCurrentHour();  
            mMinute = mTimePicker.getCurrentMinute();  
            mSecond = 0;
            String text = getString(R.string.start_time_string) + ": " + revertTime(mYear) + "." + revertTime(mMonth) + "." + revertTime(mDay)
            		+ " " + revertTime(mHour) + ":" + revertTime(mMinute);
 
            recordTime.setText(text);
 
            // Closing the frame also resets the toggle, so the next bar tap opens it again.
            mPickerFrame.setVisibility(View.GONE);
            this.bSelectRecordTimeIsClicked = false;
			
			break;

		case R.id.mask:
			mMask.setVisibility(View.INVISIBLE);
			hideDMPane();
			
			break;
		case R.id.display_mode_pane:
			updateDMSelected();
			
			break;
		case R.id.dm_all:
			// Each display-mode choice updates the global mode and reopens the current folder with
			// the new filter and order.
			Constant.sDisplayMode = Constant.DISPLAY_MODE_NORMAL;
			mMask.setVisibility(View.INVISIBLE);
			hideDMPane();
			
			getListCursor(mDeviceAdapter.getQueryHandler(), Constant.sCurrentFolder, false);
			
			break;
		case R.id.dm_only_online:
			Constant.sDisplayMode = Constant.DISPLAY_MODE_ONLY_ONLINE;
			mMask.setVisibility(View.INVISIBLE);
			hideDMPane();
			
			getListCursor(mDeviceAdapter.getQueryHandler(), Constant.sCurrentFolder, false);
			
			break;
		case R.id.dm_online_first:
			Constant.sDisplayMode = Constant.DISPLAY_MODE_ONLINE_FIRST;
			mMask.setVisibility(View.INVISIBLE);
			hideDMPane();
			
			getListCursor(mDeviceAdapter.getQueryHandler(), Constant.sCurrentFolder, false);		
			
			break;
		case R.id.search_button:
			mDisplayModeButton.setVisibility(View.INVISIBLE);
			
			mMask.setVisibility(View.INVISIBLE);
			hideDMPane();
			// The first tap enters search mode. The list is emptied, the search box takes focus
			// and the keyboard, and the folder controls and select-all are hidden.
			if (!mIsSearchMode) {
				mIsSearchMode = true;
				mDeviceAdapter.changeCursor(null);
				mDeviceAdapter.setSearchStatus(true);
				mSearchEditText.setVisibility(View.VISIBLE);
				mSearchEditText.setFocusableInTouchMode(true);
				mSearchEditText.requestFocus();
				mSelectAll.setVisibility(View.INVISIBLE);
				
				InputMethodManager m =(InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				m.toggleSoftInputFromWindow(mSearchEditText.getWindowToken(), 0, 0);
				
				mFolderLayout.setVisibility(View.GONE);
				mTitle.setVisibility(View.INVISIBLE);
			} else {
				// Later taps start a search with the box's text when it is not empty. The progress
				// bar appears only if createSearch accepted the search, and it is hidden again by
				// MSG_SEARCH_DONE or by leaving search.
				String searchText = mSearchEditText.getText().toString().trim();
				
				if (mSearchEditText.getText().length() != 0) {
					int[] errorcode = { 0 };
					
					LogEx.d(LogEx.LOGCU, TAG, "SearchDvc(): SearchText = " + searchText);
					boolean result = mSearchDevice.createSearch(mSearchEditText.getText().toString(), 100);
					if (result) {
						mSearchProgressBar.setVisibility(View.VISIBLE);
					}
					InputMethodManager m =(InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
					m.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);
				}
			}
			
			break;

		case R.id.display_mode:
			// The mask's visibility serves as the pane's open state.
			if (mMask.getVisibility() == View.VISIBLE) {
				mMask.setVisibility(View.INVISIBLE);
				hideDMPane();
			} else {
				this.mMask.setVisibility(View.VISIBLE);				
				showDMPane();
			}
			
			break;
		}
	}

	/**
	 * The selected mode is refreshed before the pane is shown with the top_in animation.
	 */
	private void showDMPane() {
		updateDMSelected();
		mDMPane.setVisibility(View.VISIBLE);
		
		// 动画
		mDMPane.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.top_in));
	}
	
	private void hideDMPane() {
		mDMPane.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Zero-pads to at least two digits. Example: 7 gives "07" and 12 gives "12".
	 */
	public static String revertTime(int itime) {
		LogEx.d(LogEx.LOGCU, TAG, "revertTime()");
		String sTime = Integer.toString(itime);
		if (itime < 10) {
			sTime = "0" + sTime;
		}
		return sTime;
	}

	/**
	 * Tag of a breadcrumb button: the displayed name (possibly padded), the group it opens, and
	 * its index in the row.
	 */
	static class FolderButtonHolder {
		public String name;
		public String gourpId;
		public int depth = 0;
	}

	/**
	 * Finds the parent of groupId from the breadcrumb stack: the id just before groupId's last
	 * occurrence. It returns getRootId when the stack is empty, when groupId sits at index 0, or
	 * when groupId is not in the stack. Example: stack [A, B, C] with groupId C gives B; groupId A
	 * gives the root.
	 */
	private String getParentId(String groupId) {
		LogEx.d(LogEx.LOGCU, TAG, "getParentID()");
		String rootId;
		if (mFolderStack.size() == 0) {
			rootId = getRootId();
		} else {
			int index = 0;
			
			int count = mFolderStack.size();
			for (int i = 0; i < count; i++) {
				if (groupId.equalsIgnoreCase(mFolderStack.get(i))) {
					index = i;
				}
			}
			
			if (index == 0) {
				rootId = getRootId();
			} else {
				rootId = mFolderStack.get(index - 1);				
			}
		}
		
		return rootId;
	}

	/**
	 * True when any row in either the list table or the search table is marked selected.
	 */
	private boolean hasDeviceSelected() {
		LogEx.d(LogEx.LOGCU, TAG, "hasDeviceSelected()");
		boolean result = false;

		String selection = "selected =? ";
		Cursor cursor = mContext.getContentResolver().query(
				ListItemColumns.CONTENT_URI, null, selection,
				new String[] { "1" }, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				result = true;
			}

			cursor.close();
		}
		
		selection = "selected =? ";
		cursor = mContext.getContentResolver().query(
				DeviceSearchColumns.CONTENT_URI, null, selection,
				new String[] { "1" }, null);
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				result = true;
			}

			cursor.close();
		}

		return result;
	}

	/**
	 * mFolderContainer is null until onCreateView runs, so this can be called earlier.
	 */
	public void resetFolderStack() {
		LogEx.d(LogEx.LOGCU, TAG, "restFolderStack()");
		if (mFolderStack != null) {
			mFolderStack.clear();
		}
		
		if (mFolderContainer != null) {
			mFolderContainer.removeAllViews();
		}
	}

	/**
	 * Commits mTempSelectVSInfo as the new preview set; with nothing selected, only a toast
	 * appears. Otherwise any of the first four LivePreviewFragment containers that are playing are
	 * stopped, and every slot of Constant.sSelectedDevices is cleared. The entries are then copied
	 * in list order into slots 0 to num - 1 at Constant.resolution_all.
	 */
	private void onConfirm() {
		LogEx.d(LogEx.LOGCU, TAG, "onConfirm()");
		if (mTempSelectVSInfo.isEmpty()) {
			Toast.makeText(mContext,
					getString(R.string.no_device_is_selected),
					Toast.LENGTH_SHORT).show();
		} else {
			mFolderStack.clear();
			mFolderContainer.removeAllViews();
			for (int i = 0; i < 4; i++) {
				if (LivePreviewFragment.mContainers[i] != null && LivePreviewFragment.mContainers[i].isPlaying()) {

					LivePreviewFragment.mContainers[i].stopRealPlay();
				}
			}

			for (int i = 0; i < Constant.MAX_VIDEO_SOURCE; i++) {
				Constant.sSelectedDevices[i].setVideoSrcInfoSDK(null);
				Constant.sSelectedDevices[i].playId = -1;
			}
			// Example: 3 channels give 1 page, 8 give 8 / 4 = 2, and 6 give 6 / 4 + 1 = 2.
			int num = mTempSelectVSInfo.size();
			// 每页显示4路画面
			if (num < 4) {
				LivePreviewFragment.mCurrentIndicatorNum = 1;
			} else if (num % 4 == 0) {
				LivePreviewFragment.mCurrentIndicatorNum = num / 4;
			} else {
				LivePreviewFragment.mCurrentIndicatorNum = num / 4 + 1;
			}

			for (int i = 0; i < num; i++) {
				Constant.sSelectedDevices[i]
						.setDBPostion(mTempSelectVSInfo.get(i)
								.getDBPostion());
				Constant.sSelectedDevices[i]
						.setVideoSrcInfoSDK(mTempSelectVSInfo.get(i)
								.getVideoSrcInfoSDK());
				Constant.sSelectedDevices[i].deviceId = 
						mTempSelectVSInfo.get(i).deviceId;
				Constant.sSelectedDevices[i].mChannel = 
						mTempSelectVSInfo.get(i).mChannel;
				Constant.sSelectedDevices[i].mIndex = 
						mTempSelectVSInfo.get(i).mIndex;
				Constant.sSelectedDevices[i].mDisplayName = 
						mTempSelectVSInfo.get(i).mDisplayName;
				Constant.sSelectedDevices[i].resolution = Constant.resolution_all;
			}
			if (num > 0) {
				// In record review, MSG_UI_GET_SYSTEM_TIME_HMS goes out first if no start time was picked. The
				// static defaults are still written and MSG_UI_DEVICE_LIST_OK is still sent.
				if (Constant.sRecordReviewOn && (bTimePickDoneIsClicked == false)) {
					mActivityHandler.sendEmptyMessage(Constant.MSG_UI_GET_SYSTEM_TIME_HMS);					
				}					
				// 如果点击过，就让这个标记置为false，没点击过就不用设置了
				this.bTimePickDoneIsClicked = false;
				// The start time written here holds the picker's last confirmed values, or the
				// static defaults if no time has been picked yet.
				Constant.sDateObject.setYear(mYear);  
				Constant.sDateObject.setMonth(mMonth);  
				Constant.sDateObject.setDay(mDay);  

				Constant.sDateObject.setHour(mHour);  
				Constant.sDateObject.setMinute(mMinute);  
				Constant.sDateObject.setSecond(mSecond); 
				
				mActivityHandler
				.sendEmptyMessage(Constant.MSG_UI_DEVICE_LIST_OK);	
			} else {
				Toast.makeText(mContext,
						getString(R.string.no_device_is_selected),
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	public String getRootId() {
		return mRootId;
	}

	public void setRootId(String mRootId) {
		this.mRootId = mRootId;
	}
}
