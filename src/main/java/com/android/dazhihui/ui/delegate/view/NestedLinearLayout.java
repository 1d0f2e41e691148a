/*
 * Scrolls a vertical LinearLayout's own content between 0 and the height of its first child, so
 * that child can slide out of view and back. onMeasure makes the layout that much taller, and
 * onSizeChanged records the range in maxScrollY. Scroll input comes three ways: dispatchTouchEvent
 * for drags over the table group, onTouchEvent for drags that reach the layout itself, and the
 * nested-scroll callbacks for scrolling children. On release, scrollToTop, scrollToBottom or
 * snapToEdge animate through the OverScroller and computeScroll, and the first two keep expanded
 * and the ExpandListener in step. canShow decides whether the first child may come back into view,
 * or is only pulled at a quarter and snapped away.
 */
package com.android.dazhihui.ui.delegate.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import androidx.core.view.NestedScrollingParent;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.theme.BaseStockPage;
import app.futures.contractbook.OrderSecondaryFragment;
import app.trade.stockview.ExpandListener;
import app.trade.stockview.OrderInputFragment;

import app.format.PriceFormat;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

public class NestedLinearLayout extends LinearLayout implements NestedScrollingParent {

    public ShowHideListener showHideListener;

    /**
     * Set in onSizeChanged to the first child's measured height. At maxScrollY the first child is
     * fully scrolled out.
     */
    public int maxScrollY = 0;

    // 是否可以显示
    public boolean canShow = false;
    public OverScroller scroller = null;
    public int touchSlop;
    /**
     * dragging and lastInterceptY belong to dispatchTouchEvent, while isDragging and lastTouchY
     * belong to onTouchEvent, so the two paths track gestures apart.
     */
    public boolean dragging;

    public float lastInterceptY = 0;
    public TableLayoutGroup tableGroup;
    /**
     * True once dispatchTouchEvent has taken a move over the table in the current gesture; later
     * moves then go straight to this layout. Reset on down, and when an up or cancel over the
     * table ends the gesture.
     */
    public boolean scrollConsumed;
    public VelocityTracker velocityTracker;
    public boolean isDragging;
    public int maxFlingVelocity;
    public int minFlingVelocity;
    public float lastTouchY = 0;
    /**
     * True after scrollToBottom and false after scrollToTop; starts true.
     */
    public boolean expanded = true;

    public RecyclerView rv;
    public RecyclerView rvCc;
    /**
     * Velocity for dispatchTouchEvent; velocityTracker serves onTouchEvent.
     */
    public VelocityTracker interceptVelocityTracker;

    public NestedLinearLayout(Context context) {
        this(context, null);
    }

    public NestedLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        velocityTracker = VelocityTracker.obtain();
        interceptVelocityTracker = VelocityTracker.obtain();
        maxFlingVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float y = ev.getY();
        float x = ev.getX();
        interceptVelocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running snap, so the finger takes over from the current
                // offset.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                interceptVelocityTracker.clear();
                interceptVelocityTracker.addMovement(ev);
                scrollConsumed = false;
                break;
            case MotionEvent.ACTION_MOVE:
                //只拦截表格部分
                if (tableGroup != null && isTouchInView(tableGroup, x, y) && tableGroup.getVisibility() == View.VISIBLE) {
                    int dy = (int) (-lastInterceptY + y);

                    if (!dragging && Math.abs(dy) > touchSlop) {
                        dragging = true;
                    }
                    // The layout takes the move in three cases: it already owns this gesture, the
                    // table is at its top and the finger goes down (positive dy), or the table is
                    // at its bottom and the finger goes up. Otherwise the event falls through to
                    // the children.
                    if (dragging && tableGroup != null && (scrollConsumed || (tableGroup.topPosition >= 0 && dy >= 0) || (tableGroup.isAtBottom() && dy < 0))) {
                        if (canShow) {
                            scrollBy(0, -dy);
                        } else {
                            // Without canShow the move is damped to a quarter: dy 40 scrolls by
                            // -10, and integer division drops moves under 4 pixels.
                            scrollBy(0, -dy / 4);
                        }
                        lastInterceptY = y;
                        scrollConsumed = true;
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                interceptVelocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityY = (int) interceptVelocityTracker.getYVelocity();
                int velocityX = (int) interceptVelocityTracker.getXVelocity();
                if (tableGroup != null && isTouchInView(tableGroup, x, y)) {
                    // A fling counts only when it is mostly vertical and faster than the minimum
                    // fling speed, in pixels per second.
                    if ((velocityY != 0)
                            && Math.abs(velocityY) > Math.abs(velocityX)
                            && Math.abs(velocityY) > minFlingVelocity
                            && tableGroup != null
                            && tableGroup.getVisibility() == View.VISIBLE) {

                        //向下
                        if (velocityY > 0 && canShow && tableGroup.topPosition >= 0 && expanded) {
                            // A downward fling with the table at its top, while expanded and
                            // canShow, brings the first child back.
                            scrollToTop(400);
                            return true;
                            //向上
                        } else if (tableGroup.isAtBottom() && !expanded) {
                            // An upward fling with the table at its bottom, while not expanded,
                            // hides the first child again.
                            scrollToBottom(400);
                            return true;
                        }
                    }
                    snapToEdge();
                    // When this layout owned the drag, the up event is not passed on, so the
                    // children never receive it.
                    if (scrollConsumed) {
                        scrollConsumed = false;
                        return false;
                    }
                } else {
                    // Outside the table a fling must beat twice the minimum speed, and flings that
                    // start over either RecyclerView are skipped here.
                    if ((velocityY != 0)
                            && Math.abs(velocityY) > Math.abs(velocityX)
                            && Math.abs(velocityY) > minFlingVelocity * 2) {
                        if (!(rv != null && isTouchInView(rv, x, y))
                                && !(rvCc != null && isTouchInView(rvCc, x, y))) {
                            //向下
                            if (velocityY > 0 && canShow && expanded) {
                                scrollToTop(400);
                                //向上
                            } else if (!expanded) {
                                scrollToBottom(400);
                            }
                        }
                    }
                    snapToEdge();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                if (tableGroup != null && isTouchInView(tableGroup, x, y)
                        && tableGroup.getVisibility() == View.VISIBLE) {
                    snapToEdge();
                    if (scrollConsumed) {
                        scrollConsumed = false;
                        return false;
                    }
                }
                break;
        }
        // Every event that reaches this point updates lastInterceptY, so the next move is measured
        // from it.
        lastInterceptY = y;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Needs at least one child, whose measured height becomes the scroll range; the table and
        // both RecyclerViews are looked up again on each size change.
        maxScrollY = getChildAt(0).getMeasuredHeight();
        tableGroup = (TableLayoutGroup) findViewWithTag("");
        rv = (RecyclerView) findViewById(R.id.rv);
        rvCc = (RecyclerView) findViewById(R.id.rvCc);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Children are measured first so the first child's height is known. The layout then asks
        // for that much more height, e.g. 1000 + 300 = 1300, so after scrolling by 300 the rest
        // still fills 1000.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec)
                + getChildAt(0).getMeasuredHeight(), MeasureSpec.getMode(heightMeasureSpec));
        super.onMeasure(widthMeasureSpec, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        if (lastTouchY == 0) {
            lastTouchY = y;
        }
        velocityTracker.addMovement(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                velocityTracker.clear();
                velocityTracker.addMovement(event);
                // Claiming the down lets the later moves and the up of this gesture reach
                // onTouchEvent.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = y - lastTouchY;
                if (!isDragging && Math.abs(dy) > touchSlop) {
                    isDragging = true;
                }
                if (isDragging) {
                    if (canShow) {
                        scrollBy(0, (int) -dy);
                    } else {
                        scrollBy(0, (int) -dy / 4);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                isDragging = false;
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityY = (int) velocityTracker.getYVelocity();
                // A downward fling shows the first child only with canShow; any other fling hides
                // it.
                if ((velocityY != 0) && Math.abs(velocityY) > minFlingVelocity) {
                    if (velocityY > 0 && canShow) {
                        scrollToTop(400);
                    } else {
                        scrollToBottom(400);
                    }
                }
                snapToEdge();
                // With maxScrollY 300, a scrollY of 200 is below 240 and not below 150, so the
                // checks run; a scrollY of 100 with canShow skips them. A toast appears when the
                // owner's child page is an OrderInputFragment, or an OrderSecondaryFragment, with
                // an empty stockCode. showHideListener must be an ExpandListener here.
                if (getScrollY() > 0 && getScrollY() < maxScrollY * 0.8) {
                    if (Math.abs(getScrollY()) < maxScrollY && ((Math.abs(getScrollY()) < maxScrollY / 2 && canShow) == false)) {
                        if (showHideListener != null) {
                            ExpandListener expandListener = (ExpandListener) showHideListener;
                            BaseStockPage stockPage = expandListener.owner.childPage;
                            if (stockPage != null) {
                                if (!(stockPage instanceof OrderInputFragment)
                                        || !TextUtils.isEmpty(((OrderInputFragment) stockPage).stockCode)) {
                                    BaseStockPage currentPage = expandListener.owner.childPage;
                                    if (currentPage instanceof OrderSecondaryFragment
                                            && TextUtils.isEmpty(((OrderSecondaryFragment) currentPage).stockCode)) {
                                        PriceFormat.showToast(expandListener.owner.getActivity(), "");
                                    }
                                } else {
                                    PriceFormat.showToast(expandListener.owner.getActivity(), "");
                                }
                            }


                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
        }
        lastTouchY = y;
        return super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        // Each frame passes the scroller's current y through scrollTo, which clamps it, and
        // redraws until the animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    // keeps scrollY within [0, maxScrollY]
    @Override
    public void scrollTo(int x, int y) {
        // View.scrollBy routes through this method, so drags and animations alike are clamped.
        // With maxScrollY 300, y = -20 becomes 0 and y = 350 becomes 300.
        if (y < 0) {
            y = 0;
        }
        if (y > maxScrollY) {
            y = maxScrollY;
        }
        if (getScrollY() != y) {
            super.scrollTo(x, y);
        }
    }

    public void snapToEdge() {
        // Only a partly scrolled layout snaps. With maxScrollY 300, a scrollY of 100 goes to 0
        // when canShow is set, while 200, or any offset without canShow, goes to 300.
        if (getScrollY() > 0 && getScrollY() < maxScrollY) {
            if (Math.abs(getScrollY()) < maxScrollY / 2 && canShow) {
                scrollToTop(500);
            } else {
                scrollToBottom(500);
            }
        }
    }

    public void setShowHideListener(ShowHideListener showHideListener) {
        this.showHideListener = showHideListener;
    }

    public void scrollToBottom(int time) {
        // Animates the remaining distance to maxScrollY, then marks expanded and tells the
        // listener, which must be an ExpandListener.
        scroller.startScroll(0, getScrollY(), 0, maxScrollY - getScrollY(), time);
        invalidate();
        expanded = true;
        if (showHideListener != null) {
            ((ExpandListener) showHideListener).onExpandChanged(true);
        }
    }

    public void scrollToTop(int time) {
        // Animates back to 0 by the current offset, then clears expanded and tells the listener.
        scroller.startScroll(0, getScrollY(), 0, -getScrollY(), time);
        invalidate();
        expanded = false;
        if (showHideListener != null) {
            ((ExpandListener) showHideListener).onExpandChanged(false);
        }
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        return (nestedScrollAxes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {

    }

    @Override
    public void onStopNestedScroll(View child) {
        snapToEdge();
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        boolean contentScrolled = false;//内容滚动
        // The layout takes the scroll when the content moves up and the target cannot scroll
        // further down, or when the content moves down and the target is already at its top.
        contentScrolled = (dy > 0 && getScrollY() < maxScrollY)
                && !ViewCompat.canScrollVertically(target, 1);
        boolean headerScrolled = false;//top滚动
        headerScrolled = (dy < 0 && getScrollY() <= maxScrollY)
                && !ViewCompat.canScrollVertically(target, -1);
        if (headerScrolled || contentScrolled) {
            // Without canShow, pulling the first child back moves at a quarter of the speed, and
            // only that quarter is reported as consumed.
            if (headerScrolled && (canShow == false)) {
                scrollBy(0, dy / 4);
                consumed[1] = dy / 4;
            } else {
                scrollBy(0, dy);
                consumed[1] = dy;
            }

        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // The fling goes to the target when the layout is fully scrolled, when the target can
        // still scroll that way, or when the speed is at most the minimum fling speed. Otherwise
        // the layout consumes the fling.
        if (getScrollY() >= maxScrollY) {
            return false;
        }
        if (velocityY < 0 && ViewCompat.canScrollVertically(target, -1)) {
            return false;
        }
        if (velocityY > 0 && ViewCompat.canScrollVertically(target, 1)) {
            return false;
        }
        if (Math.abs(velocityY) <= minFlingVelocity) {
            return false;
        }
        // A fling toward the start of the content while expanded shows the first child only with
        // canShow, and otherwise settles back at maxScrollY. A fling the other way while not
        // expanded hides the first child.
        if (((int) velocityY) < 0 && expanded) {
            if (canShow) {
                scrollToTop(400);
            } else {
                scrollToBottom(400);
            }
        } else if (((int) velocityY) > 0 && !expanded) {
            scrollToBottom(400);
        }
        return true;
    }

    public void setCanShow(boolean canShow) {
        this.canShow = canShow;
    }

    public final boolean isTouchInView(View v, float x, float y) {
        // Tests the point against v's on-screen rectangle from getLocationOnScreen and its
        // measured size, edges included; a null view never matches.
        if (v == null) {
            return false;
        }
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + v.getMeasuredWidth();
        int bottom = top + v.getMeasuredHeight();

        if (y >= top && y <= bottom && x >= left
                && x <= right) {
            return true;
        }
        return false;
    }

    /**
     * Declares no methods. setShowHideListener accepts any implementation, but scrollToTop,
     * scrollToBottom and onTouchEvent cast it to ExpandListener.
     */
    public static interface ShowHideListener {

    }
}
