/*
 * Makes a vertical layout whose top area scrolls out of sight before a nested child scrolls, and
 * scrolls back only once that child reaches its own top. The layout scrolls itself between 0 and
 * topViewHeight, which is read from the top view's measured height on size changes and at each
 * nested scroll start. onMeasure gives the pager the layout height minus the tab height, so the
 * tab and pager fill the layout once the top area is gone. The three views must be set through the
 * setters for this sizing and the height limit to apply.
 */
package com.android.dazhihui.common.nestedScroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.dazhihui.ui.widget.dzhrefresh.BaseRefreshView;

public class NestedMultistageScrollLayout extends NestedScrollingParentLayout implements GestureDetector.OnGestureListener{

    public View viewPager;
    public View topView;
    public View tabLayout;
    /**
     * 头部区域可滚动的距离
     */
    public int topViewHeight;

    public NestedMultistageScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NestedMultistageScrollLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // scrollBy routes through scrollTo, so this clamp bounds every move; while topViewHeight
        // is still 0 the layout cannot scroll at all.
        if (y < 0) {
            y = 0;
        }
        if (y > topViewHeight) {
            y = topViewHeight;
        }
        super.scrollTo(x, y);
    }

    @Override
    public boolean onStartNestedScroll( View child, View target, int axes, int type) {
        //响应垂直方向滑动
        //支持滑动嵌套刷新
        View targetParent = (View)target.getParent().getParent();
        // The refresh view is looked for two levels above the scrolling target; nested refresh is
        // allowed only while this layout is fully expanded at scroll 0.
        if (targetParent != null && targetParent instanceof BaseRefreshView) {
            ((BaseRefreshView)targetParent).setEnableNestedRefresh(getScrollY() == 0);
        }
        if (this.topView != null) {
            topViewHeight = this.topView.getMeasuredHeight();
        }
        return (axes & SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int type) {
        // Example: topViewHeight 300, scrollY 250, dy 80; scrollBy is clamped at 300, consumed[1]
        // becomes 50 and the child keeps the other 30.
        boolean moveUp = dy > 0 && getScrollY() < topViewHeight;
        // Pulling down moves this layout only when the child cannot scroll further up, so the
        // child's content returns first and the top area after it.
        boolean moveDown = dy < 0 && getScrollY() > 0 && !target.canScrollVertically(-1);

        if (moveUp || moveDown) {
            int oldScrollY = getScrollY();
            scrollBy(0, dy);
            consumed[1] = getScrollY() - oldScrollY;
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        //子控件在垂直方向没有消费的距离
        if (dyUnconsumed < 0) {
            // Downward distance the child could not use, such as the rest of a fling that reached
            // its top, moves the top area back into view, clamped at 0.
            scrollBy(0,dyUnconsumed);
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
        // Measured a second time so the pager is measured at its new height; e.g. a layout 1000
        // high with a 100-high tab gives the pager 900.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (this.topView != null) {
            topViewHeight = this.topView.getMeasuredHeight();

        }
    }

    /**
     * None of the gesture callbacks reports an event as handled.
     */
    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Flings are left to the child; this layout moves only through the scroll callbacks above.
     */
    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return false;
    }
}
