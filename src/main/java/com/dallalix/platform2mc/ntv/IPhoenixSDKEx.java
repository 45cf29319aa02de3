/*
 * Loads the native libraries and provides static callbacks: two forward notifications to the main
 * activity and events to the live-preview fragment, and one picks the stream URL to play. UI
 * objects sit in static fields written by instance setters, so every instance shares them, and a
 * callback arriving before registration does nothing. Stream choice reads
 * Constant.sCurrentresolution and Constant.sRecordReviewOn on each call.
 */
package com.dallalix.platform2mc.ntv;

import android.support.v4.app.Fragment;

import com.dallalix.platform2mc.struct.StreamUrlInfo;
import com.dallalix.platform2mc.struct.StreamUrlList;
import com.dallalix.platform2mcPad.ui.DeviceListFragment;
import com.dallalix.platform2mcPad.ui.LivePreviewFragment;
import com.dallalix.platform2mcPad.ui.MainActivity;
import com.dallalix.platform2mcPad.utils.Constant;
import com.dallalix.platform2mcPad.utils.LogEx;

public class IPhoenixSDKEx extends IPhoenixSDK {
	private static final String TAG = "[IPhoenix][IPhoenixSDK]";
	
    static{
    	// Runs once at class initialization; a missing library throws UnsatisfiedLinkError.
    	System.loadLibrary("osp");
    	System.loadLibrary("unicommon");
    	System.loadLibrary("uniplay");
    	System.loadLibrary("urlplaysdk");
    	System.loadLibrary("McuSDK_AndroidJni");
    }
    
    
    static MainActivity mMainActivity;
    static DeviceListFragment mFragment;
    static LivePreviewFragment mLivePreviewFragment;
    
    
    //数据内容更改后供jni调用的接口
    public static void myCallbackFunc(){
    	if(mMainActivity != null)
    		mMainActivity.getSubscriptNotify();
    	
    	return;
    }
    
    
  //提供给jni调用的回调函数
    public static void myEventCallBackFunc(){
    	LogEx.d(LogEx.LOGUI, TAG, "myEventCallBackFunc()");
    	if(mLivePreviewFragment != null)
    	{
    		mLivePreviewFragment.msgEventCallBack();
    	}

    	return;
    }
    
    public void SetMainActivityCtx(MainActivity mMainActivity){
    	this.mMainActivity=mMainActivity;
    }
    
    public void SetFragmentCtx(Fragment fgt){
    	// Must be a DeviceListFragment or null, else the cast throws ClassCastException; null
    	// clears the static reference.
    	this.mFragment=(DeviceListFragment) fgt;
    }
    
    public void SetLivePreviewFragmentCtx(Fragment fgt) {
    	// Same cast rule for LivePreviewFragment.
    	this.mLivePreviewFragment = (LivePreviewFragment) fgt;
    }
    
    /**
     * Returns the index in temUrlList of the stream to play, or 65535 if no stream passes the
     * filters. A stream counts only if width x height <= 2073600 and its manufacturer is empty,
     * "dallalix" or starts with "GB_". Comparisons are strict, so on a tie the earliest stream is
     * kept.
     */
    public static int StreamUrlCallBackFunc(StreamUrlList temUrlList){
    	// Fluent tracks the smallest width x height, HighDefinition the largest; the Raw pair does
    	// the same only for OriginalStream streams.
    	int nFluentIndex=65535, nHighDefinitionIndex=65535, nRawVidFluentIndex=65535, nRawHighDefinitionIndex=65535;
    	int nFluentMutil=0, nHighDefinitionMutil=0, nRawVidFluentMutil=0, nRawHighDefinitionMutil=0;
    	boolean bIsFirstSelUrl = false, bIsFirstRawVid=false;
    	int nSelUrlIdx=65535;
    	int nRawVidCount=0;
    	int currentSolution = Constant.sCurrentresolution;
    	
    	// 1920 x 1080 = 2073600, so a 1080p stream passes and 2560 x 1440 = 3686400 is skipped.
    	int maxSupportSolution = 2073600;
    	
    	//分辨率序号，0:流畅，1:高清
    	StreamUrlInfo[] streamUrl = temUrlList.getM_StreamUrl();
    	// Uses the count field, not the array length, so the array must hold at least count
    	// entries.
    	int count = temUrlList.getM_byUrlNum();
    	for(int nUrlIdx=0; nUrlIdx<count; nUrlIdx++){
    		LogEx.d(LogEx.LOGCU, "StreamUrlCallBackFunc", "nUrlIdx: " + nUrlIdx);
    		LogEx.d(LogEx.LOGCU, "StreamUrlCallBackFunc", "streamUrl[nUrlIdx].m_dwHeight: " + streamUrl[nUrlIdx].m_dwHeight);
    		LogEx.d(LogEx.LOGCU, "StreamUrlCallBackFunc", "streamUrl[nUrlIdx].m_dwWidth: " + streamUrl[nUrlIdx].m_dwWidth);
    		
    		//只支持1080P或小于1080P的码流，其他的码流都放弃
    		if (streamUrl[nUrlIdx].m_dwHeight * streamUrl[nUrlIdx].m_dwWidth > maxSupportSolution) {
				continue;
			}
    		
    		//过滤其他厂家的码流
    		if (!streamUrl[nUrlIdx].m_manuFactory.equalsIgnoreCase("dallalix") 
    				&& !streamUrl[nUrlIdx].m_manuFactory.startsWith("GB_")
    				&& streamUrl[nUrlIdx].m_manuFactory.length() != 0) {
				continue;
			}
    		
    		//第一个可用码流作为初始值
    		if(!bIsFirstSelUrl){
    			nFluentIndex=nUrlIdx;
    			nHighDefinitionIndex=nUrlIdx;
    			nFluentMutil=streamUrl[nUrlIdx].m_dwHeight*streamUrl[nUrlIdx].m_dwWidth;
    			nHighDefinitionMutil=streamUrl[nUrlIdx].m_dwHeight*streamUrl[nUrlIdx].m_dwWidth;
    			bIsFirstSelUrl=true;
    		}
    		if(streamUrl[nUrlIdx].m_szDesc.equalsIgnoreCase("OriginalStream")) {
    			if (!bIsFirstRawVid)
    			{
    				nRawVidFluentMutil=streamUrl[nUrlIdx].m_dwHeight*streamUrl[nUrlIdx].m_dwWidth;
    				nRawHighDefinitionMutil=streamUrl[nUrlIdx].m_dwHeight*streamUrl[nUrlIdx].m_dwWidth;
    				nRawVidFluentIndex=nUrlIdx;
    				nRawHighDefinitionIndex=nUrlIdx;
    				bIsFirstRawVid = true;
    			}
    			if (streamUrl[nUrlIdx].m_dwHeight*streamUrl[nUrlIdx].m_dwWidth < nRawVidFluentMutil)
    			{
    				nRawVidFluentMutil = streamUrl[nUrlIdx].m_dwHeight*streamUrl[nUrlIdx].m_dwWidth;
    				nRawVidFluentIndex=nUrlIdx;
    			}
				if	(streamUrl[nUrlIdx].m_dwHeight*streamUrl[nUrlIdx].m_dwWidth > nRawHighDefinitionMutil)
				{
					nRawHighDefinitionMutil = streamUrl[nUrlIdx].m_dwHeight*streamUrl[nUrlIdx].m_dwWidth;
					nRawHighDefinitionIndex=nUrlIdx;
				}
				nRawVidCount++;
    		}
			// Original streams count here too, so the overall minimum never exceeds the raw
			// minimum.
			if(streamUrl[nUrlIdx].m_dwHeight*streamUrl[nUrlIdx].m_dwWidth < nFluentMutil){
				nFluentMutil = streamUrl[nUrlIdx].m_dwHeight*streamUrl[nUrlIdx].m_dwWidth;
				nFluentIndex=nUrlIdx;
			}
			if(streamUrl[nUrlIdx].m_dwHeight*streamUrl[nUrlIdx].m_dwWidth > nHighDefinitionMutil){
				nHighDefinitionMutil = streamUrl[nUrlIdx].m_dwHeight*streamUrl[nUrlIdx].m_dwWidth;
				nHighDefinitionIndex=nUrlIdx;
			}
    	}
     
      if ( currentSolution == Constant.RESOLUTION_NORMAL) {
       	  // So the raw stream wins only on a tie: a 640x360 stream at index 0 and an
       	  // OriginalStream 640x360 at index 1 both give 230400, so index 1 is chosen; the != 0
       	  // test skips this path when no original stream passed.
       	  if (bIsFirstSelUrl && (nRawVidFluentMutil <= nFluentMutil) && nRawVidFluentMutil != 0)
		  {
       		  nSelUrlIdx=nRawVidFluentIndex;
       	  }else {
			  nSelUrlIdx=nFluentIndex;
		  }
       }else if (currentSolution == Constant.RESOLUTION_BETTER) {
       	  // With no original stream the raw area is 0, so the largest stream wins when its area is
       	  // nonzero; an original stream wins only by tying the largest area. Any other
       	  // currentSolution leaves 65535 unless review mode applies.
       	  if (nRawHighDefinitionMutil >= nHighDefinitionMutil) {
       		  nSelUrlIdx=nRawHighDefinitionIndex;
       	  }else {
			  nSelUrlIdx=nHighDefinitionIndex;
		  }
     }

      //回看开启时取高清码流
      if (Constant.sRecordReviewOn) 
      {
       	  if (nRawHighDefinitionMutil >= nHighDefinitionMutil) {
       		  nSelUrlIdx=nRawHighDefinitionIndex;
       	  }else {
			  nSelUrlIdx=nHighDefinitionIndex;
		  }
      }

       LogEx.d(LogEx.LOGCU, "StreamUrlCallBackFunc", "nSelUrlIdx: " + nSelUrlIdx);

       // Indexes the full streamUrl array, skipped entries included.
       return nSelUrlIdx;
    }
    
    
}
