package com.dallalix.platform2mc.struct;

/**
 * Stand-in for the platform SDK's Java struct of the same name (the native library fills and reads
 * it); only the members that the app uses.
 */
public class DeviceInfo implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	public String deviceID = "";
	public String domainID = "";
	public String szDevSrcAlias = "";
	public String szManufacturer = "";
	public int nSn;
	public int nDevCap;
	public int nDevType;
	public int nDevSrcNum;
	public VideoSrcInfoSDK[] aDevSrcChn;
}
