/*
 * Rebuilds the flipper's children from a list of notice strings, one single-line, end-ellipsized
 * TextView each, and flips them every three seconds with a half-second slide. setNotices replaces
 * the list, stops flipping and clears the old views before rebuilding, and flipping restarts only
 * when there are two or more lines. Taps go to whichever listener is set when the tap happens.
 * applyTheme recolours only the lines that exist, so lines added by a later setNotices keep the
 * default colour until it runs again.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.ads.AppSettings2;
import app.ui.theme.LookFace;

import java.util.ArrayList;
import java.util.List;

/**
 * Notices that scroll up one line at a time; a tap on a line reports its text.
 */
public class VerticalMarqueeView extends ViewFlipper {

    public interface OnItemClickListener {
        void onItemClick(String entry);
    }

    public List<String> notices = new ArrayList<>();
    public OnItemClickListener itemClickListener;

    public VerticalMarqueeView(Context context) {
        this(context, null);
    }

    public VerticalMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
        // The incoming line moves from one full own height below (Y 1) to its place (Y 0) while
        // the outgoing one moves from 0 to -1, so both travel exactly one line height in the same
        // 500 ms.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        in.setDuration(500);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
        out.setDuration(500);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public List<String> getNotices() {
        return notices;
    }

    public void setNotices(List<String> list) {
        // A null list becomes a fresh empty list, so notices is never null and a null call just
        // clears the view; a non-null list is kept by reference, not copied.
        notices = list == null ? new ArrayList<String>() : list;
        stopFlipping();
        removeAllViews();
        for (final String notice : notices) {
            TextView text = new TextView(getContext());
            text.setSingleLine(true);
            text.setEllipsize(TextUtils.TruncateAt.END);
            text.setText(notice);
            // Each listener captures its own notice, so a tap reports that line's text;
            // itemClickListener is read at tap time, so setOnItemClick works before or after
            // setNotices.
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(notice);
                    }
                }
            });
            addView(text);
        }
        // Zero or one line stays still; with three lines the flipper shows 1, 2, 3, then 1 again,
        // one step every 3000 ms.
        if (notices.size() > 1) {
            startFlipping();
        }
    }

    public void setOnItemClick(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /** Line colour of the current look: dark text on white, light text on black. */
    public void applyTheme() {
        // Only the WHITE look gets black text; every other look gets white.
        int color = AppSettings2.getInstance().lookFace == LookFace.WHITE ? Color.BLACK : Color.WHITE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextColor(color);
            }
        }
    }
}
