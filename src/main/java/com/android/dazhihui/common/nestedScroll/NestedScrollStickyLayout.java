/*
 * Makes a vertical layout whose top area is pushed up by a nested child's upward scroll and then
 * snaps fully up or back down when the scroll stops. Only upward pre-scroll moves the layout, up
 * to stickyHeight, taken from the top view's measured height when this layout changes size;
 * downward drags never move it. On stop the layout either animates to stickyHeight or jumps to 0,
 * and it tells an OnTopStickyListener which way it went. The pager is sized to the layout height
 * minus the tab height.
 */
package com.android.dazhihui.common.nestedScroll;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.ui.widget.dzhrefresh.BaseRefreshView;

/**
 * 需要滚动吸顶的常驻顶部布局
 */
public class NestedScrollStickyLayout extends NestedScrollingParentLayout {

    public View viewPager;
    public View topView;
    public View tabLayout;
    /**
     * 头部区域可滚动的距离
     */
    public int stickyHeight;

    /**
     * True when the latest pre-scroll moved this layout; onNestedPreFling returns it, so a fling
     * that follows such a drag is consumed here and not passed to the child.
     */
    public boolean isDownScroll;

    public ValueAnimator closeAnimator;
    /**
     * Held so onDetachedFromWindow can cancel the snap animation.
     */
    public ValueAnimator heightAnimator;


    public NestedScrollStickyLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedScrollStickyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    public void setViewPager(View viewPager) {
        this.viewPager = viewPager;
    }

    public void setTopView(View topView) {
        this.topView = topView;
    }

    public void setTabLayout(View tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void scrollTo(int x, int y) {
        if (y < 0) {
            y = 0;
        }
        // stickyHeight stays 0 until onSizeChanged runs, so the layout cannot move before that.
        if (y > stickyHeight) {
            y = stickyHeight;
        }
        super.scrollTo(x, y);
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes, int type) {
        //响应垂直方向滑动

        return (axes & SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        // Here the refresh view is the target's direct parent; nested refresh stays on only while
        // scroll is 0.
        View targetParent = (View) target.getParent();
        if (targetParent != null && targetParent instanceof BaseRefreshView) {
            ((BaseRefreshView) targetParent).setEnableNestedRefresh(getScrollY() == 0);
        }
        // Example: stickyHeight 200, scrollY 180, dy 50; scrolling is clamped at 200, so
        // consumed[1] is 20 and the child scrolls the other 30.
        boolean moveUp = dy > 0 && getScrollY() < stickyHeight;
        if (moveUp) {
            int oldScrollY = getScrollY();
            scrollBy(0, dy);
            consumed[1] = getScrollY() - oldScrollY;
            isDownScroll = true;
        } else {
            isDownScroll = false;
        }
    }

    @Override
    public void onStopNestedScroll(View target, int type) {
        super.onStopNestedScroll(target, type);
        if (stickyHeight > 0) {
            //大于最大高度的一半
            if (getScrollY() >= stickyHeight / 2) {
                if (topStickyListener != null) {
                    topStickyListener.onStickyChanged(true);
                }
                //自动滑动到最大高度

                heightAnimator = ValueAnimator.ofFloat(0, 1);
                heightAnimator.setDuration(550);
                heightAnimator.start();
                // The start is fixed so each frame interpolates from it; with startY 120 and
                // stickyHeight 200, fraction 0.5 scrolls to 160.
                final int startY = getScrollY();
                heightAnimator.addUpdateListener(animation -> {
                    float value = animation.getAnimatedFraction();
                    scrollTo(0, startY + (int) (value * (stickyHeight - startY)));
                });
            }
            //高度小于最大高度的一半
            else {
                // Returns to 0 at once, without animation.
                scrollBy(0, -getScrollY());
                if (topStickyListener != null) {
                    topStickyListener.onStickyChanged(false);
                }
            }
        }
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return isDownScroll;
    }

    /**
     * Leftover downward distance does not move this layout; a RecyclerView target is stopped
     * instead, which ends a fling when the list reaches its top.
     */
    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        //子控件在垂直方向没有消费的距离
        if (dyUnconsumed < 0 && (target instanceof RecyclerView)) {
            ((RecyclerView) target).stopScroll();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (this.viewPager != null && this.tabLayout != null) {
            //viewpager高度设为布局高度减去tab高度
            ViewGroup.LayoutParams params = viewPager.getLayoutParams();
            params.height = getMeasuredHeight() - tabLayout.getMeasuredHeight();
            viewPager.setLayoutParams(params);
        }
        // The second pass measures the pager at its new height.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (this.topView != null) {
            stickyHeight = this.topView.getMeasuredHeight();

        }
    }

    public interface OnTopStickyListener {
        void onStickyChanged(boolean sticky);
    }

    /**
     * Called only from onStopNestedScroll, with true for the snap up and false for the return to
     * 0.
     */
    public OnTopStickyListener topStickyListener;

    public void setOnTopStickyListener(OnTopStickyListener listener) {
        topStickyListener = listener;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (closeAnimator != null) {
            closeAnimator.cancel();
            // Dropping the update listeners leaves the animator holding no reference to this view.
            closeAnimator.removeAllUpdateListeners();
            closeAnimator = null;
        }
        if (heightAnimator != null) {
            heightAnimator.cancel();
            heightAnimator.removeAllUpdateListeners();
            heightAnimator = null;
        }
    }
}
