package com.dallalix.platform2mc.struct;

/**
 * Stand-in for the platform SDK's Java struct of the same name (the native library fills and reads
 * it); only the members that the app uses.
 */
public class SearchResultItem {
	public int type;
	public String deviceId = "";
	public String domainId = "";
	public String szDevSrcAlias = "";
	public String szManufacturer = "";
	public int vsId;
	public int nDevCap;
	public int nDevType;
	public boolean online;
	public DeviceGroupPathItem[] devGroupPath = new DeviceGroupPathItem[0];
}
