package com.dallalix.platform2mc.struct;

/**
 * Stand-in for the platform SDK's Java struct of the same name (the native library fills and reads
 * it); only the members that the app uses.
 */
public class StreamUrlInfo {
	public int m_dwWidth;
	public int m_dwHeight;
	public String m_manuFactory = "";
	public String m_szDesc = "";
}
