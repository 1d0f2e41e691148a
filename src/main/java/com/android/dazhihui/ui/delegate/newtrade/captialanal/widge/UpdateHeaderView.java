/*
 * Shows an update time in a text view and turns a tap on the view into a RefreshListener.onRefresh
 * call.
 */
package com.android.dazhihui.ui.delegate.newtrade.captialanal.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The line above the capital analysis: when the figures were updated; a tap asks for them again. */
public class UpdateHeaderView extends LinearLayout implements View.OnClickListener {

    public interface RefreshListener {
        void onRefresh();
    }

    public final TextView timeText;
    public RefreshListener refreshListener;

    public UpdateHeaderView(Context context) {
        this(context, null);
    }

    public UpdateHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        timeText = new TextView(context);
        addView(timeText);
        // The view registers itself as its own click listener, so the whole row is the tap target.
        setOnClickListener(this);
    }

    public void setRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * Shows the string exactly as given, with no formatting.
     */
    public void setUpdateTime(String time) {
        timeText.setText(time);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, a tap does nothing.
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }
}
