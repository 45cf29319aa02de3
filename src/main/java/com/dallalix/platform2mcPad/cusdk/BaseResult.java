/*
 * Base result type: mIsSuccess starts false and mErrorType starts ER_UNKNOW until code sets them.
 */
package com.dallalix.platform2mcPad.cusdk;

public class BaseResult {
	public boolean mIsSuccess;
	public final static int ER_UNKNOW = -1;
	public final static int ER_WRONG_PARAMS = 1;
	public final static int ER_IO_ERROR = 2;
	public final static int ER_XML_PULL_PARSER = 3;
	public int mErrorType;
	
	public BaseResult() {
		mIsSuccess = false;
		mErrorType = ER_UNKNOW;
	}
}
