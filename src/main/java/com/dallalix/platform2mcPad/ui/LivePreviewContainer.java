/*
 * Runs one video window that plays a live stream or a record playback through the SDK object in
 * Constant.mCuSdk and draws it into an OpenGL surface created in onFinishInflate. setState is the
 * single place that switches the overlays (add icon, progress bar, retry icon, status text) and
 * records mPlayStatus, while mPlayId (-1 for no stream) tells the rest of the code whether a
 * stream exists. Both start paths arm a 15 s message on mHandler; dealKeyFrameSuccess cancels it
 * and shows the picture, otherwise the handler stops the stream and shows a failure. The window
 * shares static state in Constant with the other windows: the selected-device array, the one play
 * id that owns audio, and the decoder and review-mode flags. Views are looked up in
 * onFinishInflate, so setState and everything that calls it work only after inflation.
 */
package com.dallalix.platform2mcPad.ui;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dallalix.platform2mc.struct.DevChn;
import com.dallalix.platform2mc.struct.DeviceInfo;
import com.dallalix.platform2mc.struct.StreamParam;
import com.dallalix.platform2mc.struct.VideoSourceInfoStatus;
import com.dallalix.platform2mcPad.R;
import com.dallalix.platform2mcPad.utils.Constant;
import com.dallalix.platform2mcPad.utils.LogEx;

import java.io.File;

import org.webrtc.videoengine.GLSurfaceViewRender;
import org.webrtc.videoengine.ViERenderer;

/**
 * One preview cell; it reads its source from Constant.sSelectedDevices, reports taps back to its
 * host through WindowInterface, and asks LivePreviewFragment for record-playback retries.
 */
public class LivePreviewContainer extends LinearLayout implements View.OnClickListener {

    private static final String TAG = "[IPhoenix][LivePreviewContainer]";

    /**
     * These public child views stay null until onFinishInflate fills them.
     */
    public ImageView mBackground;
    public ImageView mCenterImage;
    public FrameLayout mSelectBG;
    public RelativeLayout mRecordLayout;
    public TextView mStatus;

    /**
     * Read for the selected window index when audio is on, and used to post MSG_RETRY_RECORD_PLAY
     * in record review mode; it must be set before either path runs.
     */
    private LivePreviewFragment mLivePreviewFragment;

    private Context mContext;
    private ProgressBar mProgressBar;
    /**
     * Created once in onFinishInflate; setState dereferences it without a null check in the EMPTY,
     * LOADING, PLAYING and FAIL cases.
     */
    public GLSurfaceViewRender mSurfaceView;

    private ImageView mRecoderIcon;
    private WindowInterface mWindowInterface;

    /**
     * Position of this cell among the windows, compared with the fragment's mSelectIndex to decide
     * whether this stream gets audio.
     */
    private int mUIIndex;
    /**
     * Index into Constant.sSelectedDevices of the source shown here; stop and start read device
     * data and write play ids through it.
     */
    public int mVideoIndex;

    /**
     * Last value passed to setState; setDeviceInfo and canBeMoved read it.
     */
    public int mPlayStatus = 0;

    // cu当前的实时视频播放状态
    public static final int STATE_EMPTY = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSE = 3;
    public static final int STATE_FAIL = 4;
    public static final int STATE_REC_PLAYING = 5;
    /**
     * SDK play handle; -1 means no stream, and a returned 0xffff is folded into -1 by both start
     * methods.
     */
    private int mPlayId = -1;

    /**
     * Built in setDeviceInfo and shown in the status text and every failure toast.
     */
    public String deviceName = "";

    // 错误处理。
    private int mErrorCode;
    /**
     * Message codes for mHandler: 0 and 1 drive the recording icon blink, 2 reports a play failure
     * with its code in arg1, 3 is the 15 s key-frame timeout.
     */
    public static final int MSG_PLAY_FAILED = 2;
    private static final int MSG_RECORDING_ON = 0;
    private static final int MSG_RECORDING_OFF = 1;
    private static final int MSG_POST_CHECK_PLAYING = 3;
    /**
     * True only right after setState(STATE_FAIL); every other setState call clears it, and onClick
     * uses it to choose between retrying and adding a source.
     */
    private boolean bNeedRetry = false;

    /**
     * Path of the local recording in progress, kept so the stop paths can register that file with
     * MediaStore.
     */
    private String mVideoFileName;
    boolean mIsRecording = false;
    private ImageView mSelectedFrame;

    /**
     * Decoder choice captured when the stream was started; setDeviceInfo restarts the stream when
     * the global choice no longer matches.
     */
    private boolean mSoftDec = false;

    // 处理播放状态的消息。
    public Handler mHandler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that builds the view, so these
        // cases run there and may touch views directly.
        @Override
        public void handleMessage(Message msg) {
            LogEx.d(LogEx.LOGCU, TAG, "handleMessage(): msg = " + msg.what);
            switch(msg.what) {
                // The icon is shown for 1500 ms and hidden for 500 ms, and each step schedules the
                // next only while mIsRecording holds, so clearing the flag ends the cycle at the
                // next message.
                case MSG_RECORDING_ON:
                    mRecoderIcon.setVisibility(View.VISIBLE);
                    if(mIsRecording) {    // 如果在录像则发送消隐消息。
                        sendEmptyMessageDelayed(MSG_RECORDING_OFF, 1500);
                    }
                    break;
                case MSG_RECORDING_OFF:
                    mRecoderIcon.setVisibility(View.GONE);
                    if(mIsRecording) {    //如果在录像则发送显示消息
                        sendEmptyMessageDelayed(MSG_RECORDING_ON, 500);
                    }
                    break;
                // The code in arg1 is stored before setState so that showErrorToast reports it;
                // this path always uses the live stop.
                case MSG_PLAY_FAILED:
                    mErrorCode = msg.arg1;
                    stopRealPlay();
                    setState(STATE_FAIL);
                    break;
                // Reached only if nothing removed it within 15 s: every start and stop method and
                // dealKeyFrameSuccess clear pending copies.
                case MSG_POST_CHECK_PLAYING:
                    // KEYFRAME_UNRECEIVED is the code reported when no key frame arrived within the 15 s window.
                    // The stop call used depends on whether record review mode is on.
                    mErrorCode = Constant.KEYFRAME_UNRECEIVED;
                    if (Constant.sRecordReviewOn) {
                        stopRecordPlay();
                    } else {
                        stopRealPlay();
                    }
                    setState(STATE_FAIL);
                    break;
            }
        }
    };

    /**
     * The entry of Constant.sSelectedDevices bound to this window, compared by reference in
     * setDeviceInfo; null marks an empty window.
     */
    private VideoSourceInfoStatus mVideoSourceInfo = null;

    /**
     * Host callback that is invoked when the add icon of an empty window is tapped, carrying both
     * the cell index and the source index.
     */
    interface WindowInterface {
        public void onAddVideoSource(int uiIndex, int videoIndex);
    }

    public LivePreviewContainer(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * The constructor used for XML inflation; child views are wired later in onFinishInflate.
     */
    public LivePreviewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * True as soon as the SDK hands back a handle, which is already the case while loading and
     * before any key frame.
     */
    public boolean isPlaying(){
        return mPlayId != -1;
    }

    public int getPlayId() {
        return mPlayId;
    }

    private String getDeviceName() {
        return deviceName;
    }

    public void setFragment(LivePreviewFragment fragment){
        mLivePreviewFragment = fragment;
    }

    public void setUIIndex(int index){
        mUIIndex = index;
    }

    /**
     * Takes a View visibility constant; dealKeyFrameSuccess uses it to hide windows that sit
     * behind the full-screen one.
     */
    public void setMySurfaceStatus(int value){
        if(mSurfaceView != null){
            mSurfaceView.setVisibility(value);
        }
    }

    /**
     * Binds slot index to this window and picks among three cases: a slot with no SDK info empties
     * the window; the same entry object that is already playing is left alone unless the decoder
     * choice changed, then restarted; anything else rebinds the source, rebuilds deviceName and
     * starts live play when the window is neither playing nor failed and review mode is off.
     */
    public void setDeviceInfo(int index) {
        if(Constant.sSelectedDevices[index].getVideoSrcInfoSDK() == null){ //空窗口。
            mVideoIndex = index;
            mVideoSourceInfo = null;
            setState(STATE_EMPTY);
        }else{
            // Reference equality: the same entry object means the same source, so a re-layout does
            // not restart a working stream.
            if( (mVideoSourceInfo == Constant.sSelectedDevices[index])
                    && isPlaying() ) { //当前窗口正在播放，并且不是拖动后窗口位置或者大小无变化。
                // 修正各画面对硬解和软解的选择。
                if(Constant.sSoftDecoder != mSoftDec) {
                    restart(index);
                }
            } else {    //当前窗口有视频，可能正在播放，也可能停止了播放。
                mVideoIndex = index;
                mVideoSourceInfo = Constant.sSelectedDevices[index];
                DeviceInfo di = mVideoSourceInfo.getVideoSrcInfoSDK();
                // An empty channel name falls back to alias plus a 1-based channel number, e.g.
                // alias "Gate" with mIndex 0 gives "Gate:1".
                if(di.aDevSrcChn[mVideoSourceInfo.mIndex].szSrcName.length() == 0){
                    deviceName = di.szDevSrcAlias + ":" + (mVideoSourceInfo.mIndex + 1);
                }else {
                    deviceName = di.aDevSrcChn[mVideoSourceInfo.mIndex].szSrcName;
                }
                // A failed window is not restarted here, so it keeps its retry icon until the user
                // taps it.
                if( (mPlayStatus != STATE_PLAYING) && (mPlayStatus != STATE_FAIL) ) {
                    // 当前窗口停止播放
                    if(!Constant.sRecordReviewOn) {
                        startRealPlay(index, mSurfaceView);
                    }
                }
            }
        }
    }

    /**
     * In review mode the fragment runs the retry through its own handler; in live mode the stream
     * is stopped and reopened on the same surface.
     */
    private void restart(int index) {
        if (Constant.sRecordReviewOn) {
            stopRecordPlay();
            mLivePreviewFragment.mHandler.sendEmptyMessage(LivePreviewFragment.MSG_RETRY_RECORD_PLAY);
        } else {
            stopRealPlay();
            startRealPlay(index, mSurfaceView);
        }
    }

    public boolean startRealPlay(int index, GLSurfaceViewRender surfaceView){//一个窗口播放过程分为五步：1，点击按钮2,请求码流3，收到关键帧4，播放视频4，收不到数据流。
        // Returns false when the SDK gives no handle; the window is then already in STATE_FAIL.
        boolean isPlaying = true;
        // Drops a timeout left by an earlier attempt so that it cannot fail this new stream.
        mHandler.removeMessages(MSG_POST_CHECK_PLAYING);

        mSoftDec = Constant.sSoftDecoder; // 记录"点击按钮"时的硬解和软解的选择
        // Going through EMPTY first resets the center image, background and status text, which the
        // LOADING case does not touch.
        setState(STATE_EMPTY);              //  EMPTY
        setState(STATE_LOADING);

        int[] errorCode = new int[1];
        errorCode[0] = 0;
        DevChn mDevChn = new DevChn();
        StreamParam mStreamParam = new StreamParam();
        // Device data comes from mVideoIndex; the index argument is used only to store the
        // resulting play id.
        DeviceInfo di = Constant.sSelectedDevices[mVideoIndex].getVideoSrcInfoSDK();
        mDevChn.deviceID = di.deviceID;
        mDevChn.domainID = di.domainID;
        mDevChn.nChn = (short) Constant.sSelectedDevices[mVideoIndex].mChannel;
        mDevChn.nSrc = (short) Constant.sSelectedDevices[mVideoIndex].mChannel;
        // Width and height both come from the screen width, halved unless a window is full screen;
        // with a screen width of 1280 the request is 640 by 640 in the grid and 1280 by 1280 full
        // screen.
        if(LivePreviewFragment.mFullContainer == -1){
            mStreamParam.m_wScreenWidth = (short)(MainActivity.screenWidth/2);
            mStreamParam.m_wScreenHeight = (short)(MainActivity.screenWidth/2);
        } else {
            mStreamParam.m_wScreenWidth = (short)(MainActivity.screenWidth);
            mStreamParam.m_wScreenHeight = (short)(MainActivity.screenWidth);
        }
        mStreamParam.m_szServerIp = "";
        mStreamParam.m_wServerPort = 0;
        mStreamParam.m_szManufactor = "dallalix";
        LogEx.d(LogEx.LOGCU, TAG, "SetHighDefinitionValue(): Resolution = " + mVideoSourceInfo.resolution);
        // The resolution is set on the shared SDK before every start and mirrored in
        // Constant.sCurrentresolution.
        Constant.mCuSdk.SetHighDefinitionValue(mVideoSourceInfo.resolution);
        Constant.sCurrentresolution = mVideoSourceInfo.resolution;
        LogEx.d(LogEx.LOGCU, TAG, "StartRealPlay(): Device = " + getDeviceName());
        // The notice about the decoder is shown only the first time, because Constant.sHW_AD stays
        // true afterwards.
        if( Constant.sSoftDecoder ) { // 依当前软解的开关，分别切换软解码还是硬解码。
            Constant.mCuSdk.SetDecodeMode(0);    // 软解码
            if( !Constant.sHW_AD ) {
                Toast.makeText(mContext, mContext.getString(R.string.ad_hw_dec), Toast.LENGTH_SHORT).show();
                Constant.sHW_AD = true;
            }
        } else {
            Constant.mCuSdk.SetDecodeMode(1);   // 硬解码
        }
        // errorCode is an out parameter the SDK fills on failure.
        mPlayId = Constant.mCuSdk.StartRealPlay(mDevChn, mStreamParam, surfaceView, errorCode);
        if(mPlayId == 0xffff) {
            mPlayId = -1;
        }
        // Writes the handle, or -1, into the shared entry so other code sees this window's stream.
        Constant.sSelectedDevices[index].playId = mPlayId;

        // stopRealPlay makes no SDK call here because mPlayId is -1, but it clears the timeout and
        // overlays before FAIL shows the toast for mErrorCode.
        if(mPlayId == -1) {
            mErrorCode = errorCode[0];
            stopRealPlay();
            setState(STATE_FAIL);
            isPlaying = false;
        } else {
            // Audio follows only the selected window: the previous owner (possibly -1) is disabled
            // first, then this handle becomes Constant.enabledAudioPlayId.
            if( Constant.bAudioEnable && (mUIIndex == mLivePreviewFragment.mSelectIndex) ) {
                // 根据开关切换当前选中画面的音频。
                LogEx.d(LogEx.LOGCU, TAG, "SetAudioDisable(): playID = " + Constant.enabledAudioPlayId);
                Constant.mCuSdk.SetAudioDisable(Constant.enabledAudioPlayId);
                LogEx.d(LogEx.LOGCU, TAG, "SetAudioEnable(): playID = " + mPlayId);
                Constant.mCuSdk.SetAudioEnable(mPlayId);
                Constant.enabledAudioPlayId = mPlayId;
            }

            // 发送消息，15秒后查看是否成功收到关键帧。
            mHandler.sendEmptyMessageDelayed(MSG_POST_CHECK_PLAYING, 15000);
        }

        return isPlaying;
    }

    /**
     * Safe to call with no stream: it only resets the overlays then. With a stream it ends any
     * local recording first, releases audio if this stream owns it, stops the stream and clears
     * the shared play id, so a later start begins clean.
     */
    public void stopRealPlay(){
        int[] errorCode = new int[1];
        errorCode[0] = 0;
        mHandler.removeMessages(MSG_POST_CHECK_PLAYING);
        setState(STATE_EMPTY);
        if(mPlayId != -1 ){
            if(mIsRecording){
                LogEx.d(LogEx.LOGCU, TAG, "StopLocalRecord(): playID = " + mPlayId);
                Constant.mCuSdk.StopLocalRecord(mPlayId);

                // Registering the finished file with MediaStore makes it visible to gallery and
                // player apps.
                File file = new File(mVideoFileName);
                ContentResolver cr = mContext.getContentResolver();
                ContentValues values = Constant.getVideoContentValues(mContext, file, System.currentTimeMillis());
                cr.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                mIsRecording = false;
                updateRecordingIcon();
            }

            // Resetting the owner to -1 keeps later SetAudioDisable calls from targeting a stopped
            // handle.
            if( mPlayId == Constant.enabledAudioPlayId ) {  // 当前播放的是有声的画面。
                LogEx.d(LogEx.LOGCU, TAG, "SetAudioDisable(): playID = " + Constant.enabledAudioPlayId);
                Constant.mCuSdk.SetAudioDisable(Constant.enabledAudioPlayId);
                Constant.enabledAudioPlayId = -1;
            }
            LogEx.d(LogEx.LOGCU, TAG, "StopRealPlay(): playID = " + mPlayId);
            Constant.mCuSdk.StopRealPlay(mPlayId, errorCode);
            mPlayId = -1;
            Constant.sSelectedDevices[mVideoIndex].playId = -1;
        }

        mHandler.removeMessages(MSG_POST_CHECK_PLAYING);
    }

    /**
     * Returns the playback handle, or -1 on failure. setDeviceInfo(0) first binds slot 0 and sets
     * deviceName for the status and toasts; with review mode on that call does not start a live
     * stream. Unlike startRealPlay it goes straight to LOADING without an EMPTY reset.
     */
    public int startRecordPlay(int taskId, int time, int type) {
        setDeviceInfo(0);
        mSoftDec = Constant.sSoftDecoder;
        mHandler.removeMessages(MSG_POST_CHECK_PLAYING);
        setState(STATE_LOADING);

        int[] errorCode = new int[1];
        errorCode[0] = 0;

        LogEx.d(LogEx.LOGCU, TAG, "SetHighDefinitionValue(): Resolution = " + Constant.RESOLUTION_BETTER);
        // Record playback always asks for RESOLUTION_BETTER instead of the per-source resolution.
        Constant.mCuSdk.SetHighDefinitionValue(Constant.RESOLUTION_BETTER);
        Constant.sCurrentresolution = Constant.RESOLUTION_BETTER;

        LogEx.d(LogEx.LOGCU, TAG, "StartRecordplay(): taskId = " + taskId +", Time = " + time +", Type = " + type);
        if( Constant.sSoftDecoder ) {   // 依软解的开关，分别切换软解码还是硬解码。
            Constant.mCuSdk.SetDecodeMode(0);    // 软解码
            if( !Constant.sHW_AD ) {
                Toast.makeText(mContext, mContext.getString(R.string.ad_hw_dec), Toast.LENGTH_SHORT).show();
                Constant.sHW_AD = true;
            }
        } else {
            Constant.mCuSdk.SetDecodeMode(1);   // 硬解码
        }
        mPlayId = Constant.mCuSdk.StartRecordplay(taskId, time, type, mSurfaceView, errorCode);
        if (mPlayId == 0xffff) {
            mPlayId = -1;
        }
        LogEx.d(LogEx.LOGUI, TAG, "SDK.StartRecordplay() errorCode = " + errorCode[0]);
        // A handle of -1 with error code 0 still counts as started, so the timeout later reports
        // KEYFRAME_UNRECEIVED.
        if( mPlayId != -1 || errorCode[0] == 0 ) {
            // 发送消息，15秒后查看是否成功收到关键帧。
            mHandler.sendEmptyMessageDelayed(MSG_POST_CHECK_PLAYING, 15000);
        } else {
            // 失败提示格式为 "XXXX : 播放失败..."
            String str = String.format(getResources().getString(R.string.preview_failed), deviceName + " : ") + ", " + errorCode[0];
            // This toast carries the raw SDK code; setState(STATE_FAIL) below shows a second one
            // built from mErrorCode.
            Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();

            stopRecordPlay();

            mErrorCode = errorCode[0];
            setState(STATE_FAIL);
        }

        return mPlayId;
    }

    /**
     * Mirrors stopRealPlay for playback but leaves the audio owner and the shared playId alone,
     * and refreshes the icon from Constant.isRecRecording.
     */
    public void stopRecordPlay() {
        setState(STATE_EMPTY);
        int[] errorCode = new int[1];
        errorCode[0] = 0;

        if (mPlayId != -1) {
            if (mIsRecording) {
                LogEx.d(LogEx.LOGCU, TAG, "StopLocalRecord(): PlayId = " +mPlayId);
                Constant.mCuSdk.StopLocalRecord(mPlayId);

                File file = new File(mVideoFileName);
                ContentResolver cr = mContext.getContentResolver();
                ContentValues values = Constant.getVideoContentValues(mContext, file, System.currentTimeMillis());
                cr.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                mIsRecording = false;
                updateRecRecordingIcon();
            }

            LogEx.d(LogEx.LOGCU, TAG, "StopRecordPlay(): PlayId = " + mPlayId);
            Constant.mCuSdk.StopRecordplay(mPlayId, errorCode);
            mPlayId = -1;
        }

        mHandler.removeMessages(MSG_POST_CHECK_PLAYING);
    }

    /**
     * Cancels the 15 s timeout and shows the picture; while some window is full screen
     * (mFullContainer != -1), any other container hides its surface.
     */
    public void dealKeyFrameSuccess(){
        mHandler.removeMessages(MSG_POST_CHECK_PLAYING);
        setState(STATE_PLAYING);
        if( (LivePreviewFragment.mFullContainer != -1)){
            if( (this != LivePreviewFragment.mContainers[LivePreviewFragment.mFullContainer]) ){
                setMySurfaceStatus(View.INVISIBLE);
            }
        }
    }

    public void setWindowInterface(WindowInterface windowInterface) {
        mWindowInterface = windowInterface;
    }

    public VideoSourceInfoStatus getDeviceInfo() {
        return mVideoSourceInfo;
    }

    /**
     * Looks up all child views and adds the renderer at the end of mSelectBG, filling it; the null
     * check keeps a second inflate pass from adding another surface. setState(STATE_EMPTY) then
     * needs every lookup to have succeeded.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mProgressBar = (ProgressBar)findViewById(R.id.window_progressbar);
        mCenterImage = (ImageView)findViewById(R.id.window_center);
        mSelectBG = (FrameLayout)findViewById(R.id.select_bg);
        mRecordLayout = (RelativeLayout)findViewById(R.id.recorder_layout);
        mStatus = (TextView)findViewById(R.id.window_preview_text_state_info);
        mBackground = (ImageView)findViewById(R.id.window_preview_bg);
        mRecoderIcon = (ImageView)findViewById(R.id.recorder_icon);
        mSelectedFrame = (ImageView)findViewById(R.id.selected_frame);

        if(mSurfaceView == null){
            mSurfaceView = ViERenderer.CreateRenderer(mContext.getApplicationContext(), true);      // surfaceview类型，OpenGlES
            LinearLayout.LayoutParams laParamsSurfaceView = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            mSelectBG.addView(mSurfaceView, -1, laParamsSurfaceView);
        }

        setState(STATE_EMPTY);
    }

    /**
     * Overrides View.setSelected without calling super, so the View's own selected state is never
     * updated. Selecting moves live audio to this window, or to no stream at all when nothing
     * plays here; deselecting mutes this stream but leaves Constant.enabledAudioPlayId unchanged,
     * so the next selected window disables it again.
     */
    @Override
    public void setSelected(boolean value) {
        if(value) { //选中，更改选中窗口的边框。
            mSelectedFrame.setImageResource(R.drawable.selected_bg);
            mSelectedFrame.bringToFront();
            mSelectBG.setPadding(0,0,0,0);
            mStatus.setBackgroundColor(mContext.getResources().getColor(R.color.live_window_select_text));

            if( Constant.bAudioEnable && !Constant.sRecordReviewOn ) {  // 如果"直播"的音频开关开启。即打开画面的声音。
                if( isPlaying() ) {     // 当前窗口正在播放，则先停止原先播放视频的音频。再打开当前选中窗口的音频。
                    LogEx.d(LogEx.LOGCU, TAG, "SetAudioDisable(): PlayId = " + Constant.enabledAudioPlayId);
                    Constant.mCuSdk.SetAudioDisable(Constant.enabledAudioPlayId);
                    LogEx.d(LogEx.LOGCU, TAG, "SetAudioEnable(): PlayId = " + mPlayId);
                    Constant.mCuSdk.SetAudioEnable(mPlayId);
                    Constant.enabledAudioPlayId = mPlayId;
                } else {    // 当前窗口未被播放
                    LogEx.d(LogEx.LOGCU, TAG, "SetAudioDisable(): PlayId = " + Constant.enabledAudioPlayId);
                    Constant.mCuSdk.SetAudioDisable(Constant.enabledAudioPlayId);
                    Constant.enabledAudioPlayId = -1;   // 啥视频都不播放。
                }
            }
        }else{  //非选中，更改选中边框。
            mSelectedFrame.setImageResource(R.drawable.none);

            mSelectBG.setBackgroundColor(mContext.getResources().getColor(R.color.live_window_normal));
            mStatus.setBackgroundColor(mContext.getResources().getColor(R.color.live_window_normal_text));
            if( mPlayId != -1 ) {
                LogEx.d(LogEx.LOGCU, TAG, "SetAudioDisable(): PlayId = " + mPlayId);
                Constant.mCuSdk.SetAudioDisable(mPlayId);
            }
        }
    }

    /**
     * Toggles local recording of the current stream and does nothing without a source and a
     * handle. Starting checks the SD card, names the file from the time and ends with mIsRecording
     * set to the SDK result; stopping registers the file with MediaStore and offers a dialog that
     * opens it in a video player.
     */
    public void onRecoderButton(Context context) {
        if(mVideoSourceInfo != null) {
            if( mPlayId != -1 ) {
                if(!mIsRecording) {    //开启录屏功能。首先检查SD卡是否就绪。
                    if(!Constant.checkSDCard(context)) {    //检查SD卡是否就绪。
                        return;
                    }

                    mVideoFileName = Constant.getFileNameForTime(".mp4");

                    String filePath = Constant.checkSDCardPath() + "/DCIM/Camera/";
                    File f = new File(filePath);
                    // mkdir creates only the last directory level and its result is ignored.
                    if (!f.exists()){
                        f.mkdir();
                    }

                    LogEx.d(LogEx.LOGCU, TAG, "StartLocalRecord(): PlayId = " + mPlayId + ", VideoFileName = " + mVideoFileName);
                    // A file named with .mp4 is requested in the RECORD_3GP format.
                    boolean result = Constant.mCuSdk.StartLocalRecord(mPlayId, mVideoFileName, Constant.RECORD_3GP);
                    if(!result) {
                        Toast.makeText(context, context.getString(R.string.capture_failed), Toast.LENGTH_SHORT).show();
                    }
                    mIsRecording = result;
                } else {    //关闭录屏功能
                    LogEx.d(LogEx.LOGCU, TAG, "StartLocalRecord(): PlayId = " + mPlayId);
                    Constant.mCuSdk.StopLocalRecord(mPlayId);
                    mIsRecording = false;

                    // Final copy captured by the dialog listener below.
                    final Context fcontext = context;

                    File file = new File(mVideoFileName);
                    ContentResolver cr = mContext.getContentResolver();
                    ContentValues values = Constant.getVideoContentValues(mContext, file, System.currentTimeMillis());

                    final Uri uri = cr.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.check_record);
                    builder.setMessage(mVideoFileName);
                    builder.setPositiveButton(R.string.check, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.addCategory("android.intent.category.DEFAULT");
                            // FLAG_ACTIVITY_NEW_TASK lets startActivity run even when the given
                            // context is not an Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setDataAndType(uri, "video/*");
                            fcontext.startActivity(intent);
                            dialog.cancel();
                        }

                    });
                    builder.setNegativeButton(android.R.string.cancel, null);
                    builder.show();
                }

                // Starts or stops the blink to match the new mIsRecording.
                updateRecordingIcon();
            }
        }
    }

    /**
     * Both pending blink messages are removed before hiding so a queued ON cannot show the icon
     * again; when recording, the icon is shown and an OFF after 1500 ms starts the handler's
     * cycle.
     */
    public void updateRecordingIcon(){
        if(mVideoSourceInfo == null){
            mHandler.removeMessages(MSG_RECORDING_OFF);
            mHandler.removeMessages(MSG_RECORDING_ON);
            mRecoderIcon.setVisibility(View.INVISIBLE);
        }else{
            if(!mIsRecording){
                mHandler.removeMessages(MSG_RECORDING_OFF);
                mHandler.removeMessages(MSG_RECORDING_ON);
                mRecoderIcon.setVisibility(View.INVISIBLE);
            }else{
                mRecordLayout.bringToFront();
                mRecoderIcon.setVisibility(View.VISIBLE);
                mHandler.sendEmptyMessageDelayed(MSG_RECORDING_OFF, 1500);
            }
        }
    }

    /**
     * Same blink control, but driven by the global Constant.isRecRecording that record playback
     * uses.
     */
    public void updateRecRecordingIcon() {
        if( !Constant.isRecRecording ) {
            mHandler.removeMessages(MSG_RECORDING_OFF);
            mHandler.removeMessages(MSG_RECORDING_ON);
            mRecoderIcon.setVisibility(View.INVISIBLE);
        } else {
            mRecordLayout.bringToFront();
            mRecoderIcon.setVisibility(View.VISIBLE);
            mHandler.sendEmptyMessageDelayed(MSG_RECORDING_OFF, 1500);
        }
    }

    /**
     * mErrorCode is not changed here, so the toast reports whichever code was stored last.
     */
    public void onPlayFail() {   // 播放失败时停止播放
        if (Constant.sRecordReviewOn) {
            stopRecordPlay();
        } else {
            stopRealPlay();
        }
        setState(STATE_FAIL);
    }

    /**
     * Every call clears bNeedRetry and only FAIL sets it again. EMPTY and FAIL both hook the
     * center image to onClick; PAUSE leaves the surface visibility as it was. The status text is
     * raised last so it stays above the center image and progress bar.
     */
    public void setState(int state){
        mPlayStatus = state;
        bNeedRetry = false;
        LogEx.d(LogEx.LOGUI, TAG, "setState(): state = " + mPlayStatus);
        switch(state) {
            case STATE_EMPTY:
                mSurfaceView.setVisibility(View.INVISIBLE);
                mCenterImage.setImageResource(R.drawable.window_add_video_source);
                mCenterImage.setVisibility(View.VISIBLE);
                mCenterImage.bringToFront();
                mCenterImage.setOnClickListener(this);

                mProgressBar.setVisibility(View.INVISIBLE);
                mBackground.setImageResource(R.drawable.none);
                mStatus.setText("");
                break;
            case STATE_LOADING:
                mStatus.setText(getDeviceName());
                mSurfaceView.setVisibility(View.VISIBLE);
                mCenterImage.setVisibility(View.INVISIBLE);
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.bringToFront();
                break;
            case STATE_REC_PLAYING:
            case STATE_PLAYING:
                mStatus.setText(getDeviceName());
                if(mSurfaceView != null) {
                }
                mCenterImage.setVisibility(View.INVISIBLE);
                mProgressBar.setVisibility(View.INVISIBLE);
                mSurfaceView.setVisibility(View.VISIBLE);
                break;

            case STATE_PAUSE:
                mStatus.setText(getDeviceName());

                mCenterImage.setVisibility(View.INVISIBLE);
                mProgressBar.setVisibility(View.INVISIBLE);

                break;
            case STATE_FAIL:
                bNeedRetry = true;
                showErrorToast();
                mStatus.setText(getDeviceName());
                mSurfaceView.setVisibility(View.INVISIBLE);
                mCenterImage.setImageResource(R.drawable.window_retry_video_source);
                mCenterImage.setVisibility(View.VISIBLE);
                mCenterImage.bringToFront();
                mCenterImage.setOnClickListener(this);

                mProgressBar.setVisibility(View.INVISIBLE);
                mBackground.setImageResource(R.drawable.none);
                break;
            default:
                break;
        }

        mStatus.bringToFront();
    }

    /**
     * Only the center image is handled: in the failed state it retries by mode, otherwise it asks
     * the host through mWindowInterface, which must be set by then.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch(id) {
            case R.id.window_center:
                if(bNeedRetry) {
                    if (Constant.sRecordReviewOn) {
                        mLivePreviewFragment.mHandler.sendEmptyMessage(LivePreviewFragment.MSG_RETRY_RECORD_PLAY);
                    } else {
                        startRealPlay(mVideoIndex, mSurfaceView);
                    }
                }else{
                    mWindowInterface.onAddVideoSource(mUIIndex, mVideoIndex);
                }

                break;
        }
    }

    // 失败提示格式为 "XXXX : 播放失败..."
    private void showErrorToast() {
        // Specific codes get their own text after the "name : " prefix, and 61009 uses the offline
        // string; any other code is appended as a number, e.g. 12345 for "Cam" gives the formatted
        // prefix followed by ", 12345".
        String str = "";
        if(mErrorCode == 61005) {
            str = mContext.getResources().getString(R.string.error_61005);
            str = String.format(getResources().getString(R.string.preview_failed), getDeviceName() + " : ") + ", " + str;
        } else if (mErrorCode == 61007) {
            str = mContext.getResources().getString(R.string.error_61007);
            str = String.format(getResources().getString(R.string.preview_failed), getDeviceName() + " : ") + ", " + str;
        } else if(mErrorCode == Constant.KEYFRAME_UNRECEIVED) {
            str = mContext.getResources().getString(R.string.error_61100);
            str = String.format(getResources().getString(R.string.preview_failed), getDeviceName() + " : ") + ", " + str;
        } else if(mErrorCode == 61901) {
            str = mContext.getResources().getString(R.string.error_61901);
            str = String.format(getResources().getString(R.string.preview_failed), getDeviceName() + " : ") + ", " + str;
        } else if(mErrorCode == 61009) { //表示该设备不在线
            str = String.format(getResources().getString(R.string.device_offline), getDeviceName());
        } else {
            str = String.format(getResources().getString(R.string.preview_failed), getDeviceName() + " : ") + ", " + mErrorCode;
        }

        Toast.makeText(mContext, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * True for LOADING, PLAYING and FAIL; false for EMPTY, PAUSE and REC_PLAYING.
     */
    public boolean canBeMoved() {
        return (mPlayStatus == STATE_LOADING) || (mPlayStatus == STATE_PLAYING) || (mPlayStatus == STATE_FAIL);
    }

    /**
     * Stores 61009 after stopping so that FAIL's toast uses the device_offline message.
     */
    public void onDeviceOffline() {
        stopRealPlay();
        mErrorCode = 61009;
        setState(STATE_FAIL);
    }
}
