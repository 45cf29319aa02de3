/*
 * Turns touches on the live preview windows into pan-tilt steps, taps and drag-to-delete of a
 * window. Every event is passed to a GestureDetector that calls back into this object: flings
 * become direction callbacks with Constant.ptzStep set to 10 or 5, and taps and double taps go to
 * the registered interface with raw screen coordinates. A long press either sends a point-move
 * command in PTZ mode or sets bLongPress, after which onTouch moves a floating drag view and
 * deletes the window if it is released over the delete bar. The interface and the fragment must
 * both be set before gestures arrive, as most paths use them without null checks. Drag state lives
 * in this object's fields and in static fields of LivePreviewFragment and Constant.
 */
package com.dallalix.platform2mcPad.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dallalix.platform2mcPad.R;
import com.dallalix.platform2mcPad.ui.LivePreviewFragment;
import com.dallalix.platform2mcPad.ui.MainActivity;

import java.io.IOException;

public class PreviewTouchListener implements View.OnTouchListener, GestureDetector.OnGestureListener,
		GestureDetector.OnDoubleTapListener {
	private static final String TAG = "[IPhoenix][PreviewTouchListener]";
	private PreviewTouchListenerInterface mPreviewTouchListenerInterface;
	/**
	 * Fling speed, after Constant.dip2px, above which a fling is fast (step 10); between
	 * VELOCITY_FACTOR_SLOW and this it is slow (step 5). For example, 9000 is fast, 3000 is slow,
	 * and 800 is ignored.
	 */
	private final int VELOCITY_FACTOR = 8000;
	private final int VELOCITY_FACTOR_SLOW = 1000;
	/**
	 * Minimum travel in pixels between the down and up events along the dominant axis before a
	 * direction callback fires.
	 */
	private final int MOVING_FACTOR = 100;
	public static interface PreviewTouchListenerInterface {
		public void onFlingDown();
		public void onFlingUp();
		public void onFlingRight();
		public void onFlingLeft();
		public boolean onSingleTapConfirmed(int x, int y);
		public void onDoubleTap(int x, int y);
	}
	private GestureDetector mGestureDetector;
	private Context mContext = null;
	/**
	 * Raw screen position of the finger during the latest drag move; it positions the drag view.
	 */
	private int absolteX;
	private int absolteY;
	/**
	 * Raw screen point of the long press. The first drag move shifts it so the drag view keeps the
	 * finger's offset inside the window.
	 */
	private int firstX = 0;
	private int firstY = 0;
	/**
	 * True while the last drag move was over the delete bar; ACTION_UP deletes the window only
	 * when this is set.
	 */
	private boolean bPointingAtDeleteBar = false;
	private boolean bLongPress = false;
	/**
	 * Set on the first drag move so that selection, snapshot and offset setup run once per drag;
	 * cleared on UP.
	 */
	private boolean bMovingUnReleased = false;
	/**
	 * Size of the drag view: half the screen height wide with a 2.3 width-to-height ratio. For
	 * example, a screen height of 1080 gives 540 by 234.
	 */
	private int smallScreenWidth = 0;
	private int smallScreenHeight = 0;
	private final int MSG_REFRESH_TIMELINE = 1;
	private boolean bNeedRefreshTimeline = false;
	private View uniqueView = null;

	/**
	 * Registers this object as both the gesture listener and the double-tap listener, so all
	 * callbacks come from the same detector.
	 */
	public PreviewTouchListener(Context context) {
		mContext = context;
		mGestureDetector = new GestureDetector(context, this);
		mGestureDetector.setOnDoubleTapListener(this);
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		// Returning true for the down event makes the view keep delivering the rest of the
		// gesture, without which no fling, long press or tap would be detected.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent downEvent, MotionEvent upEvent, float velocityX, float velocityY) {
		boolean result = false;

		float xDown = downEvent.getX();
		float xUp = upEvent.getX();
		float yDown = downEvent.getY();
		float yUp = upEvent.getY();	
		LogEx.d(LogEx.LOGUI, TAG, "onFling() : " + "velocityX = " + velocityX + ", velocityY = " + velocityY + 
				", downX = " + xDown + ", upX = " + xUp + ", downY = " + yDown + ", upY = " + yUp + 
				", diffX = " + Math.abs(Constant.dip2px(mContext, velocityX)) + ", diffY = " + Math.abs(Constant.dip2px(mContext, velocityY)));
		
		// A tie in speed counts as horizontal, because the vertical test below uses strict
		// greater-than; at most one axis is handled per fling.
		if (Math.abs(velocityX) >= Math.abs(velocityY)) {
			if (Math.abs(Constant.dip2px(mContext, velocityX)) > VELOCITY_FACTOR) {
				LogEx.d(LogEx.LOGUI, TAG, "onFling() : fastX");
				Constant.ptzStep = 10;
				// A positive down-minus-up difference means the finger travelled left. If travel
				// is 100 or less, the step is still set and true is returned, but no callback
				// fires.
				if (xDown - xUp > MOVING_FACTOR) {
					mPreviewTouchListenerInterface.onFlingLeft();
				} else if (xUp - xDown > MOVING_FACTOR) {
					mPreviewTouchListenerInterface.onFlingRight();
				}
				result = true;
			} 
			else if (Math.abs(Constant.dip2px(mContext, velocityX)) > VELOCITY_FACTOR_SLOW) {
				LogEx.d(LogEx.LOGUI, TAG, "onFling() : slowX");
				Constant.ptzStep = 5;
				if (xDown - xUp > MOVING_FACTOR) {
					mPreviewTouchListenerInterface.onFlingLeft();
				} else if (xUp - xDown > MOVING_FACTOR) {
					mPreviewTouchListenerInterface.onFlingRight();
				}
				result = true;
			}
		}
		if (Math.abs(velocityY) > Math.abs(velocityX)) {
			if (Math.abs(Constant.dip2px(mContext, velocityY)) > VELOCITY_FACTOR) {
				LogEx.d(LogEx.LOGUI, TAG, "onFling() : fastY");
				Constant.ptzStep = 10;
				if (yDown - yUp > MOVING_FACTOR) {
					mPreviewTouchListenerInterface.onFlingUp();
				} else if (yUp - yDown > MOVING_FACTOR) {
					mPreviewTouchListenerInterface.onFlingDown();
				}
				result = true;
			}
			else if (Math.abs(Constant.dip2px(mContext, velocityY)) > VELOCITY_FACTOR_SLOW) {
				LogEx.d(LogEx.LOGUI, TAG, "onFling() : slowY");
				Constant.ptzStep = 5;
				if (yDown - yUp > MOVING_FACTOR) {
					mPreviewTouchListenerInterface.onFlingUp();
				} else if (yUp - yDown > MOVING_FACTOR) {
					mPreviewTouchListenerInterface.onFlingDown();
				}
				result = true;
			} 
		}

		return result;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// Long presses do nothing without a fragment or while record review is on.
			if (mLivePreviewFragment == null || Constant.sRecordReviewOn) {
				break;
			}
			LogEx.d(LogEx.LOGUI, TAG, "onLongPress(ACTION_DOWN) : bPtzModeOn = " + mLivePreviewFragment.bPtzModeOn);
			LogEx.d(LogEx.LOGUI, TAG, "onLongPress(ACTION_DOWN) : e.getX() = " + e.getX() + ", e.getY() = " + e.getY()
					+ ", e.getRawX() = " + e.getRawX() + ", e.getRawY() = " + e.getRawY());
			
			firstX = (int) e.getRawX();
			firstY = (int) e.getRawY();

			// Raw coordinates are mapped by the fragment to a window index, which then indexes
			// mContainers.
			int id = mLivePreviewFragment.getTouchedViewId(firstX, firstY);
			if (mLivePreviewFragment.bPtzModeOn) {
				// In PTZ mode the long press sends a point-move using view-local coordinates and
				// the window size, and no drag starts.
				mLivePreviewFragment.setPointMoveControl((short)e.getX(), (short)e.getY(), LivePreviewFragment.mContainers[id].getWidth(), LivePreviewFragment.mContainers[id].getHeight());
			} else {
				// Set even for a window that cannot be moved; onTouch then handles the drag, and
				// its ACTION_MOVE hides the delete bar for such windows.
				bLongPress = true;
				
				/**
				 * 拖动前，相应窗口设置.
				 */
				if (LivePreviewFragment.mContainers[id].canBeMoved()) {
					LogEx.d(LogEx.LOGUI, TAG, "onLongPress(ACTION_DOWN) : id = " + id);
					smallScreenWidth = MainActivity.screenHeight / 2;
					smallScreenHeight = (int) (smallScreenWidth / 2.3);
					LogEx.d(LogEx.LOGUI, TAG, "onLongPress(ACTION_DOWN) : firstX = " + firstX + ", firstY = " + firstY 
									+ ", screenWidth = " + MainActivity.screenWidth);

					mLivePreviewFragment.mDragView.setVisibility(View.VISIBLE);
					mLivePreviewFragment.mDragViewBg.setVisibility(View.VISIBLE);
					LivePreviewFragment.mDeleteBar.setVisibility(View.VISIBLE);
					mLivePreviewFragment.mDragView.setImageResource(R.drawable.test_ipc); //fill icon
					mLivePreviewFragment.mDragView.setBackgroundColor(mContext.getResources().getColor(R.color.black));
					mLivePreviewFragment.mDragViewBg.setBackgroundColor(mContext.getResources().getColor(R.color.live_window_select));
				}
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			LogEx.d(LogEx.LOGUI, TAG, "onLongPress(ACTION_UP)");
			if (e.getPointerCount() > 1) {
				LogEx.d(LogEx.LOGUI, TAG, "onLongPress(ACTION_UP) : e.getPointerCount() = " + e.getPointerCount());
				break;
			}
			// Only a single-pointer release ends the long press.
			bLongPress = false;
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			LogEx.d(LogEx.LOGUI, TAG, "onLongPress(ACTION_MOVE)");
			break;
		}
		default:
			break;
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		
		return false;
	}
	
	private LivePreviewFragment mLivePreviewFragment;
	
	/**
	 * Must be set before any fling or tap, since those callbacks dereference it unchecked.
	 */
	public void setPreviewTouchListenerInterface(PreviewTouchListenerInterface ptli) {
		this.mPreviewTouchListenerInterface = ptli;
	}
	
	public void setFragment(LivePreviewFragment lf) {
		mLivePreviewFragment = lf;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		/**
		 * 长按之后拖拽.
		 */
		LogEx.d(LogEx.LOGUI, TAG, "onTouch() : bLongPress = " + bLongPress);
		LogEx.d(LogEx.LOGUI, TAG, "onTouch() : mLivePreviewFragment = " + mLivePreviewFragment);
		LogEx.d(LogEx.LOGUI, TAG, "onTouch() : mGestureDetector = " + mGestureDetector);
		
		// && binds tighter than ||, so this reads as (bLongPress and not record review) or the
		// timeline view. Both branches still forward the event to the detector.
		if (bLongPress && !Constant.sRecordReviewOn || v == LivePreviewFragment.mTimeLineView) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				LogEx.d(LogEx.LOGUI, TAG, "onTouch(ACTION_DOWN) : event.getPointerCount() = " + event.getPointerCount());
				bNeedRefreshTimeline = false;
				break;
			}
			case MotionEvent.ACTION_UP: {
				LivePreviewFragment.mDeleteBar.setVisibility(View.GONE);
				for (int i = 0; i < 4; i++) {
					if (v == LivePreviewFragment.mContainers[i]) {
						LogEx.d(LogEx.LOGUI, TAG, "onTouch(ACTION_UP) : i = " + i);
						break;
					}
				}
				LogEx.d(LogEx.LOGUI, TAG, "onTouch(ACTION_UP) : v = " + v + ", uniqueView = " + uniqueView);
				// Only the container that the drag locked onto in ACTION_MOVE may finish it; an UP
				// from any other view leaves the drag state untouched. With no lock (a long press
				// released in place, or a move on the timeline) the UP ends the gesture too.
				if (uniqueView != null && v != uniqueView) {
					break;
				}
				uniqueView = null;
				LivePreviewFragment.bAllowSingleTap = true;

				LogEx.d(LogEx.LOGUI, TAG, "onTouch(ACTION_UP) : event.getPointerCount() = " + event.getPointerCount());
				// A multi-pointer UP leaves the drag flags set, although the lock and tap blocking
				// were already released above.
				if (event.getPointerCount() > 1) {
					break;
				}

				LogEx.d(LogEx.LOGUI, TAG, "onTouch(ACTION_UP) : bPointingAtDeleteBar = " + bPointingAtDeleteBar);

				// Defaults to 0 when v is not one of the four windows, for example the timeline
				// view, so cleanup then applies to window 0.
				int clearIdx = 0;
				if (v == LivePreviewFragment.mContainers[0]) {
					clearIdx = 0;
				} else if (v == LivePreviewFragment.mContainers[1]) {
					clearIdx = 1;
				} else if (v == LivePreviewFragment.mContainers[2]) {
					clearIdx = 2;
				} else if (v == LivePreviewFragment.mContainers[3]) {
					clearIdx = 3;
				}

				bLongPress = false;
				bMovingUnReleased = false;


				if (bPointingAtDeleteBar) {
					bPointingAtDeleteBar = false;
					LogEx.d(LogEx.LOGUI, TAG, "onTouch(ACTION_UP) : mPage = " + LivePreviewFragment.mPage + ", mContainerNum = " + clearIdx);
					mLivePreviewFragment.deleteContainerAt(clearIdx); // 清除当前窗口
				}

				mLivePreviewFragment.mDragViewBg.setBackgroundColor(mContext.getResources().getColor(R.color.live_window_normal));
				mLivePreviewFragment.mDragViewBg.setVisibility(View.GONE);
				mLivePreviewFragment.mDragView.setImageBitmap(null);
				mLivePreviewFragment.mDragView.setVisibility(View.GONE);

				// Shows again the window that ACTION_MOVE made invisible while its image was being
				// dragged.
				LivePreviewFragment.mContainers[clearIdx].setVisibility(View.VISIBLE);

				mLivePreviewFragment.setDeleteBarBackground(0);
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				if (uniqueView != null && uniqueView != v) {
					break;
				}

				// Single taps stay blocked from the first move until the next UP that ends the
				// gesture sets this back to true.
				LivePreviewFragment.bAllowSingleTap = false;
				if (event.getPointerCount() > 1) {
					LogEx.d(LogEx.LOGUI, TAG, "onTouch(ACTION_MOVE) : event.getPointerCount() = " + event.getPointerCount());
					break;
				}
				LogEx.d(LogEx.LOGUI, TAG, "onTouch(ACTION_MOVE)");

				boolean valid = false;
				// The first move on a window locks uniqueView even if the window cannot be moved,
				// so moves from other windows are then ignored.
				for (int i = 0; i < 4; i++) {
					if (v == LivePreviewFragment.mContainers[i]) {
						uniqueView = v;
						if (LivePreviewFragment.mContainers[i].canBeMoved()) {
							valid = true;
							mLivePreviewFragment.mDragView.setVisibility(View.VISIBLE);
							mLivePreviewFragment.mDragViewBg.setVisibility(View.VISIBLE);
							LivePreviewFragment.mContainers[i].setVisibility(View.INVISIBLE);
						}
						break;
					}
				}

				// Covers non-movable windows and any non-window view, such as the timeline; the
				// drag view is not repositioned for these.
				if (!valid) {
					LogEx.d(LogEx.LOGUI, TAG, "onTouch(ACTION_MOVE) : The selected container has no device playing");
					LivePreviewFragment.mDeleteBar.setVisibility(View.INVISIBLE);
					break;
				}

				this.absolteX = (int) event.getRawX();
				this.absolteY = (int) event.getRawY();
				int[] coord = new int[2];
				LivePreviewFragment.mDeleteBarBackground.getLocationOnScreen(coord);
				// highlight the delete bar while the finger is over it
				if (this.absolteY >= coord[1]
						&& this.absolteY <= coord[1]
								+ LivePreviewFragment.mDeleteBarBackground.getBottom()) {
					mLivePreviewFragment.setDeleteBarBackground(1);
					bPointingAtDeleteBar = true;
				} else {
					mLivePreviewFragment.setDeleteBarBackground(0);
					bPointingAtDeleteBar = false;
				}
				LogEx.d(LogEx.LOGUI, TAG, "onTouch(ACTION_MOVE) : bMovingUnReleased = " + bMovingUnReleased);
				if (!bMovingUnReleased) {
					bMovingUnReleased = true;
					try {
						int selectItem = 0;
						if (v == LivePreviewFragment.mContainers[0]) {
							selectItem = 0;
						} else if (v == LivePreviewFragment.mContainers[1]) {
							selectItem = 1;
						} else if (v == LivePreviewFragment.mContainers[2]) {
							selectItem = 2;
						} else if (v == LivePreviewFragment.mContainers[3]) {
							selectItem = 3;
						}

						for (int i = 0; i < 4; i++) {
							LivePreviewFragment.mContainers[i].setSelected(false);
						}
						LivePreviewFragment.mContainers[selectItem].setSelected(true);
						mLivePreviewFragment.mSelectIndex = selectItem;
						// The snapshot may throw IOException; it is caught and printed so the drag
						// still proceeds.
						mLivePreviewFragment.getTempBitmap();
						
					} catch (IOException e) {
						e.printStackTrace();
					}
					// In full-window mode the drag view is sized from the full screen height and
					// the anchor is left unshifted.
					if (LivePreviewFragment.mFullContainer != -1) {
						smallScreenWidth = MainActivity.screenHeight;
						smallScreenHeight = (int) (smallScreenWidth / 2.3);
					} else {
						// shift the drag offset for containers on the right or bottom half
						int idx = 0;
						// Windows 1 and 3 are treated as the right column and 2 and 3 as the
						// bottom row. For example, window 3 long-pressed at (700, 400) with a 540
						// by 234 view gives an anchor of (160, 166).
						if (v == LivePreviewFragment.mContainers[idx + 1]
								|| v == LivePreviewFragment.mContainers[idx + 3]) {
							firstX = firstX - smallScreenWidth;
							if (v == LivePreviewFragment.mContainers[idx + 3])
								firstY = firstY - smallScreenHeight;
						}
						if (v == LivePreviewFragment.mContainers[idx + 2])
							firstY = firstY - smallScreenHeight;
					}
				}
				
				LogEx.d(LogEx.LOGUI, TAG, "onTouch(ACTION_MOVE) : absolteX = " + absolteX + ", firstX = " + firstX 
						+ ", absolteY = " + absolteY + ", firstY = " + firstY + ", smallScreenWidth = " + smallScreenWidth
						+ ", smallScreenHeight = " + smallScreenHeight);

				// The background is laid out 2 pixels larger on every side to frame the drag view.
				// With the anchor (160, 166) and the finger at (700, 400), the view spans 540,234
				// to 1080,468.
				mLivePreviewFragment.mDragViewBg.layout(absolteX - firstX - 2, absolteY - firstY - 2,
						smallScreenWidth + absolteX - firstX + 2, smallScreenHeight + absolteY - firstY + 2);
				mLivePreviewFragment.mDragView.layout(absolteX - firstX, absolteY - firstY, smallScreenWidth + absolteX - firstX,
						smallScreenHeight + absolteY - firstY);

				break;
			}
			}
			return mGestureDetector.onTouchEvent(event);
		}
		else {
			return mGestureDetector.onTouchEvent(event);
		}
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		LogEx.d(LogEx.LOGUI, TAG, "Enter onDoubleTap()");
		// Raw screen coordinates are passed, not view-local ones, so receivers must map them to
		// windows.
		int x = (int)e.getRawX(); 
		int y = (int)e.getRawY();  
		
		mPreviewTouchListenerInterface.onDoubleTap(x, y);
		
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		LogEx.d(LogEx.LOGUI, TAG, "Enter onSingleTapConfirmed()");

		int x = (int) e.getRawX();
		int y = (int) e.getRawY();

		// The interface decides whether the tap was consumed, and its result becomes the
		// detector's return value.
		return mPreviewTouchListenerInterface.onSingleTapConfirmed(x, y);
	}

}
