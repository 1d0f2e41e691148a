/*
 * Builds a centred PopupWindow whose root is a vertical LinearLayout: a title TextView, a weighted
 * ScrollView body and a close text that dismisses it. Callers swap the body through setContent or
 * its aliases, or through setContentView when they pass a LinearLayout. Before showAtLocation,
 * show picks the title text from title, fallbackTitle or text. titleView, titleText, titleLabel
 * and textView all name the same TextView.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * The detail popup of the query screens: a title, a scrolling body (contentLayout, or the layout
 * given to setContent) and a close button, shown in the middle of the screen.
 */
public class SelfPopwindow extends PopupWindow {

    public final Context context;
    public String title;
    public String fallbackTitle;
    public String text;
    public Object tag;
    public TextView titleView;
    public TextView titleText;
    public TextView titleLabel;
    public TextView textView;
    public ScrollView scrollView;
    public LinearLayout contentLayout;
    public View contentView;

    public SelfPopwindow(Context context) {
        super(context);
        this.context = context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        // One TextView stands behind all four names, so text set through any of them shows in the
        // title.
        titleView = titleText = titleLabel = textView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(18);
        root.addView(titleView);
        scrollView = new ScrollView(context);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(contentLayout);
        // A height of 0 with weight 1 gives the body whatever height the title and close rows
        // leave over.
        root.addView(scrollView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        TextView close = new TextView(context);
        close.setText(com.android.dazhihui.R.string.confirm);
        close.setGravity(Gravity.CENTER);
        close.setPadding(pad, pad, pad, 0);
        close.setOnClickListener(v -> dismiss());
        root.addView(close);
        // The superclass method is called directly because this class's own setContentView would
        // put the LinearLayout root inside its own scroll body.
        super.setContentView(root);
        // The popup is four fifths of the screen wide: 864 px on a 1080 px screen.
        int width = context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Puts layout in the scrolling body in place of the earlier one.
     */
    public void setContent(LinearLayout layout) {
        // A ScrollView holds one child, so the earlier body is removed before the new one is
        // added.
        scrollView.removeAllViews();
        // A view can have only one parent, and addView throws if the layout is still attached
        // elsewhere, so it is detached first.
        if (layout.getParent() instanceof ViewGroup) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
        scrollView.addView(layout);
        // contentLayout now refers to the layout in the popup, not the one built in the
        // constructor.
        contentLayout = layout;
    }

    /**
     * A LinearLayout goes in the scrolling body, as setContent puts it.
     */
    @Override
    public void setContentView(View view) {
        if (view instanceof LinearLayout) {
            setContent((LinearLayout) view);
        } else {
            // Any other view replaces the whole root, and the title and close button go with it.
            super.setContentView(view);
        }
    }

    public void setContentLayout(LinearLayout layout) {
        setContent(layout);
    }

    public void setLayout(LinearLayout layout) {
        setContent(layout);
    }

    /**
     * Shows the popup centred over parent's window; the title shows title (or fallbackTitle, or
     * text) when set.
     */
    public void show(View parent) {
        // title wins over fallbackTitle, which wins over text; when all three are null the title
        // keeps what it showed before.
        String text = title != null ? title : fallbackTitle != null ? fallbackTitle : this.text;
        if (text != null) {
            titleView.setText(text);
        }
        // An empty title is hidden with GONE, so the body moves up to fill its space.
        titleView.setVisibility(titleView.getText().length() > 0 ? View.VISIBLE : View.GONE);
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public void showAt(View parent) {
        show(parent);
    }
}
