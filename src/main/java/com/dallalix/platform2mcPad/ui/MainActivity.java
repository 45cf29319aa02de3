/*
 * Hosts the tablet client's main screen: a sliding-menu activity that keeps a live preview as the
 * main content and lays the login, device list, settings, password, vision and record-type pages
 * over it in one frame layout. Fragments and SDK callbacks do not switch pages themselves. They
 * send MSG_UI_* codes to mHandler, which calls showContent or switchContent and drives the preview
 * fragment. State is shared through static fields here and in Constant, mainly the
 * sSelectedDevices slots, the isLogIn flag and the SDK object mCuSdk. onCreate has to run first,
 * because it starts the SDK, builds every fragment and fills the slots that the logout, reload and
 * callback paths read.
 */
package com.dallalix.platform2mcPad.ui;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.dallalix.platform2mc.ntv.IPhoenixSDK;
import com.dallalix.platform2mc.struct.AppVersionUrl;
import com.dallalix.platform2mc.struct.DateObject;
import com.dallalix.platform2mc.struct.DevChn;
import com.dallalix.platform2mc.struct.DevSrcSta;
import com.dallalix.platform2mc.struct.DeviceID;
import com.dallalix.platform2mc.struct.DeviceInfo;
import com.dallalix.platform2mc.struct.DeviceStatus;
import com.dallalix.platform2mc.struct.DeviceTree;
import com.dallalix.platform2mc.struct.EventInfo;
import com.dallalix.platform2mc.struct.SearchDvcRspInfo;
import com.dallalix.platform2mc.struct.VideoSourceInfoStatus;
import com.dallalix.platform2mcPad.R;
import com.dallalix.platform2mcPad.provider.DeviceDatabaseHelper;
import com.dallalix.platform2mcPad.utils.Constant;
import com.dallalix.platform2mcPad.utils.LogEx;
import com.recode.slidingmenu.lib.SlidingMenu;
import com.recode.slidingmenu.lib.app.SlidingFragmentActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Implements Constant.statusInterface so that Constant can call back into this activity. The
 * registration happens in onCreate through setStatusChangeInterface.
 */
public class MainActivity extends SlidingFragmentActivity  implements Constant.statusInterface {
	private final static String TAG = "[IPhoenix][MainActivity]";
	/**
	 * Message code for onNewIntent. arg1 carries the start mode taken from the intent.
	 */
	private final int MSG_ON_NEW_INTENT = 0;
	
	/**
	 * Static so that other classes can reach the activity context. It is set at the very start of
	 * onCreate, and this class uses it for content resolver queries, preferences and toasts.
	 */
	public static Context mContext;
	/**
	 * The fragment currently shown as main content, which switchContent hides or removes and then
	 * replaces. It starts as null, so the first switch only adds its target.
	 */
	public static Fragment mMainFragment;
	private ChangePasswordFragment mChangePasswordFragment;
	private SettingsFragment mSettingsFragment;
	private VisionSelectFragment mVisionSelectFragment;
	private RecTypeSelectFragment mRecTypeSelectFragment;
	public static NavigationFragment mNavigationFragment;
	public static LivePreviewFragment mLivePreviewFragment;
	private LoginFragment mLoginFragment;
	public static DeviceListFragment mDeviceListFragment;
	public static DeviceListFragmentBg mDeviceListFragmentBg;
	/**
	 * Display size, read once in onCreate. It is not refreshed later in this class.
	 */
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	/**
	 * Set to true at the end of onCreate and back to false when the user confirms exit in
	 * onBackPressed.
	 */
	private static boolean bOnCreateDone = false;
	
	/**
	 * Device tree ID that was last selected in the SDK. It is null after a login or after the
	 * login start mode, so the next checkVisionId call selects the tree again.
	 */
	private String mVisionId;
	/**
	 * Written by the download thread that checkUpdate starts, not by the UI thread.
	 */
	private Bitmap companyBmp;
	private Bitmap nameBmp;
	private Bitmap logoBmp;
	/**
	 * Filled by GetAppVersion in checkUpdate. The update dialog's button reads the URL from it
	 * later, when the user presses OK.
	 */
	private AppVersionUrl mAppVersionUrl;
	
	/**
	 * Hourly worker started by openCheckThread. Its loop keeps running while mCheckOut stays
	 * false.
	 */
	private Thread mCheckScoreThread = null;
	private boolean mCheckOut = false;
	
	/**
	 * The order of steps matters. The SDK is initialised before any Set* call, and every fragment
	 * is built with mHandler before any page is shown. The sSelectedDevices slots are filled
	 * before cleanDataBase and checkDatabaseForReload, which call methods on every slot.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mContext = MainActivity.this;
		
		// Build.VERSION.SDK is the API level as text. Below level 16 the dialog only warns, and
		// start-up carries on.
		String str = Build.VERSION.SDK; 
		
		if (Integer.valueOf(str) < 16) {
			android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
			builder.setTitle(R.string.exit_alert_title);
			builder.setMessage(R.string.system_version_warning);
			builder.setPositiveButton(android.R.string.ok, null);
			builder.show();
		}

		// init sdk log
		SharedPreferences preference = getSharedPreferences("share_value", MODE_PRIVATE);
		// Both log settings are stored as ints. A value of 0 turns the feature off, and any other
		// value reaches the SDK as 1; for example, a stored 3 becomes SetScreenShowLog(1).
		Constant.sSDK_LOG_LEVEL = preference.getInt("sdk_log_level", 0);
		Constant.sSDK_LOG_SAVE_FILE = preference.getInt("sdk_log_save_file", 0);
		
		// The sliding menu's behind view is set up before setContentView installs the main layout.
		initSlidingMenu();
		setContentView(R.layout.activity_main);
		
		// init sdk
		LogEx.d(LogEx.LOGCU, TAG, "Init()");
		Constant.mCuSdk.InitV2(getApplicationContext());

		LogEx.d(LogEx.LOGCU, TAG, "SetHighDefinitionValue(): Resolution = " + Constant.RESOLUTION_NORMAL);
		// RESOLUTION_NORMAL is set in the SDK and mirrored in sCurrentresolution, so the two agree.
		Constant.mCuSdk.SetHighDefinitionValue(Constant.RESOLUTION_NORMAL);
		Constant.sCurrentresolution = Constant.RESOLUTION_NORMAL;
		
		// set sdk log
		LogEx.d(LogEx.LOGCU, TAG, "SetScreenShowLog(): Level = " + Constant.sSDK_LOG_LEVEL);
		if (Constant.sSDK_LOG_LEVEL == 0) {			
			Constant.mCuSdk.SetScreenShowLog(0);
		} else {
			Constant.mCuSdk.SetScreenShowLog(1);
		}
		// SetSaveLogFile always receives this path. The 0 or 1 flag decides whether the SDK writes
		// log files there.
		String path = Environment.getExternalStorageDirectory() + "/mcusdk_log";
		LogEx.d(LogEx.LOGCU, TAG, "SetSaveLogFile(): Level = " + Constant.sSDK_LOG_SAVE_FILE + ", Path = " + path);		
		if (Constant.sSDK_LOG_SAVE_FILE == 0) {
			Constant.mCuSdk.SetSaveLogFile(0, path);
		} else {
			Constant.mCuSdk.SetSaveLogFile(1, path);
		}

		Constant.setStatusChangeInterface(this);
		
		// Every page fragment is handed mHandler, so its requests come back as the MSG_UI_*
		// messages handled below. NavigationFragment is also handed the activity itself.
		mLivePreviewFragment = new LivePreviewFragment();
		mLivePreviewFragment.setActivityHandler(mHandler);
		mLoginFragment = new LoginFragment();
		mChangePasswordFragment = new ChangePasswordFragment();
		mChangePasswordFragment.setActivityHandler(mHandler);
		mSettingsFragment = new SettingsFragment();
		mSettingsFragment.setActivityHandler(mHandler);
		mVisionSelectFragment = new VisionSelectFragment();
		mVisionSelectFragment.setActivityHandler(mHandler);
		mRecTypeSelectFragment = new RecTypeSelectFragment();
		mRecTypeSelectFragment.setActivityHandler(mHandler);
		mNavigationFragment = new NavigationFragment();
		mNavigationFragment.setActivityHandler(mHandler);
		mNavigationFragment.deliveryActivityInstant(this);
		mLoginFragment.setActivityHandler(mHandler);
		mDeviceListFragment = new DeviceListFragment();
		mDeviceListFragment.setActivityHandler(mHandler);
		mDeviceListFragmentBg = new DeviceListFragmentBg();
		mDeviceListFragmentBg.setActivityHandler(mHandler);
		
		// Without a login, the logo activity is started on top of this one, and a later intent
		// carrying a StartMode extra, handled in onNewIntent, picks the page. When a login is
		// already held, the live preview becomes the main fragment at once.
		if (!Constant.isLogIn) {
			Intent out = new Intent(this, LogoActivity.class);
			startActivity(out);			
		} else {
			switchContent(mMainFragment, mLivePreviewFragment);
		}

		// Gives each of the MAX_VIDEO_SOURCE entries a fresh slot object. cleanDataBase,
		// checkDatabaseForReload and the logout paths call methods on every slot, so none of them
		// may still be null when those run.
		for (int i = 0; i < Constant.MAX_VIDEO_SOURCE; i++) {
			Constant.sSelectedDevices[i] = new VideoSourceInfoStatus();
		}
		
		addLeftMenu(mNavigationFragment);
		
		// getWidth and getHeight give the size of the default display in the orientation it has at
		// start-up.
		WindowManager wm = this.getWindowManager();
		Display display = wm.getDefaultDisplay();

		screenWidth = display.getWidth();
		screenHeight = display.getHeight();
		
		// Starts the hourly score thread, then clears source info and the device table left over
		// from an earlier run.
		openCheckThread();
		cleanDataBase();
		
		LogEx.d(LogEx.LOGCU, TAG, "SetMainCtx()");
		Constant.mCuSdk.SetMainCtx();
		bOnCreateDone = true;
		
		// get unique ID
		UUID uuid = UUID.randomUUID();
		String uniqueId = uuid.toString();
		LogEx.d(LogEx.LOGUI, TAG, "onCreate() : uniqueId = " + uniqueId);
		
		LogEx.d(LogEx.LOGCU, TAG, "SetFeatureCode(): UniqueId = " + uniqueId);
		Constant.mCuSdk.SetFeatureCode(uniqueId);

		Constant.mCuSdk.SetMainActivityCtx(this);
		
		// Runs last, so the restored sources go into slots that cleanDataBase has just emptied.
		checkDatabaseForReload();
	}

	/**
	 * Built while the activity is constructed, so it runs on the main thread's looper. Messages
	 * are handled one at a time in the order they are sent, and the logout paths rely on this when
	 * they queue follow-up messages for after the current case.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			final SlidingMenu slidingMenu = getSlidingMenu();
			// One-element out parameter that StopRecordplay fills. Its value is not read
			// afterwards.
			int[] errorCode = new int[1];
			errorCode[0] = 0;
			int i = 0;
			switch (msg.what) {
			// Start mode passed on from onNewIntent. Only the live preview mode goes on to check
			// for an app update.
			case MSG_ON_NEW_INTENT: {
				int mode = msg.arg1;
				changeLayoutFromIntent(mode);
				LogEx.d(LogEx.LOGUI, TAG, "mHandler(MSG_ON_NEW_INTENT) : mode = " + mode);
				if (mode == Constant.MAINACTIVITY_START_MODE_LIVE_PREVIEW) {
					checkUpdate();
				}
				break;
			}
			// Clearing mVisionId makes the next device list visit select the tree again. Removing
			// the device list fragment means its next show adds it from scratch.
			case Constant.MSG_UI_LOGIN_SUCCESS: {
				mVisionId = null;
				switchContent(mMainFragment, mLivePreviewFragment);
				if (slidingMenu.isMenuShowing()) {
					slidingMenu.toggle(false);
				}
				Toast.makeText(mContext, getResources().getString(R.string.login_succeed), Toast.LENGTH_SHORT).show();
				FragmentTransaction loginFragmentTransaction = getSupportFragmentManager().beginTransaction();
				if (mDeviceListFragment.isAdded()) {
					loginFragmentTransaction.remove(mDeviceListFragment);
				}
				loginFragmentTransaction.commitAllowingStateLoss();
				checkUpdate();
				break;
			}
			case Constant.MSG_UI_HIDE_RECTYPE_SELECT:
				// The background fragment is always removed together with the overlay that sits on
				// it.
				showContent(mDeviceListFragmentBg, false);
				showContent(mRecTypeSelectFragment, false);
				// When arg1 is 1, the selection bundle is forwarded to the live preview as its
				// MSG_CHANGE_REC_TYPE.
				if (msg.arg1 == 1) {
					Message extraMsg = mLivePreviewFragment.mHandler
							.obtainMessage(LivePreviewFragment.MSG_CHANGE_REC_TYPE);
					extraMsg.setData(msg.getData());
					extraMsg.sendToTarget();
				}
				break;
			case Constant.MSG_UI_SHOW_RECTYPE_SELECT:
				// The bundle should hold a name string and a type int. A missing key gives null or
				// 0 through the Bundle defaults.
				Bundle data = msg.getData();
				mRecTypeSelectFragment.setState(data.getString("name"),
						data.getInt("type"));
				showContent(mDeviceListFragmentBg, true);
				showContent(mRecTypeSelectFragment, true);
				break;
			// The vision page is reached from settings. Hiding it brings settings back, and
			// showing it removes settings.
			case Constant.MSG_UI_HIDE_VISION_SELECT:
				showContent(mVisionSelectFragment, false);
				showContent(mSettingsFragment, true);
				break;
			case Constant.MSG_UI_SHOW_VISION_SELECT:
				showContent(mSettingsFragment, false);
				showContent(mVisionSelectFragment, true);
				break;
			// Leaving settings stops real play in each of the four preview windows that exist,
			// skipping null ones, and then calls reBack on the preview.
			case Constant.MSG_UI_HIDE_SETTINGS:
				showContent(mDeviceListFragmentBg, false);
				showContent(mSettingsFragment, false);				
				for (i = 0; i < 4; i++) {
					if (mLivePreviewFragment.mContainers[i] != null) {
						mLivePreviewFragment.mContainers[i].stopRealPlay();
					}
				}
				mLivePreviewFragment.reBack();
				break;
			case Constant.MSG_UI_SHOW_SETTINGS:
				showContent(mDeviceListFragmentBg, true);
				showContent(mSettingsFragment, true);
				break;
			case Constant.MSG_UI_HIDE_PWD:
				showContent(mDeviceListFragmentBg, false);
				showContent(mChangePasswordFragment, false);
				break;
			case Constant.MSG_UI_SHOW_PWD:
				showContent(mDeviceListFragmentBg, true);
				showContent(mChangePasswordFragment, true);
				break;

			case Constant.MSG_UI_NAV_REAL:
				if (!Constant.sRecordReviewOn) {
					// Outside record review, this falls back to MSG_UI_CLOSE_SLIDE_MENU.
					this.sendEmptyMessage(Constant.MSG_UI_CLOSE_SLIDE_MENU);
				}else {
					mLivePreviewFragment.gotoRealMode();	
				}
				break;
			case Constant.MSG_UI_REQUERY:
				mDeviceListFragment.reFresh();
				break;

			// Pending device list edits are reverted and its folder stack is reset. Then every
			// overlay and the background are removed in one pass.
			case Constant.MSG_UI_HIDE_DEVICELIST:
				mDeviceListFragment.revertChange();
				mDeviceListFragment.resetFolderStack();
				mDeviceListFragment.onBackPressed();
				showContent(mDeviceListFragment, false);
				showContent(mLoginFragment, false);
				showContent(mChangePasswordFragment, false);
				showContent(mSettingsFragment, false);
				showContent(mVisionSelectFragment, false);
				showContent(mRecTypeSelectFragment, false);
				showContent(mDeviceListFragmentBg, false);
				break;
			case Constant.MSG_UI_HIDE_LOGIN:
				showContent(mDeviceListFragmentBg, false);
				showContent(mLoginFragment, false);
				break;
			// bCheckUser is set each time the login page is opened through this message.
			case Constant.MSG_UI_SHOW_LOGIN:
				showContent(mDeviceListFragmentBg, true);
				showContent(mLoginFragment, true);
				Constant.bCheckUser = true;
				break;

			case Constant.MSG_UI_GET_SYSTEM_TIME_HMS:
				mLivePreviewFragment.getCurrentSystemTime(true);
				break;
			case Constant.MSG_UI_GET_SYSTEM_TIME:
				mLivePreviewFragment.getCurrentSystemTime(false);
				break;
			// SDK events arrive as this message, so handleSdkCallback always runs on the handler's
			// thread.
			case Constant.MSG_UI_REFRESH_FROM_CALLBACK:
				handleSdkCallback();
				break;

			case Constant.MSG_UI_REVIEW_LIVE:
				mLivePreviewFragment.recordModeChange(false);
				mLivePreviewFragment.resetSelectWindow();
				break;

			case Constant.MSG_UI_REVIEW_RECORD:
				mLivePreviewFragment.recordModeChange(true);
				break;
			case Constant.MSG_UI_BACK_TO_LIVEPREVIEW:
				showContent(mDeviceListFragment, false);
				showContent(mDeviceListFragmentBg, false);
				break;
			// The page indicator is refreshed even when the menu is already closed.
			case Constant.MSG_UI_CLOSE_SLIDE_MENU:
				mLivePreviewFragment.updatePageIndicator();
				if (slidingMenu.isMenuShowing()) {
					slidingMenu.toggle(true);
				}
				break;

			// checkVisionId runs first, so the list works on the current tree. The list then opens
			// in select-one mode, with arg1 passed through.
			case Constant.MSG_UI_SELECT_ONE_VIDEO_SOURCE:
				checkVisionId();
				mDeviceListFragment.setWorkMode(DeviceListFragment.WORK_MODE_SELECT_ONE, msg.arg1);
				showContent(mDeviceListFragmentBg, true);
				showContent(mDeviceListFragment, true);
				break;

			// The login page is shown even when nobody is logged in. The teardown below runs only
			// while isLogIn is true, and it sets the flag to false at the end, so a repeated
			// logout message only shows the page.
			case Constant.MSG_UI_LOG_OUT:
				if (slidingMenu.isMenuShowing()) { 
					slidingMenu.toggle(false);
				}
				showContent(mDeviceListFragmentBg, true);
				showContent(mLoginFragment, true);
				LogEx.d(LogEx.LOGUI, TAG, "mHandler(MSG_UI_LOG_OUT) : isLogIn = " + Constant.isLogIn);
				if(Constant.isLogIn){
					// The slots are emptied here, and stopAllPlayer empties them again before
					// resetting their play IDs.
					int num = Constant.sSelectedDevices.length;
					for (i = 0; i < num; i++) {
						Constant.sSelectedDevices[i].setVideoSrcInfoSDK(null);
					}
					stopAllPlayer();
					Constant.sRecordReviewOn = false;
					// Record playback is stopped for play IDs 0 through 3, one for each preview
					// window.
					for (i = 0; i < 4; i++) {
						LogEx.d(LogEx.LOGCU, TAG, "StopRecordplay(): PalyId = " + i);
						Constant.mCuSdk.StopRecordplay(i, errorCode);
					}
					
					mLivePreviewFragment.restoreStartButton();
					mDeviceListFragment.onLogout();
					
					FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
					if (mDeviceListFragment.isAdded()) {
						fragmentTransaction.remove(mDeviceListFragment);
					}
	
					fragmentTransaction.commitAllowingStateLoss();
					
					Constant.sRecordReviewOn = false;
					Constant.recordNumBackup = 0;
	
					// These run after this case returns: MSG_UI_CLOSE_SLIDE_MENU refreshes the page
					// indicator and MSG_UI_REVIEW_LIVE leaves record mode.
					mHandler.sendEmptyMessage(Constant.MSG_UI_CLOSE_SLIDE_MENU);
					mHandler.sendEmptyMessage(Constant.MSG_UI_REVIEW_LIVE);
					mLivePreviewFragment.resetSelectWindow();
				
					// log out
					LogEx.d(LogEx.LOGCU, TAG, "Logout()");
					// The SDK logout comes after every player and record play has been stopped.
					// The device and play list tables are cleared, and isLogIn is dropped last.
					Constant.mCuSdk.Logout();
					
					DeviceDatabaseHelper.clearDeviceTable(mContext);
					DeviceDatabaseHelper.clearPlayListData(mContext);
					Constant.isLogIn = false;
				}
				break;
				
			// A saved UserName takes priority, and an empty one falls back to Constant.username.
			// The menu labels follow isLogIn, and the menu is then toggled open or closed.
			case Constant.MSG_UI_GOTO_NAVIGATION: {
				SharedPreferences shareValue = mContext.getSharedPreferences("iPhoenix", MODE_PRIVATE);
				String userName = shareValue.getString("UserName", "");
				LogEx.d(LogEx.LOGUI, TAG, "mHandler() : userName = " + userName);
				if (userName.equals("")) {
					userName = Constant.username;
				}
	
				NavigationFragment.userIcon.setText(userName);
				if (Constant.isLogIn) {
					NavigationFragment.changePwdText
							.setVisibility(android.view.View.VISIBLE);
					NavigationFragment.loginTxt
							.setText(R.string.log_out);
				} else {
					NavigationFragment.changePwdText
							.setVisibility(android.view.View.GONE);
					NavigationFragment.loginTxt
							.setText(R.string.login);
				}
	
				mNavigationFragment.checkPlatformVersion();
				toggle();
				break;
			}
			// Same steps as the select-one case, but the list opens in normal work mode.
			case Constant.MSG_UI_GOTO_DEVICE_LIST:
				checkVisionId();
				mDeviceListFragment.setWorkMode(DeviceListFragment.WORK_MODE_NORMAL, msg.arg1);
				showContent(mDeviceListFragmentBg, true);
				showContent(mDeviceListFragment, true);
				break;
	
			// With record review on and the confirm button pressed, the saved date goes to the
			// preview as a record task. The flag is reset so this happens only once. In every
			// other case the preview is restored with reBack.
			case Constant.MSG_UI_DEVICE_LIST_OK:
				showContent(mDeviceListFragment, false);
				showContent(mDeviceListFragmentBg, false);
	
				if (Constant.sRecordReviewOn && mDeviceListFragment.bOnConfirmClicked) {
					mDeviceListFragment.bOnConfirmClicked = false;
					LogEx.d(LogEx.LOGUI, TAG, "Year = " + Constant.sDateObject.year);
					Message taskMessage=mLivePreviewFragment.mHandler.obtainMessage(LivePreviewFragment.MSG_CREATE_REC_TASK);
					taskMessage.obj=Constant.sDateObject;
					mLivePreviewFragment.mHandler.sendMessage(taskMessage);					
				} else {
					mLivePreviewFragment.reBack();
				}
	
				// The play list is rewritten from the slots only outside record review. The search
				// data is cleared in both cases.
				if (!Constant.sRecordReviewOn) {
					DeviceDatabaseHelper.clearPlayListData(mContext);
					MainActivity.this.savePlayListData();
				}
	
				DeviceDatabaseHelper.clearSearchData(mContext);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Restores the sources marked as selected in the old list table into sSelectedDevices, in
	 * cursor order from slot 0. Each row's body is turned back into a DeviceInfo, and its device
	 * ID is decoded with Constant.DecodeString. The method also sets how many four-window pages
	 * the indicator shows. A null cursor leaves both the slots and the page count unchanged.
	 */
	private void checkDatabaseForReload() {		
        String selection = "selected =? "; 
    	Cursor cursor = mContext.getContentResolver().query(DeviceDatabaseHelper.ListItemColumnsOld.CONTENT_URI, 
				null, selection, new String[] { "1" } , null);	//查询已选视频源列表	
		
		if(cursor != null) {
			int num = cursor.getCount();				
			
			LogEx.d(LogEx.LOGUI, TAG, "checkDatabaseForReload() : num = " + num);
			// Page count is the row count divided by four, rounded up, and at least one. For
			// example, 0 or 3 rows give 1, 8 rows give 2, and 9 rows give 8/4 + 1 = 3.
			if(num < 4) {
				LivePreviewFragment.mCurrentIndicatorNum = 1;
			} else {
				if(num % 4 == 0) {
					LivePreviewFragment.mCurrentIndicatorNum = num/4;
				} else {
					LivePreviewFragment.mCurrentIndicatorNum = (num/4) + 1;
				}
			}
			int i = 0;
			while (cursor.moveToNext()) {		
				byte[] data = cursor.getBlob(cursor.getColumnIndexOrThrow("body"));									
                DeviceInfo vs = (DeviceInfo) Constant.getObjectFromBytes(data);    
                Constant.sSelectedDevices[i].setDBPostion(-1);
                Constant.sSelectedDevices[i].setVideoSrcInfoSDK(vs);
                String deviceIdTemp = cursor.getString(cursor.getColumnIndexOrThrow("deviceid"));
                Constant.sSelectedDevices[i].deviceId = Constant.DecodeString(deviceIdTemp);
                Constant.sSelectedDevices[i].mChannel = cursor.getInt(cursor.getColumnIndexOrThrow("channel"));
                Constant.sSelectedDevices[i].mIndex = cursor.getInt(cursor.getColumnIndexOrThrow("index_of_device"));                
                Constant.sSelectedDevices[i].mDisplayName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                				
                i++;
			}
			cursor.close();						
		}
	}
	
	/**
	 * Only the source info of each slot is cleared. Fields such as deviceId, mChannel and
	 * mDisplayName keep their values. The device table is then emptied.
	 */
	private void cleanDataBase() {
		int num = Constant.sSelectedDevices.length;
		
		// clear videoSrcInfoSDK of the selected devices
		for (int i = 0; i < num; i++) {			
			Constant.sSelectedDevices[i].setVideoSrcInfoSDK(null);
		}
		
		DeviceDatabaseHelper.clearDeviceTable(mContext);
	}
	
	/**
	 * NeedSendScore is read from preferences once, but the static flag is checked on every pass. A
	 * later change to Constant.sNeedSendScore is therefore seen within an hour.
	 */
	private void openCheckThread() {
		SharedPreferences shareValue = getSharedPreferences("iPhoenix", MODE_PRIVATE);
		Constant.sNeedSendScore = shareValue.getBoolean("NeedSendScore", false);
		
		mCheckScoreThread = new Thread(new Runnable() {
			public void run() {
				while (!mCheckOut) {
					if (Constant.sNeedSendScore) {
						Constant.sendScroe(mContext);
					}
					
					try {
						// 3,600,000 ms is one hour. An interrupt only ends this sleep early, and
						// the loop continues.
						Thread.sleep(3600000L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}					
				}				
			}
		});
		
		mCheckScoreThread.start();
	}

	/**
	 * The live preview is always shown first. Login mode forgets the vision ID and lays the login
	 * page over the background. Device list mode makes the device list the main fragment. Live
	 * preview mode removes the background. Any other mode value only shows the preview.
	 */
	private void changeLayoutFromIntent(int startMode) {
		showContent(mLivePreviewFragment, true);
		if (startMode == Constant.MAINACTIVITY_START_MODE_LOGIN) {
			mVisionId  = null;
			showContent(mDeviceListFragmentBg, true);
			showContent(mLoginFragment, true);
		} else if (startMode == Constant.MAINACTIVITY_START_MODE_DEVICE_LIST) {
			switchContent(mMainFragment, mDeviceListFragment);
		} else if (startMode == Constant.MAINACTIVITY_START_MODE_LIVE_PREVIEW) {
			showContent(mDeviceListFragmentBg, false);
		}
	}

	/**
	 * The log_out extra takes priority over StartMode, and a missing StartMode arrives as -1. Both
	 * paths go through mHandler instead of acting here.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		LogEx.d(LogEx.LOGUI, TAG, "onNewIntent() : intent = " + intent);
		if (intent != null) {
			if (intent.hasExtra("log_out")) {
				mHandler.sendEmptyMessage(Constant.MSG_UI_LOG_OUT);
			} else {
				int startMode = intent.getIntExtra("StartMode", -1);
				LogEx.d(LogEx.LOGUI, TAG, "startMode: " + startMode);
				Message msg = mHandler.obtainMessage(MSG_ON_NEW_INTENT, startMode, 0);
				mHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Audio for enabledAudioPlayId is turned back on only if it was enabled for the current mode:
	 * bRecAudioEnable under record review and bAudioEnable otherwise. onPause turns it off without
	 * these checks.
	 */
	@Override
	protected void onResume() {
		super.onResume();			
		LogEx.d(LogEx.LOGCU, TAG, "SetAudioEnable(): PlayId = " + Constant.enabledAudioPlayId);	
		if (Constant.sRecordReviewOn) {						
			if (Constant.bRecAudioEnable) {	
				Constant.mCuSdk.SetAudioEnable(Constant.enabledAudioPlayId);				
			}
		} else {
			if (Constant.bAudioEnable) { 
				Constant.mCuSdk.SetAudioEnable(Constant.enabledAudioPlayId);				
			}	
		}
	}

	/**
	 * While any overlay page is visible, back removes all of them along with the background, and
	 * the app stays open. Only from the bare preview does back ask whether to exit.
	 */
	@Override
	public void onBackPressed() {
		if (mLoginFragment.isVisible() || mDeviceListFragment.isVisible()
				|| mChangePasswordFragment.isVisible()
				|| mSettingsFragment.isVisible()
				|| mVisionSelectFragment.isVisible()
				|| mRecTypeSelectFragment.isVisible()) {
			showContent(mChangePasswordFragment, false);
			showContent(mSettingsFragment, false);
			showContent(mVisionSelectFragment, false);
			showContent(mRecTypeSelectFragment, false);
			showContent(mLoginFragment, false);
			showContent(mDeviceListFragment, false);
			showContent(mDeviceListFragmentBg, false);
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
			builder.setTitle(R.string.exit_alert_title);
			builder.setMessage(R.string.exit_alert_message);
			builder.setNegativeButton(android.R.string.cancel, null);
			builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					LogEx.d(LogEx.LOGUI, TAG, "onBackPressed() : onClick(PositiveButton)");
					bOnCreateDone = false;
					finish();
				}				
			});			
			builder.show();
		}
	}

	/**
	 * Audio is disabled for the same play ID that onResume enables. The toast appears only when
	 * the login page is visible.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		if (mLoginFragment.isVisible()) {
			Toast.makeText(this, R.string.onpause_message, Toast.LENGTH_LONG).show();
		}

		Constant.mCuSdk.SetAudioDisable(Constant.enabledAudioPlayId);
	}

	/**
	 * While logged in, every stop hands this activity to Constant.CheckForceQuit.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if (Constant.isLogIn)
		{
			Constant.CheckForceQuit(this);
		}
	}

	/**
	 * Tears down everything the session holds: the slots, the device list state, the device table,
	 * the players, four record plays and the SDK login. A 100 ms pause sits between the device
	 * list logout and clearing the table. System.exit(0) ends the process at that point.
	 */
	@Override
	protected void onDestroy() {
		LogEx.d(LogEx.LOGUI, TAG, "Enter onDestroy()");
		int[] errorCode = new int[1];
		errorCode[0] = 0;
		int i = 0;
		
		int num = Constant.sSelectedDevices.length;
		for (i = 0; i < num; i++) {
			Constant.sSelectedDevices[i].setVideoSrcInfoSDK(null);					
				}
		
		mDeviceListFragment.onLogout();
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		DeviceDatabaseHelper.clearDeviceTable(mContext);
		
		Constant.isLogIn = false;
		stopAllPlayer();
		Constant.sRecordReviewOn = false;
		for (i = 0; i < 4; i++) {
			LogEx.d(LogEx.LOGCU, TAG, "StopRecordplay(): PalyId = " + i);
			Constant.mCuSdk.StopRecordplay(i, errorCode);
		}
		LogEx.d(LogEx.LOGCU, TAG, "Logout()");
		Constant.mCuSdk.Logout();
		
				
        System.exit(0);
		super.onDestroy();
	}

	/**
	 * Empties every slot and refreshes the recording icons and window state of the four windows.
	 * It then resets the preview to one page showing page 0, stops a running record task, stops
	 * real play in each window and sets every slot's play ID to -1. If any of the four windows is
	 * still null, it returns right after emptying the slots.
	 */
	public void stopAllPlayer() {
		int num = Constant.sSelectedDevices.length;
		for (int i = 0; i < num; i++) {
			Constant.sSelectedDevices[i].setVideoSrcInfoSDK(null);					
				}
		for (int i = 0; i < 4; i++) {
			if (mLivePreviewFragment.mContainers[i] == null) {
				return;
			}

			mLivePreviewFragment.mContainers[i].updateRecordingIcon();
		}

		mLivePreviewFragment.updateWindowState();
		mLivePreviewFragment.mCurrentIndicatorNum = 1;
		mLivePreviewFragment.mPage = 0;
		mLivePreviewFragment.updatePageIndicator();

		int[] ErrorCode = new int[1];
		ErrorCode[0] = 0;
		
		// A taskId of -1 means there is no record task, so stopRecordPlay(true) runs only when a
		// task exists.
		if( Constant.taskId != -1){
			mLivePreviewFragment.stopRecordPlay(true);
		}
		
		for (int i = 0; i < 4; i++) {
			LogEx.d(LogEx.LOGUI, TAG, "stopAllPlayer() : mContainers[" + i + "].playId = " + mLivePreviewFragment.mContainers[i].getPlayId()
					+ ", sSelectedDevices[" + i + "].playId = " + Constant.sSelectedDevices[i].playId);
			mLivePreviewFragment.mContainers[i].stopRealPlay();
		}
		
		for (int i = 0; i < Constant.MAX_VIDEO_SOURCE; i++) {
			Constant.sSelectedDevices[i].playId = -1;
		}
	}

	/**
	 * Places the navigation fragment in the left menu container. This is a plain commit, separate
	 * from the showContent path.
	 */
	private void addLeftMenu(Fragment leftMenuFragment) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.add(R.id.left_slidingmenu_nav, leftMenuFragment);
		fragmentTransaction.commit();
	}

	private void addRightMenu(Fragment rightMenuFragment) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.add(R.id.right_slidingmenu_nav, rightMenuFragment);
		fragmentTransaction.commit();
	}

	/**
	 * Delegates to the sliding menu helper held by SlidingFragmentActivity.
	 */
	@Override
	public void showSecondaryMenu() {
		mHelper.showSecondaryMenu();
	}

	/**
	 * The menu offset is 90% of the longer screen side, so a 1280 by 800 display gets an offset of
	 * 1152 pixels. The fade degree is 0.4, and a right-hand secondary menu layout is attached even
	 * though the mode is LEFT.
	 */
	private void initSlidingMenu() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		
		setBehindContentView(R.layout.slidingmenu_left_nav);
		SlidingMenu slidingMenu = getSlidingMenu();
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setShadowWidth(20);
		slidingMenu.setShadowDrawable(R.drawable.shadow_slidingmenu_left);
		
		// 测试,按屏幕宽度的百分比来设定slidingmenu的离屏宽度
		if (dm.widthPixels > dm.heightPixels) {
			slidingMenu.setBehindOffset((int) (dm.widthPixels * 0.9));
		} else {
			slidingMenu.setBehindOffset((int) (dm.heightPixels * 0.9));
		}
		
		slidingMenu.setFadeEnabled(true);
		slidingMenu.setFadeDegree(0.4F);
		slidingMenu.setBehindScrollScale(0.0F);
		slidingMenu.setTouchModeAbove(2);
		
		slidingMenu.setSecondaryMenu(R.layout.slidingmenu_right_nav);
		slidingMenu.setSecondaryShadowDrawable(R.drawable.shadow_slidingmenu_right);
	}

	/**
	 * Showing adds the fragment to main_framelayout if needed and then shows it. Hiding removes it
	 * outright, so the next show adds it again with a new view. A fragment that was never added is
	 * added and removed in the same transaction. Only the device list and the record-type page
	 * slide in from the right, and only when shown. commitAllowingStateLoss lets this run after
	 * state has been saved, but then the change is not kept on restore.
	 */
	public void showContent(Fragment targetFragment, boolean bShow) {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		if ((mDeviceListFragment == targetFragment && bShow) || (mRecTypeSelectFragment == targetFragment && bShow)) {
			fragmentTransaction.setCustomAnimations(R.anim.right_in, 0);
		} 
		
		if (!targetFragment.isAdded()) {
			fragmentTransaction.add(R.id.main_framelayout, targetFragment);
		} 
		
		if (bShow) {
			fragmentTransaction.show(targetFragment);
		} else {
			fragmentTransaction.remove(targetFragment);
		}
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * Does nothing when from and to are the same. The live preview is only hidden when it is left,
	 * so it stays attached, except on a switch to login, where it is also removed. Any other from
	 * fragment is removed. mMainFragment then points to the target. Coming back from the device
	 * list to the preview either creates a record task for the confirmed date or calls reBack.
	 */
	public void switchContent(Fragment from, Fragment to) {
		if (from != to) {
			FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			
			if (from != null) {
				if (from == mLivePreviewFragment) {
					fragmentTransaction.hide(from);
					if (to == mLoginFragment) {
						fragmentTransaction.remove(from);
					}
				} else {
					fragmentTransaction.remove(from);
				}
			}
			
			if (!to.isAdded()) {
				fragmentTransaction.add(R.id.main_framelayout, to);
			}
			
			fragmentTransaction.show(to);
			fragmentTransaction.commitAllowingStateLoss();
			mMainFragment = to;
			
			if (from == mDeviceListFragment && to == mLivePreviewFragment) {
				if (Constant.sRecordReviewOn && mDeviceListFragment.bOnConfirmClicked) {
					mDeviceListFragment.bOnConfirmClicked = false;
					mLivePreviewFragment.createRecordTask(Constant.sDateObject);
					mLivePreviewFragment.updatePageIndicator();
				} else {
					mLivePreviewFragment.reBack();
				}
			}
		}			
	}

	@Override
	public void onStatusChange() {
	}


	/**
	 * Reads one device status notice from the SDK through JSetMsg, which fills the out objects.
	 * Status type 1 is ignored. Types 0 and 2 re-query status and enable for that device's
	 * channels in both the search table and the list table, and then send what 2 to the device
	 * list handler. Any other type does nothing.
	 */
	public void getSubscriptNotify() {
		int[] ErrorCode0 = new int[1];
		ErrorCode0[0] = 0;
		DeviceID mDeviceID = new DeviceID();
		DeviceStatus mDeviceStatus = new DeviceStatus();
		IPhoenixSDK.JSetMsg(ErrorCode0, mDeviceID, mDeviceStatus);
		String requestDeviceID = mDeviceID.szID;
		int statusType = mDeviceStatus.emStatusType;
		boolean isOnline = false;
		LogEx.d(LogEx.LOGCU, TAG, "JSetMsg() : deviceId = " + requestDeviceID 
				+ ", statusType = " + statusType + ", bOnline = " + isOnline);

		if (statusType == 1) {
			return;
		} else if (statusType == 2
				|| statusType == 0) {
			String selection = "deviceid =?";
			// Device IDs are stored encoded, so the query argument is encoded with
			// Constant.EncodeString to match them.
			Cursor cursor = mContext.getContentResolver().query(DeviceDatabaseHelper.DeviceSearchColumns.CONTENT_URI, null, selection,
					new String[] { Constant.EncodeString(requestDeviceID) }, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					DevChn tDevChn = new DevChn();
					DevSrcSta tDevSrcSta = new DevSrcSta();
					int[] errorCode = new int[1];
					errorCode[0] = 0;
					byte[] data = cursor.getBlob(cursor.getColumnIndexOrThrow("body"));
					SearchDvcRspInfo sdri = (SearchDvcRspInfo) Constant.getObjectFromBytes(data);
					// Search rows with info type 1 are left as they are. The others are queried by
					// device, domain and the row's own channel.
					if (sdri.m_DvcInfoType != 1) { // 获取其在线状态
						tDevChn.deviceID = sdri.m_DevInfo.deviceID;
						tDevChn.domainID = sdri.m_DevInfo.domainID;
						tDevChn.nSrc = (short) cursor.getInt(cursor
								.getColumnIndex("channel"));
						LogEx.d(LogEx.LOGCU, TAG, "GetDevSrcStatus(): DevChn.deviceID = " + tDevChn.deviceID + ", DevChn.domainID = " 
								+ tDevChn.domainID + ", DevChn.nSrc = " + tDevChn.nSrc);
						Constant.mCuSdk.GetDevSrcStatus(tDevChn, tDevSrcSta,
								errorCode);
						LogEx.d(LogEx.LOGCU, TAG, "GetDevSrcStatus(): DeviceInfo = " + sdri.m_DevInfo.szDevSrcAlias 
								+ ", Enable = " + tDevSrcSta.bSrcEnable + ", Online = " + tDevSrcSta.bSrcOnline);
						ContentValues values = new ContentValues();
						values.clear();
						values.put("status",
								tDevSrcSta.bSrcOnline);
						values.put("enable",
								tDevSrcSta.bSrcEnable);
						// Each update is keyed by the row's _id, so only the row under the cursor
						// changes.
						int count = mContext.getContentResolver().update( 
								DeviceDatabaseHelper.DeviceSearchColumns.CONTENT_URI, 
								values, "_id =?", 
								new String[] {Integer.toString(cursor.getInt(cursor.getColumnIndexOrThrow("_id")))});
						LogEx.d(LogEx.LOGUI, TAG, "DeviceSearchColumns count: " + count);
					}
				}
				cursor.close();
			}
				
			String selectionList = "deviceid =?";
			Cursor listCursor = mContext.getContentResolver().query(
					DeviceDatabaseHelper.ListItemColumns.CONTENT_URI, null, selectionList,
					new String[] { Constant.EncodeString(requestDeviceID) }, null);

			if (listCursor != null) {
				while (listCursor.moveToNext()) {
					DevChn tDevChn = new DevChn();
					DevSrcSta tDevSrcSta = new DevSrcSta();
					int[] errorCode = new int[1];
					errorCode[0] = 0;
					byte[] data = listCursor.getBlob(listCursor
							.getColumnIndexOrThrow("body"));
					DeviceInfo vs = (DeviceInfo) Constant
							.getObjectFromBytes(data);
					tDevChn.deviceID = vs.deviceID;
					tDevChn.domainID = vs.domainID;
					tDevChn.nSrc = (short) listCursor.getInt(listCursor
							.getColumnIndex("channel"));
					LogEx.d(LogEx.LOGCU, TAG, "GetDevSrcStatus(): DevChn.deviceID = " + tDevChn.deviceID 
							+ ", DevChn.domainID = " + tDevChn.domainID + ", DevChn.nSrc = " + tDevChn.nSrc);
					Constant.mCuSdk.GetDevSrcStatus(tDevChn, tDevSrcSta, errorCode);
					LogEx.d(LogEx.LOGCU, TAG, "GetDevSrcStatus(): DeviceInfo = " + vs.szDevSrcAlias 
							+ ", Enable = " + tDevSrcSta.bSrcEnable + ", Online = " + tDevSrcSta.bSrcOnline);
					ContentValues values = new ContentValues();
					values.clear();
					values.put(
							"status",
							tDevSrcSta.bSrcOnline);
					values.put(
							"enable",
							tDevSrcSta.bSrcEnable);
					mContext.getContentResolver().update(
							DeviceDatabaseHelper.ListItemColumns.CONTENT_URI,
							values,
							"_id =?",
							new String[] {
									Integer.toString(listCursor.getInt(listCursor
											.getColumnIndexOrThrow("_id")))});
				}
				listCursor.close();
			}
			
			// Message what 2 is sent even when no row matched the device.
			Message msg = mDeviceListFragment.mHandler.obtainMessage();
			msg.what = 2;
			mDeviceListFragment.mHandler.sendMessage(msg);
		}
	}

	/**
	 * Asks the SDK for the newest app version and its update URL, and offers the update when that
	 * version is higher. For example, a reported 15 against an APK_VERSION of 14 opens the dialog,
	 * but 14 does not. Whenever the URL is not empty, three brand images are downloaded from the
	 * URL's directory on a new thread, even when no update is offered.
	 */
	private void checkUpdate() {
		mAppVersionUrl = new AppVersionUrl();
		Constant.mCuSdk.GetAppVersion(mAppVersionUrl);
		LogEx.d(LogEx.LOGCU, TAG, "GetAppersion(): AppVersion = " + mAppVersionUrl.m_appVersion 
				+ ", UpdateUrl = " + mAppVersionUrl.m_appUpdateUrl);
		try {
			// The reported version must parse as a whole number and be greater than APK_VERSION. Text
			// that is not a number throws, which shows the version error toast and also skips the
			// image download below.
			if (mAppVersionUrl.m_appVersion != null && !("").equals(mAppVersionUrl.m_appVersion)
					&& Integer.parseInt(mAppVersionUrl.m_appVersion) > Integer.parseInt(Constant.APK_VERSION)) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.update_title); // 设置标题
				builder.setMessage(R.string.update_message); // 显示提示内容
				builder.setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								Intent intent = new Intent("android.intent.action.VIEW",
										Uri.parse(mAppVersionUrl.m_appUpdateUrl)); 
								startActivity(intent);
								dialog.cancel(); 
							}
						});// 设置肯定按钮显示的字符和响应事件
				builder.setNegativeButton(android.R.string.cancel, null);// 设置否定按钮显示的字符和响应事件
				builder.show(); // 显示对话框
			}
	
			if (!("").equals(mAppVersionUrl.m_appUpdateUrl)) {
				String subString = getHeadSubString(mAppVersionUrl.m_appUpdateUrl);
				LogEx.d(LogEx.LOGUI, TAG, "checkUpdate() : subString = " + subString);
	
				// The file names are appended to the URL with its last path segment removed.
				final String companyUrl = subString + "company.png";
				final String nameUrl = subString + "name.png";
				final String logoUrl = subString + "login_logo.png";
	
				new Thread(new Runnable() {
					@Override
					public void run() { 
						try {
							companyBmp = loadImageFromUrl(companyUrl);
							nameBmp = loadImageFromUrl(nameUrl);
							logoBmp = loadImageFromUrl(logoUrl);
						} catch (Exception e) {	
							LogEx.d(LogEx.LOGUI, TAG, "checkUpdate() : e = " + e);
							companyBmp = nameBmp = logoBmp = null;
						}
						LogEx.d(LogEx.LOGUI, TAG, "checkUpdate() : companyBmp = " + companyBmp 
								+ ", nameBmp = " + nameBmp + ", logoBmp = " + logoBmp);
						// All three images must load. If any one fails, all three stored strings
						// are reset to empty, so no mixed set is kept.
						if (companyBmp != null && nameBmp != null && logoBmp != null) {
							saveImage(companyBmp, 1);
							saveImage(nameBmp, 2);
							saveImage(logoBmp, 3);
						} else {
							String str = "";
							SharedPreferences shareValue = getSharedPreferences("iPhoenix", MODE_PRIVATE);
							SharedPreferences.Editor editor = shareValue.edit();
							editor.putString("imageCompany", str);
							editor.putString("imageName", str);
							editor.putString("imageLogo", str);
							editor.commit();
						}					
					}				 
				}).start();
			}
		} catch (NumberFormatException e) {
			Toast.makeText(this, getResources().getString(R.string.version_error),Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Keeps everything up to and including the last slash, so a/b/app.apk gives a/b/. With no
	 * slash, lastIndexOf returns -1 and the result is empty, so the image names are used on their
	 * own.
	 */
	private String getHeadSubString(String str) {
		int subStrLen = str.lastIndexOf("/");
		LogEx.d(LogEx.LOGUI, TAG, "getHeadSubString() : subStrLen = " + subStrLen);
		return str.substring(0, subStrLen + 1);
	}

	/**
	 * Uses a blocking GET, so it runs off the UI thread, as checkUpdate does. A non-200 status or
	 * a missing entity gives null. Otherwise the body is read in 1 KB chunks and decoded, and
	 * BitmapFactory returns null for bytes it cannot decode. Network and read errors are thrown to
	 * the caller, and the connection manager is shut down only on the paths that return.
	 */
	public Bitmap loadImageFromUrl(String url) throws Exception {
		LogEx.d(LogEx.LOGUI, TAG, "loadImageFromUrl() : url = " + url);
		DefaultHttpClient client = new DefaultHttpClient();	
		HttpGet getRequest = new HttpGet(url);
		HttpResponse response = client.execute(getRequest);
		InputStream is = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int count = 0;
		byte[] imageArray;
		Bitmap bitmap;

		int statusCode = response.getStatusLine().getStatusCode();
		if (statusCode != 200) {
			LogEx.d(LogEx.LOGUI, TAG, "loadImageFromUrl() : URL failed, statusCode = " + statusCode);
			bitmap = null;
		} else {
			HttpEntity entity = response.getEntity();
			if (entity == null) {
				LogEx.d(LogEx.LOGUI, TAG, "loadImageFromUrl() : HttpEntity is null");
				bitmap = null;
			} else {
				try {
					is = entity.getContent();
					int readBytes = 0;
					byte[] buf = new byte[1024];
					while ((readBytes = is.read(buf)) != -1) {
						LogEx.d(LogEx.LOGUI, TAG, "loadImageFromUrl() : readBytes = " + readBytes+ "");
						baos.write(buf, 0, readBytes);
						// count is the number of read calls, not the number of bytes.
						count++;
					}
					LogEx.d(LogEx.LOGUI, TAG, "loadImageFromUrl() : count = " + count);
				} finally {
					// Closing a ByteArrayOutputStream has no effect, so toByteArray below still
					// returns every byte read.
					if (baos != null){
						baos.close();
					}
					if (is != null) {
						is.close();
					}
				}
				imageArray = baos.toByteArray();
				LogEx.d(LogEx.LOGUI, TAG, "loadImageFromUrl() : imageArray.length = " + imageArray.length);
				bitmap = BitmapFactory.decodeByteArray(imageArray, 0, imageArray.length);
			}
		}
		client.getConnectionManager().shutdown();

		return bitmap;
	}

	/**
	 * Stores the bitmap in the iPhoenix preferences as Base64 text of a PNG. Flag 1 writes the
	 * company image, 2 the name image and 3 the logo. Any other flag writes nothing but still
	 * commits. PNG is lossless, so the quality value of 100 is ignored. Base64.DEFAULT inserts
	 * line breaks, which the reader has to accept.
	 */
	public void saveImage(Bitmap bmp, int flag) {
		ByteArrayOutputStream fileStream = null;
		try {
			SharedPreferences shareValue = getSharedPreferences("iPhoenix", MODE_PRIVATE);
			SharedPreferences.Editor editor = shareValue.edit();
			fileStream = new ByteArrayOutputStream();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] b = baos.toByteArray();
			LogEx.d(LogEx.LOGUI, TAG, "saveImage() : b.length = " + b.length);
			String res = Base64.encodeToString(b, Base64.DEFAULT);
			
			switch (flag) {
			case 1:
				editor.putString("imageCompany", res);
				break;
			case 2:
				editor.putString("imageName", res);
				break;
			case 3:
				editor.putString("imageLogo", res);
				break;
			}

			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (fileStream != null) {
					fileStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes each slot that holds source info to the old list table as a selected row, which
	 * checkDatabaseForReload reads on the next start. It also marks the matching device ID and
	 * channel rows in the current list table as selected. MSG_UI_DEVICE_LIST_OK calls
	 * clearPlayListData just before this method.
	 */
	private void savePlayListData() {
		for (int i = 0; i < Constant.MAX_VIDEO_SOURCE; i++) {
			DeviceInfo di = Constant.sSelectedDevices[i].getVideoSrcInfoSDK();
			if (di != null) {
				byte[] vsData = null;
				try {
					// If serialisation throws, the row is still inserted, with a null body.
					vsData = Constant.getBytesFromObject(di);
				} catch (IOException e) {
					e.printStackTrace();
				}

				ContentValues values = new ContentValues();
				int mChannel = Constant.sSelectedDevices[i].mChannel;
				values.put("deviceid", 
						Constant.EncodeString(Constant.sSelectedDevices[i].deviceId));
				values.put("vstype", 
						Integer.toString(di.nDevCap));
				values.put("channel",
						Integer.toString(Constant.sSelectedDevices[i].mChannel));
				values.put("index_of_device", 
						Integer.toString(Constant.sSelectedDevices[i].mIndex));
				values.put("selected", 1);
				values.put("body", vsData);			
				values.put("type", 
						String.valueOf(DeviceDatabaseHelper.DEVICE_TYPE_IPC));
				mContext.getContentResolver().insert(
						DeviceDatabaseHelper.ListItemColumnsOld.CONTENT_URI, values);
				
				String selection = "deviceid =? AND channel =? ";	//查询当前选中的条目
		    	Cursor cursor = mContext.getContentResolver().query(DeviceDatabaseHelper.ListItemColumns.CONTENT_URI, 
		    			null, selection, new String[] { Constant.EncodeString(di.deviceID),
		    					Integer.toString(Constant.sSelectedDevices[i].mChannel)} , null);
				
				if(cursor != null) {
					while (cursor.moveToNext()) {
						ContentValues values1 = new ContentValues();
						values1.clear();
						values1.put("selected", true);
						mContext.getContentResolver().update(DeviceDatabaseHelper.ListItemColumns.CONTENT_URI, 
								values1, "_id =?", new String[] {
										Integer.toString(cursor.getInt(cursor.getColumnIndexOrThrow("_id")))});
					}
					cursor.close();
				}
			}
		}
	}
	
	/**
	 * Pulls the pending event from the SDK into an EventInfo and acts on its work code. Codes not
	 * listed below are ignored. Each case either updates the preview windows directly or forwards
	 * the event as a message to the preview or device list handler.
	 */
	public void handleSdkCallback() {
        int[] ErroCode = new int[1];
        ErroCode[0] = 0;
        int[] dwdEvent0 = new int[1];
        dwdEvent0[0] = 0;

        EventInfo mEventInfo = new EventInfo();
        Constant.mCuSdk.JSetMsgEventCB(dwdEvent0, mEventInfo);
        LogEx.d(LogEx.LOGCU, TAG, "JSetMsgEventCB() : m_emWork = " + mEventInfo.m_emWork 
        		+ ", m_dwErrorCode = " + mEventInfo.m_dwErrorCode + ", m_dwWorkID = " + mEventInfo.m_dwWorkID);
        switch (mEventInfo.m_emWork) {       	
			// Only a nonzero error code is handled, so a successful code 5 event does nothing. For
			// example, a failure on window 1 while the preview is on page 2 names slot 2 * 4 + 1 =
			// 9.
			case 5:
	        	if(mEventInfo.m_dwErrorCode != 0){        		
	        		int mIndex = -1;
					String str = "";
					// This finds the window whose play ID matches the failed work, and its source
					// slot is the current page times four plus the window index. If no window
					// matches, the name stays empty and no window is marked failed.
					for (int i = 0; i < 4; i++) {
						if (mLivePreviewFragment.mContainers[i].getPlayId() == mEventInfo.m_dwWorkID) {
							mIndex = i;
							if (Constant.sSelectedDevices[mLivePreviewFragment.mPage * 4 + mIndex].getVideoSrcInfoSDK() != null) {
								str = Constant.sSelectedDevices[mLivePreviewFragment.mPage * 4 + mIndex].mDisplayName ;
							}
							break;
						}
					}	
					LogEx.d(LogEx.LOGUI, TAG, "handleSdkCallback() : Constant.isLogIn = " + Constant.isLogIn);
					// The toast and the device list requery happen only while logged in. The
					// window is marked failed when one matched, and the window state is refreshed
					// in either case.
					if(Constant.isLogIn){
						str += " : ";
						str = String.format(getResources().getString(R.string.preview_failed),  str) + ", " + mEventInfo.m_dwErrorCode;						
						Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();					
						mHandler.sendEmptyMessage(Constant.MSG_UI_REQUERY);
					}	

					if (mIndex != -1)
					{ 
						mLivePreviewFragment.mContainers[mIndex].onPlayFail();
					}
					
					mLivePreviewFragment.updateWindowState();
				}
				break;
			// Every window whose play ID matches is told that its key frame arrived, so more than
			// one window can react.
			case 6:
				LogEx.d(LogEx.LOGUI, TAG, "handleSdkCallback(WORKTYPE_RECVKEYFRAME) : m_dwWorkID = " + mEventInfo.m_dwWorkID);
				for (int i = 0; i < 4; i++) {
					if (mLivePreviewFragment.mContainers[i].getPlayId() == mEventInfo.m_dwWorkID) {
						mLivePreviewFragment.mContainers[i].dealKeyFrameSuccess();
					}
				}
				
				break;
			// With isCaptureClicked set, a successful snapshot at SDPath is added to the media
			// store and sent to the media scanner, and a dialog offers to open it. The flag is
			// then cleared whatever the result. Without the flag, a successful snapshot is decoded
			// and shown in the drag view, and a failure is not reported.
			case 11:	
				if (mLivePreviewFragment.isCaptureClicked){ 
					if (mEventInfo.m_dwErrorCode == 0) {
						ContentResolver cr = mContext.getContentResolver();
						File file = new File(mLivePreviewFragment.SDPath);
						ContentValues values = Constant.getImageContentValues(mContext, file, System.currentTimeMillis()); 				
						cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);  
						
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

						final Uri contentUri = Uri.fromFile(file);
						mediaScanIntent.setData(contentUri);
						sendBroadcast(mediaScanIntent);	
						
						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						builder.setTitle(R.string.check_capture); // 设置标题
						builder.setMessage(mLivePreviewFragment.SDPath); // 显示提示内容
						builder.setPositiveButton(R.string.check,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										Intent intent = new Intent(
												android.content.Intent.ACTION_VIEW);
										intent.addCategory(Intent.CATEGORY_DEFAULT);
										intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);			
										intent.setDataAndType(contentUri, "image/*");
										startActivity(intent);
										dialog.cancel(); // 关闭提示框
									}
								});// 设置肯定按钮显示的字符和响应事件
						builder.setNegativeButton(android.R.string.cancel, null);// 设置否定按钮显示的字符和响应事件
						builder.show(); // 显示对话框
					} else {
						Toast.makeText(mContext, getString(R.string.capture_failed), Toast.LENGTH_SHORT).show();
					}
										
					mLivePreviewFragment.isCaptureClicked = false;
				} else {
					if (mEventInfo.m_dwErrorCode == 0) {
						int bmpWidth = screenWidth / 2;
						int bmpHegiht = screenHeight / 2;
						if (bmpWidth <= bmpHegiht) {
							bmpWidth = bmpHegiht;
						}
						Bitmap bmp = BitmapFactory.decodeFile(mLivePreviewFragment.SDPath);		
						LogEx.d(LogEx.LOGUI, TAG, "handleSdkCallback() : bmp = " + bmp);
						if (bmp != null) {
							mLivePreviewFragment.mDragView.setImageBitmap(bmp);
							mLivePreviewFragment.mDragView.setVisibility(android.view.View.VISIBLE);
						}
						
					}
				}
				break;
				
			// Forwarded to the preview with the error code in arg1.
			case 12: {
				Message msg = mLivePreviewFragment.mHandler.obtainMessage(LivePreviewFragment.MSG_SDK_EVENT_CALLBACK_SEARCHREC);
				msg.arg1 = mEventInfo.m_dwErrorCode;
				mLivePreviewFragment.mHandler.sendMessage(msg);
				break;
			}
				
			// m_dwReserve1 carries the time value passed to the timeline.
			case 13:
				mLivePreviewFragment.updateTimeOnTimeLine(mEventInfo.m_dwReserve1);				
				break;
				
			// Acts only during record review. The current record play is stopped and restarted one
			// second past the time in m_dwReserve2, which is read as seconds since the epoch in
			// the device's time zone. The yyyyMMddHHmmss text is cut into fields at offsets 0, 4,
			// 6, 8, 10 and 12.
			case 15:
				if (Constant.sRecordReviewOn) {
					LivePreviewFragment.stopRecordPlay(false);
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
					
					int time = mEventInfo.m_dwReserve2;
					// Multiplying by 1000L widens the value to long first. For example, 3,000,000
					// seconds is 3,000,000,000 ms, which is more than an int can hold.
					String sStarttime = sdf.format(new Date(time * 1000L));
					
					DateObject obj = new DateObject();				
					obj.year = Integer.parseInt(sStarttime.substring(0,4));			
					obj.month = Integer.parseInt(sStarttime.substring(4,6));
					obj.day= Integer.parseInt(sStarttime.substring(6,8));
					obj.hour = Integer.parseInt(sStarttime.substring(8,10));
					obj.minute = Integer.parseInt(sStarttime.substring(10,12));
					obj.second= Integer.parseInt(sStarttime.substring(12,14))+1;
					mLivePreviewFragment.startRecordPlay(Constant.taskId, obj);
				}
				
				break;
				
			case 16:
				// A lost heartbeat runs the same teardown as a user logout (MSG_UI_LOG_OUT), but
				// without opening the login page.
				Toast.makeText(mContext, getResources().getString(R.string.heart_beat_error), Toast.LENGTH_SHORT).show();
				// The slots, players, record plays, page indicator, record mode, SDK login and
				// tables are reset in the same order as the logout case.
				SlidingMenu slidingMenu=getSlidingMenu();		
				if (slidingMenu.isMenuShowing()) {
					slidingMenu.toggle(false);				
				}
				int i = 0;
				int num = Constant.sSelectedDevices.length;
				for (i = 0; i < num; i++) {
					Constant.sSelectedDevices[i].setVideoSrcInfoSDK(null);					
						}
				stopAllPlayer();
				Constant.sRecordReviewOn = false;
				for (i = 0; i < 4; i++) {
					LogEx.d(LogEx.LOGCU, TAG, "StopRecordplay(): PalyId = " + i);
					Constant.mCuSdk.StopRecordplay(i, ErroCode);
				}
				mLivePreviewFragment.restoreStartButton();

				mDeviceListFragment.onLogout();							
		
				Constant.recordNumBackup = 0;

				mHandler.sendEmptyMessage(Constant.MSG_UI_CLOSE_SLIDE_MENU);
				mHandler.sendEmptyMessage(Constant.MSG_UI_REVIEW_LIVE);
				mLivePreviewFragment.resetSelectWindow();
			
				// log out
				LogEx.d(LogEx.LOGCU, TAG, "Logout()");
				Constant.mCuSdk.Logout();
				
				DeviceDatabaseHelper.clearDeviceTable(mContext);
				DeviceDatabaseHelper.clearPlayListData(mContext);
				Constant.isLogIn = false;
				break;
					
			// Forwarded to the device list as MSG_SEARCH_DONE, with reserve1 in arg1, the work ID
			// in arg2 and the error code boxed as obj.
			case 23: {
				LogEx.d(LogEx.LOGUI, TAG, "handleSdkCallback() : SEARCHRESULT Done: " + mEventInfo.m_dwReserve1 
						+ ", taskid: " + mEventInfo.m_dwWorkID);
					
				Message msgs = mDeviceListFragment.mHandler.obtainMessage(DeviceListFragment.MSG_SEARCH_DONE,mEventInfo.m_dwReserve1,mEventInfo.m_dwWorkID,Integer.valueOf(mEventInfo.m_dwErrorCode) );
				msgs.sendToTarget();
				break;
			}
				
				// Forwarded to the preview as a disconnect notice, with the work ID in arg1 and
				// the error code in arg2.
				case 24:
					mLivePreviewFragment.mHandler.obtainMessage(LivePreviewFragment.MSG_SDK_EVENT_MVCPLAYDISCONNECTED,mEventInfo.m_dwWorkID,mEventInfo.m_dwErrorCode).sendToTarget();
					break;
					
	        default:
	        	break;
		}
	}	
	
	/**
	 * Applies only when sSDKModualType is 2. When the vision tree differs from the one last
	 * selected, it points the current folder and the device list at the tree's root, logs out the
	 * list, clears the device table and selects the tree in the SDK, then caches the ID. A null
	 * mVisionId never equals the new ID, so the first call after a login always switches.
	 */
	private void checkVisionId() {
		if (Constant.sSDKModualType == 2) {
	    	DeviceTree devTree = Constant.GetVisionInfo(MainActivity.this);	        
	        String visionId = devTree.getTreeID();        
	        if (!visionId.equals(mVisionId)) {	  
	        	Constant.sCurrentFolder = devTree.getRootId();
	        	mDeviceListFragment.onLogout();
	        	mDeviceListFragment.setRootId(devTree.getRootId());          	      
	        	DeviceDatabaseHelper.clearDeviceTable(mContext);
	        	
	        	int errorCode[] = new int[1];
	        	errorCode[0] = 0;
				LogEx.d(LogEx.LOGUI, TAG, "SelectDeviceTreeID from " + mVisionId + " to " + visionId);
				Constant.mCuSdk.SelectDeviceTreeID(visionId, errorCode);			
	            mVisionId = visionId;
	        } 
	    }
	}
}
