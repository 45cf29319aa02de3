package com.dallalix.platform2mc.struct;

/**
 * Stand-in for the platform SDK's Java struct of the same name (the native library fills and reads
 * it); only the members that the app uses.
 */
public class EventInfo {
	public int m_emWork;
	public int m_dwErrorCode;
	public int m_dwWorkID;
	public int m_dwReserve1;
	public int m_dwReserve2;
}
