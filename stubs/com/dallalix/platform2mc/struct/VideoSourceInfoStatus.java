package com.dallalix.platform2mc.struct;

/**
 * Stand-in: the app-side model that the SDK package carries beside its structs; it never reaches
 * the SDK. Only the members that the app uses.
 */
public class VideoSourceInfoStatus {
	public String deviceId = "";
	public int mChannel;
	public int mIndex;
	public String mDisplayName = "";
	public int playId = -1;
	public int resolution = 0;
	private DeviceInfo videoSrcInfoSDK;
	private int dbPosition = -1;

	public VideoSourceInfoStatus() {
	}

	public VideoSourceInfoStatus(VideoSourceInfoStatus other) {
		deviceId = other.deviceId;
		mChannel = other.mChannel;
		mIndex = other.mIndex;
		mDisplayName = other.mDisplayName;
		playId = other.playId;
		resolution = other.resolution;
		videoSrcInfoSDK = other.videoSrcInfoSDK;
		dbPosition = other.dbPosition;
	}

	public DeviceInfo getVideoSrcInfoSDK() {
		return videoSrcInfoSDK;
	}

	public void setVideoSrcInfoSDK(DeviceInfo info) {
		videoSrcInfoSDK = info;
	}

	public int getDBPostion() {
		return dbPosition;
	}

	public void setDBPostion(int position) {
		dbPosition = position;
	}
}
