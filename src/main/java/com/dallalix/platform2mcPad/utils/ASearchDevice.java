/*
 * Base for device search helpers. It keeps the context, a handler for results and a shared list of
 * video sources already chosen, and lets subclasses look up entries in that list.
 */
package com.dallalix.platform2mcPad.utils;

import android.content.ContextWrapper;
import android.os.Handler;

import com.dallalix.platform2mc.struct.VideoSourceInfoStatus;

import java.util.ArrayList;

public abstract class ASearchDevice implements ISearchDevice {

    public static final String TAG = "[IPhoenix]SearchDevice";

    protected ContextWrapper mContext;
    protected Handler mResHandler;
    protected ArrayList<VideoSourceInfoStatus> mTempSelectVSInfo;

    public ASearchDevice(ContextWrapper context, Handler resHandler, ArrayList<VideoSourceInfoStatus> tempVSList) {
        this.mContext = context;
        this.mResHandler = resHandler;
        this.mTempSelectVSInfo = tempVSList;
    }

    /**
     * Scans the whole list and returns true if any entry has the same device ID, ignoring case,
     * and the same channel. For example, ("ab", 2) matches an entry ("AB", 2) but not ("AB", 3).
     * An empty list gives false, and the list must not be null.
     */
    protected boolean findPosInTempList(String deviceID, int channel) {
        boolean result = false;
        for (int i = 0; i < mTempSelectVSInfo.size(); i++) {
            VideoSourceInfoStatus vsis = mTempSelectVSInfo.get(i);
            if (vsis.deviceId.equalsIgnoreCase(deviceID)) {
                if (vsis.mChannel == channel) {
                    result = true;
                }
            }
        }
        return result;
    }
}
