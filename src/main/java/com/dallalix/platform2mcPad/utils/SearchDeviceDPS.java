/*
 * Runs a keyword search for video sources through the SDK's task-based search API, then pulls the
 * results page by page on a background thread into the device-search content provider.
 * createSearch ends any earlier search, builds a query from the key and the tree ID, and keeps the
 * new task id in mTaskId. startGetResult starts the fetch thread only for that id, and endSearch
 * stops the thread, destroys the task and clears the stored search rows. Each SearchResultItem is
 * converted into a SearchDvcRspInfo, serialized into the row's body column, and the result handler
 * is told to refresh after each page.
 */
package com.dallalix.platform2mcPad.utils;

import android.content.ContentValues;
import android.content.ContextWrapper;
import android.os.Handler;
import android.widget.Toast;

import com.dallalix.platform2mc.struct.DeviceGroupInfo;
import com.dallalix.platform2mc.struct.DeviceGroupPathItem;
import com.dallalix.platform2mc.struct.DeviceInfo;
import com.dallalix.platform2mc.struct.SearchDvcRspInfo;
import com.dallalix.platform2mc.struct.SearchResultItem;
import com.dallalix.platform2mc.struct.VideoSourceInfoStatus;
import com.dallalix.platform2mc.struct.VideoSrcInfoSDK;
import com.dallalix.platform2mcPad.R;
import com.dallalix.platform2mcPad.provider.DeviceDatabaseHelper;
import com.dallalix.platform2mcPad.ui.DeviceListFragment;

import java.io.IOException;
import java.util.ArrayList;

/**
 * mTaskId ties createSearch, startGetResult and endSearch together, with -1 meaning no live task,
 * while mContext, mResHandler and findPosInTempList come from the base class.
 */
public class SearchDeviceDPS extends ASearchDevice {

    /**
     * Passed to CreateSearchTask as the search timeout, 5000 ms.
     */
    private final static int SEARCH_TIMEOUT_MS = 5000;
    /**
     * Volatile because endSearch writes it on the caller's thread while the fetch loop reads it on
     * its own thread.
     */
    private volatile boolean mSearching = false;
    private Thread mSearchThread;
    /**
     * Starts at 0, is set by each createSearch, and becomes -1 when creation fails or when
     * DestroySearchTask succeeds.
     */
    private int mTaskId = 0;

    public SearchDeviceDPS(ContextWrapper context, Handler resHandler, ArrayList<VideoSourceInfoStatus> tempVSList) {
        super(context, resHandler, tempVSList);
    }

    @Override
    public boolean createSearch(String key, int limit) {

        String treeId = Constant.GetVisionInfo(mContext).getTreeID();
        String text = "key=" + key + " tree=" + treeId + " type=videosrc";
        LogEx.d(LogEx.LOGUI, "[IPhoenix]SearchDevice", "CreateSearchTask, query: " + text);

        // Stops the old fetch thread, destroys the old task and clears its rows before mTaskId is
        // replaced, so results of two searches never mix.
        endSearch();

        String msg;
        int[] error = { 0 };

        // Either a task id of -1 or a nonzero error code counts as failure.
        mTaskId = Constant.mCuSdk.CreateSearchTask(text, limit, SEARCH_TIMEOUT_MS, true, error);
        boolean searchStared = true;

        if (mTaskId == -1 || error[0] != 0) {
            searchStared = false;
            LogEx.d(LogEx.LOGUI, "[IPhoenix]SearchDevice", "CreateSearchTask error: " + error[0]);
            msg = String.format(mContext.getString(R.string.search_error), error[0]);

            // The busy code gets its own message in place of the generic error text.
            if (error[0] == 27505/*busy*/) {
                msg = mContext.getString(R.string.server_busy);
            }
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
        return searchStared;
    }

    /**
     * The loop stops on an SDK error, when endSearch clears mSearching, or when bEnded reports the
     * last page. beginIndex advances by the count actually returned, so pages of 20, 20 and 7
     * request indexes 0, 20 and 40 and leave beginIndex at 47. A null result leaves beginIndex as
     * it is, so the same index is asked for again.
     */
    private Runnable mGetResultRunable = new Runnable() {

        public void run() {
            int[] error = { 0 };
            int beginIndex = 0;
            int needCount = 20;
            int[] totalNum = { 0 };
            int[] bEnded = { 0 };

            /*bEnded - 是否已收到服务器最后一条，1 - 是*/
            while (error[0] == 0 && mSearching && bEnded[0] != 1) {

                // totalNum, bEnded and error are one-element arrays so the SDK can write them back
                // as out values.
                SearchResultItem[] res = Constant.mCuSdk.GetSearchResult(mTaskId, beginIndex, needCount, totalNum, bEnded, error);
                LogEx.d(LogEx.LOGUI, "[IPhoenix]SearchDevice", "GetSearchResult, taskid:" +  mTaskId + ", beginIndex: " + beginIndex + ", totalNum: " + totalNum[0] + ", lastPage: " + bEnded[0]);

                if (res != null) {
                    int number = res.length;
                    beginIndex += number;

                    for (SearchResultItem resultItem : res) {
                        addResultToDB(resultItem);
                    }
                    mResHandler.sendEmptyMessage(DeviceListFragment.MSG_DELAY_REFRESH);
                }
            }
        }
    };

    @Override
    public void startGetResult(int taskid) {
        LogEx.d(LogEx.LOGUI, "[IPhoenix]SearchDevice", "startGetResult");
        // A task id other than the current one belongs to an earlier search, so it is destroyed
        // and no thread is started for it.
        if (taskid == mTaskId) {
            mSearching = true;
            mSearchThread = new Thread(mGetResultRunable);
            mSearchThread.setPriority(Thread.MAX_PRIORITY);
            mSearchThread.setName("SearchDeviceDPSThread");
            mSearchThread.start();
        }else{
            Constant.mCuSdk.DestroySearchTask(taskid);
        }
    }

    @Override
    public void endSearch() {
        LogEx.d(LogEx.LOGUI, "[IPhoenix]SearchDevice", "endSearch");
        mSearching = false;
        // Waits in 10 ms steps until the fetch thread has left its loop, which happens after its
        // current GetSearchResult call returns. An interrupt is ignored and the wait goes on.
        while (mSearchThread != null && mSearchThread.isAlive()) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
            }
        }

        /*销毁任务*/
        if (mTaskId != -1 && Constant.mCuSdk.DestroySearchTask(mTaskId)) {
            mTaskId = -1;
        }

        // Search rows are cleared even when no task was live.
        DeviceDatabaseHelper.clearSearchData(mContext);
    }

    /**
     * If serialization fails the item is skipped. A group result gives one row, a device result
     * gives one row per channel whose bFitCondition is 1, and any other m_DvcInfoType inserts
     * nothing.
     */
    private void addResultToDB(SearchResultItem item) {

        SearchDvcRspInfo sdri = SearchResultItem2SearchDvcRspInfo(item);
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

        if (sdri.m_DvcInfoType == 1) {

            LogEx.d(LogEx.LOGCU, "[IPhoenix]SearchDevice", "GetSearchDvcRspInfo():" + ", DvcInfoType =  Group" + ", ParentID = " + sdri.m_ParentID + ", DevDirectory = " + sdri.m_DevDirectory + ", " + "DeviceGroupInfo = " + sdri.m_GroupInfo.szGroupName);

            ContentValues values = new ContentValues();
            String name;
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

            LogEx.d(LogEx.LOGCU, "[IPhoenix]SearchDevice", "GetSearchDvcRspInfo():" + " DvcInfoType =  Device" + ", ParentID = " + sdri.m_ParentID + ", DevDirectory = " + sdri.m_DevDirectory + ", DeviceInfo = " + sdri.m_DevInfo.szDevSrcAlias);

            DeviceInfo di = sdri.m_DevInfo;
            // Converted results always carry exactly one channel with bFitCondition 1, so each
            // device result gives one row here.
            for (int i = 0; i < di.nDevSrcNum; i++) {
                /*
                 * 判断是否为业务过滤后的视频源,0否,1是
                 */
                if (di.aDevSrcChn[i].bFitCondition == 1) {

                    boolean selectedinNormalList = false;
                    String displayName = "";
                    /* 1 中存在视频源置为选中状态, 2 同名设备置为未选中状态 */
                    selectedinNormalList = findPosInTempList(di.deviceID, i);
                    ContentValues values = new ContentValues();
                    // The name column is left empty for device rows.
                    values.put("name", displayName);
                    values.put("parent", sdri.m_ParentID);
                    values.put("selected", selectedinNormalList);
                    values.put("directory", sdri.m_DevDirectory);
                    values.put("deviceid", Constant.EncodeString(sdri.m_DevInfo.deviceID));
                    values.put("body", data);
                    values.put("enable", 1);
                    values.put("type", sdri.m_DvcInfoType);
                    values.put("channel", di.aDevSrcChn[i].nSn);
                    values.put("index_of_device", i);
                    // The status column is filled from the search item's online field.
                    values.put("status", item.online);
                    values.put("vstype", Integer.toString(di.nDevCap));
                    mContext.getContentResolver().insert(DeviceDatabaseHelper.DeviceSearchColumns.CONTENT_URI, values);
                }
            }
        }
    }

    /**
     * Path element 0 is skipped. A path of [root, A, B] gives directory "/A/B/" and takes B's
     * groupId as m_ParentID. With one element or none the directory stays "/" and m_ParentID is
     * not set.
     */
    private SearchDvcRspInfo SearchResultItem2SearchDvcRspInfo(SearchResultItem srcItem) {
        SearchDvcRspInfo sdri = new SearchDvcRspInfo();

        sdri.m_DevDirectory = "/";

        for (int i = 1; i < srcItem.devGroupPath.length; ++i) {
            DeviceGroupPathItem item = srcItem.devGroupPath[i];
            // 这直接将路径 append 成字符串了
            sdri.m_DevDirectory += item.name + "/";
            // 父组ID取最后一组，也就是离设备最近的一组
            sdri.m_ParentID = item.groupId;
        }

        // 类型 1--设备组 2--真实设备 3--视频源
        if (srcItem.type == 1) {
            // Result type 1 maps to info type 1 (group) and type 3 to info type 2 (device). Type 2
            // and unknown types leave m_DvcInfoType unset.
            sdri.m_DvcInfoType = 1;
            DeviceGroupInfo groupInfo = new DeviceGroupInfo();
            groupInfo.szGroupName = srcItem.szDevSrcAlias;
            groupInfo.groupID = srcItem.deviceId;
            groupInfo.parentID = sdri.m_ParentID;
            sdri.m_GroupInfo = groupInfo;
        } else if (srcItem.type == 2) {
            // nothing
        } else if (srcItem.type == 3) {
            // setting DeviceInfo
            sdri.m_DvcInfoType = 2;
            DeviceInfo di = new DeviceInfo();
            di.deviceID = srcItem.deviceId;
            di.nSn = srcItem.vsId;
            di.szDevSrcAlias = srcItem.szDevSrcAlias;
            di.nDevCap = srcItem.nDevCap;
            di.nDevType = srcItem.nDevType;
            di.domainID = srcItem.domainId;
            di.szManufacturer = srcItem.szManufacturer;

            // 一个搜索结果对应一个视频源
            di.nDevSrcNum = 1;
            // setting VideoSrcInfoSDK
            VideoSrcInfoSDK vsInfoSDK = new VideoSrcInfoSDK();
            vsInfoSDK.bFitCondition = 1;
            vsInfoSDK.nSn = srcItem.vsId;
            vsInfoSDK.nVSType = srcItem.nDevType;
            vsInfoSDK.szSrcName = srcItem.szDevSrcAlias;

            di.aDevSrcChn = new VideoSrcInfoSDK[1];
            di.aDevSrcChn[0] = vsInfoSDK;
            sdri.m_DevInfo = di;
        } else {
            LogEx.d(LogEx.LOGUI, "[IPhoenix]SearchDevice", "Unknown SearchResultItem type == "+srcItem.type);
        }

        return sdri;
    }

     /**
      * Ending the current task runs the full endSearch; any other id is only destroyed on the SDK
      * side.
      */
     public void destorySearch(int taskid) {
        if (taskid == mTaskId) {
             endSearch();
        }
        else{
            Constant.mCuSdk.DestroySearchTask(taskid);
        }
    }
}
