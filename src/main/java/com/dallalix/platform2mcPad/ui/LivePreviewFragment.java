package com.dallalix.platform2mcPad.ui;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dallalix.platform2mc.struct.DateObject;
import com.dallalix.platform2mc.struct.DevChn;
import com.dallalix.platform2mc.struct.DeviceID;
import com.dallalix.platform2mc.struct.DeviceInfo;
import com.dallalix.platform2mc.struct.DomainInfo;
import com.dallalix.platform2mc.struct.PointMoveCmd;
import com.dallalix.platform2mc.struct.PtzCmd;
import com.dallalix.platform2mc.struct.RecPlyCtlInfo;
import com.dallalix.platform2mc.struct.TPeriod;
import com.dallalix.platform2mc.struct.TRecordInfo;
import com.dallalix.platform2mc.struct.VideoSourceInfoStatus;
import com.dallalix.platform2mcPad.R;
import com.dallalix.platform2mcPad.provider.DeviceDatabaseHelper;
import com.dallalix.platform2mcPad.utils.Constant;
import com.dallalix.platform2mcPad.utils.LogEx;
import com.dallalix.platform2mcPad.utils.PreviewTouchListener;
import com.recode.slidingmenu.lib.app.SlidingFragmentActivity;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class LivePreviewFragment extends BaseFragment implements
		PreviewTouchListener.PreviewTouchListenerInterface,
		LivePreviewContainer.WindowInterface, View.OnClickListener {
	private static final String TAG = "[IPhoenix][LivePreviewFragment]";
	// 背景区域
	private View mGestureArea;

	public static LivePreviewContainer mContainers[] = new LivePreviewContainer[4];

	public static FrameLayout mLiveSecondToolBar;
	public static FrameLayout mLiveSecondToolRecord;
	private LinearLayout mSecondToolNormal, mSecondToolResolution, mSecondToolPTZ;

	public static FrameLayout mFunctionButtonNormal;
	public static FrameLayout mFunctionButtonRecord;

	public static int mFullContainer = -1;

	private static int mGestureAreaHeight = 0;

	private static ImageView imgPTZ;
	private static ImageView imgResolution;
	private static TextView textPTZ;
	private static TextView textResolution;
	public static ImageView recordStartPauseButton, liveAudioButton,
			recAudioButton;
	public static TextView textStartPause;
	private static ImageView recTypeButton;
	private static final int MSG_DELAY_TO_SET_TIMELINE = 1;
	public static final int MSG_PAUSE_RECORD_PLAY = 6;
	public static final int MSG_LOAD_REC_INFO = 7;
	public static final int MSG_CREATE_REC_TASK = 8;
	public static final int MSG_CHANGE_REC_TYPE = 11;
	public static final int MSG_RESTART_RECORD_PLAY = 4;
	public static final int MSG_START_RECORD_PLAY = 3;
	public static final int MSG_SDK_EVENT_CALLBACK_SEARCHREC = 5;
	public static final int MSG_SDK_EVENT_MVCPLAYDISCONNECTED = 10;
	private static final int MSG_DISAPPEAR_TOOLBAR_LANDSCAPE = 0;
	private static final int MSG_REFRESH_TIMELINE = 2;
	public static final int MSG_RETRY_RECORD_PLAY = 9;
	public static int mPage = 0;
	public static int mCurrentIndicatorNum = 1;
	public static SurfaceView mSurfaceView = null;
	public static boolean bScreenOrientationChanged = false;
	public static boolean bDelayToSetTimeLine = false;
	private static LinearLayout mPageIndicatorGroup;
	private static LinearLayout recTypeLayout;
	public static long mLastOrientationChangeTime = 0;
	public static boolean bAllowSingleTap = true;
	public static int bGetRecordSucceed = -1;
	public static int MAX_RECORD_NUM = 1000;
	public static TimeLineView mTimeLineView;
	private View mActiveButton;

	// 所属Activity的handler
	public Handler mActivityHandler;

	// timeline handler
	private Handler mTimeLineHandler = null;

	public static FrameLayout mDeleteBar;
	public static TextView mDeleteBarBackground;
	private ImageView mDeleteBarIcon;

	private Context mContext;
	public View mView;
	public ImageView mDragView;
	public ImageView mDragViewBg;

	public void setActivityHandler(Handler handler) {
		this.mActivityHandler = handler;
	}

	public void setTimeLineHandler(Handler handler) {
		this.mTimeLineHandler = handler;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Constant.mCuSdk.SetLivePreviewFragmentCtx(this);
		mContext = getActivity();
		super.onCreate(savedInstanceState);
	}

	private String mRecSrcName;
	private int mRecType;
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			LogEx.d(LogEx.LOGUI, TAG, "Handler Message = " + msg.what);
			switch (msg.what) {
			case MSG_DELAY_TO_SET_TIMELINE:
				bDelayToSetTimeLine = true;
				break;
			case MSG_DISAPPEAR_TOOLBAR_LANDSCAPE:
				if (mIsLandScape) {
				}
				break;
			case MSG_SDK_EVENT_CALLBACK_SEARCHREC:
				checkRecPreloadStatus(msg.arg1);
				break;
			case MSG_RESTART_RECORD_PLAY:
				restartRecordPlayWithTimeLineSlide((DateObject) msg.obj);
				break;
			// 更新单屏的录像类型
			case MSG_CHANGE_REC_TYPE:
				Bundle data = msg.getData();
				mRecSrcName = data.getString("name");
				mRecType = data.getInt("type");
				LogEx.d(LogEx.LOGUI, TAG,
						"change record_type result: " + mRecType + ", name: "
								+ mRecSrcName);
				if (mTimeLineView.getDateObject() != null)
					createRecordTask(mTimeLineView.getDateObject());
				break;
			case MSG_REFRESH_TIMELINE:
				mTimeLineView.refresh();
				break;
			case MSG_PAUSE_RECORD_PLAY:
				pauseRecordPlay();
				break;
			case MSG_LOAD_REC_INFO:
				preLoadRecord(msg.arg1, msg.arg2);
				break;
			case MSG_CREATE_REC_TASK:
				DeviceInfo di = getRecordPlayDeviceInfo();
				if(di == null){
					Toast.makeText(getActivity(), getString(R.string.no_device_is_selected), Toast.LENGTH_SHORT).show();
					return;
				}else{
					mRecSrcName = getDeviceDomainName(di);
				}
				mRecType = Constant.REC_TYPE_PLATFORM;
				createRecordTask((DateObject) msg.obj); // obj是HMS数据
				break;

			case MSG_RETRY_RECORD_PLAY:
				if (Constant.taskId != -1) {
					stopRecordPlay(false);
					startRecordPlay(Constant.taskId, mTimeLineView.getDateObject());
				}
				break;
			case MSG_SDK_EVENT_MVCPLAYDISCONNECTED:
				//发生失败的playId
				int playId = msg.arg1;
				int errorCode = msg.arg2;
				String vsName = null;
				
				for (int i = 0; i < mContainers.length; i++) {
					final LivePreviewContainer container = mContainers[i];
					if (container.getPlayId() == playId) {
						vsName = container.deviceName;
						container.onDeviceOffline();
					}
				}
				LogEx.d(LogEx.LOGUI, TAG, 
						"MSG_SDK_EVENT_MVCPLAYDISCONNECTED PlayId:"+playId+", errorCode: "+errorCode+", vsName: "+vsName);
				break;
			}
		}
	};
	public String SDPath = "";
	public String SDRecPath = "";
	public boolean isCaptureClicked = false;

	private void checkRecPreloadStatus(int result) {
		LogEx.d(LogEx.LOGUI, TAG, "Search Record Info Success = "
				+ (result == 0));
		if (mHandler.hasMessages(LivePreviewFragment.MSG_LOAD_REC_INFO)) {
			return;
		}
		if (result == 0) {
			ArrayList<TPeriod> recordInfo = new ArrayList<TPeriod>();

			int threadTaskId = Constant.taskId;
			int threadEndTime = mTPeriod.m_dwEndTime;

			int[] errorCode = new int[1];
			errorCode[0] = 0;
			boolean isContinue = true;
			TRecordInfo mTRecordInfo = new TRecordInfo();
			boolean bFirstGet = true;

			LogEx.d(LogEx.LOGUI, TAG, "createRecordTask() : threadEndTime = "
					+ threadEndTime);
			int index = 0;
			while (isContinue) {
				int threadStartTime = 0;
				if (bFirstGet) {
					threadStartTime = mTPeriod.m_dwStartTime;
				} else {
					threadStartTime = mTRecordInfo.m_RecPeriod.m_dwEndTime;
				}
				bFirstGet = false;
				LogEx.d(LogEx.LOGCU, TAG, "GetRecoedNext(): TaskId = "
						+ threadTaskId + ", StartTime = " + threadStartTime);
				isContinue = Constant.mCuSdk.GetRecordNext(threadTaskId,
						threadStartTime, mTRecordInfo, errorCode);
				if (isContinue && mTRecordInfo != null
						&& mTRecordInfo.m_RecPeriod != null) {
					if (threadEndTime > mTRecordInfo.m_RecPeriod.m_dwEndTime) {
						index++;
						TPeriod tPeriod = new TPeriod();
						tPeriod.m_dwStartTime = mTRecordInfo.m_RecPeriod.m_dwStartTime;
						tPeriod.m_dwEndTime = mTRecordInfo.m_RecPeriod.m_dwEndTime;
						recordInfo.add(tPeriod);
					} else {
						break;
					}
				} else {
					break;
				}
			}

			if (index > 0) {
				mTimeLineView.setRecordData(recordInfo
						.toArray(new TPeriod[recordInfo.size()]));
				mTimeLineView.refresh();

				LogEx.d(LogEx.LOGUI, TAG, "mCreateRecordTask = "
						+ mCreateRecordTask);
				if (mCreateRecordTask) {
					mCreateRecordTask = false;
					startRecordPlay(threadTaskId, mTimeLineView.getDateObject());
				}
			}
		} else {
			Toast.makeText(getActivity(),
					getString(R.string.search_record_fail), Toast.LENGTH_SHORT)
					.show();
		}
	}

	private DeviceInfo getRecordPlayDeviceInfo() {
		DeviceInfo devInfo = null;
		VideoSourceInfoStatus vsis = Constant.sSelectedDevices[0];
		if (vsis == null) {
			return null;
		} else {
			devInfo = vsis.getVideoSrcInfoSDK();
			return devInfo;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		mHandler.removeMessages(MSG_DISAPPEAR_TOOLBAR_LANDSCAPE);
	}

	private TextView title;
	private TextView titleBar;
	private void updateTitle(View view) {
		TextView leftButton = (TextView) view.findViewById(R.id.title_left_button);
		leftButton.setBackgroundResource(R.drawable.navigation_button);

		TextView rightButton = (TextView) view.findViewById(R.id.title_right_button);
		rightButton.setBackgroundResource(R.drawable.device_list_button);

		title = (TextView) view.findViewById(R.id.title);
		title.setText(R.string.live_preview_title);
		titleBar = title;
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivityHandler.sendEmptyMessage(Constant.MSG_UI_GOTO_DEVICE_LIST);
			}
		});
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mActivityHandler.sendEmptyMessage(Constant.MSG_UI_GOTO_NAVIGATION);
			}
		});
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mPreviewTouchListener = new PreviewTouchListener(getActivity());
		mPreviewTouchListener.setPreviewTouchListenerInterface(this);
		mPreviewTouchListener.setFragment(this);

		View view = inflater
				.inflate(R.layout.fragment_livepreview, container, false);
		mView = view;
		// 设置标题
		updateTitle(view);
		mToolBarPortrait = view.findViewById(R.id.preview_toolbar_portrait);
		mToolLandscape = view.findViewById(R.id.preview_toolbar_landscape);
		mGestureArea = view.findViewById(R.id.gesture_area);
		mGestureArea.setOnTouchListener(mPreviewTouchListener);
		FrameLayout.LayoutParams laParamsGestureArea = (FrameLayout.LayoutParams) mGestureArea
				.getLayoutParams();
		// 区分横竖屏
		if (MainActivity.screenWidth >= MainActivity.screenHeight) {
			laParamsGestureArea.height = (int) (MainActivity.screenWidth / 2.3);
		} else {
			laParamsGestureArea.height = (int) (MainActivity.screenHeight / 2.3);
		}
		mGestureAreaHeight = laParamsGestureArea.height;
		mGestureArea.setLayoutParams(laParamsGestureArea);
		LogEx.d(LogEx.LOGUI, TAG,
				"onCreateView() : laParamsGestureArea.height = "
						+ laParamsGestureArea.height
						+ ", laParamsGestureArea.width = "
						+ laParamsGestureArea.width);

		mPageIndicatorGroup = (LinearLayout) view
				.findViewById(R.id.page_indicator);

		mDeleteBar = (FrameLayout) view.findViewById(R.id.drag_delete_bar);
		mDeleteBarBackground = (TextView) view.findViewById(R.id.delete_bar_background);
		mDeleteBarIcon = (ImageView) view.findViewById(R.id.delete_bar_icon);

		mDragView = (ImageView) view.findViewById(R.id.dragView);
		mDragViewBg = (ImageView) view.findViewById(R.id.dragViewBg);
		FrameLayout.LayoutParams laParamsDragView = (FrameLayout.LayoutParams) mDragView
				.getLayoutParams();
		laParamsDragView.width = 0;
		laParamsDragView.height = 0;
		mDragView.setLayoutParams(laParamsDragView);

		mLiveSecondToolBar = (FrameLayout) view
				.findViewById(R.id.live_second_tool_bar);
		mLiveSecondToolRecord = (FrameLayout) view
				.findViewById(R.id.live_second_tool_record);
		mFunctionButtonNormal = (FrameLayout) view
				.findViewById(R.id.function_button_normal);
		mFunctionButtonRecord = (FrameLayout) view
				.findViewById(R.id.function_button_record);
		mTimeLineView = (TimeLineView) view.findViewById(R.id.timelineview);
		mTimeLineView.setHandler(mHandler);

		SlidingFragmentActivity sfa = (SlidingFragmentActivity) getActivity();
		sfa.getSlidingMenu().addIgnoredView(mGestureArea);

		mContainers[0] = (LivePreviewContainer) view
				.findViewById(R.id.window_1);
		mContainers[0].setUIIndex(0);
		mContainers[0].setWindowInterface(this);
		mContainers[1] = (LivePreviewContainer) view
				.findViewById(R.id.window_2);
		mContainers[1].setUIIndex(1);
		mContainers[1].setWindowInterface(this);
		mContainers[2] = (LivePreviewContainer) view
				.findViewById(R.id.window_3);
		mContainers[2].setUIIndex(2);
		mContainers[2].setWindowInterface(this);
		mContainers[3] = (LivePreviewContainer) view
				.findViewById(R.id.window_4);
		mContainers[3].setUIIndex(3);
		mContainers[3].setWindowInterface(this);

		mContainers[0].setOnTouchListener(mPreviewTouchListener);
		mContainers[1].setOnTouchListener(mPreviewTouchListener);
		mContainers[2].setOnTouchListener(mPreviewTouchListener);
		mContainers[3].setOnTouchListener(mPreviewTouchListener);

		for (int i = 0; i < 4; i++) {
			mContainers[i].setFragment(this);
		}

		imgPTZ = (ImageView) view.findViewById(R.id.ptz_image);
		imgResolution = (ImageView) view.findViewById(R.id.resolution_image);
		textPTZ = (TextView) view.findViewById(R.id.ptz_text);
		textResolution = (TextView) view.findViewById(R.id.resolution_text);
		recordStartPauseButton = (ImageView) view
				.findViewById(R.id.record_start_pause_button);
		textStartPause = (TextView) view
				.findViewById(R.id.record_start_pause_text);
		liveAudioButton = (ImageView) view.findViewById(R.id.volumn);
		recAudioButton = (ImageView) view.findViewById(R.id.record_review_voice);
		recTypeButton = (ImageView)view.findViewById(R.id.record_type);
		recTypeButton.setOnClickListener(this);

		// 固定为横屏
		getActivity().setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		View button = view.findViewById(R.id.capture);
		button.setOnClickListener(this);
		button = view.findViewById(R.id.recorder);
		button.setOnClickListener(this);
		button = view.findViewById(R.id.resolution);
		button.setOnClickListener(this);
		button = view.findViewById(R.id.alarm);
		button.setOnClickListener(this);
		button = view.findViewById(R.id.volumn);
		button.setOnClickListener(this);
		button = view.findViewById(R.id.ptz);
		button.setOnClickListener(this);
		button = view.findViewById(R.id.zoom_in);
		button.setOnClickListener(this);
		button = view.findViewById(R.id.zoom_out);
		button.setOnClickListener(this);
		button = view.findViewById(R.id.live_resolution_normal);
		button.setOnClickListener(this);
		button = view.findViewById(R.id.live_resolution_better);
		button.setOnClickListener(this);
		button = view.findViewById(R.id.full_screen);
		button.setOnClickListener(this);
		button = view.findViewById(R.id.multi_screen);
		button.setOnClickListener(this);
		button = view.findViewById(R.id.remove_all_vs);
		button.setOnClickListener(this);
		button = view.findViewById(R.id.record_review_capture);
		button.setOnClickListener(this);
		button = view.findViewById(R.id.record_review_close);
		button.setOnClickListener(this);
		button = view.findViewById(R.id.record_review_start_pause);
		button.setOnClickListener(this);
		button = view.findViewById(R.id.record_review_voice);
		button.setOnClickListener(this);
		button = view.findViewById(R.id.record_review_record);
		button.setOnClickListener(this);

		// 全屏状态下保持全屏窗口为选中窗口
		if (mFullContainer != -1) {
			mSelectIndex = mFullContainer;
		}
		for (LivePreviewContainer previewContainer : mContainers)
			previewContainer.setSelected(false);
		mContainers[mSelectIndex].setSelected(true);
		mSecondToolNormal = (LinearLayout) view.findViewById(R.id.live_second_tool_normal);

		mSecondToolResolution = (LinearLayout) view
				.findViewById(R.id.live_second_tool_resolution);
		mSecondToolPTZ = (LinearLayout) view.findViewById(R.id.live_second_tool_ptz);
		
		recTypeLayout = (LinearLayout)view.findViewById(R.id.second_tool_rec_type);
		
		mGroup1 = view.findViewById(R.id.window_group_1);
		mGroup2 = view.findViewById(R.id.window_group_2);
		
		return view;
	}
	public void setDeleteBarBackground(int selectIndex){
		int colorRed = getResources().getColor(R.color.red);
		int colorGreen = getResources().getColor(R.color.green);
		if(selectIndex == 0){
			mDeleteBarBackground.setBackgroundColor(Color.argb(200,0, 153, 51));
			mDeleteBarIcon.setImageResource(R.drawable.liveperview_delete_off);
		}else{
			mDeleteBarBackground.setBackgroundColor(Color.argb(200,255, 0, 0));
			mDeleteBarIcon.setImageResource(R.drawable.liveperview_delete_on);
		}
	}

	public static void updateWindowState() {
		LogEx.d(LogEx.LOGUI, TAG, "updateWindowState() : mFullContainer = "
				+ mFullContainer);
		if (mFullContainer == -1) {
			// 分页
			for (int i = 0; i < mContainers.length; i++) {
				mContainers[i].setDeviceInfo(mPage * 4 + i);
				mContainers[i].updateRecordingIcon();
			}
		} else {
			for (int i = 0; i < mContainers.length; i++) {
				if (i == mFullContainer) {
					mContainers[i].setDeviceInfo(mPage * 4 + i);
					mContainers[i].setSelected(true);
				} else {
					mContainers[i].setDeviceInfo(mPage * 4 + i);
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainers[i]
							.getLayoutParams();
					lp.height = 1;
					lp.width = 1;
					mContainers[i].setLayoutParams(lp);
					mContainers[i].setSelected(false);
					mPageIndicatorGroup.setVisibility(View.INVISIBLE);
				}

				mContainers[i].updateRecordingIcon();
			}
		}
	}

	/**
	 * 清除全屏标志
	 */
	public void clearFullScreen() {
		mFullContainer = -1;
	}

	private View mGroup1;
	private View mGroup2;

	@Override
	public void onResume() {
		LogEx.d(LogEx.LOGUI, TAG, "Enter onResume()");
		super.onResume();
		if (Constant.sRecordReviewOn) {
			mTimeLineView.refreshDelay();
		} else {
			updateWindowState();
			updatePageIndicator();
			super.onResume();
			reLayout();
		}
	}

	public void reBack() {

		if (!(Constant.sRecordReviewOn))
			updatePageIndicator();
		updateWindowState();
		reLayout();
	}

	public void reLayout() {
		if (this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				bScreenOrientationChanged = true;
				mLastOrientationChangeTime = System.currentTimeMillis();
				getActivity().getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
				WindowManager.LayoutParams attrs = getActivity().getWindow()
						.getAttributes();
				attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
				getActivity().getWindow().setAttributes(attrs);
				getView().findViewById(R.id.title_bar).setVisibility(View.VISIBLE);
				mToolLandscape.setVisibility(View.GONE);
				mIsLandScape = false;

				// 保证 screenWidth 不大于 screenHeight
				if (MainActivity.screenWidth > MainActivity.screenHeight) {
					MainActivity.screenWidth = MainActivity.screenWidth
							+ MainActivity.screenHeight;
					MainActivity.screenHeight = MainActivity.screenWidth
							- MainActivity.screenHeight;
					MainActivity.screenWidth = MainActivity.screenWidth
							- MainActivity.screenHeight;
				}

				if (Constant.sRecordReviewOn) {
					mContainers[0].mBackground
							.setBackgroundResource(R.drawable.surface_bg_normal);
					mLiveSecondToolRecord.setVisibility(View.VISIBLE);
					Message msg = mHandler.obtainMessage();
					msg.what = MSG_DELAY_TO_SET_TIMELINE;
					mHandler.sendMessageDelayed(msg, 500);
				} else {
					mToolBarPortrait.setVisibility(View.VISIBLE);
				}
			}

			updatePageIndicator();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		reLayout();
		super.onConfigurationChanged(newConfig);
	}

	private TPeriod mTPeriod;

	private void gotoFullScreen(LivePreviewContainer v, boolean anim) {
		if (v == null
				|| (mFullContainer != -1 && mContainers[mFullContainer]
						.equals(v)))
			return;

		for (int i = 0; i < mContainers.length; i++) {
			if (!mContainers[i].equals(v)) {
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainers[i]
						.getLayoutParams();

				lp.height = 1;
				lp.width = 1;

				mContainers[i].setLayoutParams(lp);
			} else {
				v.setVisibility(View.VISIBLE);
				if (mContainers[i].isPlaying()) {
					LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v
							.getLayoutParams();
					lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
					lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
					v.setLayoutParams(lp);
				}
				mFullContainer = i;
			}
		}
		if (mFullContainer < 2) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mGroup2
					.getLayoutParams();
			lp.height = 1;
			lp.width = 2;
			lp.weight = 0;
			mGroup2.setLayoutParams(lp);
		} else {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mGroup1
					.getLayoutParams();
			lp.height = 1;
			lp.width = 2;
			lp.weight = 0;
			mGroup1.setLayoutParams(lp);
		}

		mPageIndicatorGroup.setVisibility(View.INVISIBLE);

	}

	private void gotoMultiScreen() {
		LinearLayout.LayoutParams lpt = (LinearLayout.LayoutParams) mGroup1
				.getLayoutParams();
		lpt.height = LinearLayout.LayoutParams.MATCH_PARENT;
		lpt.width = LinearLayout.LayoutParams.MATCH_PARENT;
		lpt.weight = 1;
		mGroup1.setLayoutParams(lpt);

		LinearLayout.LayoutParams lpt1 = (LinearLayout.LayoutParams) mGroup2
				.getLayoutParams();
		lpt1.height = LinearLayout.LayoutParams.MATCH_PARENT;
		lpt1.width = LinearLayout.LayoutParams.MATCH_PARENT;
		lpt1.weight = 1;
		mGroup2.setLayoutParams(lpt1);

		for (int i = 0; i < mContainers.length; i++) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainers[i]
					.getLayoutParams();

			lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
			lp.width = LinearLayout.LayoutParams.MATCH_PARENT;

			mContainers[i].setLayoutParams(lp);

			if (mContainers[i].isPlaying()) {
				mContainers[i].mSurfaceView.setVisibility(View.VISIBLE);
			}
		}
		mPageIndicatorGroup.setVisibility(View.VISIBLE);

		mFullContainer = -1;
		if (mActiveButton != null && mActiveButton.getId() == R.id.resolution) {
		}

		if (mActiveButton != null && mActiveButton.getId() == R.id.ptz) {
			mActiveButton.setSelected(false);
			imgPTZ.setImageResource(R.drawable.style_ptz);
			textPTZ.setTextColor(getResources().getColor(R.color.white));

			mActiveButton = null;
		}
		bPtzModeOn = false;
	}

	public int mSelectIndex = 0;
	private int mMaxIndicateNum = 0;

	private View mToolBarPortrait = null;
	private View mToolLandscape = null;
	private boolean mIsLandScape = false;

	public void updatePageIndicator() {
		mMaxIndicateNum = Constant.MAX_VIDEO_SOURCE / 4;

		if (!Constant.sRecordReviewOn && mFullContainer == -1) {
			mPageIndicatorGroup.setVisibility(View.VISIBLE);
		} else {
			mPageIndicatorGroup.setVisibility(View.INVISIBLE);
		}
		if (!mIsLandScape) {
			int W =  mGestureAreaHeight;

			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mPageIndicatorGroup
					.getLayoutParams();
			lp.topMargin = (int) (W + getActivity().getResources()
					.getDimension(R.dimen.title_bar_height))
					+ Constant.dip2px(getActivity(), 10.0f);
			mPageIndicatorGroup.setLayoutParams(lp);

			LayoutInflater inflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			int num = mCurrentIndicatorNum;
			mPageIndicatorGroup.removeAllViews();
			if (mPageIndicatorGroup.getChildCount() > 0) {
				for (int i = 0; i < num; i++) {
					LinearLayout ll = (LinearLayout) mPageIndicatorGroup
							.getChildAt(i);
					ImageView iv = (ImageView) ll
							.findViewById(R.id.indicator_image);
					if (i == mPage) {
						iv.setBackgroundResource(R.drawable.live_indicator_current);
					} else {
						iv.setBackgroundResource(R.drawable.live_indicator_normal);
					}
				}
			} else {
				for (int i = 0; i < num; i++) {
					LinearLayout ll = (LinearLayout) inflater.inflate(
							R.layout.indicator_item, null);
					ImageView iv = (ImageView) ll
							.findViewById(R.id.indicator_image);

					if (i == mPage) {
						iv.setBackgroundResource(R.drawable.live_indicator_current);
					} else {
						iv.setBackgroundResource(R.drawable.live_indicator_normal);
					}

					if (i != 0) {
						LinearLayout.LayoutParams item_lp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						item_lp.leftMargin = Constant.dip2px(getActivity(),
								10.0f);
						mPageIndicatorGroup.addView(ll, item_lp);

					} else {
						mPageIndicatorGroup.addView(ll);
					}
				}
			}
		}

	}

	private PreviewTouchListener mPreviewTouchListener = null;
	public boolean bPtzModeOn = false;

	// 摄像头移动手指滑动事件
	@Override
	public void onFlingUp() {
		if (bPtzModeOn) {
			sendPtzCommand(2);
		}
	}

	@Override
	public void onFlingDown() {
		if (bPtzModeOn) {
			sendPtzCommand(3);
		}
	}

	@Override
	public void onFlingLeft() {
		if (bPtzModeOn) {
			sendPtzCommand(0);
		} else {
			if (mFullContainer == -1 && mPage < mCurrentIndicatorNum - 1) {
				for (int i = 0; i < 4; i++) {
					mContainers[i].stopRealPlay();
					Constant.sSelectedDevices[(mPage * 4) + i].playId = -1;
				}

				mPage++;
				updateWindowState();
				updatePageIndicator();
			}
		}
	}

	@Override
	public void onFlingRight() {
		if (bPtzModeOn) {
			sendPtzCommand(1);
		} else {
			if (mFullContainer == -1 && mPage > 0) {
				int[] errorCode = new int[1];
				errorCode[0] = 0;
				for (int i = 0; i < 4; i++) {
					mContainers[i].stopRealPlay();
					Constant.sSelectedDevices[(mPage * 4) + i].playId = -1;
				}

				mPage--;
				updateWindowState();
				updatePageIndicator();
			}
		}
	}

	// 云台控制
	public void sendPtzCommand(int ptzComType) {
		if (mContainers[mSelectIndex].getPlayId() != -1) {
			DeviceID mDeviceID = new DeviceID();
			DevChn mDevChn = new DevChn();
			PtzCmd mPtzCmd = new PtzCmd();
			mPtzCmd.m_emPtzCmd = ptzComType;
			mPtzCmd.m_wPtzRange = (short) Constant.ptzStep;

			final int selectedDeviceIndex = mContainers[mSelectIndex].mVideoIndex;
			DeviceInfo di = Constant.sSelectedDevices[selectedDeviceIndex].getVideoSrcInfoSDK();
			mDevChn.deviceID = di.deviceID;
			mDevChn.domainID = di.domainID;
			mDevChn.nSrc = (short) (Constant.sSelectedDevices[selectedDeviceIndex].mChannel);
			mDevChn.nChn = (short) (Constant.sSelectedDevices[selectedDeviceIndex].mChannel);
			LogEx.d(LogEx.LOGCU, TAG, "SetPtzControl(): DeviceInfo = "
					+ di.szDevSrcAlias + ", PtzCmd = " + mPtzCmd.m_emPtzCmd+", PtzRange = "+mPtzCmd.m_wPtzRange);
			Constant.sendPtzCommand(mDevChn, mPtzCmd);
		}
	}

	public void setPointMoveControl(short wPosX, short wPosY, int screenWidth,
			int screenHeight) {
		if (mContainers[mSelectIndex].getPlayId() != -1) {
			DeviceID mDeviceID = new DeviceID();
			DevChn mDevChn = new DevChn();
			PointMoveCmd mPointMoveCmd = new PointMoveCmd();
			mPointMoveCmd.m_wPosX = wPosX;
			mPointMoveCmd.m_wPosY = wPosY;
			mPointMoveCmd.m_wScreenWidth = (short)screenWidth;
			mPointMoveCmd.m_wScreenHeight = (short)screenHeight;
			final int selectedDeviceIndex = mContainers[mSelectIndex].mVideoIndex;
			DeviceInfo di = Constant.sSelectedDevices[selectedDeviceIndex].getVideoSrcInfoSDK();
			mDevChn.deviceID = di.deviceID;
			mDevChn.domainID = di.domainID;
			mDevChn.nSrc = (short) (Constant.sSelectedDevices[selectedDeviceIndex].mChannel);
			mDevChn.nChn = (short) (Constant.sSelectedDevices[selectedDeviceIndex].mChannel);
			LogEx.d(LogEx.LOGCU, TAG, "SetPointMoveControl(): DeviceInfo = "
					+ di.szDevSrcAlias + ", PosX = " + mPointMoveCmd.m_wPosX+", PosY = "+mPointMoveCmd.m_wPosY
					+", ScreenWidth = " + screenWidth+", ScreemHeigh = " + screenHeight);
			Constant.setPointMoveControl(mDevChn, mPointMoveCmd);
		}
	}

	@Override
	public void onAddVideoSource(int windowIndex, int sourceIndex) {
		mHandler.removeMessages(MSG_DISAPPEAR_TOOLBAR_LANDSCAPE);
		Message msg = mActivityHandler.obtainMessage(
				Constant.MSG_UI_SELECT_ONE_VIDEO_SOURCE, sourceIndex, 0);
		mActivityHandler.sendMessage(msg);

		for (LivePreviewContainer lpc : mContainers) {
			lpc.setSelected(false);
		}
		mContainers[windowIndex].setSelected(true);
		mSelectIndex = windowIndex;
	}

	public int getTouchedViewId(int mx, int my) {
		int index = 0;
		if (mFullContainer != -1) {
			index = mFullContainer;
		} else {
			// 计算出window坐标
			int width = mGestureArea.getMeasuredWidth();
			int height = mGestureArea.getMeasuredHeight();

			int x = mx;
			int y = my;
			
			int[] location = new int[2];
			mGestureArea.getLocationOnScreen(location);
			y -= location[1];
			// 左上
			if (x < width / 2 && y < height / 2) {
				index = 0;
			} else if (x > width / 2 && y < height / 2)// 右上
			{
				index = 1;
			} else if (x < width / 2 && y > height / 2)// 左下
			{
				index = 2;
			} else if (x > width / 2 && y > height / 2)// 右下
			{
				index = 3;
			}
		}

		return index;
	}

	@Override
	public boolean onSingleTapConfirmed(int mx, int my) {
		if (!bAllowSingleTap) {
		}
		if (Constant.sRecordReviewOn) {
			if (mIsLandScape) {
				if (mLiveSecondToolRecord.getVisibility() != View.GONE) {
					mLiveSecondToolRecord.setVisibility(View.GONE);
				} else {
					mLiveSecondToolRecord.setVisibility(View.VISIBLE);
				}
			}
		} else {
			// 计算出window坐标
			int width = mGestureArea.getMeasuredWidth();
			int height = mGestureArea.getMeasuredHeight();

			int x = mx;
			int y = my;
			int index = 0;
			
			int[] location = new int[2];
			mGestureArea.getLocationOnScreen(location);
			y -= location[1];
			if (mFullContainer == -1) {
				// 左上
				if (x < width / 2 && y < height / 2) {
					index = 0;
				} else if (x > width / 2 && y < height / 2)// 右上
				{
					index = 1;
				} else if (x < width / 2 && y > height / 2)// 左下
				{
					index = 2;
				} else if (x > width / 2 && y > height / 2)// 右下
				{
					index = 3;
				}

				for (LivePreviewContainer lpc : mContainers) {
					lpc.setSelected(false);
				}
				mContainers[index].setSelected(true);
				mSelectIndex = index;
			
				TextView buttonBetter = (TextView)mView.findViewById(R.id.live_resolution_better);
				TextView buttonNormal = (TextView)mView.findViewById(R.id.live_resolution_normal);
				final int currentIndex = mPage * 4 + mSelectIndex;
				if(Constant.sSelectedDevices[currentIndex].resolution == Constant.RESOLUTION_BETTER)
				{
					buttonBetter.setTextColor(mContext.getResources().getColor(R.color.blue));
					buttonNormal.setTextColor(mContext.getResources().getColor(R.color.white));
				}
				else
				{
					buttonNormal.setTextColor(mContext.getResources().getColor(R.color.blue));
					buttonBetter.setTextColor(mContext.getResources().getColor(R.color.white));
				}
			}
			mHandler.removeMessages(MSG_DISAPPEAR_TOOLBAR_LANDSCAPE);
		}
		return true;
	}

	@Override
	public void onDoubleTap(int mx, int my) {
		if (!Constant.sRecordReviewOn) {
			// 计算出window坐标
			int width = mGestureArea.getMeasuredWidth();
			int height = mGestureArea.getMeasuredHeight();

			int x = mx;
			int y = my;

			int[] location = new int[2];
			mGestureArea.getLocationOnScreen(location);
			y -= location[1];
			if (mFullContainer != -1) {
				// 云台模式下双击不切换窗口
				if (!bPtzModeOn) {
					gotoMultiScreen();
				}
			} else {
				int index = 0;

				// 左上
				if (x < width / 2 && y < height / 2) {
					index = 0;
				} else if (x > width / 2 && y < height / 2)// 右上
				{
					index = 1;
				} else if (x < width / 2 && y > height / 2)// 左下
				{
					index = 2;
				} else if (x > width / 2 && y > height / 2)// 右下
				{
					index = 3;
				}

				for (LivePreviewContainer lpc : mContainers) {
					lpc.setSelected(false);
				}
				mContainers[index].setSelected(true);

				mSelectIndex = index;
				gotoFullScreen(mContainers[mSelectIndex], true);
			}
			
			TextView buttonBetter = (TextView)mView.findViewById(R.id.live_resolution_better);
			TextView buttonNormal = (TextView)mView.findViewById(R.id.live_resolution_normal);
			final int currentIndex = mPage * 4 + mSelectIndex;
			if(Constant.sSelectedDevices[currentIndex].resolution == Constant.RESOLUTION_BETTER)
			{
				buttonBetter.setTextColor(getResources().getColor(R.color.blue));
				buttonNormal.setTextColor(getResources().getColor(R.color.white));
			}
			else
			{
				buttonNormal.setTextColor(getResources().getColor(R.color.blue));
				buttonBetter.setTextColor(getResources().getColor(R.color.white));
			}
		}
	}

	public String getTempBitmap() throws IOException {
		final String projectPath = Constant.checkSDCardPath();
		String tmpSDPath = projectPath + "/DCIM/Camera/tempCapture" + ".jpg";
		
		LogEx.d(LogEx.LOGCU, TAG, "SaveSnapshot(): PlayId" + mContainers[mSelectIndex].getPlayId() +", SDPath = " + SDPath);
		boolean result = Constant.mCuSdk.SaveSnapshot(mContainers[mSelectIndex].getPlayId(),
				tmpSDPath, Constant.SNAP_JPG);
		if (result) {
			SDPath = tmpSDPath;
		}
		return result ? SDPath : null;
	}

	private boolean doCapture(int flag) throws IOException {
		boolean result = false;
		if (!Constant.checkSDCard(this.getActivity())) {
			result = false;
		} else {
			String tmpSDPath = Constant.getFileNameForTime(".jpg");
			int id = 0;
			if (flag == 0) {
				// 抓拍
				id = mContainers[mSelectIndex].getPlayId();
			} else if (flag == 1) {
				// 录像回放截屏
				id = Constant.recPlayId;
			}
			LogEx.d(LogEx.LOGCU, TAG, "SaveSnapshot(): PlayId" + mContainers[mSelectIndex].getPlayId() +", SDPath = " + SDPath);
			result = Constant.mCuSdk.SaveSnapshot(id, tmpSDPath, Constant.SNAP_JPG);
			if (result) 
			{
				SDPath = tmpSDPath;
			}
		}
		return result;
	}
	public void restoreStartButton()
	{
		Constant.isRecPlaying = false;
		recordStartPauseButton.setImageResource(R.drawable.style_record_review_start);
		textStartPause.setText(R.string.operation_play);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.capture:
			isCaptureClicked = true;
			try {
				doCapture(0);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			break;
		case R.id.recorder:
			mContainers[mSelectIndex].onRecoderButton(this.getActivity());
			mContainers[mSelectIndex].updateRecordingIcon();
			break;
		case R.id.resolution:
			if (v.equals(mActiveButton)) {
				v.setSelected(false);
				mSecondToolResolution.setVisibility(View.INVISIBLE);
				mSecondToolPTZ.setVisibility(View.INVISIBLE);
				mSecondToolNormal.setVisibility(View.VISIBLE);
				
				imgResolution.setImageResource(R.drawable.style_resolution);
				textResolution.setTextColor(getResources().getColor(R.color.white));
				mActiveButton = null;
			} else {
				v.setSelected(true);
				if (mActiveButton != null) {
					mActiveButton.setSelected(false);
					if(mActiveButton.getId() == R.id.ptz) {
						imgPTZ.setImageResource(R.drawable.style_ptz);
						textPTZ.setTextColor(getResources().getColor(R.color.white));
					}
				}
				imgResolution.setSelected(true);
				imgResolution.setImageResource(R.drawable.style_resolution);
				textResolution.setTextColor(getResources().getColor(R.color.blue));

				mActiveButton = v;

				mSecondToolResolution.setVisibility(View.VISIBLE);
				mSecondToolPTZ.setVisibility(View.INVISIBLE);
				mSecondToolNormal.setVisibility(View.INVISIBLE);
				
				TextView buttonBetter = (TextView)mView.findViewById(R.id.live_resolution_better);
				TextView buttonNormal = (TextView)mView.findViewById(R.id.live_resolution_normal);
				final int currentIndex = mPage * 4 + mSelectIndex;
				if(Constant.sSelectedDevices[currentIndex].resolution == Constant.RESOLUTION_BETTER)
				{
					buttonBetter.setTextColor(getResources().getColor(R.color.blue));
					buttonNormal.setTextColor(getResources().getColor(R.color.white));
				}
				else
				{
					buttonNormal.setTextColor(getResources().getColor(R.color.blue));
					buttonBetter.setTextColor(getResources().getColor(R.color.white));
				}
			}
			break;
		case R.id.volumn:
			
			Constant.bAudioEnable = !Constant.bAudioEnable;
			if(Constant.bAudioEnable)
			{
				liveAudioButton.setImageResource(R.drawable.style_volumn_off);
				if(mContainers[mSelectIndex].isPlaying())
				{
					LogEx.d(LogEx.LOGCU, TAG, "SetAudioDisable(): PlayId = " +  Constant.enabledAudioPlayId);
					Constant.mCuSdk.SetAudioDisable(Constant.enabledAudioPlayId);
					LogEx.d(LogEx.LOGCU, TAG, "SetAudioEnable(): PlayId = " +  mContainers[mSelectIndex].getPlayId());
					Constant.mCuSdk.SetAudioEnable(mContainers[mSelectIndex].getPlayId());
					Constant.enabledAudioPlayId = mContainers[mSelectIndex].getPlayId();
				}
				else
				{
					LogEx.d(LogEx.LOGCU, TAG, "SetAudioDisable(): PlayId = " +  Constant.enabledAudioPlayId);
					Constant.mCuSdk.SetAudioDisable(Constant.enabledAudioPlayId);
					Constant.enabledAudioPlayId = -1;
				}
			}else
			{
				liveAudioButton.setImageResource(R.drawable.style_volumn_on);
				LogEx.d(LogEx.LOGCU, TAG, "SetAudioDisable(): PlayId = " +  Constant.enabledAudioPlayId);
				Constant.mCuSdk.SetAudioDisable(Constant.enabledAudioPlayId);
			}
			break;
		case R.id.ptz:
			if (v.equals(mActiveButton)) {
				bPtzModeOn = false;
				v.setSelected(false);
				mSecondToolResolution.setVisibility(View.INVISIBLE);
				mSecondToolPTZ.setVisibility(View.INVISIBLE);
				mSecondToolNormal.setVisibility(View.VISIBLE);
				
				imgPTZ.setImageResource(R.drawable.style_ptz);
				textPTZ.setTextColor(getResources().getColor(R.color.white));
				mActiveButton = null;
			} else {
				int selectedDeviceIndex = mContainers[mSelectIndex].mVideoIndex;
				if (Constant.sSelectedDevices[selectedDeviceIndex] == null) {
					break;
				}
				if (Constant.sSelectedDevices[selectedDeviceIndex]
						.getVideoSrcInfoSDK() == null) {
					break;
				}

				bPtzModeOn = true;
				v.setSelected(true);
				if (mActiveButton != null) {
					mActiveButton.setSelected(false);
					if(mActiveButton.getId() == R.id.resolution) {
						imgResolution.setImageResource(R.drawable.style_resolution);
						textResolution.setTextColor(getResources().getColor(R.color.white));
					}
				}

				gotoFullScreen(mContainers[mSelectIndex], true);
				
				imgPTZ.setImageResource(R.drawable.style_ptz);
				textPTZ.setTextColor(getResources().getColor(R.color.blue));
				mActiveButton = v;
				mSecondToolResolution.setVisibility(View.INVISIBLE);
				mSecondToolPTZ.setVisibility(View.VISIBLE);
				mSecondToolNormal.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.zoom_in:
			sendPtzCommand(9);
			break;
		case R.id.zoom_out:
			sendPtzCommand(10);
			break;
		case R.id.full_screen:
			gotoFullScreen(mContainers[mSelectIndex], true);
			break;
		case R.id.multi_screen:
			gotoMultiScreen();
			break;
		case R.id.remove_all_vs: {
			// 移出所有设备
			final int num = Constant.sSelectedDevices.length;
			int i;
			for(i = 0;i < num;i++){
				Constant.sSelectedDevices[i].setVideoSrcInfoSDK(null);
			}
			for(i = 0;i< 4;i++){
				mContainers[i].updateRecordingIcon();
			}
			Constant.removeAllInDB(this.getActivity());
			
			updateWindowState();
			mCurrentIndicatorNum = 1;
			mPage = 0;
			updatePageIndicator();
			int[] errorCode = new int[1];
			errorCode[0] = 0;
			for (i = 0; i < 4; i++) {
				mContainers[i].stopRealPlay();
			}
			for (i = 0; i < Constant.MAX_VIDEO_SOURCE; i++) {
				Constant.sSelectedDevices[i].playId = -1;
			}
			DeviceDatabaseHelper.clearPlayListData(getActivity());
			break;
		}
		case R.id.record_review_capture:
			// 回放截屏与抓拍一致
			isCaptureClicked = true;
			try {
				doCapture(1);
			} catch (IOException e) {
				e.printStackTrace();
			}
			break;
		case R.id.record_review_close:
			mTimeLineView.reset();
			stopRecordPlay(true);
			mContainers[0].setState(LivePreviewContainer.STATE_EMPTY);
			restoreStartButton();
			Constant.sSelectedDevices[0].setVideoSrcInfoSDK(null);
			Constant.removeAllInDB(this.getActivity());
			break;
		case R.id.record_review_start_pause:
			if(Constant.isRecPlaying){
				pauseRecordPlay();
			}else{
				resumeRecordPlay();
			}
			break;
		case R.id.record_review_voice:
			Constant.bRecAudioEnable = !Constant.bRecAudioEnable; 
			if(Constant.bRecAudioEnable){
				recAudioButton.setImageResource(R.drawable.style_volumn_off);
				if(Constant.recPlayId != -1){
					LogEx.d(LogEx.LOGCU, TAG, "SetAudioEnable(): PalyId = "+Constant.recPlayId);
					Constant.mCuSdk.SetAudioEnable(Constant.recPlayId);
					Constant.enabledAudioPlayId = Constant.recPlayId;
				}else{
					LogEx.d(LogEx.LOGCU, TAG, "SetAudioDisable(): PalyId = "+Constant.enabledAudioPlayId);
					Constant.mCuSdk.SetAudioDisable(Constant.enabledAudioPlayId);
					Constant.enabledAudioPlayId = -1;
				}
			}else{
				recAudioButton.setImageResource(R.drawable.style_volumn_on);
				LogEx.d(LogEx.LOGCU, TAG, "SetAudioDisable(): PalyId = "+Constant.enabledAudioPlayId);
				Constant.mCuSdk.SetAudioDisable(Constant.enabledAudioPlayId);
			}
			break;
		case R.id.record_review_record:
			if(Constant.recPlayId != -1){
				mContainers[0].onRecoderButton(this.getActivity());
				Constant.isRecRecording = !Constant.isRecRecording;
				mContainers[0].updateRecRecordingIcon();
			}
			break;
		case R.id.live_resolution_better:{
			final int currentIndex = mPage * 4 + mSelectIndex;
			if(Constant.sSelectedDevices[currentIndex].resolution != Constant.RESOLUTION_BETTER)
			{
				TextView button = (TextView)v;
				TextView buttonOther = (TextView)mView.findViewById(R.id.live_resolution_normal);
				button.setTextColor(getResources().getColor(R.color.blue));
				buttonOther.setTextColor(getResources().getColor(R.color.white));
				LogEx.d(LogEx.LOGCU, TAG, "SetHighDefinitionValue(): Resolution = " + Constant.RESOLUTION_BETTER);
				Constant.mCuSdk.SetHighDefinitionValue(Constant.RESOLUTION_BETTER);
				Constant.sCurrentresolution = Constant.RESOLUTION_BETTER;
				
				LogEx.d(LogEx.LOGUI, TAG,
					"onClick(R.id.live_resolution_better) : currentIndex = " + currentIndex);
				if(Constant.sSelectedDevices[currentIndex].playId != -1)
				{
					LogEx.d(LogEx.LOGUI, TAG,
						"onClick(R.id.live_resolution_better) : playId = "
								+ Constant.sSelectedDevices[currentIndex].playId);
					mContainers[mSelectIndex].stopRealPlay();
					Constant.sSelectedDevices[currentIndex].playId = -1;
					Constant.sSelectedDevices[currentIndex].resolution = Constant.RESOLUTION_BETTER;
					updateWindowState();
				}
				else
				{
					for(int i = 0;i<Constant.MAX_VIDEO_SOURCE;i++)
					{
						if(Constant.sSelectedDevices[i].playId == -1)
						{
							Constant.sSelectedDevices[i].resolution = Constant.RESOLUTION_BETTER;
						}
					}
					Constant.resolution_all = Constant.RESOLUTION_BETTER;
				}		
			}
			break;
		}		
		case R.id.live_resolution_normal:{
			final int currentIndex = mPage * 4 + mSelectIndex;
			if(Constant.sSelectedDevices[currentIndex].resolution != Constant.RESOLUTION_NORMAL)
			{
				TextView button = (TextView)v;
				TextView buttonOther = (TextView)mView.findViewById(R.id.live_resolution_better);
				button.setTextColor(getResources().getColor(R.color.blue));
				buttonOther.setTextColor(getResources().getColor(R.color.white));
				LogEx.d(LogEx.LOGCU, TAG, "SetHighDefinitionValue(): Resolution = " + Constant.RESOLUTION_NORMAL);
				Constant.mCuSdk.SetHighDefinitionValue(Constant.RESOLUTION_NORMAL);
				Constant.sCurrentresolution = Constant.RESOLUTION_NORMAL;
				if(Constant.sSelectedDevices[currentIndex].playId != -1)
				{
					mContainers[mSelectIndex].stopRealPlay();
					Constant.sSelectedDevices[currentIndex].resolution = Constant.RESOLUTION_NORMAL;
					updateWindowState();
				}
				else
				{
					for(int i = 0,end = Constant.MAX_VIDEO_SOURCE;i<end;i++)
					{
						if(Constant.sSelectedDevices[i].playId == -1)
						{
							Constant.sSelectedDevices[i].resolution = Constant.RESOLUTION_NORMAL;
						}
					}
					Constant.resolution_all = Constant.RESOLUTION_NORMAL;
				}
				
			}
			break;
		}		
		case R.id.record_type:
			DeviceInfo di = getRecordPlayDeviceInfo();
			if(di == null){
				Toast.makeText(getActivity(), getString(R.string.no_device_is_selected), Toast.LENGTH_SHORT).show();
				return;
			}
			Message sendMsg = mActivityHandler
					.obtainMessage(Constant.MSG_UI_SHOW_RECTYPE_SELECT);
			Bundle data = new Bundle();
			data.putString("name", mRecSrcName);
			data.putInt("type", mRecType);
			sendMsg.setData(data);
			sendMsg.sendToTarget();
			break;
		}
	}
	private void clickRecType(){
		LogEx.d(LogEx.LOGUI, TAG, "onClick(record_type) : isRecPlaying = " + Constant.isRecPlaying);
		if(mTimeLineView.getDateObject() != null)
			createRecordTask(mTimeLineView.getDateObject());
	}

	public void moveWindow(ImageView dragView, int l, int t, int r, int b) {
		FrameLayout.LayoutParams laParamsContainer = (FrameLayout.LayoutParams) dragView
				.getLayoutParams();
		laParamsContainer.leftMargin = l;
		laParamsContainer.topMargin = t;
		laParamsContainer.rightMargin = r;
		laParamsContainer.bottomMargin = b;
		dragView.setLayoutParams(laParamsContainer);
	}

	public void hideSurfaceView(int index) {
		mContainers[index].mSurfaceView.setVisibility(View.INVISIBLE);
	}

	public void msgEventCallBack() {
		mActivityHandler
				.sendEmptyMessage(Constant.MSG_UI_REFRESH_FROM_CALLBACK);
	}

	// 实时预览与录像回放界面切换
	public void recordModeChange(boolean result) {
		gotoMultiScreen();
		if (result == false) {
			title.setText(R.string.live_preview_title);
			mFullContainer = -1;
			mSecondToolNormal.setVisibility(View.VISIBLE);
			mSecondToolResolution.setVisibility(View.GONE);
			mSecondToolPTZ.setVisibility(View.GONE);
			recTypeLayout.setVisibility(View.GONE);
			mLiveSecondToolRecord.setVisibility(View.GONE);
			mFunctionButtonNormal.setVisibility(View.VISIBLE);
			mFunctionButtonRecord.setVisibility(View.GONE);
			recTypeLayout.setVisibility(View.GONE);
			// 显示所有窗口
			for(int i = 0;i<4;i++){
				mContainers[i].setVisibility(View.VISIBLE);
			}
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mGroup2
					.getLayoutParams();
			lp.height = LinearLayout.LayoutParams.MATCH_PARENT;
			lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
			lp.weight = 1;
			mGroup2.setLayoutParams(lp);
			if (Constant.bAudioEnable) {
				liveAudioButton
						.setImageResource(R.drawable.style_volumn_off);
				if (mContainers[mSelectIndex].isPlaying()) {
					LogEx.d(LogEx.LOGCU, TAG, "SetAudioDisable(): PalyId = "
							+ Constant.enabledAudioPlayId);
					Constant.mCuSdk
							.SetAudioDisable(Constant.enabledAudioPlayId);
					LogEx.d(LogEx.LOGCU, TAG, "SetAudioEnable(): PalyId = "
							+ mContainers[mSelectIndex].getPlayId());
					Constant.mCuSdk
							.SetAudioEnable(mContainers[mSelectIndex].getPlayId());
					Constant.enabledAudioPlayId = mContainers[mSelectIndex]
							.getPlayId();
				} else {
					LogEx.d(LogEx.LOGCU, TAG, "SetAudioDisable(): PalyId = "
							+ Constant.enabledAudioPlayId);
					Constant.mCuSdk
							.SetAudioDisable(Constant.enabledAudioPlayId);
					Constant.enabledAudioPlayId = -1;
				}
			} else {
				liveAudioButton
						.setImageResource(R.drawable.style_volumn_on);
				LogEx.d(LogEx.LOGCU, TAG, "SetAudioDisable(): PalyId = "
						+ Constant.enabledAudioPlayId);
				Constant.mCuSdk
						.SetAudioDisable(Constant.enabledAudioPlayId);
			}
		} else {
			title.setText(R.string.review_record_title);
			mSecondToolNormal.setVisibility(View.GONE);
			mSecondToolResolution.setVisibility(View.GONE);
			mSecondToolPTZ.setVisibility(View.GONE);
			recTypeLayout.setVisibility(View.VISIBLE);
			mPageIndicatorGroup.setVisibility(View.GONE);
			mLiveSecondToolRecord.setVisibility(View.VISIBLE);
			mFunctionButtonNormal.setVisibility(View.GONE);
			mFunctionButtonRecord.setVisibility(View.VISIBLE);
			for(int i = 1;i<4;i++){
				mContainers[i].setSelected(false);
				mContainers[i].setVisibility(View.GONE);
			} 
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mGroup2
					.getLayoutParams();
			lp.height = 0;
			lp.width = 0;
			lp.weight = 0;
			mGroup2.setLayoutParams(lp);
			// 只留下第一个窗口
			mContainers[0].setSelected(true);
			mContainers[0].setVisibility(View.VISIBLE);
			
			mSelectIndex = 0;
			if (Constant.bRecAudioEnable) {
				recAudioButton
						.setImageResource(R.drawable.style_volumn_off);
				if (Constant.recPlayId != -1) {
					Constant.mCuSdk.SetAudioEnable(Constant.recPlayId);
					Constant.enabledAudioPlayId = Constant.recPlayId;
				} else {
					Constant.mCuSdk
							.SetAudioDisable(Constant.enabledAudioPlayId);
					Constant.enabledAudioPlayId = -1;
				}
			} else {
				recAudioButton
						.setImageResource(R.drawable.style_volumn_on);
				Constant.mCuSdk
						.SetAudioDisable(Constant.enabledAudioPlayId);
			}
			mTimeLineView.setDefaultPos();
		}
	}
	
	public void getCurrentSystemTime(boolean isIncludeHMS){
		SimpleDateFormat df = new SimpleDateFormat(
				"yyyyMMddHHmmss");// 设置日期格式
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String strDate = df.format(curDate);
		String sYear = strDate.substring(0, 4);
		String sMonth = strDate.substring(4, 6);
		String sDay = strDate.substring(6, 8);
		String dateText = sYear + "/"
				+ sMonth + "/" + sDay;
		LogEx.d(LogEx.LOGUI, TAG,
				"getCurrentSystemTime() : dateText = " + dateText);
		DeviceListFragment.mYear = Integer
				.parseInt(sYear);
		DeviceListFragment.mMonth = Integer
				.parseInt(sMonth);
		DeviceListFragment.mDay = Integer.parseInt(sDay);
		if(isIncludeHMS){
			String sHour = strDate.substring(8, 10);
			String sMinute = strDate.substring(10, 12);
			String sSecond = strDate.substring(12, 14);
			String timeText = sHour + ":" + sMinute
					+ ":" + sSecond;
			LogEx.d(LogEx.LOGUI, TAG,
					"getCurrentSystemTime() : timeText = " + timeText);
			DeviceListFragment.mHour = Integer
				.parseInt(sHour);
			DeviceListFragment.mMinute = Integer
				.parseInt(sMinute);
			DeviceListFragment.mSecond = Integer
				.parseInt(sSecond);
		}
	}
	// 9点之前的时间，日期提前一天
	private DateObject declineRecTimeByOneDay(DateObject mDateObject){
		if (mDateObject.hour < 9)
		{
			String year = Constant.formatDataTime(Integer.toString(mDateObject.year));
			String month = Constant.formatDataTime(Integer.toString(mDateObject.month));
			String day = Constant.formatDataTime(Integer.toString(mDateObject.day));
			String strDate = year + month+ day;
			SimpleDateFormat df = new SimpleDateFormat(
					"yyyyMMdd");// 设置日期格式
			Date nowDate = null;
			try
			{
				nowDate = df.parse(strDate);
			} catch (ParseException e)
			{
				e.printStackTrace();
			}
			if (nowDate != null)
			{
				Date newDate = new Date(
						nowDate.getTime() - 86400000);
				String dateAfterChange = df.format(newDate);
				String sYear = dateAfterChange.substring(0, 4);
				String sMonth = dateAfterChange.substring(4, 6);
				String sDay = dateAfterChange.substring(6, 8);
				
				LogEx.d(LogEx.LOGUI, TAG,
						"updateTime() : dateAfterChange = " + dateAfterChange);

				mDateObject.year = Integer
						.parseInt(sYear);
				mDateObject.month = Integer
						.parseInt(sMonth);
				mDateObject.day = Integer.parseInt(sDay);
			}
		}
		return mDateObject;
	}
	private boolean mCreateRecordTask = false;
	DateObject tmpObj;
	
	public void createRecordTask(DateObject mDateObject){
		
		// 先停止播放并销毁旧任务，再创建新的任务
		if(Constant.recPlayId != -1){
			stopRecordPlay(true);
		}
		if(Constant.taskId != -1){
			destroyRecordTask();
		}
		int[] errorCode = new int[1];
		errorCode[0] = 0;
		final DevChn mDevChn = new DevChn();
		mTPeriod = new TPeriod();
		// 加载录像
		mTimeLineView.reset();
		mTimeLineView.setDatetime(mDateObject);
		VideoSourceInfoStatus vsis = Constant.sSelectedDevices[0];
		if (vsis != null) {
			DeviceInfo di = vsis.getVideoSrcInfoSDK();
			if(di != null){
				mDevChn.deviceID = di.deviceID;
				mDevChn.domainID = di.domainID;
				mDevChn.nSrc = (short) (vsis.mChannel);
				mDevChn.nChn = (short) (vsis.mChannel);
				LogEx.d(LogEx.LOGCU, TAG,
						"CreateRecordTask(): ");
				if(mRecType == Constant.REC_TYPE_DEVICE)
				{
					Constant.taskId = Constant.mCuSdk.CreateRecordTaskV2(mDevChn, getDeviceDomainName(di), errorCode);
				}else {
					Constant.taskId = Constant.mCuSdk.CreateRecordTaskV2(mDevChn, mRecSrcName, errorCode);
				}
				tmpObj = new DateObject();
				tmpObj.year = mDateObject.year;
				tmpObj.month = mDateObject.month;
				tmpObj.day = mDateObject.day;
				tmpObj.hour = 0;
				tmpObj.minute = 0;
				tmpObj.second = 0;
				// 查询范围: 前一天零点至后一天结束
				int startTime = (int) Constant.formatTime(tmpObj);
				int endTime = 172800 + startTime - 1;
				startTime -= 86400;
				boolean executeResult = preLoadRecord(startTime, endTime);
				if(executeResult){
					mCreateRecordTask = true;
				}else{
					Toast.makeText(this.getActivity(), this.getString(R.string.search_record_fail) , Toast.LENGTH_SHORT).show();
					stopRecordPlay(true);
				}
			}
		}
	}
	
	private String getDeviceDomainName(String deviceID){
		// deviceid@domainname
		String[] deviceinfo = deviceID.split("@");
		return deviceinfo.length > 1 ? deviceinfo[1] : "";
	}
	private String getDeviceDomainName(DeviceInfo di){
		DomainInfo dinfo;
		DomainInfo[] domainList;
		String domainName;
		int[] errorCode = new int[1];
		// 从sdk获取
		domainList = Constant.mCuSdk.GetDomainInfoList(errorCode);
		LogEx.d(LogEx.LOGCU, TAG, "GetDomainInfoList errorCode: "
				+ errorCode[0]);

		for (DomainInfo domainInfo : domainList) {
			if (domainInfo.getDomainId().equals(di.domainID)) {
				dinfo = domainInfo;
				domainName = dinfo.getDomainName();
				return domainName;
			}
		}
		domainName = getDeviceDomainName(di.deviceID);
		return domainName;
	}
	
	private boolean preLoadRecord(int startTime, int endTime){
		boolean result = false;
		if(Constant.taskId != -1){
			final int[] errorCode = new int[1];
			errorCode[0] = 0;
			if(mTPeriod == null){
				mTPeriod = new TPeriod();
			}
			mTPeriod.m_dwStartTime = startTime;
			mTPeriod.m_dwEndTime = endTime;
			LogEx.d(LogEx.LOGCU, TAG, "PreLoadRecord(): startTime = " + startTime + ", endTime = "
			        + endTime);
			result = Constant.mCuSdk.PreLoadRecord(Constant.taskId, mTPeriod, mRecType, errorCode);
		}
		return result;
	}

	public void updateTimeOnTimeLine(int time){
		LogEx.d(LogEx.LOGCU, TAG, "SDK time = " + time);
		mTimeLineView.updateDatetime(time);
	}

	public void startRecordPlay(int taskId, DateObject obj){
		if(taskId >= 0){
			stopRecordPlay(false);
			final int[] errorCode = new int[1];
			errorCode[0] = 0;
			
			final long time = Constant.formatTime(obj); 
			Constant.recPlayId = mContainers[0].startRecordPlay(taskId, (int)time, mRecType);
			LogEx.d(LogEx.LOGUI, TAG, "StartRecordPlay(): playId = " + Constant.recPlayId);
			if(Constant.recPlayId != -1){
				Constant.isRecPlaying = true;
				recordStartPauseButton.setImageResource(R.drawable.style_record_review_pause);
				textStartPause.setText(R.string.operation_pause);
				if(Constant.bRecAudioEnable)
				{
					Constant.mCuSdk.SetAudioEnable(Constant.recPlayId);
					Constant.enabledAudioPlayId = Constant.recPlayId;
				}
			}
			else 
			{
				Constant.isRecPlaying = false;
				restoreStartButton();
			}
		}
	}

	public static void stopRecordPlay(boolean bRemove){
		int[] errorCode = new int[1];
		errorCode[0] = 0;
		mContainers[0].stopRecordPlay();
		
		Constant.isRecRecording = false;
		mContainers[0].updateRecRecordingIcon();
		Constant.recPlayId = -1;
		Constant.isRecPlaying = false;
		if(bRemove){
			destroyRecordTask();
		}
	}
	private static void destroyRecordTask(){
		if(Constant.taskId != -1){
			LogEx.d(LogEx.LOGCU, TAG, "DestroyRecordTask(): TaskID = " + Constant.taskId);
			mContainers[0].setState(LivePreviewContainer.STATE_EMPTY);
			Constant.mCuSdk.DestroyRecordTask(Constant.taskId);
			Constant.taskId = -1;
			Constant.bCleanRecData = true;
		}
	}

	public void pauseRecordPlay(){
		if(Constant.recPlayId != -1 && Constant.isRecPlaying){
			Constant.isRecPlaying = false;
			int[] errCode = new int[1];
			RecPlyCtlInfo stRecPlyCtlInfo = new RecPlyCtlInfo();
			// 1: 暂停
			stRecPlyCtlInfo.m_byCtrlType = Constant.CTRL_PAUSE;
			stRecPlyCtlInfo.m_dwPlayId = Constant.recPlayId;
			stRecPlyCtlInfo.m_dwRange = 0;
			Constant.mCuSdk.RecordPlayCtrl(stRecPlyCtlInfo, errCode);
			recordStartPauseButton.setImageResource(R.drawable.style_record_review_start);
			textStartPause.setText(R.string.operation_play);
		}
	}
	public void resumeRecordPlay(){
		if(Constant.recPlayId != -1 && !Constant.isRecPlaying){
			Constant.isRecPlaying = true;
			int[] errCode = new int[1];
			RecPlyCtlInfo stRecPlyCtlInfo = new RecPlyCtlInfo();
			// 0: 播放
			stRecPlyCtlInfo.m_byCtrlType = Constant.CTRL_PLAY;
			stRecPlyCtlInfo.m_dwPlayId = Constant.recPlayId;
			stRecPlyCtlInfo.m_dwRange = 0;
			Constant.mCuSdk.RecordPlayCtrl(stRecPlyCtlInfo, errCode);
			recordStartPauseButton.setImageResource(R.drawable.style_record_review_pause);
			textStartPause.setText(R.string.operation_pause);
		}
	}
	public void resetSelectWindow(){
		mSelectIndex = 0;
		for (int i = 0; i < mContainers.length; ++i) {
			mContainers[i].setSelected(false);
		}
		mContainers[0].setSelected(true);
	}

	public void restartRecordPlayWithTimeLineSlide(DateObject obj) {
		if (Constant.taskId != -1) {
			int[] errorCode = new int[1];
			errorCode[0] = 0;
			RecPlyCtlInfo stRecPlyCtlInfo = new RecPlyCtlInfo();
			// 2: 跳转到指定时间
			stRecPlyCtlInfo.m_byCtrlType = Constant.CTRL_SEEK;
			stRecPlyCtlInfo.m_dwPlayId = Constant.recPlayId;
			stRecPlyCtlInfo.m_dwRange = Constant.formatTime(obj);
			LogEx.d(LogEx.LOGUI, TAG, "restartRecordPlayWithTimeLineSlide() : " +"m_dwRange = "+stRecPlyCtlInfo.m_dwRange+", stRecPlyCtlInfo.m_dwPlayId = " + stRecPlyCtlInfo.m_dwPlayId);
			
			boolean r = Constant.mCuSdk.RecordPlayCtrl(stRecPlyCtlInfo, errorCode);
			if(!r){
				// 跳转失败则停止后重新播放
				LogEx.d(LogEx.LOGUI, TAG, "restartRecordPlayWithTimeLineSlide() : " +"Constant.taskId = " + Constant.taskId);
				stopRecordPlay(false);
				startRecordPlay(Constant.taskId, obj);
			}else{
				resumeRecordPlay();
			}
		}
	}
	
	public void gotoRealMode() {
		mTimeLineView.reset();
		
		LogEx.d(LogEx.LOGCU, TAG, "SetHighDefinitionValue(): Resolution = " + Constant.resolution_all);
		if(Constant.resolution_all == Constant.RESOLUTION_BETTER)
		{
			Constant.mCuSdk.SetHighDefinitionValue(Constant.RESOLUTION_BETTER);
			Constant.sCurrentresolution = Constant.RESOLUTION_BETTER;
		}
		else
		{
			Constant.mCuSdk.SetHighDefinitionValue(Constant.RESOLUTION_NORMAL);
			Constant.sCurrentresolution = Constant.RESOLUTION_NORMAL;
		}
		Constant.sRecordReviewOn = false;
		Constant.recordNumBackup = 0;
		
		stopRecordPlay(true);
		restoreStartButton();
		
		mActivityHandler.sendEmptyMessage(Constant.MSG_UI_CLOSE_SLIDE_MENU);
		mActivityHandler.sendEmptyMessage(Constant.MSG_UI_REVIEW_LIVE);
		// 设置边框
		resetSelectWindow();
		DeviceDatabaseHelper.clearPlayListData(mContext);
		Constant.removeAllInDB(mContext);
		final int num = Constant.MAX_VIDEO_SOURCE;
		for (int i = 0; i < num; i++) {
			Constant.sSelectedDevices[i].setVideoSrcInfoSDK(null);
		}

	}
	
	// 删除指定窗口的设备，当前页为空时后续页依次前移
	public void deleteContainerAt(int position){
		// 获取数据库记录ID以及设备信息
		int positionTmp = Constant.sSelectedDevices[
				mPage * 4 + position].getDBPostion();
		String deviceId = Constant.sSelectedDevices[
				mPage * 4 + position].deviceId;
		int channelId = Constant.sSelectedDevices[
				mPage * 4 + position].mChannel;
		Constant.sSelectedDevices[mPage * 4 + position].setVideoSrcInfoSDK(null);
		Constant.removeOneDeviceInDB(mContext, positionTmp);
		Constant.removeOneDeviceInOldDB(mContext, deviceId, channelId);
		LogEx.d(LogEx.LOGUI, TAG, "onTouch(ACTION_UP) : playId = " + mContainers[position].getPlayId());
		if (mContainers[position].isPlaying()) {
			 mContainers[position].stopRealPlay();
		}
		updateWindowState();
		
		Constant.bCurrentGroupIsEmpty = Constant.checkCurrentGroupIsEmpty(mPage);
		LogEx.d(LogEx.LOGUI, TAG,
				"deleteContainerAt : bCurrentGroupIsEmpty = "
						+ Constant.bCurrentGroupIsEmpty);
		if (Constant.bCurrentGroupIsEmpty) {
			for (int i = mPage; i < mCurrentIndicatorNum - 1; i++) {
				// i为当前组，j为组内位置
				for (int j = 0; j < 4; j++) {
					final int beReplacedPosition = Constant.sSelectedDevices[i * 4 + j]
							.getDBPostion();
					final int tmpPositon = Constant.sSelectedDevices[(i + 1)
							* 4 + j].getDBPostion();
					LogEx.d(LogEx.LOGUI, TAG, "deleteContainerAt : i = " + i + ", j = " + j);
					if (tmpPositon == -1
							|| Constant.sSelectedDevices[(i + 1) * 4 + j] == null
							|| Constant.sSelectedDevices[(i + 1) * 4 + j]
									.getVideoSrcInfoSDK() == null) {
						LogEx.d(LogEx.LOGUI, TAG, "deleteContainerAt : tmpPositon = " + tmpPositon);
						// 下一组对应位置为空，直接清空
						Constant.removeOneDeviceInDB(mContext,
								beReplacedPosition);
						Constant.sSelectedDevices[i * 4 + j]
								.setVideoSrcInfoSDK(null);

					} else {
						// 从数据库取出下一组对应位置的设备，前移到当前位置
						final String selection = "_id =? ";
						final Cursor cursor = mContext.getContentResolver()
								.query(DeviceDatabaseHelper.ListItemColumns.CONTENT_URI, null,
										selection,
										new String[] { Integer
												.toString(tmpPositon) },
										null);
						if (cursor.moveToFirst()) {
							byte[] data = cursor.getBlob(cursor
									.getColumnIndexOrThrow("body"));
							final DeviceInfo vs = (DeviceInfo) Constant
									.getObjectFromBytes(data);
							Constant.sSelectedDevices[i * 4 + j]
									.setDBPostion(cursor.getInt(cursor
											.getColumnIndexOrThrow("_id")));
							Constant.sSelectedDevices[i * 4 + j]
									.setVideoSrcInfoSDK(vs);
							Constant.sSelectedDevices[i * 4 + j].deviceId = Constant.DecodeString(
									cursor.getString(cursor.getColumnIndexOrThrow("deviceid")));
							Constant.sSelectedDevices[i * 4 + j].mChannel = cursor.getInt(cursor
									.getColumnIndexOrThrow("channel"));
							Constant.sSelectedDevices[i * 4 + j].mIndex = cursor.getInt(cursor
									.getColumnIndexOrThrow("index_of_device"));
							Constant.sSelectedDevices[i * 4 + j].mDisplayName = cursor.getString(cursor
									.getColumnIndexOrThrow("name"));
							Constant.sSelectedDevices[(i + 1) * 4 + j].setDBPostion(-1);
							Constant.sSelectedDevices[(i + 1) * 4 + j].setVideoSrcInfoSDK(null);
						}
						cursor.close();
					}
				}
			}
			if (mPage == mCurrentIndicatorNum - 1) {
				mPage--;
				if (mPage < 0) {
					mPage = 0;
				}
			}

			if (mCurrentIndicatorNum > 1) {
				mCurrentIndicatorNum--;
			}
			
			updateWindowState();
			updatePageIndicator();
		}
	}
}
