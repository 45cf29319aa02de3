/*
 * Runs a device search through the SDK's single-search call and drains its results one at a time
 * on a background thread into the device-search content provider. createSearch ends any earlier
 * search and calls SearchDvc. startGetResult starts a thread that calls GetSearchDvcRspInfo until
 * it returns false or endSearch clears mSearching. The ID of each device result is also collected
 * into mSubsDevices. Every 20 IDs, and once more when the results run out, the batch goes to
 * SetSubscriptDeviceStatus and the result handler is told to refresh.
 */
package com.dallalix.platform2mcPad.utils;

import android.content.ContentValues;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dallalix.platform2mc.struct.DeviceID;
import com.dallalix.platform2mc.struct.DeviceInfo;
import com.dallalix.platform2mc.struct.SearchDvcRspInfo;
import com.dallalix.platform2mc.struct.SubsDevices;
import com.dallalix.platform2mc.struct.VideoSourceInfoStatus;
import com.dallalix.platform2mcPad.R;
import com.dallalix.platform2mcPad.provider.DeviceDatabaseHelper;
import com.dallalix.platform2mcPad.ui.DeviceListFragment;

import java.io.IOException;
import java.util.ArrayList;

public class SearchDeviceFcgi extends ASearchDevice {

    /*是否正在获取搜索结果*/
    private volatile boolean mSearching = false;

    private Thread mSearchThread;
    /**
     * Holds the pending batch of device IDs for status subscription. mSubCount counts the filled
     * slots and goes back to 0 after each send and in endSearch.
     */
    private SubsDevices mSubsDevices = new SubsDevices();
    private int mSubCount = 0;

    public SearchDeviceFcgi(ContextWrapper context, Handler reshandler, ArrayList<VideoSourceInfoStatus> tempVSList) {
        super(context, reshandler, tempVSList);
    }


    @Override
    public boolean createSearch(String key, int limit) {
        LogEx.d(LogEx.LOGUI, "[IPhoenix]SearchDevice", "createSearch, key="+key);

        /*结束之前的搜索*/
        endSearch();

        int []error = {0};
        boolean ret = Constant.mCuSdk.SearchDvc(key, limit, error);
        // A false return is reported to the user as the previous search not having finished.
        if (ret == false) {
            Toast.makeText(mContext, mContext.getString(R.string.last_search_not_finish), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * This search has no SDK task to destroy, so the task id is ignored.
     */
    @Override
    public void destorySearch(int taskid) {

    }

    private Runnable mGetResultRunable = new Runnable() {
        public void run() {
            boolean status = true;
            int[] error = { 0 };
            // One SearchDvcRspInfo is reused for every call. Each row still gets its own data
            // because addResultToDB serializes it before the next call overwrites it.
            SearchDvcRspInfo sdri = new SearchDvcRspInfo();

            // When results run out, endAddRestul sends the last batch and the false status ends
            // the loop. If endSearch stops the loop first, no final batch is sent.
            while(status && mSearching)  {
                status = Constant.mCuSdk.GetSearchDvcRspInfo(sdri, error);
                if (status){
                    addResultToDB(sdri);
                }else{
                    endAddRestul();
                }
            }
        }
    };


    @Override
    public void startGetResult(int taskid) {

        LogEx.d(LogEx.LOGUI, "[IPhoenix]SearchDevice", "startGetResult");

        mSearching = true;
        mSearchThread = new Thread(mGetResultRunable);
        mSearchThread.setPriority(Thread.MAX_PRIORITY);
        mSearchThread.setName("SearchDeviceFcgiThread");
        mSearchThread.start();
    }

    @Override
    public void endSearch() {

        LogEx.d(LogEx.LOGUI, "[IPhoenix]SearchDevice", "endSearch");

        mSearching = false;
        while (mSearchThread != null && mSearchThread.isAlive()) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
            }
        }
        // A partly filled batch is dropped here without being sent.
        mSubCount = 0;

        DeviceDatabaseHelper.clearSearchData(mContext);
    }



    private void addResultToDB(SearchDvcRspInfo sdri) {

        int[] error = { 0 };
        byte[] data = null;
        try {
            /*对 SearchDvcRspInfo 进行序列化，将其成员变量信息存入数据库*/
            data = Constant.getBytesFromObject(sdri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (data == null) {
            return;
        }

        String name;

        if (sdri.m_DvcInfoType == 1) {

            LogEx.d(LogEx.LOGCU, "[IPhoenix]SearchDevice", "GetSearchDvcRspInfo():" +", DvcInfoType =  Group"+", ParentID = "+sdri.m_ParentID+", DevDirectory = "+sdri.m_DevDirectory+", "+"DeviceGroupInfo = "+sdri.m_GroupInfo.szGroupName);
            ContentValues values = new ContentValues();
            name = sdri.m_GroupInfo.szGroupName;

            values.put("name", name);
            values.put("parent", sdri.m_ParentID);
            values.put("groupid", sdri.m_GroupInfo.groupID);
            values.put("directory", sdri.m_DevDirectory);
            values.put("body", data);
            values.put("enable", 1);
            values.put("type", sdri.m_DvcInfoType);
            mContext.getContentResolver().insert(DeviceDatabaseHelper.DeviceSearchColumns.CONTENT_URI, values);

        } else if (sdri.m_DvcInfoType == 2) {

            LogEx.d(LogEx.LOGCU, "[IPhoenix]SearchDevice", "GetSearchDvcRspInfo():" +" DvcInfoType =  Device"+", ParentID = "+sdri.m_ParentID+", DevDirectory = "+sdri.m_DevDirectory+", "+"DeviceInfo = "+sdri.m_DevInfo.szDevSrcAlias);
            DeviceInfo di = sdri.m_DevInfo;

            // Each device result takes the next slot. With 45 devices, batches are sent at 20 and
            // 40, and the last 5 are sent by endAddRestul.
            mSubsDevices.vctDevID[mSubCount] = new DeviceID();
            mSubsDevices.vctDevID[mSubCount].szID = di.deviceID;
            mSubCount++;
            if (mSubCount == 20) {
                mSubsDevices.bySubsDevNum = (byte)mSubCount;
                mSubCount = 0;
                Constant.mCuSdk.SetSubscriptDeviceStatus(mSubsDevices, 7, error);

                // The list is refreshed once per batch of 20 and once at the end, not once per
                // result.
                Message msg = mResHandler.obtainMessage(DeviceListFragment.MSG_DELAY_REFRESH);
                msg.sendToTarget();
            }

            // One row is inserted for each channel whose bFitCondition is 1. Unlike the task-based
            // search, these rows have no status column.
            for (int i = 0; i < di.nDevSrcNum; i++) {
                /*
                 * 判断是否为业务过滤后的视频源
                  * 0否
                  * 1是
                  */
                if (di.aDevSrcChn[i].bFitCondition == 1) {

                    boolean selectedinNormalList;
                    String displayName;

                    /* 1 中存在视频源置为选中状态 */
                    /* 2 同名设备置为未选中状态 */
                    selectedinNormalList = findPosInTempList(di.deviceID, i);

                    // The name column is left empty for device rows.
                    displayName = "";

                    ContentValues values = new ContentValues();
                    values.put("name", displayName);
                    values.put("parent", sdri.m_ParentID);
                    values.put("selected", selectedinNormalList);
                    values.put("directory",sdri.m_DevDirectory);
                    values.put("deviceid", Constant.EncodeString(sdri.m_DevInfo.deviceID));
                    values.put("body", data);
                    values.put("enable", 1);
                    values.put("type", sdri.m_DvcInfoType);
                    values.put("channel", di.aDevSrcChn[i].nSn);
                    values.put("index_of_device", i);
                    values.put("vstype", Integer.toString(di.nDevCap));
                    mContext.getContentResolver().insert(DeviceDatabaseHelper.DeviceSearchColumns.CONTENT_URI, values);
                }
            }
        }
    }

    /**
     * Sends whatever count remains, including 0 when the total was a multiple of 20.
     * MSG_DELAY_REFRESH is always posted.
     */
    private void endAddRestul() {
        int[] error = { 0 };

        mSubsDevices.bySubsDevNum = (byte)mSubCount;
        mSubCount = 0;

        Constant.mCuSdk.SetSubscriptDeviceStatus(mSubsDevices, 7, error);

        Message msg = mResHandler.obtainMessage(DeviceListFragment.MSG_DELAY_REFRESH);
        msg.sendToTarget();

    }
}
