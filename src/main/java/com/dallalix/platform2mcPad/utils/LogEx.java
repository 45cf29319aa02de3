/*
 * Wraps android.util.Log so that each call prints only when its level is at or below the global
 * mLogLevel. setLogLevel changes that level for all callers.
 */
package com.dallalix.platform2mcPad.utils;

import android.util.Log;

/**
 * 
 * @brief 定制Log打印函数
 * 
 */

public class LogEx {

	/**
	 * A level of 0 silences every call made with LOGUI or LOGCU; a level of 1 keeps LOGUI and
	 * drops LOGCU.
	 */
	public static void setLogLevel(int logLevel) {
		mLogLevel = logLevel;
	}

    /**
     * Each method makes the same level test; only the Log priority differs.
     */
    public static void v(int loglevel, String tag, String msg){
        if (mLogLevel >= loglevel) {
            Log.v(tag, msg);
        }
    }

    public static void d(int loglevel, String tag, String msg){
        if (mLogLevel >= loglevel) {
        	    Log.d(tag, msg);
        }
    }

    public static void i(int loglevel, String tag, String msg){
        if (mLogLevel >= loglevel) {
            Log.i(tag, msg);
        }
    }

    public static void w(int loglevel, String tag, String msg){
        if (mLogLevel >= loglevel) {
            Log.w(tag, msg);
        }
    }

    public static void e(int loglevel, String tag, String msg){
        if (mLogLevel >= loglevel) {
            Log.e(tag, msg);
        }
    }

    // Log打印的等级：日志等级不大于mLogLevel时打印
    // 0:OFF 完全不打印
    // 1：UI 仅打印UI代码日志
    // 2及以上：UI以及CU日志打印
    public static final int LOGUI = 1;
    public static final int LOGCU = 2;
    private static final int LOGLEVELOFF = 0;
    private static final int LOGLEVELALL = 5;
    /**
     * Starts at LOGLEVELALL (5), so UI and CU logs both print until setLogLevel lowers it.
     */
    private static int mLogLevel = LOGLEVELALL;
}
