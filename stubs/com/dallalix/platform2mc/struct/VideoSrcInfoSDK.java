package com.dallalix.platform2mc.struct;

/**
 * Stand-in for the platform SDK's Java struct of the same name (the native library fills and reads
 * it); only the members that the app uses.
 */
public class VideoSrcInfoSDK implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	public int nSn;
	public int nVSType;
	public int bFitCondition;
	public String szSrcName = "";
}
