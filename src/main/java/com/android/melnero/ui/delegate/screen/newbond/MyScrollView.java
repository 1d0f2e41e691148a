/*
 * A vertical LinearLayout that scrolls its own children through scrollBy/scrollTo and leaves a
 * drag to its parent once scrolled far enough toward its end. onInterceptTouchEvent takes any
 * vertical drag past the touch slop away from child views. onTouchEvent turns each finger move
 * into a scroll, and scrollTo clamps the offset, updates atBottom and requests a layout. The next
 * onMeasure pins the content view to its natural height and sizes the recycler container to the
 * visible height minus the content height plus the current scroll, so the list grows as the
 * content scrolls away.
 */
package com.android.melnero.ui.delegate.screen.newbond;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.format.DensityUtil;

import com.android.melnero.R;

public class MyScrollView extends LinearLayout {
    /**
     * Found by id in onFinishInflate; onMeasure and onSizeChanged dereference these views without
     * null checks, so the inflated layout must contain all three ids.
     */
    public View contentView;
    public RelativeLayout recyclerContainer;
    public LinearLayout tableLayout;

    /**
     * Y of the last touch event in view coordinates; onTouchEvent updates it on every move, so
     * each scroll step is the distance since the previous event.
     */
    public int lastTouchY;

    /**
     * Upper bound for the scroll offset in scrollTo; refreshed from the content view's measured
     * height in onMeasure and onSizeChanged.
     */
    public int contentHeight;
    public int tableHeight;

    /**
     * True once the scroll offset reaches contentHeight minus tableHeight minus a dp2px(8) margin;
     * while true, an upward drag is left unhandled.
     */
    public boolean atBottom;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        contentView = findViewById(R.id.content);
        recyclerContainer = findViewById(R.id.rl_RecyclerView);
        tableLayout = findViewById(R.id.ll_table);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        final int y = (int) ev.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 记录手指的位置
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // A positive dy means the finger moved up. In this method lastTouchY changes only
                // on ACTION_DOWN, so dy is the total distance since the press; once it exceeds the
                // slop in either direction the gesture is taken from the children.
                final int dy = lastTouchY - y;

                // 条件1：手指移动的距离范围足够
                if (Math.abs(dy) > ViewConfiguration.getTouchSlop()) {
                    if (dy > 0) {
                        // 手指向上滑动
                        return true;
                    } else if (dy < 0) {
                        // 手指向下滑动
                        return true;
                    }
                }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 内容高度不小于自身高度时，按内容实际高度重新测量
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        contentHeight = contentView.getMeasuredHeight();
        // Example: this view measures 1000 px and the content 1200 px, so the content is
        // remeasured unconstrained and its layout height is fixed to that full height.
        if (contentHeight >= this.getMeasuredHeight()) {
            int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
            int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
            contentView.measure(childWidthMeasureSpec, childHeightMeasureSpec);

            contentHeight = contentView.getMeasuredHeight();
            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            layoutParams.height = contentHeight;
            contentView.setLayoutParams(layoutParams);
        }

        // Example: height 1000, contentHeight 600 and scrollY 0 give 400 px; after a 300 px scroll
        // it is 700, filling the space the content vacated. The second super.onMeasure applies the
        // new params.
        ViewGroup.LayoutParams layoutParams = recyclerContainer.getLayoutParams();
        layoutParams.height = getMeasuredHeight() - contentHeight + getScrollY();
        recyclerContainer.setLayoutParams(layoutParams);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        String.format("%s  %s  %s  %s", w, h, oldw, oldh);

        contentHeight = contentView.getMeasuredHeight();
        tableHeight = tableLayout.getMeasuredHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        final int y = (int) ev.getY();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // 记录手指的位置
                lastTouchY = y;
                break;
            case MotionEvent.ACTION_MOVE:

                final int dy = lastTouchY - y;

                if (Math.abs(dy) > ViewConfiguration.getTouchSlop()) {
                    // 如果手指向上滑动，且已经滑动到底部了
                    if (dy > 0 && atBottom) {

                        // 不处理事件，让父ScrollView处理
                        return false;
                    }
                    // scrollBy goes through the overridden scrollTo, which clamps the offset to
                    // 0..contentHeight and recalculates atBottom.
                    scrollBy(0, dy);

                }

                lastTouchY = y;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                break;
        }

        // Returns the inverse of the base result; when the base handler does not claim the event,
        // this reports it as consumed so that later moves keep arriving.
        return !super.onTouchEvent(ev);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y < 0 ? 0 : y > contentHeight ? contentHeight : y);
        // Example: with contentHeight 600 and tableHeight 100, atBottom turns true at scrollY >=
        // 500 minus the margin. requestLayout reruns onMeasure so the recycler container height
        // follows the new scroll offset.
        atBottom = getScrollY() >= contentHeight - tableHeight - DensityUtil.dp2px(8.0F);
        requestLayout();
    }
}
