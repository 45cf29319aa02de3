package com.dallalix.platform2mc.struct;

/**
 * Stand-in for the platform SDK's Java struct of the same name (the native library fills and reads
 * it); only the members that the app uses.
 */
public class SearchDvcRspInfo implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	public int m_DvcInfoType;
	public String m_ParentID = "";
	public String m_DevDirectory = "";
	public DeviceGroupInfo m_GroupInfo;
	public DeviceInfo m_DevInfo;
}
