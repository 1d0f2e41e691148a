/*
 * Builds a pad screen's whole view in its constructor and makes it the activity's content view, so
 * creating a frame replaces what the activity showed. The view is a vertical stack: an optional
 * title image, the title bar, the content layout and the menu bar. The content layout takes
 * whatever height the two bars and the image leave. The title and menu buttons are reached by
 * index through the listener setters, and each array holds one button.
 */
package com.melnero.gpad.ui.component;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnero.gpad.Globals;
import com.melnero.gpad.trade.data.model.TradeSession;
import com.melnero.gpad.util.ActivityUtil;
import com.guokaizq.dzh.R;

/**
 * The frame of a pad screen, made its content view: the title image, a title bar (a title button and the title),
 * the content layout, and a menu bar (a menu button).
 */
public class ScreenFrame {
    /**
     * Only kept and exposed here; nothing in this class reads it.
     */
    public final int pageId;
    private final FrameLayout contentLayout;
    private final TextView titleView;
    private final Button[] titleButtons = new Button[1];
    private final Button[] menuButtons = new Button[1];
    private final int barHeight;

    public ScreenFrame(Activity activity, int pageId) {
        this.pageId = pageId;
        // One height serves both bars, so the top and bottom heights are always equal.
        barHeight = ActivityUtil.getDimensionSize(activity, R.dimen.title_height);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // The image row is exactly as tall as the bitmap's pixel height.
        if (Globals.titleImage != null) {
            ImageView titleImage = new ImageView(activity);
            titleImage.setImageBitmap(Globals.titleImage);
            root.addView(titleImage, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Globals.titleImage.getHeight()));
        }
        LinearLayout titleBar = new LinearLayout(activity);
        titleButtons[0] = new Button(activity);
        titleButtons[0].setText("操作");
        titleBar.addView(titleButtons[0]);
        titleView = new TextView(activity);
        titleView.setId(R.id.title);
        // Without menu titles the title stays empty until setTitle is called.
        if (TradeSession.menuTitles != null) {
            titleView.setText(TradeSession.menuTitles[Globals.tradeMenuState][2]);
        }
        titleBar.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        root.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, barHeight));
        contentLayout = new FrameLayout(activity);
        // A height of 0 with weight 1 gives the content all the height left after the other rows.
        root.addView(contentLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        LinearLayout menuBar = new LinearLayout(activity);
        menuButtons[0] = new Button(activity);
        menuButtons[0].setText("菜单");
        menuBar.addView(menuButtons[0]);
        root.addView(menuBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, barHeight));
        activity.setContentView(root);
    }

    public FrameLayout getContentLayout() {
        return contentLayout;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Counts the title bar only, not the title image above it.
     */
    public int getTopHeight() {
        return barHeight;
    }

    public int getBottomHeight() {
        return barHeight;
    }

    /**
     * The arrays have length 1, so any index other than 0 throws ArrayIndexOutOfBoundsException.
     */
    public void setTitleButtonListener(int index, View.OnClickListener listener) {
        titleButtons[index].setOnClickListener(listener);
    }

    public void setMenuButtonListener(int index, View.OnClickListener listener) {
        menuButtons[index].setOnClickListener(listener);
    }
}
