/*
 * Ties a scrolling TimeLine to a current date and time shown in two text views, and relays drag
 * and playback events to a fragment handler. Positions and seconds convert through mSecondsPerPix,
 * counted from the start of the previous UTC+8 day, so the strip covers yesterday, today and
 * tomorrow. A date set from playback, from a drag position or from a DateObject ends in
 * onDatetimeChanged, which updates the labels and the scroll. On a day change it also redraws the
 * strip and asks the fragment to load records, which arrive later through setRecordData and
 * refresh. setHandler must be called before dates or drags arrive.
 */
package com.dallalix.platform2mcPad.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallalix.platform2mc.struct.DateObject;
import com.dallalix.platform2mc.struct.TPeriod;
import com.dallalix.platform2mcPad.R;
import com.dallalix.platform2mcPad.utils.Constant;
import com.dallalix.platform2mcPad.utils.LogEx;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeLineView extends LinearLayout{
    
    private TextView mDateView;
    private TextView mTimeView;
    private Date mDatetime;
    private TimeLineContainer mScrollView;
    private TimeLine mTimeLine;
    private float mSecondsPerPix;
    /**
     * Fixed pattern: onDatetimeChanged splits the result at index 10 and 11 into date text and
     * time text.
     */
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    private TPeriod[] mRecordInfo;
    /**
     * Codes for mHandler, the handler TimeLineContainer posts to. The private codes below belong
     * to myHandler, so the shared values 0 and 1 do not clash.
     */
    public static final int MSG_SET_DATE_BY_POS = 0;
    public static final int MSG_RESTART_RECORD_PLAY = 1;
    public static final int MSG_PAUSE_RECORD_PLAY = 2;
    private static final int MSG_DELAY_REFRESH = 0;
    private static final int MSG_INIT = 1;
    private static final String TAG = "[IPhoenix][TimeLineView]";
    private Handler mFragmentHandler;
    
    public TimeLineView(Context context) {
        super(context);
    }
    
    public TimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public Date getDate(){
        return mDatetime;
    }
    
    /**
     * Whole Unix seconds, or 0 when no date is set.
     */
    public long getSeconds(){
        return null == mDatetime ? 0 : mDatetime.getTime() / 1000;
    }
    
    public DateObject getDateObject(){
        if(null == mDatetime)
            return null;
        DateObject d = new DateObject();
        // java.util.Date counts years from 1900 and months from 0, so these are converted to
        // calendar values; setDatetime(DateObject) reverses the conversion.
        d.year = mDatetime.getYear() + 1900;
        d.month = mDatetime.getMonth() + 1;
        d.day = mDatetime.getDate();
        d.hour = mDatetime.getHours();
        d.minute = mDatetime.getMinutes();
        d.second = mDatetime.getSeconds();
        return d;
    }
    
    public void setDatetime(DateObject datetime){
        Date date = new Date();
        // Day 1 first, so that a month or year shorter than today's day does not roll over.
        date.setDate(1);
        date.setYear(datetime.year - 1900);
        date.setMonth(datetime.month - 1);
        date.setDate(datetime.day);
        date.setHours(datetime.hour);
        date.setMinutes(datetime.minute);
        date.setSeconds(datetime.second);
        setDatetime(date);
    }
    
    public void setDatetime(Date datetime){
        // With no previous date, oldTime stays 0. Its day start of -28800 differs from that of any
        // recent date, so the first date set redraws the strip and loads records.
        long oldTime = 0;
        if (null != mDatetime){
            oldTime = getSeconds();
        }
        // The caller's Date is kept by reference, and setDatetime(long) later changes it in place
        // through setTime.
        mDatetime = datetime;
        onDatetimeChanged(oldTime);
    }
    
    public void setDatetime(long seconds){
        long oldTime = 0;
        if (null == mDatetime){
            mDatetime = new Date(seconds * 1000);
        } else {
            oldTime = getSeconds();
            mDatetime.setTime(seconds * 1000);
        }
        onDatetimeChanged(oldTime);
    }
    
    public void setDatetimeByPos(int pos){
        int len = mTimeLine.getWidth();
        if(null == mDatetime){
            mDateView.setText("----/--/--");
            mTimeView.setText("--:--:--");
            // With no date, the position cannot become a time. A drag into the first or last third
            // of the strip is pushed back by a third of its width, toward the middle day.
            if(pos < len / 3)
                mScrollView.scrollTo(pos + len/3, 0);
            if(pos > len / 3 * 2)
                mScrollView.scrollTo(pos - len/3, 0);
        } else {
            LogEx.d(LogEx.LOGUI, TAG, "setDatetimeByPos: pos =  " + pos + ", DateTime = " + mDatetime + ", Seconds = " + posToSeconds(pos));
            setDatetime(posToSeconds(pos));
        }
        
        
    }
    
    private void onDatetimeChanged(long oldTime){
        LogEx.d(LogEx.LOGUI, TAG, "onDatetimeChanged(): , oldDay = " + oldTime + ", newDay = " + mDatetime);
        long oldDay = getOClockOfDay(oldTime);
        long newDay = getOClockOfDay(getSeconds());
        // Both directions redraw the strip and request records; getRecordInfo builds its window
        // from mDatetime.
        if(oldDay != newDay){
            if(oldDay < newDay){
                drawTimeLine();
                getRecordInfo(newDay + 1 * 24 * 3600);
            } else {
                drawTimeLine();
                getRecordInfo(newDay - 1 * 24 * 3600);
            }
        }
        String s = mSimpleDateFormat.format(mDatetime);
        mDateView.setText(s.substring(0, 10));
        mTimeView.setText(s.substring(11));
        LogEx.d(LogEx.LOGUI, TAG, "onDatetimeChanged.ScrollTo(): pos = " + secondsToPos(getSeconds()));
        // Scrolling only on a difference skips a redundant scrollTo when the date came from the
        // current drag position.
        if(mScrollView.getScrollX() != this.secondsToPos(getSeconds()))
            mScrollView.scrollTo(secondsToPos(getSeconds()), 0);
    }

	private void getRecordInfo(long newDay) {
		// A pending request is dropped and the new one is sent 300 ms later, so crossing several
		// days quickly yields one load.
		mFragmentHandler.removeMessages(LivePreviewFragment.MSG_LOAD_REC_INFO);
		Message msg = mFragmentHandler.obtainMessage(LivePreviewFragment.MSG_LOAD_REC_INFO);
		// arg1 is the start of yesterday and arg2 the last second of tomorrow, the same 72 hours
		// the strip draws. If today starts at T, the range is T - 86400 to T + 172799.
		msg.arg1 = (int) (getOClockOfDay(getSeconds()) - 24 * 3600);
		msg.arg2 = (int) (getOClockOfDay(getSeconds()) + 24 * 3600 * 2 - 1);
		mFragmentHandler.sendMessageDelayed(msg, 300);

	}

    /**
     * Bars are placed against the current date's yesterday start, so they must be recomputed when
     * the day changes. With no date nothing is drawn; with no records the bars are cleared.
     */
    private void drawTimeLine() {
        if(null == mDatetime){
        } else if (null == mRecordInfo) {
            mTimeLine.setContent(null,null);
        } else {
            int[] startPos = new int[mRecordInfo.length];
            int[] endPos = new int[mRecordInfo.length];
            for (int i=0; i<mRecordInfo.length; i++){
                long seconds = mRecordInfo[i].m_dwStartTime;
                startPos[i] = this.secondsToPos(seconds);
                seconds = mRecordInfo[i].m_dwEndTime;
                endPos[i] = this.secondsToPos(seconds);
            }
            mTimeLine.setContent(startPos, endPos);
        }
    }

    /**
     * 拿到新的录像信息后，先保存起来，下次进度条更新的时候再使用
     */
    public void setRecordData(TPeriod[] tPeriods){
    	mRecordInfo = tPeriods;
    }
    
    public void refresh(){
        // Calling setDatetime with the same Date leaves the day unchanged, so it only reapplies
        // the labels and the scroll.
        drawTimeLine();
        if (null != mDatetime)
            setDatetime(mDatetime);
    }
    public void setHandler(Handler h){
        mFragmentHandler = h;
    }
    
    public Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            switch(msg.what){
            case MSG_SET_DATE_BY_POS:
                setDatetimeByPos(msg.arg1);
                break;
            case MSG_RESTART_RECORD_PLAY:
                sendRestartMessage();
                break;
            case MSG_PAUSE_RECORD_PLAY:
                // Pause is forwarded at once; restart goes through sendRestartMessage, which needs
                // a date.
                mFragmentHandler.sendEmptyMessage(LivePreviewFragment.MSG_PAUSE_RECORD_PLAY);
                break;
            }
        }
    };
    private Handler myHandler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            int len;
            switch(msg.what){
            case MSG_DELAY_REFRESH:
                refresh();
                break;
            case MSG_INIT:
                len = mTimeLine.getWidth();
                mScrollView.scrollTo(len / 2, 0);
                break;
            }
        }
    };
    @Override
    protected void onFinishInflate(){
        super.onFinishInflate();
        mDateView = (TextView) findViewById(R.id.currentDate);
        mTimeView = (TextView) findViewById(R.id.currentTime);
        mScrollView = (TimeLineContainer) findViewById(R.id.timelinecontainer);
        mScrollView.setMyView(mHandler);
        mTimeLine = (TimeLine) findViewById(R.id.timeline);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
    	super.onLayout(changed, l, t, r, b);
    	// Seconds per pixel across the visible width: with 4 hours per screen and 800 px, it is
    	// 18.
    	mSecondsPerPix = (3600f) * Constant.mHoursPerScreen / (r - l);
    }
    private int secondsToPos(long date){
        long oclockOfDay = getYestodaySeconds();
        // Example at 18 s per pixel: one o'clock today is 86400 + 3600 = 90000 s after yesterday's
        // start, giving position 5000.
        return Math.round((date - oclockOfDay) / mSecondsPerPix);
    }

    private long posToSeconds(int pos){
        long oclockOfDay = getYestodaySeconds();
        return (long) (oclockOfDay + pos * 1.0 * mSecondsPerPix);
    }

    // Start of the UTC+8 day that contains the given time, in seconds
    private long getOClockOfDay(long time){
        // Example: 10:00 UTC gives dayTime 36000, which is below 57600, so the day start is 8
        // hours before that UTC midnight, 00:00 in UTC+8.
        long dayTime = time % (24 * 3600);
        return dayTime < (16 * 3600) ? time - dayTime - 8 * 3600
                : time - dayTime + 16 * 3600;
    }
    private long getYestodaySeconds(){
        long yestoday = getSeconds() - 24*3600;
        return getOClockOfDay(yestoday);
    }

    public void reset(){
        // Records are cleared and redrawn while the old date is still set; only then is the date
        // cleared.
        setRecordData(null);
        refresh();
        mDatetime = null;
        mDateView.setText("----/--/--");
        mTimeView.setText("--:--:--");
        setDefaultPos();
    }
    private void sendRestartMessage(){
        if(getDate() != null){
            // MSG_RESTART_RECORD_PLAY carries the current DateObject and is sent only when a date
            // is set.
            Message m = mFragmentHandler.obtainMessage(LivePreviewFragment.MSG_RESTART_RECORD_PLAY);
            m.obj = getDateObject();
            mFragmentHandler.sendMessage(m);
        }
    }
    
    public void updateDatetime(int time){
    	LogEx.d(LogEx.LOGUI, TAG, "updateDatetime = "+time+", mScrollView.isDown = "+mScrollView.isDown());
    	// Playback time updates are ignored while a finger is on the strip, so they do not move it
    	// during a drag.
    	if(!mScrollView.isDown()){
    		setDatetime(time);
    	}
    }
    public void setDefaultPos(){
        // Posted 200 ms later. MSG_INIT reads the TimeLine width when it runs and scrolls to half
        // of it, the middle of the 72 hours.
        myHandler.sendEmptyMessageDelayed(MSG_INIT, 200);
    }
    public void refreshDelay(){
        myHandler.sendEmptyMessageDelayed(MSG_DELAY_REFRESH, 200);
    }
}
