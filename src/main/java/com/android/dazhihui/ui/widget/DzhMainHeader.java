/*
 * Builds a header row with a tab strip that fills the free width and a hidden image at its right
 * end that opens a confirm dialog when tapped. setup rebuilds the tabs from a list of names, and
 * each tab sends its check changes through onTab to up to two listeners. Those listeners are muted
 * while quiet is set (only inside selectTab) or while stopped is set (between stop and start).
 * refreshLookFace paints the colours from the app's theme setting, and setup, refresh,
 * updateLookFace and start all run it. init, initTabs and setSelection only forward to setup and
 * selectTab.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.ads.AppSettings2;
import app.ui.listeners.HeaderDialogClickListener;
import app.ui.listeners.TradeLogoutClickListener;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.melnero.gpad.util.ActivityUtil;

import java.util.List;

/**
 * The header of the main pages (home, news, search, markets): a row of tabs when tab names are
 * given, and a mark at its right (a red point) that setShowAccount shows or hides and that, tapped, asks to log out
 * of trade (确定 TradeLogoutClickListener, 取消 HeaderDialogClickListener). The type says which page it
 * heads (3 news, 6 search, 11 home...).
 */
public class DzhMainHeader extends LinearLayout {

    /**
     * Hears every check change of a tab, with the tab's position in the list given to setup. When
     * one tab replaces another in the group, it hears the old tab's false and then the new tab's
     * true.
     */
    public interface OnTabCheckedListener {
        void onTabChecked(CompoundButton button, int index, boolean checked);
    }

    /**
     * Called after the OnTabCheckedListener, with the same button, index and flag.
     */
    public interface SwitchListener {
        void onSwitch(CompoundButton button, int index, boolean checked);
    }

    public int type;
    public RadioGroup tabGroup;
    public ImageView accountView;
    public OnTabCheckedListener tabListener;
    public SwitchListener switchListener;
    /**
     * Set only for the span of one selectTab call whose silent is not -1; onTab drops changes
     * while it is true.
     */
    public boolean quiet;
    public boolean stopped;

    public DzhMainHeader(Context context) {
        this(context, null);
    }

    public DzhMainHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        // END gravity keeps the image at the right edge even while the tab strip is hidden.
        setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        tabGroup = new RadioGroup(context);
        tabGroup.setOrientation(RadioGroup.HORIZONTAL);
        // Width 0 with weight 1 gives the tabs all the width the image does not take.
        addView(tabGroup, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        accountView = new ImageView(context);
        accountView.setImageResource(R.drawable.top_menu_red_point);
        accountView.setVisibility(GONE);
        // The header itself is handed to both dialog listeners; the first one is tied to the
        // confirm button and the second to the cancel button.
        accountView.setOnClickListener(v -> ActivityUtil.createDialog(context, context.getString(R.string.warn),
                context.getString(R.string.ifwantwtquit), context.getString(R.string.confirm), context.getString(R.string.cancel),
                new TradeLogoutClickListener(this), new HeaderDialogClickListener(this)).show());
        addView(accountView);
    }

    public void setup(Context context, int type, List<String> tabs) {
        this.type = type;
        // Clearing first lets setup run again without the old tabs staying next to the new ones.
        tabGroup.removeAllViews();
        if (tabs != null) {
            for (int i = 0; i < tabs.size(); i++) {
                RadioButton button = new RadioButton(context);
                // RadioGroup keeps its single checked button by view id, so each button needs an
                // id of its own.
                button.setId(generateViewId());
                // A null drawable drops the round radio mark, so a tab shows only its text.
                button.setButtonDrawable(null);
                button.setText(tabs.get(i));
                button.setPadding(16, 0, 16, 0);
                final int index = i;
                button.setOnCheckedChangeListener((b, checked) -> onTab(b, index, checked));
                tabGroup.addView(button);
            }
        }
        // A null or empty list hides the strip.
        tabGroup.setVisibility(tabs == null || tabs.isEmpty() ? GONE : VISIBLE);
        // Buttons created here need the theme's text colour too.
        refreshLookFace();
    }

    public void init(Context context, int type, List<String> tabs) {
        setup(context, type, tabs);
    }

    public void initTabs(Context context, int type, List<String> tabs) {
        setup(context, type, tabs);
    }

    public void onTab(CompoundButton button, int index, boolean checked) {
        if (quiet || stopped) {
            return;
        }
        if (tabListener != null) {
            tabListener.onTabChecked(button, index, checked);
        }
        if (switchListener != null) {
            switchListener.onSwitch(button, index, checked);
        }
    }

    public void setOnCheckedChangeListener(OnTabCheckedListener listener) {
        tabListener = listener;
    }

    public void setOnCheckedChangeListener(SwitchListener listener) {
        switchListener = listener;
    }

    /**
     * Checks tab index; with silent -1 the listener hears of it, otherwise it is checked quietly.
     */
    public void selectTab(int index, int silent) {
        // An index out of range, which covers every index when there are no tabs, changes nothing.
        if (index < 0 || index >= tabGroup.getChildCount()) {
            return;
        }
        // For example, selectTab(2, 0) checks tab 2 without telling the listeners. Any silent
        // value other than -1 mutes, and quiet is cleared right after, so later taps reach the
        // listeners again.
        quiet = silent != -1;
        ((RadioButton) tabGroup.getChildAt(index)).setChecked(true);
        quiet = false;
    }

    public void setSelection(int index, int silent) {
        selectTab(index, silent);
    }

    public void setShowAccount(boolean show) {
        accountView.setVisibility(show ? VISIBLE : GONE);
    }

    public void refreshLookFace() {
        // Any theme other than WHITE counts as dark.
        boolean black = AppSettings2.getInstance().lookFace != LookFace.WHITE;
        setBackgroundColor(getResources().getColor(black ? R.color.theme_black_head_bg_color
                : R.color.theme_white_head_bg_color));
        // Tab text is white under every theme.
        int text = 0xFFFFFFFF;
        for (int i = 0; i < tabGroup.getChildCount(); i++) {
            ((RadioButton) tabGroup.getChildAt(i)).setTextColor(text);
        }
    }

    public void refresh() {
        refreshLookFace();
    }

    public void updateLookFace() {
        refreshLookFace();
    }

    /** The page shows again: tab changes reach the listeners again and the header redraws. */
    public void start() {
        stopped = false;
        refresh();
    }

    /** The page went away: tab changes no longer reach the listeners until start. */
    public void stop() {
        stopped = true;
    }
}
