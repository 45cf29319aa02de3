/*
 * Horizontal scroller around the timeline that turns finger drags into messages for the handler
 * passed to setMyView. A press sets the down flag and sends a pause message. While the flag stays
 * set, each scroll change posts the new position, so TimeLineView can turn it into a date. Release
 * or cancel clears the flag and sends a restart message. Fling velocity is replaced with zero.
 */
package com.dallalix.platform2mcPad.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.dallalix.platform2mcPad.utils.LogEx;

public class TimeLineContainer extends HorizontalScrollView{
    private static final String TAG = "[IPhoenix][TimeLineContainer]";
    private Handler mHandler;
    private boolean bisDown = false;
    
    public TimeLineContainer(Context context) {
        super(context);
        init();
    }
    
    public TimeLineContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }
    public boolean isDown(){
        return bisDown;
    }
    private void init(){
        this.setOverScrollMode(OVER_SCROLL_NEVER);
    }
    
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt){
        super.onScrollChanged(l, t, oldl, oldt);
        LogEx.d(LogEx.LOGUI, TAG, "onScrollChanged: pos = " + l + ", oldPos = " + oldl + ", isDown = " + bisDown);
        // Only drags report positions, so scrollTo calls made by TimeLineView while no finger is
        // down do not come back as date changes. A pending position message is dropped first, so
        // only the latest one is handled.
        if(bisDown){
            if(mHandler.hasMessages(TimeLineView.MSG_SET_DATE_BY_POS))
                mHandler.removeMessages(TimeLineView.MSG_SET_DATE_BY_POS);
            Message msg = mHandler.obtainMessage(TimeLineView.MSG_SET_DATE_BY_POS);
            msg.arg1 = l;
            msg.arg2 = oldl;       
            mHandler.sendMessage(msg);
        }
    }
    @Override
    public void fling(int velocityX) 
    {
        // A real fling would keep scrolling after ACTION_UP, when bisDown is false and no
        // positions are sent, so the strip would drift from the time reported at release.
        super.fling(0);
    }
    public void setMyView(Handler h){
        mHandler = h;
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The child is re-measured with this view's own specs. TimeLine then reads the visible
        // width as its container width and reports its 72-hour width from that.
        getChildAt(0).measure(widthMeasureSpec, heightMeasureSpec);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev){
        switch(ev.getAction()){
        // DOWN sends TimeLineView's pause and UP (or CANCEL) its restart. setMyView must be called
        // first.
        case MotionEvent.ACTION_DOWN:
            bisDown = true;
            mHandler.sendEmptyMessage(TimeLineView.MSG_PAUSE_RECORD_PLAY);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            bisDown = false;
            mHandler.sendEmptyMessage(TimeLineView.MSG_RESTART_RECORD_PLAY);
            break;
        }
        return super.onTouchEvent(ev);
    }
}
