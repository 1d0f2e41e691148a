package com.android.dazhihui.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import app.ui.listeners.MarqueeAnimatorListener;
import app.ui.listeners.MarqueeClickListener;
import app.ui.listeners.MarqueeUpdateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 垂直跑马灯: two item views stacked in the layout's height; each turn the pair scrolls up by one
 * item (the animator's "centerY" goes from the middle to the top), then the top view moves to the
 * end and is bound to the next item of dataList (MarqueeAnimatorListener). A click goes to
 * MarqueeClickListener.
 */
public class VerticalMarqueeLayout<T> extends ViewGroup {

    /** Told of a click on the marquee (the layout's click listener reads it). */
    public interface OnMarqueeClickListener {
    }

    public interface MarqueeCallback extends OnMarqueeClickListener {
    }

    /** Binds an item of dataList to an item view. */
    public class MarqueeListener {
        public void bindItem(View itemView, T item) {
        }
    }

    public List<T> dataList = new ArrayList<T>();
    public List<View> itemViews = new ArrayList<View>();
    public int currentIndex;
    public MarqueeListener itemBinder;
    public OnMarqueeClickListener onMarqueeClickListener;
    public int centerY;
    public int layoutWidth;
    public int layoutHeight;
    public long interval = 3000;
    public ValueAnimator animator;

    public VerticalMarqueeLayout(Context context) {
        this(context, null);
    }

    public VerticalMarqueeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new MarqueeClickListener(this));
    }

    public void addItemView(View view) {
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Starts a turn every interval while there is more than one item. */
    public void startMarquee() {
        stopMarquee();
        if (dataList.size() > 1) {
            postDelayed(turn, interval);
        }
    }

    public void stopMarquee() {
        removeCallbacks(turn);
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        centerY = 0;
    }

    /** One turn: the items scroll up by one item's height, then the next turn is set. */
    public final Runnable turn = new Runnable() {
        @Override
        public void run() {
            int itemHeight = layoutHeight - getPaddingTop() - getPaddingBottom();
            animator = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofInt("centerY", 0, -itemHeight));
            animator.setDuration(500);
            animator.addUpdateListener(new MarqueeUpdateListener(VerticalMarqueeLayout.this));
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // the rotated views are laid out from the top again
                    centerY = 0;
                }
            });
            animator.addListener(new MarqueeAnimatorListener(VerticalMarqueeLayout.this));
            animator.start();
            postDelayed(this, interval);
        }
    };

    /** Lays the item views one under the other, each as high as the area, moved by centerY. */
    public void layoutItems(int left, int top, int right, int bottom) {
        int itemHeight = bottom - top;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childTop = top + centerY + i * itemHeight;
            child.layout(left, childTop, right, childTop + itemHeight);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutWidth = r - l;
        layoutHeight = b - t;
        layoutItems(getPaddingLeft(), getPaddingTop(), layoutWidth - getPaddingRight(), layoutHeight - getPaddingBottom());
    }

    @Override
    public void onDetachedFromWindow() {
        stopMarquee();
        super.onDetachedFromWindow();
    }
}
