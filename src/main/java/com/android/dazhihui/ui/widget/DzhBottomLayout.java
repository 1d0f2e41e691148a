/*
 * Lays out one equal-width cell per MainScreen.TAB_LABELS entry, each a centred label with two
 * hidden 8dp markers in its top-end corner, kept in parallel arrays indexed by tab. setTabRedPoint
 * and setTabBadge switch a marker by index, and three fields alias fixed red points. countListener
 * is in RedPointManager's list only while the view is attached to a window.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.stock.redpoint.RedPointManager;
import app.ui.listeners.BottomCountListener;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.stock.MainScreen;

/**
 * The main screen's bottom tabs (MainScreen.TAB_LABELS), each with a red point and a badge at its
 * corner. While shown it listens to RedPointManager: unread news, notices and trade points light
 * the info tab's point, self-stock points the market tab's, and hang points the mine tab's
 * (BottomCountListener).
 */
public class DzhBottomLayout extends LinearLayout {
    public final TextView[] tabs;
    public final View[] redPoints;
    public final View[] badges;
    public final View stockRedPoint;
    public final View newsRedPoint;
    public final View hangRedPoint;
    /**
     * Made in a field initializer; the same instance is added on attach and removed on detach.
     */
    public final BottomCountListener countListener = new BottomCountListener(this);

    public DzhBottomLayout(Context context) {
        this(context, null);
    }

    public DzhBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int count = MainScreen.TAB_LABELS.length;
        tabs = new TextView[count];
        redPoints = new View[count];
        badges = new View[count];
        for (int i = 0; i < count; i++) {
            FrameLayout tab = new FrameLayout(context);
            tabs[i] = new TextView(context);
            tabs[i].setText(MainScreen.TAB_LABELS[i]);
            tabs[i].setGravity(Gravity.CENTER);
            tab.addView(tabs[i], new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Same corner and size: the badge, added later, is drawn over the red point.
            redPoints[i] = corner(tab, R.drawable.top_menu_red_point);
            badges[i] = corner(tab, R.drawable.red_ico);
            // Zero width with weight 1 splits the row evenly, e.g. five labels on a 1080px row get
            // 216px each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Needs at least five labels, or construction throws ArrayIndexOutOfBoundsException.
        stockRedPoint = redPoints[1];
        newsRedPoint = redPoints[2];
        hangRedPoint = redPoints[4];
    }

    public static View corner(FrameLayout tab, int drawable) {
        View view = new View(tab.getContext());
        view.setBackgroundResource(drawable);
        view.setVisibility(View.GONE);
        // Truncated to whole pixels, e.g. density 2.75 gives 22px.
        int size = (int) (8 * tab.getResources().getDisplayMetrics().density);
        tab.addView(view, new FrameLayout.LayoutParams(size, size, Gravity.TOP | Gravity.END));
        return view;
    }

    /**
     * index must be below the tab count; the red point and the badge switch independently, so both
     * can be visible.
     */
    public void setTabRedPoint(boolean show, int index) {
        redPoints[index].setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setTabBadge(boolean show, int index) {
        badges[index].setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        RedPointManager.getInstance().listeners.add(countListener);
    }

    @Override
    public void onDetachedFromWindow() {
        RedPointManager.getInstance().listeners.remove(countListener);
        super.onDetachedFromWindow();
    }
}
