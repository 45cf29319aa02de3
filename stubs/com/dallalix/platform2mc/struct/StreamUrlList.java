package com.dallalix.platform2mc.struct;

/**
 * Stand-in for the platform SDK's Java struct of the same name (the native library fills and reads
 * it); only the members that the app uses.
 */
public class StreamUrlList {
	public byte m_byUrlNum;
	public StreamUrlInfo[] m_StreamUrl = new StreamUrlInfo[0];

	public StreamUrlInfo[] getM_StreamUrl() {
		return m_StreamUrl;
	}

	public byte getM_byUrlNum() {
		return m_byUrlNum;
	}
}
