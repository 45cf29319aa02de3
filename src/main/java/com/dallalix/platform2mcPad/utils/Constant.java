/*
 * Static helpers and process-wide state for the pad client: login fields, one shared SDK instance
 * and a fixed array of selected video sources that other code reads and writes directly. The rest
 * converts screen units, serializes objects to bytes, sets the selected column of device rows
 * through a content provider, builds timestamped file names and media-store rows for snapshots and
 * recordings, sends PTZ commands, and keeps per-server, per-user tree info in the iPhoenix
 * preferences. saveInfo writes feedback to a text file that sendScroe later uploads on a
 * background thread, recording the outcome in the NeedSendScore preference. Tree-info preference
 * keys append server and username, so those fields must be set before GetVisionInfo or
 * SetVisionInfo run.
 */
package com.dallalix.platform2mcPad.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
import android.provider.MediaStore.Video;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.widget.Toast;

import com.dallalix.platform2mc.ntv.IPhoenixSDKEx;
import com.dallalix.platform2mc.struct.DateObject;
import com.dallalix.platform2mc.struct.DevChn;
import com.dallalix.platform2mc.struct.DeviceTree;
import com.dallalix.platform2mc.struct.PointMoveCmd;
import com.dallalix.platform2mc.struct.PtzCmd;
import com.dallalix.platform2mc.struct.VideoSourceInfoStatus;
import com.dallalix.platform2mcPad.R;
import com.dallalix.platform2mcPad.provider.DeviceDatabaseHelper;
import com.dallalix.platform2mcPad.ui.MainActivity;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.lang.reflect.Field;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.net.ftp.FTPClient;

/**
 * All members are static, so the mutable fields below act as globals that any thread may change;
 * none of them is guarded by a lock.
 */
public class Constant {
	public static boolean isLogIn = false;
	public static final String DEFAULT_SERVER = "";
	public static final String DEFAULT_USERNAME = "";
	public static final String DEFAULT_PASSWORD = "";
	private static final String TAG = "[IPhoenix][Constant]";
	public static final String ANDROID_PAD = "ANDROID_PAD";
	public static final String ANDROID_PHONE = "ANDROID_PHONE";
	public static final String APK_VERSION = "1000501";
	public static final boolean TESTUI = false;// test export ui
	/***** Record *************/
	public static final int REC_CAPTURE = 1;
	public static final int REC_RECORD = 1;
	/***** screen resolution *************/
	public static final int RESOLUTION_NORMAL = 0;
	public static final int RESOLUTION_BETTER = 1;
	public static final int LIVE_CAPTURE = 0;
	public static final int LIVE_RECORD = 0;
	public static final int REC_TYPE_DEVICE = 2;
	public static final int REC_TYPE_PLATFORM = 1;
	public static final int SNAP_BMP = 0;
	public static final int SNAP_JPG = 1;
	public static final int RECORD_3GP = 1;// record to 3gp format
	public static int sSDKModualType = 2;
	public static int taskId = -1;
	public static int recPlayId = -1;
	public static boolean isRecRecording = false;
	public static boolean isRecPlaying = false;
	public static int recordNumBackup = 0;
	public static boolean bCleanRecData = false;
	public static boolean bRecAudioEnable = false;// 录音开启，默认为关闭
	public static boolean bAudioEnable = false;// 录音开启，默认为关闭
	public static int enabledAudioPlayId = -1;// 打开了录像音频的实时播放id
	public static boolean sRecordReviewOn = false;
	public static final int DISPLAY_MODE_NORMAL = 0;
	public static final int DISPLAY_MODE_ONLY_ONLINE = 1;
	public static final int DISPLAY_MODE_ONLINE_FIRST = 2;
	public static final int SUBSCRIPT_ONLINE = 1;
	public static final int SUBSCRIPT_ALARM = 2;
	public static final int SUBSCRIPT_CHN_ONLINE = 7;

    public static final int MAINACTIVITY_START_MODE_LOGIN = 1;
    public static final int MAINACTIVITY_START_MODE_DEVICE_LIST = 2;
	public static final int MAINACTIVITY_START_MODE_LIVE_PREVIEW = 3;

	/***** UI messages *************/
	public static final int MSG_UI_LOGIN_SUCCESS = 100;
	public static final int MSG_UI_DEVICE_LIST_OK = 101;
	public static final int MSG_UI_GOTO_DEVICE_LIST = 102;
	public static final int MSG_UI_GOTO_NAVIGATION = 103;
	public static final int MSG_UI_LOG_OUT = 104;
	public static final int MSG_UI_SELECT_ONE_VIDEO_SOURCE = 105;
	public static final int MSG_UI_CLOSE_SLIDE_MENU = 106;
	public static final int MSG_UI_BACK_TO_LIVEPREVIEW = 107;
	public static final int MSG_UI_REVIEW_RECORD = 108;
	public static final int MSG_UI_REVIEW_LIVE = 109;
	public static final int MSG_UI_REFRESH_FROM_CALLBACK = 110;
	public static final int MSG_UI_GET_SYSTEM_TIME = 111;
	public static final int MSG_UI_GET_SYSTEM_TIME_HMS = 112;
	public static final int MSG_UI_SHOW_LOGIN = 113;
	public static final int MSG_UI_HIDE_LOGIN = 114;
	public static final int MSG_UI_HIDE_DEVICELIST = 115;
	public static final int MSG_UI_REQUERY = 116;
	public static final int MSG_UI_NAV_REAL = 117;
	public static final int MSG_UI_NAV_PLAYBACK = 118;
	public static final int MSG_UI_SHOW_PWD = 119;
	public static final int MSG_UI_HIDE_PWD = 120;
	public static final int MSG_UI_SHOW_SETTINGS = 121;
	public static final int MSG_UI_HIDE_SETTINGS = 122;
	public static final int MSG_UI_SHOW_VISION_SELECT = 123;
	public static final int MSG_UI_HIDE_VISION_SELECT = 124;
	public static final int MSG_UI_SHOW_RECTYPE_SELECT = 125;
	public static final int MSG_UI_HIDE_RECTYPE_SELECT = 126;

    /***** screen resolution *************/
	public static int resolution_all = RESOLUTION_NORMAL;// 全部窗口的原始分辨率

	/**
	 * One SDK instance shared by every caller; sendPtzCommand and setPointMoveControl both go
	 * through it.
	 */
	public static IPhoenixSDKEx mCuSdk = new IPhoenixSDKEx();
	public static final int CTRL_PLAY = 0;
	public static final int CTRL_PAUSE = 1;
	public static final int CTRL_SEEK = 2;
	public static final int CTRL_SCALE = 3;
	/**
	 * Not final, but sSelectedDevices is sized from it once when the class loads, so changing it
	 * later does not resize that array.
	 */
	public static int MAX_VIDEO_SOURCE = 36;
	/**
	 * Slots start as null; checkCurrentGroupIsEmpty reads them in groups of four and calls a
	 * method on each, so every slot it reaches must be filled first.
	 */
	public static VideoSourceInfoStatus[] sSelectedDevices = new VideoSourceInfoStatus[MAX_VIDEO_SOURCE];
	/**
	 * Together with server below, this is appended to every tree-info preference key in
	 * GetVisionInfo and SetVisionInfo.
	 */
	public static String username = "";
	public static String password = "";
	public static String server = "";
	public static boolean bCheckUser = false;
	public static int ptzStep = 5;
	public static int sSDK_LOG_LEVEL = 0;
	public static int sSDK_LOG_SAVE_FILE = 0;
	public static String sCurrentFolder = "";
	public static DateObject sDateObject = new DateObject();// 记录录像回放中选择日期
	public static final int KEYFRAME_UNRECEIVED = 61100;// 无码流
	public static int sCurrentresolution = Constant.RESOLUTION_NORMAL;// 当前窗口的原始分辨率
	public static String recPlayDevName = "";
    public static boolean bCurrentGroupIsEmpty = true;//true : 当前页面所有窗口均无实时播放
	public static int mHoursPerScreen = 6;//decide the hours shown on the screen
	public static int sDisplayMode = DISPLAY_MODE_NORMAL;
	public static boolean sSoftDecoder = true;
	public static boolean sHW_AD = false;

    /**
     * Adds 0.5 before the int cast so positive values round to nearest: 11 dp at density 1.5 gives
     * 16.5 + 0.5 = 17.0, so 17 px.
     */
    public static int dip2px(Context context,float dpValue){
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue*scale + 0.5f);
	}
	/**
	 * Inverse of dip2px with the same rounding: 17 px at density 1.5 gives 11.33 + 0.5, which
	 * truncates to 11 dp.
	 */
	public static int px2dip(Context context,float pxValue){
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue/scale + 0.5f);
	}

	/**
	 * Returns null for null input instead of writing a null object; otherwise the bytes are
	 * standard Java serialization that getObjectFromBytes reads back. Write failures reach the
	 * caller as IOException.
	 */
	public static byte[] getBytesFromObject(Serializable obj) throws IOException {
		if (obj == null) {
			return null;
		}
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		ObjectOutputStream oo = new ObjectOutputStream(bo);
		oo.writeObject(obj);
		byte[] bt = bo.toByteArray();
		bo.close();
		oo.close();
		return bt;
	}

	/**
	 * Returns null for null or empty input and also when the bytes are not a valid stream or name
	 * a class that cannot be loaded, after printing the stack trace, so a caller gets null in
	 * every failure case.
	 */
	public static Object getObjectFromBytes(byte[] objBytes) {
		try {
			if (objBytes == null || objBytes.length == 0) {
				return null;
			}
			ByteArrayInputStream bi = new ByteArrayInputStream(objBytes);
			ObjectInputStream oi = new ObjectInputStream(bi);
			Object object = oi.readObject();
			bi.close();
			oi.close();
			return object;
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * remove all devices from DB
	 * 
	 * @param context
	 */
	public static void removeAllInDB(Context context)
	{
		// Queries only rows whose selected column is 1, then clears each one with its own update
		// keyed by _id; rows already at 0 are never touched.
		String tempSelection = "selected =?";
		Cursor cursor = context.getContentResolver().query(
				DeviceDatabaseHelper.ListItemColumns.CONTENT_URI, null,
				tempSelection, new String[] { "1" }, null);
		if (cursor != null) {
			// The _id is read from the current cursor row at each step; the null projection
			// returns all columns, so getColumnIndexOrThrow finds it.
			while (cursor.moveToNext()) {
				ContentValues cvValues = new ContentValues();
				cvValues.clear();
				cvValues.put("selected", 0);
				context.getContentResolver().update(
						DeviceDatabaseHelper.ListItemColumns.CONTENT_URI,
						cvValues,
						"_id =?",
						new String[] { Integer.toString(cursor
								.getInt(cursor
										.getColumnIndexOrThrow("_id"))) });
			}
			cursor.close();
		}
	}

	/**
	 * Same per-row clearing as removeAllInDB, but against the search table's URI.
	 */
	public static void removeAllInSearchDB(Context context)
	{
		String tempSelection = "selected =?";
		Cursor cursor = context.getContentResolver().query(
				DeviceDatabaseHelper.DeviceSearchColumns.CONTENT_URI, null,
				tempSelection, new String[] { "1" }, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ContentValues cvValues = new ContentValues();
				cvValues.clear();
				cvValues.put("selected", 0);
				context.getContentResolver()
						.update(DeviceDatabaseHelper.DeviceSearchColumns.CONTENT_URI,
								cvValues,
								"_id =?",
								new String[] { Integer.toString(cursor
										.getInt(cursor
												.getColumnIndexOrThrow("_id"))) });
			}
			cursor.close();
		}
	}

	/**
	 * remove one device from DB
	 * 
	 * @param context
	 * @param dbPosition
	 */
	public static void removeOneDeviceInDB(Context context, int dbPosition) {
		LogEx.d(LogEx.LOGUI, TAG, "removeOneDeviceInDB: pos = " + dbPosition);
		// dbPosition is matched against the _id column, not a list position; if no row has that id
		// the update changes nothing.
		ContentValues cvValues = new ContentValues();
		cvValues.clear();
		cvValues.put("selected", 0);
		context.getContentResolver().update(
				DeviceDatabaseHelper.ListItemColumns.CONTENT_URI, cvValues,
				"_id =?",
				new String[] { Integer.toString(dbPosition) });
	}

	/**
	 * set one device from DB
	 * 
	 * @param context
	 * @param dbPosition
	 */
	public static void setOneDeviceInDB(Context context, int dbPosition) {
		LogEx.d(LogEx.LOGUI, TAG, "setOneDeviceInDB: pos = " + dbPosition);
		// Mirror of removeOneDeviceInDB that writes 1 instead of 0 into the row whose _id equals
		// dbPosition.
		ContentValues cvValues = new ContentValues();
		cvValues.clear();
		cvValues.put("selected", 1);
		context.getContentResolver().update(
				DeviceDatabaseHelper.ListItemColumns.CONTENT_URI, cvValues,
				"_id =?",
				new String[] { Integer.toString(dbPosition) });
	}

	/**
	 * remove all devices from DB
	 * 
	 * @param context
	 */
	public static void removeAllDeviceInDB(Context context) {
		// A single update with no selection sets selected to 0 on every row of the list table,
		// including rows already at 0.
		ContentValues cvValues = new ContentValues();
		cvValues.clear();
		cvValues.put("selected", 0);
		context.getContentResolver().update(
				DeviceDatabaseHelper.ListItemColumns.CONTENT_URI, cvValues,
				null, null);
	}

	/**
	 * remove one device from old DB
	 * 
	 * @param context
	 * @param deviceID
	 * @param channelNum
	 */
	public static void removeOneDeviceInOldDB(Context context, String deviceID,
                                              int channelNum) {
		// deviceid is compared with the Base64 form from EncodeString, so the old table must hold
		// ids encoded the same way, including the trailing newline that Base64.DEFAULT appends.
		ContentValues cvValues = new ContentValues();
		cvValues.clear();
		cvValues.put("selected", 0);
		context.getContentResolver().update(
				DeviceDatabaseHelper.ListItemColumnsOld.CONTENT_URI, cvValues,
				"deviceid =? AND channel=?",
				new String[] { EncodeString(deviceID),
						String.valueOf(channelNum) });
	}

	/**
	 * check the current group is empty?
	 * @param mPage
	 * @return true : current group is empty
	 * false : no empty in the current group
	 */
	public static boolean checkCurrentGroupIsEmpty(int mPage) {
		// Page mPage covers slots mPage*4 to mPage*4+3, so page 2 checks slots 8 to 11; the loop
		// stops at the first slot that holds SDK info and returns false. With 36 slots, pages 0 to
		// 8 stay in range.
		boolean result = true;
		LogEx.d(LogEx.LOGUI, TAG, "checkCurrentGroupIsEmpty() : mPage = " + mPage);
		for (int i=0;i<4;i++){
			if (Constant.sSelectedDevices[mPage * 4 + i].getVideoSrcInfoSDK() != null){
				result = false;
				break;
			}
		}
		return result;
	}

	/**
	 * Builds one line per Build field and then per TelephonyManager value, each ended by the
	 * platform line separator; saveInfo writes the result at the head of the feedback file.
	 */
	private static String getDeviceInfo(Context context) {  
	    StringBuffer sb = new StringBuffer();  
	    sb.append("Product: " + Build.PRODUCT + System.getProperty("line.separator"));  
	    sb.append("CPU_ABI: " + Build.CPU_ABI + System.getProperty("line.separator"));  
	    sb.append("TAGS: " + Build.TAGS + System.getProperty("line.separator"));  
	    sb.append("VERSION_CODES.BASE: " + Build.VERSION_CODES.BASE + System.getProperty("line.separator"));  
	    sb.append("MODEL: " + Build.MODEL + System.getProperty("line.separator"));  
	    sb.append("SDK: " + Build.VERSION.SDK + System.getProperty("line.separator"));  
	    sb.append("VERSION.RELEASE: " + Build.VERSION.RELEASE + System.getProperty("line.separator"));  
	    sb.append("DEVICE: " + Build.DEVICE + System.getProperty("line.separator"));  
	    sb.append("DISPLAY: " + Build.DISPLAY + System.getProperty("line.separator"));  
	    sb.append("BRAND: " + Build.BRAND + System.getProperty("line.separator"));  
	    sb.append("BOARD: " + Build.BOARD + System.getProperty("line.separator"));  
	    sb.append("FINGERPRINT: " + Build.FINGERPRINT + System.getProperty("line.separator"));  
	    sb.append("ID: " + Build.ID + System.getProperty("line.separator"));  
	    sb.append("MANUFACTURER: " + Build.MANUFACTURER + System.getProperty("line.separator"));  
	    sb.append("USER: " + Build.USER + System.getProperty("line.separator")); 
	    
	    // Several of these TelephonyManager getters need the phone-state permission and throw
	    // SecurityException without it; nothing in this method catches that.
	    TelephonyManager mTelephonyMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	    sb.append("DeviceId(IMEI) = " + mTelephonyMgr.getDeviceId() + System.getProperty("line.separator"));
	    sb.append("DeviceSoftwareVersion = " + mTelephonyMgr.getDeviceSoftwareVersion() + System.getProperty("line.separator"));
	    sb.append("Line1Number = " + mTelephonyMgr.getLine1Number() + System.getProperty("line.separator"));
	    sb.append("NetworkCountryIso = " + mTelephonyMgr.getNetworkCountryIso() + System.getProperty("line.separator"));
	    sb.append("NetworkOperator = " + mTelephonyMgr.getNetworkOperator() + System.getProperty("line.separator"));
	    sb.append("NetworkOperatorName = " + mTelephonyMgr.getNetworkOperatorName() + System.getProperty("line.separator"));
	    sb.append("NetworkType = " + mTelephonyMgr.getNetworkType() + System.getProperty("line.separator"));
	    sb.append("PhoneType = " + mTelephonyMgr.getPhoneType() + System.getProperty("line.separator"));
	    sb.append("SimCountryIso = " + mTelephonyMgr.getSimCountryIso() + System.getProperty("line.separator"));
	    sb.append("SimOperator = " + mTelephonyMgr.getSimOperator() + System.getProperty("line.separator"));
	    sb.append("SimOperatorName = " + mTelephonyMgr.getSimOperatorName() + System.getProperty("line.separator"));
	    sb.append("SimSerialNumber = " + mTelephonyMgr.getSimSerialNumber() + System.getProperty("line.separator"));
	    sb.append("SimState = " + mTelephonyMgr.getSimState() + System.getProperty("line.separator"));
	    sb.append("SubscriberId(IMSI) = " + mTelephonyMgr.getSubscriberId() + System.getProperty("line.separator"));
	    sb.append("VoiceMailNumber = " + mTelephonyMgr.getVoiceMailNumber() + System.getProperty("line.separator"));
	    return sb.toString();  
	}
	/**
	 * The file name embeds getDeviceId, and sendScroe rebuilds the same name to find the file, so
	 * both must see the same id. Any earlier file is deleted first, so only the latest feedback is
	 * kept.
	 */
	public static void saveInfo(Context context, int scroe, boolean function, boolean userExperience, boolean color, String opinion) {
		File myFile;
		TelephonyManager mTelephonyMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		File file = context.getFilesDir();
		myFile = new File(file, "file_"+mTelephonyMgr.getDeviceId()+".txt");
		if(myFile.exists()){
			myFile.delete();
		}

		// Write errors are only printed; a partly written file can remain on disk and would still
		// be found by sendScroe.
		try {
			myFile.createNewFile();
			String info= getDeviceInfo(context);
			LogEx.d(LogEx.LOGUI, TAG, "saveInfo() : info = " + info);
			FileWriter fw = new FileWriter(myFile);
			fw.write(info);
			fw.write("\n");
			fw.write("scroe: "+scroe);
			fw.write("\n");
			fw.write("function: "+function);
			fw.write("\n");
			fw.write("user experience: "+userExperience);
			fw.write("\n");
			fw.write("color: "+color);
			fw.write("\n");
			fw.write("opinion: "+opinion);
			fw.write("\n");
			fw.flush();
			fw.close();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Holds the last upload thread; sendScroe starts a new one only when this is null or the
	 * previous thread has finished, so repeated calls do not run two uploads at once.
	 */
	public static Thread sSendingScoreThread = null;
	/**
	 * Mirrors the NeedSendScore preference: set true after a failed upload and false after a
	 * successful one.
	 */
	public static boolean sNeedSendScore = false;
	/**
	 * Does nothing unless saveInfo has already written the feedback file for this device id. The
	 * upload runs at minimum priority on its own thread and the caller returns at once.
	 */
	public static void sendScroe(final Context context) {
		
		File myFile;
		TelephonyManager mTelephonyMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		final String imei = mTelephonyMgr.getDeviceId();
		
		File file = context.getFilesDir();
		myFile = new File(file, "file_"+mTelephonyMgr.getDeviceId()+".txt");
		if(myFile.exists())
		{
			final String path = myFile.getAbsolutePath();
			if(sSendingScoreThread==null||!sSendingScoreThread.isAlive())
			{
				sSendingScoreThread = new Thread(new Runnable(){
					public void run() {
						FTPClient ftpClient = new FTPClient();  
						boolean result = false;
						BufferedInputStream buffIn = null;
			               
			            try {  
			                //connect(String hostname,int port)，此方法的作用为连接ftp，参数:hostname为登陆服务器的地址,port为登陆服务器的端口号
			                ftpClient.connect("ftp.upload.example");  
			                ftpClient.login("YOUR_FTP_USER", "YOUR_FTP_PASSWORD");// 登录
			           
			                //changeWorkingDirectory(String  pathname)，此方法的作用为改变目前的目录到参数目录，成功返回true，失败返回false
			                ftpClient.changeWorkingDirectory("/android_files");
			                // Continues only when the reply to the directory change contains 250;
			                // otherwise nothing is uploaded, result stays false and the retry flag
			                // is set below.
			                if(ftpClient.getReplyString().contains("250")) 
			                { 
			                	String remote = "/android_files/file_"+imei+".txt";
			                	// Removes any earlier copy first; its return value is ignored, so
			                	// a missing remote file does not stop the upload.
			                	ftpClient.deleteFile(remote);
			                    // 设置文件传输类型
			                    ftpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
			                    // The stream is opened here, inside the try, so the finally block
			                    // below can close it even if storeFile fails.
			                    buffIn = new BufferedInputStream(new FileInputStream(path));
			                    //开通一个端口来传输数据
			                    ftpClient.enterLocalPassiveMode();
			                    //storeFile(String remote, InputStream local);此方法存储文件到指定的目录
			                    result = ftpClient.storeFile("file_"+imei+".txt", buffIn);

			                    ftpClient.logout();// 退出
			                }
			            }
			            catch (SocketException e) {
			                result = false;
			            }
			            catch (UnknownHostException e) {
			                result = false;
			            } catch (IOException e) {
			                result = false;
			            } finally {
			                // Runs after success or any exception: closes the local stream and
			                // disconnects, ignoring errors raised during this cleanup.
			                try {
			                    if (buffIn != null) {
			                        buffIn.close();
			                    }
			                    ftpClient.disconnect();
			                } catch (IOException e) {
			                }
			            }
			            // Runs on the upload thread after cleanup; commit writes the flag
			            // synchronously, so the outcome survives a restart and a later call can
			            // retry.
			            SharedPreferences preference = context.getSharedPreferences("iPhoenix", Context.MODE_PRIVATE);
			            if(result==true)
			            {
			            	preference.edit().putBoolean("NeedSendScore", false).commit();
			            	sNeedSendScore = false;
			            }else
			            {
			            	preference.edit().putBoolean("NeedSendScore", true).commit();
			            	sNeedSendScore = true;
			            }
			        }
				});
				sSendingScoreThread.setPriority(Thread.MIN_PRIORITY);
				sSendingScoreThread.start();
			}
		}
	}

	/**
	 * Sends a PTZ command, then after one second sends the matching stop command.
	 * @param mDevChn
	 * @param mPtzCmd
	 */
	public static void sendPtzCommand(DevChn mDevChn, PtzCmd mPtzCmd) {
		// One-element array the SDK fills with an error code as an out parameter; it is reused for
		// the stop call, so only the last code remains.
		int[] result = new int[]{0};
		boolean ptzResult = mCuSdk.SetPtzControl(mDevChn, mPtzCmd, result);
		LogEx.d(LogEx.LOGUI, TAG, "sendPtzCommand() : ptzResult = "+ptzResult+", errCode[0] = "+result[0]);
		try {
			// Blocks the calling thread for one second before the stop is sent; an interruption
			// only shortens the wait, and the stop still goes out.
			Thread.sleep(1000);
        } catch (InterruptedException e) {
	        e.printStackTrace();
        }
		// Rewrites the caller's PtzCmd in place: codes 0 to 3 become 8, and 9 or 10 become 11. Any
		// other code is left as is, so the second call repeats the same command, and the caller's
		// object keeps the new code after return.
		switch (mPtzCmd.m_emPtzCmd) {
			case 0:
			case 1:
			case 2:
			case 3:
				mPtzCmd.m_emPtzCmd = 8;
				break;
			case 9:
			case 10:
				mPtzCmd.m_emPtzCmd = 11;
				break;
			default:
				break;
		}
		// The result of this second call is neither logged nor returned; only its error code is
		// left in result.
		mCuSdk.SetPtzControl(mDevChn, mPtzCmd, result);
    }
	
	/**
	 * Forwards one call to the SDK and only logs the boolean result and error code; nothing is
	 * returned to the caller.
	 */
	public static void setPointMoveControl(DevChn mDevChn, PointMoveCmd mPointMoveCmd) {
		int[] IErrCode = new int[]{0};
		boolean bRet = mCuSdk.SetPointMoveControl(mDevChn, mPointMoveCmd, IErrCode);
		LogEx.d(LogEx.LOGUI, TAG, "SetPointMoveControl() : result = "+ bRet+", errCode[0] = "+IErrCode[0]);
	}
	/**
	 * Holds one listener; each call to setStatusChangeInterface replaces the previous one, and
	 * passing null clears it.
	 */
	private static statusInterface mStatusInterface;
	public static void setStatusChangeInterface(statusInterface mInterface) {
		mStatusInterface = mInterface;
	}
	public interface statusInterface{
		void onStatusChange();
	}

	/**
	 * Builds a yyyyMMddHHmmss stamp from the local clock, padding each part to two digits, so
	 * month 3 and second 4 become 03 and 04. Calls within the same second produce the same name.
	 * If checkSDCardPath returns an empty string, the path starts at /DCIM/Camera.
	 */
	public static String getFileNameForTime(String ext){

       	long timestamp = System.currentTimeMillis();
    	Calendar mCalendar = Calendar.getInstance();
    	mCalendar.setTimeInMillis(timestamp);
			
		int currentYear = mCalendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so 1 is added to get the calendar month.
		int currentMonth = mCalendar.get(Calendar.MONTH)+1;
		int currentDay = mCalendar.get(Calendar.DAY_OF_MONTH);
		int currentHour = mCalendar.get(Calendar.HOUR_OF_DAY);
		int currentMinute = mCalendar.get(Calendar.MINUTE);
		int currentSecond = mCalendar.get(Calendar.SECOND); 
		
		String time = formatDataTime(String.valueOf(currentYear))+formatDataTime(String.valueOf(currentMonth))+formatDataTime(String.valueOf(currentDay))+
				formatDataTime(String.valueOf(currentHour))+formatDataTime(String.valueOf(currentMinute))+
				formatDataTime(String.valueOf(currentSecond));

		String fileName = checkSDCardPath()+"/DCIM/Camera/"+time+ext;		

		return fileName;
	}
	
	/*******************************
	 * 功能描述:判断SD卡路径是否可用
	 *******************************/
	public static String checkSDCardPath(){
		// Returns the external storage root only when it is mounted and listing it gives at least
		// one entry; otherwise returns the empty string.
		String sdDir = "";
		File sdCardDir;
		boolean sdCardExist;
		sdCardDir = Environment.getExternalStorageDirectory();
		sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if(sdCardExist == true){
			File[] f = sdCardDir.listFiles();
			if(f.length > 0){
				sdDir = sdCardDir.getAbsolutePath();
				
			}
		}
		return sdDir;
	}
	
	/**
	 * Pads only one-character strings to two: 5 gives 05, 12 stays 12, a four-digit year passes
	 * through unchanged, and an empty string becomes 0.
	 */
	public static String formatDataTime(String str){
		if(str.length()<2)
			str = "0"+str;
		return str;
	}

    /**
     * Same two-digit padding for an int: 9 gives 09 and 10 stays 10.
     */
    public static String formatTime(int time){
        String aa = "";
        if(time>9)
            aa = ""+time;
        else
            aa = "0"+time;
        return aa;
    }

	/**
	 * Overload that rebuilds a yyyyMMddHHmmss string from the DateObject and parses it in the
	 * default time zone, returning whole seconds since the epoch. The MM pattern means month must
	 * be one-based here, unlike Calendar.MONTH. Returns 0 when parsing fails, after printing the
	 * stack trace.
	 */
	public static long formatTime(DateObject dt){
		long time = 0;
		String year = formatDataTime(Integer.toString(dt.year));
		String month = formatDataTime(Integer.toString(dt.month));
		String day = formatDataTime(Integer.toString(dt.day));
		String hour = formatDataTime(Integer.toString(dt.hour));
		String minute = formatDataTime(Integer.toString(dt.minute));
		String second = formatDataTime(Integer.toString(dt.second));
		String strDate = year+month+day+hour+minute+second;
		// 指定模式
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			// 将字符串数据转化为java.util.Date类型对象
			Date dt1 = df.parse(strDate);
			// 获取长整数
			time = dt1.getTime() /1000L;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		LogEx.d(LogEx.LOGUI, TAG, "formatTime() : time = "+time);
		return time;
	}
	
	public static boolean checkSDCard(Context context){
		// Same mount and non-empty checks as checkSDCardPath, but returns a boolean and shows a
		// short toast on failure, so it must run on a thread where a Toast can be shown.
		boolean res = true;
		File sdCardDir;
		boolean sdCardExist;	
		sdCardDir = Environment.getExternalStorageDirectory();
		sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		
		if(sdCardExist == true){
			File[] f = sdCardDir.listFiles();
			if(f.length < 1){
				res = false;
			}
		}else{
			res = false;
		}
		
		if(res == false){
			Toast.makeText(context, context.getString(R.string.sdCard_Unmounted), Toast.LENGTH_SHORT).show();
		}
		return res;
	}
	
	/*****************************
	 * 功能描述：通过reflection获取resource id
	 *****************************/
	public static int getResId(String variableName, Class<?> c){
		// Reads a static int field by name from c, such as an inner class of R, and returns -1
		// when the field is missing or cannot be read as an int. For a static field, the argument
		// passed to getInt is ignored.
		int id = -1;
		try{
			Field idField = c.getDeclaredField(variableName);
			id = idField.getInt(idField);
		}catch(Exception e){
			e.printStackTrace();
		}
		return id;
	}
	/**
	 * build media store values for a snapshot file
	 * @param context
	 */
	public static ContentValues getImageContentValues(Context context, File file, long currentTime){
		// DATE_TAKEN stays in milliseconds, while DATE_MODIFIED and DATE_ADDED are divided by 1000
		// into seconds, so 1500 ms gives 1. SIZE is read from the file now, so call this only
		// after the snapshot is fully written. The context is not read.
		ContentValues v = new ContentValues();
		v.put(Media.TITLE, file.getName());
		v.put(Media.DISPLAY_NAME, file.getName());
		v.put(Media.MIME_TYPE, "image/jpeg");
		v.put(Media.DATE_TAKEN, currentTime);
		v.put(Media.DATE_MODIFIED, currentTime / 1000);
		v.put(Media.DATE_ADDED, currentTime / 1000);
		v.put(Media.ORIENTATION, 0);
		v.put(Media.DATA, file.getAbsolutePath());
		v.put(Media.SIZE, file.length());
		return v;
	}

	/**
	 * build media store values for a recorded video file
	 * @param context
	 */
	public static ContentValues getVideoContentValues(Context context, File file, long currentTime){
		// Same layout as getImageContentValues but without ORIENTATION, and with the 3GP video
		// MIME type.
		ContentValues values = new ContentValues();
		values.put(Video.Media.TITLE, file.getName());
		values.put(Video.Media.DISPLAY_NAME, file.getName());
		values.put(Video.Media.MIME_TYPE, "video/3gpp");
		values.put(Video.Media.DATE_TAKEN, currentTime);
		values.put(Video.Media.DATE_MODIFIED, currentTime / 1000);
		values.put(Video.Media.DATE_ADDED, currentTime / 1000);
		values.put(Video.Media.DATA, file.getAbsolutePath());
		values.put(Video.Media.SIZE, file.length());
		return values;
	}
	/**
	 * Encodes the platform-default bytes with Base64.DEFAULT, which inserts line breaks and a
	 * final newline, so stored values compared against this output must be encoded the same way.
	 * Null in gives null out.
	 */
	public static String EncodeString(String string) {
		if (string == null) {
			return null;
		} else {
			byte[] bt = string.getBytes();
			return new String(Base64.encode(bt, Base64.DEFAULT));
		}
	}
	
	/**
	 * Inverse of EncodeString. Base64.decode throws IllegalArgumentException on malformed input,
	 * and that is not caught here.
	 */
	public static String DecodeString(String string) {
		if (string == null) {
			return null;
		} else {
			byte[] bt = string.getBytes();
			return new String(Base64.decode(bt, Base64.DEFAULT));
		}
	}

    /** 
     * 根据手机的分辨率从 px(像素) 的单位 转成为 sp 
     */  
    public static int px2sp(Context context, float pxValue) {  
        // Uses scaledDensity, which includes the user's font-size setting, so results differ from
        // px2dip when fonts are scaled; rounding is the same +0.5 truncation.
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;  
        return (int) (pxValue / fontScale + 0.5f);  
    }
    
    /** 
     * 根据手机的分辨率从 sp 的单位 转成为 px(像素) 
     */  
    public static int sp2px(Context context, float spValue) {  
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;  
        return (int) (spValue * fontScale + 0.5f);  
    }
	public static boolean isBackground(Context context) {
		
		// Scans the running processes for one named after this package and judges only the first
		// match by its importance value; returns false when no process matches.
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			if (appProcess.processName.equals(context.getPackageName())) {
				// importance 400 or 130 counts as running in the background
				if (appProcess.importance == 400
						|| appProcess.importance == 130) {
					return true;
				} else {
					return false;
				}
			} 
		}
		return false;
	}
	
	public static void CheckForceQuit(Context context){
		
		// Acts only when isBackground reports true: if MainActivity.mContext is set, context is
		// cast to an Activity and finished, then the own process is killed. The cast requires
		// context to be an Activity whenever mContext is non-null.
		if(isBackground(context)){
			if(MainActivity.mContext != null){
				Activity old = (Activity) context;
				old.finish();
			}
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	public static DeviceTree GetVisionInfo(ContextWrapper context)
	{								
		// Keys are a fixed prefix followed by server and then username, so server a with user b
		// reads VisionIdab. Missing values fall back to an empty id and root, the default tree
		// name resource, and version 0.
		SharedPreferences preference = context.getSharedPreferences("iPhoenix", Context.MODE_PRIVATE);		
		String id = preference.getString("VisionId"+server+username, "");
		String name = preference.getString("VisionName"+server+username, context.getString(R.string.default_tree_name));
		String version = preference.getString("VisionVersion"+server+username, "0");
		String rootId = preference.getString("RootId"+server+username, "");	
		DeviceTree devTree = new DeviceTree();
		devTree.setTreeID(id);
		devTree.setTreeName(name);
		devTree.setTreeVersion(version);
		devTree.setRootId(rootId);		
		return devTree;
	}
		
	public static void SetVisionInfo(DeviceTree devTree, ContextWrapper context)
	{
		// Writes the four keys that GetVisionInfo reads, under the same server-plus-username
		// suffix, in one commit. Changing server or username between a write and a later read
		// makes the two use different keys.
		SharedPreferences preference = context.getSharedPreferences("iPhoenix", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preference.edit();
		edit.putString("VisionId"+server+username, devTree.getTreeID());
		edit.putString("VisionName"+server+username, devTree.getTreeName());
		edit.putString("VisionVersion"+server+username, devTree.getTreeVersion());
		edit.putString("RootId"+server+username, devTree.getRootId());
		edit.commit();
	}
}
