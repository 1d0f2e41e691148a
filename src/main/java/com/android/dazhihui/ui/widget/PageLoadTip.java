/*
 * Shows a page's loading state in a vertical, centered layout that holds a spinner and a text
 * line. setShowType makes the view visible, shows the spinner only for type 0, picks the text and
 * decides whether a tap retries. message and retryListener are read on each call, so they must be
 * set before it.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The state of a page's content while it loads: type 0 shows a spinner, type 1 that there is no
 * data, type 2 that loading failed (a tap runs retryListener). message replaces the default text
 * when set.
 */
public class PageLoadTip extends LinearLayout {

    public String message;
    public View.OnClickListener retryListener;
    public final ProgressBar progressBar;
    public final TextView tipText;

    public PageLoadTip(Context context) {
        this(context, null);
    }

    public PageLoadTip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tipText = new TextView(context);
        tipText.setGravity(Gravity.CENTER);
        addView(tipText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setShowType(int type) {
        setVisibility(View.VISIBLE);
        progressBar.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        String text;
        if (type == 0) {
            text = "正在加载...";
        } else if (type == 1) {
            text = "暂无数据";
        } else {
            text = "加载失败，点击重试";
        }
        // A custom message never replaces the loading text; it is used only for types other than
        // 0. Any type other than 0 or 1 counts as failure.
        tipText.setText(TextUtils.isEmpty(message) || type == 0 ? text : message);
        if (type == 2 && retryListener != null) {
            setOnClickListener(retryListener);
        } else {
            // Setting a null listener does not end clickability on its own, so setClickable(false)
            // stops an earlier retry state from still taking taps.
            setOnClickListener(null);
            setClickable(false);
        }
    }
}
