/*
 * Plain holder for server, user name, password and module type.
 */
package com.dallalix.platform2mcPad.cusdk;

public class LoginInfo {
	public String mServer;
	public String mUserName;
	public String mPassWord;
	public int mModualType;
}
