package com.dallalix.platform2mc.ntv;

import android.content.Context;
import android.util.Log;

import com.dallalix.platform2mc.ntv.PlatformServer.Channel;
import com.dallalix.platform2mc.ntv.PlatformServer.Device;
import com.dallalix.platform2mc.ntv.PlatformServer.Group;
import com.dallalix.platform2mc.ntv.PlatformServer.Record;
import com.dallalix.platform2mc.ntv.PlatformServer.Stream;
import com.dallalix.platform2mc.ntv.PlatformServer.Tree;
import com.dallalix.platform2mc.struct.AppVersionUrl;
import com.dallalix.platform2mc.struct.DevChn;
import com.dallalix.platform2mc.struct.DevSrcSta;
import com.dallalix.platform2mc.struct.DeviceGroupInfo;
import com.dallalix.platform2mc.struct.DeviceGroupPathItem;
import com.dallalix.platform2mc.struct.DeviceID;
import com.dallalix.platform2mc.struct.DeviceInfo;
import com.dallalix.platform2mc.struct.DeviceStatus;
import com.dallalix.platform2mc.struct.DeviceTree;
import com.dallalix.platform2mc.struct.DomainInfo;
import com.dallalix.platform2mc.struct.EventInfo;
import com.dallalix.platform2mc.struct.GroupID;
import com.dallalix.platform2mc.struct.PointMoveCmd;
import com.dallalix.platform2mc.struct.PtzCmd;
import com.dallalix.platform2mc.struct.RecPlyCtlInfo;
import com.dallalix.platform2mc.struct.SearchDvcRspInfo;
import com.dallalix.platform2mc.struct.SearchResultItem;
import com.dallalix.platform2mc.struct.StreamParam;
import com.dallalix.platform2mc.struct.StreamUrlInfo;
import com.dallalix.platform2mc.struct.StreamUrlList;
import com.dallalix.platform2mc.struct.SubsDevices;
import com.dallalix.platform2mc.struct.TPeriod;
import com.dallalix.platform2mc.struct.TRecordInfo;
import com.dallalix.platform2mc.struct.VideoSrcInfoSDK;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.webrtc.videoengine.GLSurfaceViewRender;

/**
 * Stand-in for the Java side of the platform SDK (its native libraries are not to be had). It
 * answers from the platform of PlatformServer and the call's arguments, keeps the session state
 * the native side would keep, and calls back as the native side does: myEventCallBackFunc() once
 * per queued event, myCallbackFunc() once per queued status notice, StreamUrlCallBackFunc() to
 * let the app pick a stream. Recorded playback advances on a clock thread of its own.
 */
public class IPhoenixSDK {
	private static final String TAG = "IPhoenixSDK-standin";
	public static final int FAIL_ID = 0xffff;
	public static final int ERR_NOT_LOGGED_IN = 10004;
	public static final int ERR_NO_SERVER = 10;
	public static final int ERR_WRONG_PASSWORD = 11;
	public static final int ERR_SAME_PASSWORD = 65001;
	public static final int ERR_NOT_FOUND = 60002;
	public static final int ERR_BAD_QUERY = 27501;
	public static final int ERR_NO_STREAM = 61005;
	public static final int ERR_OFFLINE = 61901;

	static class Play {
		int id;
		Channel channel;
		Stream stream;
		Task task;
		int time;
		boolean paused;
		FileWriter localRecord;
	}

	static class Task {
		int id;
		Channel channel;
		String source;
		volatile List<Record> records = new ArrayList<Record>();
	}

	static class Search {
		List<Object> results = new ArrayList<Object>();
		String treeId;
		int read;
	}

	private static final LinkedList<EventInfo> sEvents = new LinkedList<EventInfo>();
	private static final LinkedList<Object[]> sNotices = new LinkedList<Object[]>();
	private static final Map<Integer, Play> sPlays = new HashMap<Integer, Play>();
	private static final Map<Integer, Task> sTasks = new HashMap<Integer, Task>();
	private static final Map<Integer, Search> sSearches = new HashMap<Integer, Search>();
	private static final Map<Integer, List<Object>> sRequests = new HashMap<Integer, List<Object>>();
	private static final List<String> sSubscribed = new ArrayList<String>();
	private static final Map<String, int[]> sPtzState = new HashMap<String, int[]>();
	private static ScheduledExecutorService sClock;
	private static int sNextId = 1;
	private static int sModualType = 2;
	private static String sUser;
	private static String sTreeId = "";
	private static int sHighDefinition;
	private static int sDecodeMode;
	private static Search sFcgiSearch;
	private static boolean sScreenLog;
	private static File sLogFile;

	static synchronized void reset() {
		sEvents.clear();
		sNotices.clear();
		sPlays.clear();
		sTasks.clear();
		sSearches.clear();
		sRequests.clear();
		sSubscribed.clear();
		sPtzState.clear();
		sModualType = 2;
		sUser = null;
		sTreeId = "";
		sFcgiSearch = null;
	}

	private static void postEvent(int work, int error, int workId, int reserve1, int reserve2) {
		EventInfo e = new EventInfo();
		e.m_emWork = work;
		e.m_dwErrorCode = error;
		e.m_dwWorkID = workId;
		e.m_dwReserve1 = reserve1;
		e.m_dwReserve2 = reserve2;
		synchronized (IPhoenixSDK.class) {
			sEvents.add(e);
		}
		IPhoenixSDKEx.myEventCallBackFunc();
	}

	private static void postNotice(String deviceId, int type, boolean online) {
		synchronized (IPhoenixSDK.class) {
			sNotices.add(new Object[] { deviceId, type, online });
		}
		IPhoenixSDKEx.myCallbackFunc();
	}

	private static boolean loggedIn(int[] err) {
		if (sUser == null) {
			err[0] = ERR_NOT_LOGGED_IN;
		}
		return sUser != null;
	}

	static void deviceStatusChanged(String deviceId, boolean online) {
		if (sUser == null) {
			return;
		}
		if (sSubscribed.contains(deviceId)) {
			postNotice(deviceId, 0, online);
		}
		if (!online) {
			for (Play p : new ArrayList<Play>(sPlays.values())) {
				if (p.task == null && p.channel.device.id.equals(deviceId)) {
					postEvent(24, ERR_OFFLINE, p.id, 0, 0);
				}
			}
		}
	}

	static void connectionLost() {
		if (sUser != null) {
			sUser = null;
			postEvent(16, ERR_NOT_LOGGED_IN, 0, 0, 0);
		}
	}

	// ---- session and settings ----

	public void InitV2(Context context) {
		log("InitV2 " + context.getPackageName());
	}

	public void SetHighDefinitionValue(int value) {
		sHighDefinition = value;
	}

	public void SetDecodeMode(int mode) {
		sDecodeMode = mode;
	}

	/** The SDK's log: to logcat, to the screen (standard output) and to a file, as set. */
	private static synchronized void log(String message) {
		Log.d(TAG, message);
		if (sScreenLog) {
			System.out.println(TAG + ": " + message);
		}
		if (sLogFile != null) {
			try (FileWriter out = new FileWriter(sLogFile, true)) {
				out.write(new Date() + " " + message + "\n");
			} catch (IOException e) {
				Log.e(TAG, "log file", e);
			}
		}
	}

	public void SetScreenShowLog(int show) {
		sScreenLog = show != 0;
		log("SetScreenShowLog " + show);
	}

	public void SetSaveLogFile(int save, String path) {
		sLogFile = null;
		if (save != 0 && (new File(path).isDirectory() || new File(path).mkdirs())) {
			sLogFile = new File(path, "mcusdk.log");
		}
		log("SetSaveLogFile " + save + " " + path);
	}

	public void SetMainCtx() {
	}

	public void SetFeatureCode(String code) {
		log("SetFeatureCode " + code);
	}

	public void ModualSelect(int type, int logLevel, int reserved) {
		sModualType = type;
	}

	public int PlatTypeDetect(String server, int[] err) {
		if (!PlatformServer.sAddress.equalsIgnoreCase(server)) {
			err[0] = ERR_NO_SERVER;
			return 0;
		}
		return PlatformServer.sPlatformType;
	}

	public boolean LogIn(String user, String password, String server, String clientType, int[] err) {
		if (!PlatformServer.sAddress.equalsIgnoreCase(server) || sModualType != PlatformServer.sPlatformType) {
			err[0] = ERR_NO_SERVER;
			return false;
		}
		if (!password.equals(PlatformServer.sUsers.get(user))) {
			err[0] = ERR_WRONG_PASSWORD;
			return false;
		}
		sUser = user;
		sTreeId = "";
		return true;
	}

	public void Logout() {
		sUser = null;
		sSubscribed.clear();
		for (Integer id : new ArrayList<Integer>(sPlays.keySet())) {
			stop(id);
		}
		sTasks.clear();
	}

	public boolean ChangePassword(String oldPassword, String newPassword, int[] err) {
		if (!loggedIn(err)) {
			return false;
		}
		if (!oldPassword.equals(PlatformServer.sUsers.get(sUser))) {
			err[0] = ERR_WRONG_PASSWORD;
			return false;
		}
		if (oldPassword.equals(newPassword)) {
			err[0] = ERR_SAME_PASSWORD;
			return false;
		}
		PlatformServer.sUsers.put(sUser, newPassword);
		return true;
	}

	public void GetAppVersion(AppVersionUrl out) {
		out.m_appVersion = PlatformServer.sAppVersion;
		out.m_appUpdateUrl = PlatformServer.sUpdateUrl;
	}

	public static synchronized void JSetMsg(int[] err, DeviceID device, DeviceStatus status) {
		Object[] n = sNotices.poll();
		if (n == null) {
			err[0] = ERR_NOT_FOUND;
			status.emStatusType = 1;
			return;
		}
		device.szID = (String) n[0];
		status.emStatusType = (Integer) n[1];
		status.bOnline = (Boolean) n[2];
	}

	public void JSetMsgEventCB(int[] event, EventInfo out) {
		EventInfo e;
		synchronized (IPhoenixSDK.class) {
			e = sEvents.poll();
		}
		if (e != null) {
			out.m_emWork = e.m_emWork;
			out.m_dwErrorCode = e.m_dwErrorCode;
			out.m_dwWorkID = e.m_dwWorkID;
			out.m_dwReserve1 = e.m_dwReserve1;
			out.m_dwReserve2 = e.m_dwReserve2;
			event[0] = e.m_emWork;
		}
	}

	// ---- device tree ----

	public DeviceTree[] GetMultiViewDeviceTreeList(int[] err) {
		if (!loggedIn(err)) {
			return null;
		}
		List<DeviceTree> trees = new ArrayList<DeviceTree>();
		for (Tree t : PlatformServer.sTrees.values()) {
			if (t.id.length() > 0) {
				DeviceTree dt = new DeviceTree();
				dt.setTreeID(t.id);
				dt.setTreeName(t.name);
				dt.setTreeVersion(t.version);
				dt.setRootId(t.rootId);
				trees.add(dt);
			}
		}
		return trees.toArray(new DeviceTree[trees.size()]);
	}

	public void SelectDeviceTreeID(String treeId, int[] err) {
		if (PlatformServer.sTrees.containsKey(treeId)) {
			sTreeId = treeId;
		} else {
			err[0] = ERR_NOT_FOUND;
		}
	}

	public boolean GetGroupInfo(GroupID id, DeviceGroupInfo out) {
		Group g = PlatformServer.group(sTreeId, id.szID);
		if (sUser == null || g == null) {
			return false;
		}
		fill(g, out);
		return true;
	}

	private static void fill(Group g, DeviceGroupInfo out) {
		out.groupID = g.id;
		out.szGroupName = g.name;
		out.parentID = g.parentId;
	}

	private synchronized int request(GroupID id, int[] err, boolean groups) {
		Tree tree = PlatformServer.sTrees.get(sTreeId);
		if (!loggedIn(err)) {
			return 0;
		}
		if (!id.szID.equals(tree.rootId) && PlatformServer.group(sTreeId, id.szID) == null) {
			err[0] = ERR_NOT_FOUND;
			return 0;
		}
		List<Object> items = new ArrayList<Object>();
		if (groups) {
			for (Group g : PlatformServer.sGroups) {
				if (g.treeId.equals(sTreeId) && g.parentId.equals(id.szID)) {
					items.add(g);
				}
			}
		} else {
			for (Device d : PlatformServer.sDevices.values()) {
				for (String groupId : d.groupIds) {
					if (groupId.equals(id.szID)) {
						items.add(d);
					}
				}
			}
		}
		sRequests.put(sNextId, items);
		return sNextId++;
	}

	private synchronized Object next(int request, int[] err) {
		List<Object> items = sRequests.get(request);
		if (items == null) {
			err[0] = ERR_NOT_FOUND;
			return null;
		}
		if (items.isEmpty()) {
			sRequests.remove(request);
			return null;
		}
		return items.remove(0);
	}

	public int GetGroupByGroup(GroupID id, int[] err) {
		return request(id, err, true);
	}

	public boolean GetGroupNext(int request, DeviceGroupInfo out, int[] err) {
		Group g = (Group) next(request, err);
		if (g == null) {
			return false;
		}
		fill(g, out);
		return true;
	}

	public int GetDeviceByGroup(GroupID id, int[] err) {
		return request(id, err, false);
	}

	public boolean GetDeviceNext(int request, DeviceInfo out, int[] err) {
		Device d = (Device) next(request, err);
		if (d == null) {
			return false;
		}
		fill(d, out, null);
		return true;
	}

	/** Fills the device's data; with a match list, only those channels fit the condition. */
	private static void fill(Device d, DeviceInfo out, List<Channel> matches) {
		out.deviceID = d.id;
		out.domainID = d.domainId;
		out.szDevSrcAlias = d.name;
		out.szManufacturer = d.manufacturer;
		out.nDevCap = d.cap;
		out.nDevType = d.type;
		out.nDevSrcNum = d.channels.size();
		out.aDevSrcChn = new VideoSrcInfoSDK[d.channels.size()];
		for (int i = 0; i < d.channels.size(); i++) {
			Channel c = d.channels.get(i);
			VideoSrcInfoSDK v = new VideoSrcInfoSDK();
			v.nSn = c.sn;
			v.nVSType = c.ptz ? 1 : 0;
			v.szSrcName = c.name;
			v.bFitCondition = matches == null || matches.contains(c) ? 1 : 0;
			out.aDevSrcChn[i] = v;
		}
	}

	public void SetSubscriptDeviceStatus(SubsDevices devices, int type, int[] err) {
		if (!loggedIn(err)) {
			return;
		}
		for (int i = 0; i < devices.bySubsDevNum; i++) {
			Device d = PlatformServer.sDevices.get(devices.vctDevID[i].szID);
			if (d != null) {
				// the folders' download threads subscribe at the same time
				synchronized (IPhoenixSDK.class) {
					if (!sSubscribed.contains(d.id)) {
						sSubscribed.add(d.id);
					}
				}
				postNotice(d.id, 0, d.online);
			}
		}
	}

	public void GetDevSrcStatus(DevChn chn, DevSrcSta out, int[] err) {
		Channel c = PlatformServer.channel(chn.deviceID, chn.nSrc);
		if (c == null) {
			err[0] = ERR_NOT_FOUND;
			return;
		}
		out.bSrcOnline = c.online && c.device.online;
		out.bSrcEnable = c.enabled;
	}

	public DomainInfo[] GetDomainInfoList(int[] err) {
		if (!loggedIn(err)) {
			return null;
		}
		List<DomainInfo> list = new ArrayList<DomainInfo>();
		for (Map.Entry<String, String> e : PlatformServer.sDomains.entrySet()) {
			DomainInfo d = new DomainInfo();
			d.m_szDomainId = e.getKey();
			d.m_szDomainName = e.getValue();
			list.add(d);
		}
		return list.toArray(new DomainInfo[list.size()]);
	}

	// ---- live play, snapshot, local recording, PTZ ----

	public int StartRealPlay(DevChn chn, StreamParam param, GLSurfaceViewRender surface, int[] err) {
		if (!loggedIn(err)) {
			return FAIL_ID;
		}
		Channel c = PlatformServer.channel(chn.deviceID, chn.nSrc);
		if (c == null || !c.enabled) {
			err[0] = ERR_NO_STREAM;
			return FAIL_ID;
		}
		if (!c.online || !c.device.online) {
			err[0] = ERR_OFFLINE;
			return FAIL_ID;
		}
		Play p = new Play();
		p.channel = c;
		p.stream = chooseStream(c);
		synchronized (IPhoenixSDK.class) {
			p.id = sNextId++;
			sPlays.put(p.id, p);
		}
		log("StartRealPlay " + c.displayName() + " play " + p.id + " stream "
				+ (p.stream == null ? "none" : p.stream.width + "x" + p.stream.height)
				+ " hd " + sHighDefinition + " decode " + sDecodeMode + " window " + param.m_wScreenWidth);
		if (p.stream == null) {
			postEvent(5, ERR_NO_STREAM, p.id, 0, 0);
		} else {
			postEvent(6, 0, p.id, 0, 0);
		}
		return p.id;
	}

	/** The channel's stream that the app's choice callback picks from its list, or null. */
	private static Stream chooseStream(Channel c) {
		StreamUrlList list = new StreamUrlList();
		list.m_byUrlNum = (byte) c.streams.size();
		list.m_StreamUrl = new StreamUrlInfo[c.streams.size()];
		for (int i = 0; i < c.streams.size(); i++) {
			Stream s = c.streams.get(i);
			StreamUrlInfo info = new StreamUrlInfo();
			info.m_dwWidth = s.width;
			info.m_dwHeight = s.height;
			info.m_manuFactory = s.manufacturer;
			info.m_szDesc = s.desc;
			list.m_StreamUrl[i] = info;
		}
		int choice = IPhoenixSDKEx.StreamUrlCallBackFunc(list);
		return choice < c.streams.size() ? c.streams.get(choice) : null;
	}

	private static synchronized Play stop(int playId) {
		Play p = sPlays.remove(playId);
		if (p != null) {
			closeLocalRecord(p);
		}
		return p;
	}

	public void StopRealPlay(int playId, int[] err) {
		if (stop(playId) == null) {
			err[0] = ERR_NOT_FOUND;
		}
	}

	public void SetAudioEnable(int playId) {
		log("audio on for play " + playId + (sPlays.containsKey(playId) ? "" : " (none)"));
	}

	public void SetAudioDisable(int playId) {
		log("audio off for play " + playId + (sPlays.containsKey(playId) ? "" : " (none)"));
	}

	/** Writes a frame of the play's stream size as an image file and reports it by event 11. */
	public boolean SaveSnapshot(int playId, String file, int format) {
		Play p = sPlays.get(playId);
		int error = ERR_NOT_FOUND;
		if (p != null) {
			error = ERR_NO_STREAM;
			if (p.stream != null) {
				BufferedImage image = new BufferedImage(p.stream.width, p.stream.height, BufferedImage.TYPE_INT_RGB);
				try {
					new File(file).getParentFile().mkdirs();
					error = ImageIO.write(image, format == 1 ? "jpg" : "bmp", new File(file)) ? 0 : ERR_NO_STREAM;
				} catch (IOException e) {
					Log.e(TAG, "snapshot", e);
				}
			}
		}
		postEvent(11, error, playId, 0, 0);
		return true;
	}

	public boolean StartLocalRecord(int playId, String file, int format) {
		Play p = sPlays.get(playId);
		if (p == null) {
			return false;
		}
		try {
			new File(file).getParentFile().mkdirs();
			p.localRecord = new FileWriter(file);
			p.localRecord.write("recording of " + p.channel.displayName() + " from " + new Date() + "\n");
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public void StopLocalRecord(int playId) {
		Play p = sPlays.get(playId);
		if (p != null) {
			closeLocalRecord(p);
		}
	}

	private static void closeLocalRecord(Play p) {
		if (p.localRecord != null) {
			try {
				p.localRecord.write("until " + new Date() + "\n");
				p.localRecord.close();
			} catch (IOException e) {
				Log.e(TAG, "local record", e);
			}
			p.localRecord = null;
		}
	}

	/** The playing PTZ channel, or null when the command is to be refused. */
	private static Channel ptzChannel(DevChn chn, int[] err) {
		Channel c = PlatformServer.channel(chn.deviceID, chn.nSrc);
		for (Play p : sPlays.values()) {
			if (p.channel == c && p.task == null && c.ptz) {
				return c;
			}
		}
		err[0] = ERR_NOT_FOUND;
		return null;
	}

	/** Camera state per channel: pan, tilt, zoom, moving direction (-1 none), zooming (0 none). */
	public synchronized boolean SetPtzControl(DevChn chn, PtzCmd cmd, int[] err) {
		Channel c = ptzChannel(chn, err);
		if (c == null) {
			return false;
		}
		int[] state = sPtzState.get(c.device.id + "/" + c.sn);
		if (state == null) {
			state = new int[] { 0, 0, 1, -1, 0 };
			sPtzState.put(c.device.id + "/" + c.sn, state);
		}
		int step = cmd.m_wPtzRange;
		switch (cmd.m_emPtzCmd) {
		case 0: state[0] -= step; state[3] = 0; break;
		case 1: state[0] += step; state[3] = 1; break;
		case 2: state[1] += step; state[3] = 2; break;
		case 3: state[1] -= step; state[3] = 3; break;
		case 8: state[3] = -1; break;
		case 9: state[2]++; state[4] = 1; break;
		case 10: state[2] = Math.max(1, state[2] - 1); state[4] = -1; break;
		case 11: state[4] = 0; break;
		default:
			err[0] = ERR_NOT_FOUND;
			return false;
		}
		log("PTZ " + c.displayName() + " cmd " + cmd.m_emPtzCmd + ": pan " + state[0] + " tilt " + state[1]
				+ " zoom " + state[2] + " moving " + state[3] + " zooming " + state[4]);
		return true;
	}

	/** Turns the camera to the point: the offset from the picture centre, in screen pixels. */
	public synchronized boolean SetPointMoveControl(DevChn chn, PointMoveCmd cmd, int[] err) {
		Channel c = ptzChannel(chn, err);
		if (c == null) {
			return false;
		}
		PtzCmd move = new PtzCmd();
		move.m_emPtzCmd = 8;
		SetPtzControl(chn, move, err);
		int[] state = sPtzState.get(c.device.id + "/" + c.sn);
		state[0] += cmd.m_wPosX - cmd.m_wScreenWidth / 2;
		state[1] += cmd.m_wScreenHeight / 2 - cmd.m_wPosY;
		log("PTZ " + c.displayName() + " point move: pan " + state[0] + " tilt " + state[1]);
		return true;
	}

	// ---- recordings ----

	public int CreateRecordTaskV2(DevChn chn, String source, int[] err) {
		if (!loggedIn(err)) {
			return -1;
		}
		Channel c = PlatformServer.channel(chn.deviceID, chn.nSrc);
		if (c == null) {
			err[0] = ERR_NOT_FOUND;
			return -1;
		}
		Task t = new Task();
		t.channel = c;
		t.source = source;
		synchronized (IPhoenixSDK.class) {
			t.id = sNextId++;
			sTasks.put(t.id, t);
		}
		return t.id;
	}

	/** Loads the task's recordings of the period from its source, device or a platform domain. */
	public boolean PreLoadRecord(int taskId, TPeriod period, int recType, int[] err) {
		Task t = sTasks.get(taskId);
		if (t == null) {
			err[0] = ERR_NOT_FOUND;
			postEvent(12, ERR_NOT_FOUND, taskId, 0, 0);
			return false;
		}
		String source = recType == 2 ? "device" : t.source;
		List<Record> records = new ArrayList<Record>();
		for (Record r : PlatformServer.sRecords) {
			if (r.channel == t.channel && r.source.equals(source)
					&& r.end > period.m_dwStartTime && r.start < period.m_dwEndTime) {
				records.add(r);
			}
		}
		records.sort((a, b) -> a.start - b.start);
		// replaced whole: the playback clock reads the list on its own thread
		t.records = records;
		postEvent(12, t.records.isEmpty() ? ERR_NOT_FOUND : 0, taskId, 0, 0);
		return true;
	}

	public boolean GetRecordNext(int taskId, int startTime, TRecordInfo out, int[] err) {
		Task t = sTasks.get(taskId);
		if (t == null) {
			err[0] = ERR_NOT_FOUND;
			return false;
		}
		for (Record r : t.records) {
			if (r.start >= startTime) {
				out.m_RecPeriod = new TPeriod();
				out.m_RecPeriod.m_dwStartTime = r.start;
				out.m_RecPeriod.m_dwEndTime = r.end;
				return true;
			}
		}
		return false;
	}

	public void DestroyRecordTask(int taskId) {
		sTasks.remove(taskId);
	}

	/** The recording that holds the time, or the next one after it. */
	private static Record recordAt(Task t, int time) {
		for (Record r : t.records) {
			if (r.end > time) {
				return r;
			}
		}
		return null;
	}

	public int StartRecordplay(int taskId, int time, int type, GLSurfaceViewRender surface, int[] err) {
		Task t = sTasks.get(taskId);
		Record r = t == null ? null : recordAt(t, time);
		if (r == null) {
			err[0] = ERR_NOT_FOUND;
			return FAIL_ID;
		}
		Play p = new Play();
		p.channel = t.channel;
		p.task = t;
		p.stream = chooseStream(t.channel);
		p.time = Math.max(time, r.start);
		synchronized (IPhoenixSDK.class) {
			p.id = sNextId++;
			sPlays.put(p.id, p);
			if (sClock == null) {
				sClock = Executors.newSingleThreadScheduledExecutor(runnable -> {
					Thread thread = new Thread(runnable, "sdk-playback-clock");
					thread.setDaemon(true);
					return thread;
				});
				sClock.scheduleAtFixedRate(IPhoenixSDK::tick, 1, 1, TimeUnit.SECONDS);
			}
		}
		postEvent(6, 0, p.id, 0, 0);
		return p.id;
	}

	/** One second of every running playback: a time event, or the end of its recording. */
	static void tick() {
		List<Play> plays;
		synchronized (IPhoenixSDK.class) {
			plays = new ArrayList<Play>(sPlays.values());
		}
		for (Play p : plays) {
			if (p.task == null || p.paused) {
				continue;
			}
			Record r = recordAt(p.task, p.time);
			if (r == null || p.time + 1 >= r.end) {
				p.paused = true;
				postEvent(15, 0, p.id, 0, r == null ? p.time : r.end);
			} else {
				p.time++;
				postEvent(13, 0, p.id, p.time, 0);
			}
		}
	}

	public boolean RecordPlayCtrl(RecPlyCtlInfo ctrl, int[] err) {
		Play p = sPlays.get(ctrl.m_dwPlayId);
		if (p == null || p.task == null) {
			err[0] = ERR_NOT_FOUND;
			return false;
		}
		switch (ctrl.m_byCtrlType) {
		case 0:
			p.paused = false;
			return true;
		case 1:
			p.paused = true;
			return true;
		case 2:
			if (recordAt(p.task, (int) ctrl.m_dwRange) == null) {
				err[0] = ERR_NOT_FOUND;
				return false;
			}
			p.time = Math.max((int) ctrl.m_dwRange, recordAt(p.task, (int) ctrl.m_dwRange).start);
			return true;
		default:
			err[0] = ERR_NOT_FOUND;
			return false;
		}
	}

	public void StopRecordplay(int playId, int[] err) {
		Play p = sPlays.get(playId);
		if (p != null && p.task != null) {
			stop(playId);
		} else {
			err[0] = ERR_NOT_FOUND;
		}
	}

	// ---- search ----

	/** Groups of the tree and video sources under them whose names hold the key. */
	private static Search find(String key, String treeId, int limit) {
		Search s = new Search();
		s.treeId = treeId;
		String k = key.toLowerCase();
		for (Group g : PlatformServer.sGroups) {
			if (g.treeId.equals(treeId) && g.name.toLowerCase().contains(k) && s.results.size() < limit) {
				s.results.add(g);
			}
		}
		for (Device d : PlatformServer.sDevices.values()) {
			for (Channel c : d.channels) {
				if (c.displayName().toLowerCase().contains(k) && groupIn(d, treeId) != null && s.results.size() < limit) {
					s.results.add(c);
				}
			}
		}
		return s;
	}

	private static Group groupIn(Device d, String treeId) {
		for (String id : d.groupIds) {
			Group g = PlatformServer.group(treeId, id);
			if (g != null) {
				return g;
			}
		}
		return null;
	}

	/** The path of groups from the tree's root down to the group, root first. */
	private static List<Group> path(String treeId, String groupId) {
		LinkedList<Group> path = new LinkedList<Group>();
		Group g = PlatformServer.group(treeId, groupId);
		while (g != null) {
			path.addFirst(g);
			g = PlatformServer.group(treeId, g.parentId);
		}
		return path;
	}

	private static final Pattern QUERY = Pattern.compile("key=(.*) tree=(\\S*) type=videosrc");

	public int CreateSearchTask(String query, int limit, int timeoutMs, boolean fuzzy, int[] err) {
		if (!loggedIn(err)) {
			return -1;
		}
		Matcher m = QUERY.matcher(query);
		if (!m.matches() || m.group(1).trim().length() == 0 || !PlatformServer.sTrees.containsKey(m.group(2))) {
			err[0] = ERR_BAD_QUERY;
			return -1;
		}
		Search s = find(m.group(1).trim(), m.group(2), limit);
		int id;
		synchronized (IPhoenixSDK.class) {
			id = sNextId++;
			sSearches.put(id, s);
		}
		postEvent(23, 0, id, 1, 0);
		return id;
	}

	public SearchResultItem[] GetSearchResult(int taskId, int begin, int count, int[] total, int[] ended, int[] err) {
		Search s = sSearches.get(taskId);
		if (s == null) {
			err[0] = ERR_NOT_FOUND;
			return null;
		}
		total[0] = s.results.size();
		int end = Math.min(begin + count, s.results.size());
		ended[0] = end >= s.results.size() ? 1 : 0;
		List<SearchResultItem> page = new ArrayList<SearchResultItem>();
		for (Object o : s.results.subList(Math.min(begin, end), end)) {
			SearchResultItem item = new SearchResultItem();
			Group parent;
			if (o instanceof Group) {
				Group g = (Group) o;
				item.type = 1;
				item.deviceId = g.id;
				item.szDevSrcAlias = g.name;
				item.online = true;
				parent = PlatformServer.group(s.treeId, g.parentId);
			} else {
				Channel c = (Channel) o;
				item.type = 3;
				item.deviceId = c.device.id;
				item.domainId = c.device.domainId;
				item.szDevSrcAlias = c.displayName();
				item.szManufacturer = c.device.manufacturer;
				item.vsId = c.sn;
				item.nDevCap = c.device.cap;
				item.nDevType = c.device.type;
				item.online = c.online && c.device.online;
				parent = groupIn(c.device, s.treeId);
			}
			List<Group> groups = parent == null ? new ArrayList<Group>() : path(s.treeId, parent.id);
			item.devGroupPath = new DeviceGroupPathItem[groups.size() + 1];
			item.devGroupPath[0] = new DeviceGroupPathItem();
			item.devGroupPath[0].groupId = PlatformServer.sTrees.get(s.treeId).rootId;
			for (int i = 0; i < groups.size(); i++) {
				item.devGroupPath[i + 1] = new DeviceGroupPathItem();
				item.devGroupPath[i + 1].name = groups.get(i).name;
				item.devGroupPath[i + 1].groupId = groups.get(i).id;
			}
			page.add(item);
		}
		return page.toArray(new SearchResultItem[page.size()]);
	}

	public boolean DestroySearchTask(int taskId) {
		return sSearches.remove(taskId) != null;
	}

	/** Starts the one-at-a-time search; false while the previous one has not been read out. */
	public synchronized boolean SearchDvc(String key, int limit, int[] err) {
		if (!loggedIn(err) || (sFcgiSearch != null && sFcgiSearch.read < sFcgiSearch.results.size())) {
			return false;
		}
		sFcgiSearch = find(key.trim(), sTreeId, limit);
		return true;
	}

	public synchronized boolean GetSearchDvcRspInfo(SearchDvcRspInfo out, int[] err) {
		if (sFcgiSearch == null || sFcgiSearch.read >= sFcgiSearch.results.size()) {
			return false;
		}
		Object o = sFcgiSearch.results.get(sFcgiSearch.read++);
		Group parent;
		out.m_GroupInfo = null;
		out.m_DevInfo = null;
		if (o instanceof Group) {
			Group g = (Group) o;
			out.m_DvcInfoType = 1;
			out.m_GroupInfo = new DeviceGroupInfo();
			fill(g, out.m_GroupInfo);
			parent = PlatformServer.group(sTreeId, g.parentId);
		} else {
			Channel c = (Channel) o;
			List<Channel> matches = new ArrayList<Channel>();
			matches.add(c);
			out.m_DvcInfoType = 2;
			out.m_DevInfo = new DeviceInfo();
			fill(c.device, out.m_DevInfo, matches);
			parent = groupIn(c.device, sTreeId);
		}
		out.m_ParentID = parent == null ? PlatformServer.sTrees.get(sTreeId).rootId : parent.id;
		out.m_DevDirectory = "/";
		if (parent != null) {
			for (Group g : path(sTreeId, parent.id)) {
				out.m_DevDirectory += g.name + "/";
			}
		}
		return true;
	}
}
