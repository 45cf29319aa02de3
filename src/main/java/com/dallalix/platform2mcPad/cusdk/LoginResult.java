/*
 * Adds a login errorCode, defaulting to -1, and the ER_NO_USER_INFO code.
 */
package com.dallalix.platform2mcPad.cusdk;

public class LoginResult extends BaseResult {
	public final static int ER_NO_USER_INFO = 101;
	public int errorCode = -1;
}
