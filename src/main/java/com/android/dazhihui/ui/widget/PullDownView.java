package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.ui.listeners.PullDownResetTask;

import com.android.dazhihui.R;

/**
 * Content (the view's one child in the layout) between a pull-down header above it and a pull-up
 * footer below it, each with an arrow, a spinner and a notice; both stay parked outside the view
 * until a pull, and endUpdate puts them back (PullDownResetTask).
 */
public class PullDownView extends ViewGroup {
    public int refreshViewHeight;
    public int viewHeight;
    public int headerState;
    public int footerState;
    public TextView topNoticeView;
    public TextView bottomNoticeView;

    public PullDownView(Context context) {
        this(context, null);
    }

    public PullDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshViewHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        topNoticeView = new TextView(getContext());
        bottomNoticeView = new TextView(getContext());
        addView(edgeView(topNoticeView, R.string.top_slide_notice), 0);
        addView(edgeView(bottomNoticeView, R.string.bottom_slide_notice));
    }

    public View edgeView(TextView notice, int text) {
        LinearLayout edge = new LinearLayout(getContext());
        edge.setGravity(Gravity.CENTER);
        edge.setVisibility(View.GONE);
        ImageView arrow = new ImageView(getContext());
        arrow.setId(R.id.iv_arrow);
        edge.addView(arrow);
        ProgressBar spinner = new ProgressBar(getContext());
        spinner.setId(R.id.pb);
        spinner.setVisibility(View.GONE);
        edge.addView(spinner);
        notice.setText(text);
        edge.addView(notice);
        return edge;
    }

    /** Ends a refresh or a load: header and footer go back outside the view. */
    public void endUpdate() {
        post(new PullDownResetTask(this));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        viewHeight = b - t;
        int width = r - l;
        getChildAt(0).layout(0, -refreshViewHeight, width, 0);
        getChildAt(1).layout(0, 0, width, viewHeight);
        getChildAt(2).layout(0, viewHeight, width, viewHeight + refreshViewHeight);
    }
}
