/*
 * Draws a three-day strip of hour ticks, labels, a two-tone baseline and blue bars for recorded
 * periods. onMeasure takes the parent width as holding Constant.mHoursPerScreen hours and sizes
 * the view to 72 hours of pixels, so a horizontal scroll parent can move across it. setContent
 * takes bar edges already converted to pixels and redraws. Every drawing step adds the same
 * half-screen offset from getOffset.
 */
package com.dallalix.platform2mcPad.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.dallalix.platform2mcPad.utils.Constant;
import com.dallalix.platform2mcPad.utils.LogEx;

public class TimeLine extends View{
    private static final String TAG = "[IPhoenix][TimeLine]";
    private Paint mPaint;
    private int mHeight;
    private static final int MAX_TIME_LEN = 72;
    private int mContainerWidth;
    private int mLogicWidth;
    private float mWidthPerHour;
    private int[] startPos;
    private int[] endPos;
    
    public TimeLine(Context context) {
        super(context);
        init();
    }
    
    public TimeLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    private void init(){
        mPaint = new Paint();
    }

    public void setContent(int[] start, int[] end){
        startPos = start;
        endPos = end;
        LogEx.d(LogEx.LOGUI, TAG, "invalidate TimeLine");
        this.invalidate();
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        mContainerWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec); 
        mWidthPerHour = (float)mContainerWidth / Constant.mHoursPerScreen;
        // Example: a 1000 px container with 6 hours per screen gives mWidthPerHour of about 166.7
        // and a logical width of 12000 px. The view reports this logical width, not the container
        // width.
        mLogicWidth = mContainerWidth * MAX_TIME_LEN / Constant.mHoursPerScreen;
        this.setMeasuredDimension(mLogicWidth, mHeight);
        
        invalidate();
    }
    
    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        drawTime(canvas);
        drawLine(canvas);
        drawRecordInfo(canvas);
    }
    
    private void drawTime(Canvas canvas){
        int sp12 = Constant.sp2px(this.getContext(), 12);
        int size = Constant.dip2px(this.getContext(), 12);
        Rect rect = new Rect(); 
        mPaint.setTextSize(size);
        // Only the first character is measured. Its height plus 12sp sets the label baseline, and
        // the tick starts 5 px below that baseline.
        mPaint.getTextBounds("01", 0, 1, rect);
        int textHeight = rect.bottom - rect.top; 
        mPaint.setColor(Color.WHITE);
        float offset = getOffset();
        for (int i = 0; i<MAX_TIME_LEN; i++){
            float start = i * mWidthPerHour + offset;
            canvas.drawLine(start, 5 + textHeight + sp12, start, 0.6f * mHeight, mPaint);
            String timeText;
            // Hours wrap every 24, so the 72 ticks read 00:00 to 23:00 three times. Single digits
            // get a leading zero, giving 09:00 but 10:00.
            if(i%24 > 9)
                timeText = i%24 + ":00";
            else
                timeText = "0" + i%24 + ":00";
            // Shifting left by half the text width centres each label on its tick.
            start = start - mPaint.measureText(timeText) / 2f;
            canvas.drawText(timeText, start, textHeight + sp12, mPaint);
        }
    }
    
    private void drawLine(Canvas canvas){
        // 直线
        mPaint.setColor(Color.argb(255,16,19,23));
        // A dark band runs from 0.6 of the height to 4 px below it, then a lighter 4 px band.
        // Record bars start under both, at 0.6 of the height plus 8.
        canvas.drawRect(0, 0.6f * mHeight, mLogicWidth,(float)( 0.6*mHeight +4), mPaint);
        mPaint.setColor(Color.argb(255,52,58,67));
        canvas.drawRect(0,(float)( 0.6*mHeight +4), mLogicWidth, (float)(0.6*mHeight +8), mPaint);
    }
    private void drawRecordInfo(Canvas canvas){
        mPaint.setColor(Color.argb(255,0,153,255));
        if (startPos != null){
            float offset = getOffset();
            // endPos must be at least as long as startPos, since both are indexed by the same i.
            for (int i=0; i < startPos.length; i++){
                float start = startPos[i] + offset;
                float end = endPos[i] + offset;
                canvas.drawRect(start, 8 + 0.6f * mHeight, end, mHeight, mPaint);
            }
        }
    }

	private float getOffset() {
        // Half a screen of hours in pixels. Adding it to every position means a point at scroll
        // position x is drawn half a screen right of the visible left edge, roughly at the centre.
        float offset = (Constant.mHoursPerScreen / 2) * mWidthPerHour;
		return offset;
	}
    
}
