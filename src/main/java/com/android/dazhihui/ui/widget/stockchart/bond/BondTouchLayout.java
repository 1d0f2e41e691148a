/*
 * Turns raw touches on the bond chart into horizontal scroll, pinch-zoom and fling calls on an
 * IBondTouchHolder, reading every event in onInterceptTouchEvent so that the children still
 * receive them. A small state machine in mTouchModel tracks whether the gesture is a plain touch,
 * a two-finger pinch or a one-finger drag. Once a pinch or drag starts, the parent is told not to
 * intercept, and the ACTION_UP that ends it returns true so the children lose the gesture. A fast
 * release of a drag starts an OverScroller fling, and computeScroll forwards its per-frame deltas
 * to the holder. setBondTouchHolder has to be called before gestures arrive, because pinch, drag
 * and fling call mHolder without a null check.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import androidx.core.view.ViewCompat;

import com.android.dazhihui.util.Functions;

/**
 * 债券走势上下左右触摸的父View，处理滑动和缩放
 */
public class BondTouchLayout extends LinearLayout implements View.OnLongClickListener {
    /**
     * Receives every scroll, scale and long-press callback; it is never null-checked.
     */
    public IBondTouchHolder mHolder;
    /** 多手指按下 */
    public static final int MULTI_TOUCH_STATUS = 0x02;
    /** 单手指按下 */
    public static final int SINGLE_TOUCH_STATUS = 0x01;
    /** 单手指 滑动中 */
    public static final int SINGLE_FINGER_MOVE_STATUS = 0x03;

    /**
     * Gesture state: SINGLE_TOUCH_STATUS when idle or not yet past the touch slop,
     * MULTI_TOUCH_STATUS during a pinch, SINGLE_FINGER_MOVE_STATUS during a drag; up and cancel
     * reset it to SINGLE_TOUCH_STATUS.
     */
    public int mTouchModel = SINGLE_TOUCH_STATUS;
    /** 多手指判断 **/
    public float mPointDistances = 1f;
    /**
     * Finger spacing when the pinch began; every scale factor reported during that pinch is
     * divided by it.
     */
    public float initialDistance;

    /** 滑动 **/
    public static final int INVALID_POINTER = -1;
    /**
     * Pointer whose X becomes the drag baseline when a finger lifts; it is INVALID_POINTER between
     * gestures.
     */
    public int mActivePointerId = INVALID_POINTER;
    /**
     * X of the last event already handed to the holder, so each move reports only the new part of
     * the drag.
     */
    public float mLastTouchX;
    public OverScroller mScroller;
    /**
     * Scroller X already forwarded; because a fling starts at 0, the scroller's X is the distance
     * travelled so far.
     */
    public int lastScrollX;
    /**
     * Serves both as the drag start threshold and as the minimum finger spacing and spacing change
     * for a pinch.
     */
    public int mTouchSlop;
    public float mMaxVelocity;
    public float mMinVelocity;
    /**
     * Created lazily on the first intercepted event and recycled on up or cancel.
     */
    public VelocityTracker mVelocityTracker;

    public BondTouchLayout(Context context) {
        super(context);
        init();
    }
    public BondTouchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public BondTouchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    public void setBondTouchHolder(IBondTouchHolder bondTouchHolder) {
        mHolder = bondTouchHolder;
    }


    /**
     * Reads the platform touch slop and fling velocity limits, scaled for this screen's density.
     */
    private void init() {
        Context context = getContext();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mMaxVelocity = configuration.getScaledMaximumFlingVelocity();
        mMinVelocity = configuration.getScaledMinimumFlingVelocity();
        mScroller = new OverScroller(context);
    }
    /**
     * 计算双指点的子距离
     *
     * @return 两个点之间的距离
     */
    private float distances(MotionEvent ev) {
        // Measures between pointer indices 0 and 1 only, and returns 0 while a single finger is
        // down.
        float distances = 0;
        if (ev.getPointerCount() > 1) {
            float dx = ev.getX(0) - ev.getX(1);
            float dy = ev.getY(0) - ev.getY(1);
            distances = (float) Math.sqrt(dx * dx + dy * dy);
        }
        return distances;
    }

    /**
     * In landscape a drag is always allowed; otherwise the holder decides from the X moved since
     * the last handled event.
     */
    private boolean canMoveKline(MotionEvent ev) {
        final int newOrientation = getResources().getConfiguration().orientation;
        if (newOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        }
        return mHolder.canMoveDistance(ev.getX() - mLastTouchX);
    }

    private void fling(int velocityX) {
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }

        // Zeroing the baseline matches the fling's start at X 0, so the first delta in
        // computeScroll is measured from the start.
        lastScrollX = 0;
        // Flings horizontally only, with no bounds in either direction; vertical velocity and
        // bounds are zero.
        mScroller.fling(0, 0, velocityX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        ViewCompat.postInvalidateOnAnimation(this);
    }
    /**
     * Runs each animation frame during a fling and offers the holder the X moved since the last
     * accepted frame. If the holder refuses a delta, lastScrollX stays where it is, so the next
     * frame offers the accumulated amount. For example, with lastScrollX at 40, a refused frame at
     * 55 is followed by an offer of 30 at 70. Frames keep being requested until the scroller
     * finishes.
     */
    @Override
    public void computeScroll() {
        if (mScroller.isFinished() || !mScroller.computeScrollOffset()) {
            return;
        }
        int currX = mScroller.getCurrX();
        float distance = currX - lastScrollX;
        if (mHolder.canMoveDistance(distance)) {
            mHolder.onScrollDistance(distance);
            lastScrollX = currX;
        }

        ViewCompat.postInvalidateOnAnimation(this);
    }


    public float currentX;
    public float currentY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {//判断是否拦截点击事件 这里用做了多点触摸和滑动 和父布局特长事件的使用
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }

        final int action = ev.getActionMasked();
        // Every event, multi-touch ones included, goes into the tracker before the switch, so the
        // release velocity covers the whole gesture.
        mVelocityTracker.addMovement(ev);

        // Remembered for onLongClick, which receives no event of its own.
        currentX = ev.getX();
        currentY = ev.getY();
        Functions.log("BondMoveLayout DebugBondTouch", ev.toString());


        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // A new touch stops any fling that is still running.
                mScroller.abortAnimation();
                mLastTouchX = ev.getX();
                mActivePointerId = ev.getPointerId(0);
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Returns true only when a pinch or drag was active, so the children get a cancel
                // instead of the up; a plain tap falls through to normal dispatch.
                if (processUpEvent()) return true;
            }
            break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                mPointDistances = distances(ev);//算出两点之间的距离
                // A pinch begins only if the second finger lands farther from the first than the
                // touch slop; closer fingers leave the mode unchanged.
                if (mPointDistances > mTouchSlop) {//如果超出点击事件判定范畴
                    // Keeps scrolling ancestors from taking over the gesture for the rest of the
                    // pinch.
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                    mHolder.onScaleBegin();
                    initialDistance = mPointDistances;
                    mTouchModel = MULTI_TOUCH_STATUS;
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                onSecondaryPointerUp(ev);
                // After a pinch, the remaining finger continues as a drag without crossing the
                // slop again, and starts from its current X so the chart does not jump.
                if (mTouchModel == MULTI_TOUCH_STATUS) {
                    mTouchModel = SINGLE_FINGER_MOVE_STATUS;
                    mLastTouchX = ev.getX(ev.findPointerIndex(mActivePointerId));
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                processMoveEvent(ev);
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                processCancelEvent();
                break;
            }
        }
        // In every case except ending a gesture, the LinearLayout result is returned, so events
        // keep reaching the children.
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Cancel ends any pinch or drag without a fling and returns interception to the parent.
     */
    private void processCancelEvent() {
        mActivePointerId = INVALID_POINTER;
        if (mTouchModel == MULTI_TOUCH_STATUS || mTouchModel == SINGLE_FINGER_MOVE_STATUS) {
            this.getParent().requestDisallowInterceptTouchEvent(false);
            mTouchModel = SINGLE_TOUCH_STATUS;
        }

        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private void processMoveEvent(MotionEvent ev) {
        if (mTouchModel == MULTI_TOUCH_STATUS) {    // 多手指
            float currentDistances = distances(ev);
            // Scale updates are throttled to spacing changes larger than the slop. With a slop of
            // 16 and a start at 200, a spacing of 210 reports nothing, and 220 reports 220/200 =
            // 1.1 and becomes the new reference.
            if (Math.abs(currentDistances - mPointDistances) > mTouchSlop) {
                mPointDistances = currentDistances;
                mHolder.onScaleFactor(currentDistances / initialDistance);
            }
        } else // 单一手指
        {
            // Uses the X of pointer index 0, measured from the last handled position.
            float dx = ev.getX() - mLastTouchX;
            // Until a drag starts, mLastTouchX is still the down position, so the drag begins once
            // the finger is more than the slop away from it and canMoveKline agrees.
            if ((mTouchModel != SINGLE_FINGER_MOVE_STATUS) && (Math.abs(dx) > mTouchSlop)) {
                if (canMoveKline(ev)) {
                    mTouchModel = SINGLE_FINGER_MOVE_STATUS;
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                }
            }

            // mLastTouchX advances only when a move is allowed, so a refused movement is added to
            // later movement and offered again.
            if ((mTouchModel == SINGLE_FINGER_MOVE_STATUS) && (canMoveKline(ev))) {
                mHolder.onScrollDistance(dx);
                mLastTouchX = ev.getX();
            }
        }
    }

    /**
     * Returns true only when ending a pinch or drag; a tap just releases the tracker and returns
     * false.
     */
    private boolean processUpEvent() {
        mActivePointerId = INVALID_POINTER;
        if (mTouchModel == MULTI_TOUCH_STATUS || mTouchModel == SINGLE_FINGER_MOVE_STATUS) {
            if (mTouchModel == SINGLE_FINGER_MOVE_STATUS) {
                // Velocity is in pixels per second, capped at one eighth of the platform maximum,
                // for example 1000 when the maximum is 8000; a fling starts only above the
                // platform minimum.
                mVelocityTracker.computeCurrentVelocity(1000, mMaxVelocity / 8);
                int initialVelocity = (int) mVelocityTracker.getXVelocity();
                if ((Math.abs(initialVelocity) > mMinVelocity)) {
                    fling(initialVelocity);
                }
            }
            this.getParent().requestDisallowInterceptTouchEvent(false);
            mTouchModel = SINGLE_TOUCH_STATUS;
            if (mVelocityTracker != null) {
                mVelocityTracker.recycle();
                mVelocityTracker = null;
            }
            return true;
        }

        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        return false;
    }


    /**
     * 长按时，在当前触摸位置显示移动视图
     */
    @Override
    public boolean onLongClick(View v) {
        // Shows the moving view only when no pinch or drag is in progress, at the position of the
        // latest intercepted event; it returns false.
        if (mTouchModel == SINGLE_TOUCH_STATUS) {
            mHolder.changeMovePosition(currentX, currentY);
            mHolder.showMoveView(true);
        }
        return false;
    }

    /**
     * 多点触摸松开后，移动到另外一只手指
     */
    private void onSecondaryPointerUp(MotionEvent ev) {
        // If the lifted finger was the active one, the other of the first two pointers becomes
        // active and its X becomes the new drag baseline.
        final int pointerIndex = ev.getActionIndex();
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == mActivePointerId) {
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            mLastTouchX = ev.getX(newPointerIndex);
            mActivePointerId = ev.getPointerId(newPointerIndex);
        }
    }


}
