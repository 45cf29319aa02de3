package com.dallalix.platform2mc.struct;

/**
 * Stand-in for the platform SDK's Java struct of the same name (the native library fills and reads
 * it); only the members that the app uses.
 */
public class PointMoveCmd {
	public short m_wPosX;
	public short m_wPosY;
	public short m_wScreenWidth;
	public short m_wScreenHeight;
}
