package com.dallalix.platform2mc.struct;

/**
 * Stand-in for the platform SDK's Java struct of the same name (the native library fills and reads
 * it); only the members that the app uses.
 */
public class StreamParam {
	public short m_wScreenWidth;
	public short m_wScreenHeight;
	public String m_szServerIp = "";
	public int m_wServerPort;
	public String m_szManufactor = "";
}
