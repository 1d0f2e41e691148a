/*
 * Builds the bottom control bar of a landscape stock chart: it inflates a layout of five period
 * tabs, a minutes selector, a watchlist tab and a right-side panel, and turns every tap into an
 * integer index sent to one OnChildListener. onClick maps the tapped view to an index, notifies
 * the listener, and then usually calls setSelected so the matching tab looks highlighted.
 * refreshTabs and onClick both read the current StockVo through the StockChartFragment given to
 * setHolder. For bonds the first two tabs report 8 and 9 instead of 0 and 1. Font size and theme
 * come from app settings in the constructor, and applyTheme can be called again later to restyle
 * the bar.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ads.AppSettings2;
import app.belsavan.sync.BelsaVanManager;
import app.stock.chart.detail.StockChartFragment;
import app.stock.chart.detail.TreadPriceRefreshListener;
import app.stock.chart.detail.IndexSwitchRefreshListener;
import app.ui.theme.FontSizeMode;
import app.ui.theme.LookFace;
import app.format.AppConfig;
import app.format.FormatUtils;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.Functions;

public class StockLandView extends LinearLayout implements View.OnClickListener {
    public FontSizeMode fontSize;
    public OnChildListener childListener;
    public TextView minuteText;
    public RelativeLayout minuteLayout;
    public ImageView minuteUpDown;
    public int upIconRes;
    public DisplayMetrics displayMetrics;
    public View rightLayout;
    public ImageView closeImage;
    public TextView openText;
    public LinearLayout buttonLayout;
    /**
     * Slots 0 to 4 hold the minute, five-day, day, week and month tabs, in the same order as
     * indices 0 to 4 in onClick and setSelected; tabLayouts holds each tab's container, which
     * refreshTabs shows or hides.
     */
    public TextView[] tabTexts = new TextView[5];
    public View[] tabLayouts = new View[5];
    public TextView selfStockTab;
    /**
     * Keeps the layout's own labels for tabs 0 and 1, so refreshTabs can restore them after the
     * bond labels have replaced them.
     */
    private CharSequence[] defaultTabTexts = new CharSequence[2];
    /**
     * Source of the current StockVo; while it is null, refreshTabs and onClick treat the stock as
     * absent and skip the data requests.
     */
    public StockChartFragment holder;

    /**
     * onClick passes it the index of the tapped button.
     */
    public interface OnChildListener {
        void onChildClick(int index);
    }

    public StockLandView(Context context) {
        this(context, null);
    }

    public StockLandView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Syncs the bar with the current stock. It first labels the watchlist tab as add or remove,
     * then switches between the bond layout and the normal layout. Call it again whenever the
     * stock or its watchlist membership changes, because nothing else updates these labels.
     */
    public void refreshTabs() {
        StockVo vo = null;
        StockChartFragment holder = this.holder;
        if (holder != null) {
            vo = holder.stockVo;
        }

        //自选股标签刷新
        if (AppConfig.isBelsaVanEnabled()) {
            // With grouped watchlists, membership is checked against the selected group when there
            // is only one group, and against any group otherwise.
            if (BelsaVanManager.getInstance().isSingleGroup()) {
                //单一组，用单组逻辑
                if (vo != null && BelsaVanManager.getInstance().isInSelectedGroup(vo.getCode())) {
                    selfStockTab.setText(R.string.stockchart_selfstock_del_tab);
                } else {
                    selfStockTab.setText(R.string.stockchart_selfstock_tab);
                }
            } else {
                //多组，判断在不在任意一组
                if (vo != null && BelsaVanManager.getInstance().isInAnyGroup(vo.getCode())) {
                    selfStockTab.setText(R.string.stockchart_selfstock_del_tab);
                } else {
                    selfStockTab.setText(R.string.stockchart_selfstock_tab);
                }
            }
        } else {
            // Without grouped watchlists, the older single-list manager decides; a null stock
            // always gets the add label.
            if (vo != null && SelfSelectedStockManager.getInstance().exitSelfStock(vo.getCode())) {
                selfStockTab.setText(R.string.stockchart_selfstock_del_tab);
            } else {
                selfStockTab.setText(R.string.stockchart_selfstock_tab);
            }
        }

        //债券
        if (Functions.isBond(vo)) {
            // Bonds keep only the first two tabs, renamed to the bond deal and quote labels, and
            // hide the day, week and month tabs and the minutes selector. INVISIBLE rather than
            // GONE keeps their space, so the remaining tabs do not shift.
            tabLayouts[1].setVisibility(View.VISIBLE);
            tabLayouts[2].setVisibility(View.INVISIBLE);
            tabLayouts[3].setVisibility(View.INVISIBLE);
            tabLayouts[4].setVisibility(View.INVISIBLE);
            minuteLayout.setVisibility(View.INVISIBLE);
            selfStockTab.setVisibility(View.VISIBLE);
            tabTexts[0].setText(R.string.ctrl_bond_deal);
            tabTexts[1].setText(R.string.ctrl_bond_quote);
        } else {
            // The non-bond branch does not change the visibility of tabLayouts[0] or
            // tabLayouts[1]; it only restores the other containers and the default labels.
            tabLayouts[2].setVisibility(View.VISIBLE);
            tabLayouts[3].setVisibility(View.VISIBLE);
            tabLayouts[4].setVisibility(View.VISIBLE);
            minuteLayout.setVisibility(View.VISIBLE);
            tabTexts[0].setText(defaultTabTexts[0]);
            tabTexts[1].setText(defaultTabTexts[1]);
        }
    }

    /**
     * The listener is always notified before setSelected runs, so it sees the old highlight state
     * when it is called.
     */
    @Override
    public void onClick(View v) {
        // Clicks are ignored until a listener is set.
        if (this.childListener != null) {
            StockVo vo = null;
            StockChartFragment holder = this.holder;
            if (holder != null) {
                vo = holder.stockVo;
            }

            // The minute tab reports 8 for a bond and 0 otherwise. For a stock it also registers
            // refresh listeners for two data feeds on the StockVo and starts loading both.
            if (v.getId() == R.id.ctrl_bottom_minute) {
                if (Functions.isBond(vo)) {
                    this.childListener.onChildClick(8);
                    this.setSelected(8);
                } else {
                    this.childListener.onChildClick(0);
                    this.setSelected(0);
                    holder = this.holder;
                    if (holder != null) {
                        if (holder.stockVo != null) {
                            holder.stockVo.setShuangTuDataListener(new TreadPriceRefreshListener(holder));
                            holder.stockVo.getShuangTuData();
                        }

                        // This block sits inside the holder != null check, so the holder is
                        // non-null here; only stockVo is checked again.
                        holder = this.holder;
                        if (holder.stockVo != null) {
                            holder.stockVo.setACEDataListener(new IndexSwitchRefreshListener(holder));
                            holder.stockVo.getACEData();
                        }
                    }
                }
            } else if (v.getId() == R.id.ctrl_bottom_5day) {
                if (Functions.isBond(vo)) {
                    this.childListener.onChildClick(9);
                    this.setSelected(9);
                } else {
                    // Leaving the minute view for the five-day view cancels the two feeds started
                    // by the minute tab, cancels the holder's two pending requests and clears its
                    // data. setSelected(1) runs only after this cleanup.
                    this.childListener.onChildClick(1);
                    holder = this.holder;
                    if (holder != null) {
                        if (holder.stockVo != null) {
                            holder.stockVo.cancelShuangTuData();
                        }

                        holder = this.holder;
                        holder.cancelJiuZhuanRequest();
                        holder.cancelBoDuanRequest();
                        holder.onDestroyData();
                        if (holder.stockVo != null) {
                            holder.stockVo.cancelACEData();
                        }
                    }

                    this.setSelected(1);
                }
            } else if (v.getId() == R.id.ctrl_bottom_dayskLine) {
                // The day, week and month tabs report their slot index directly and highlight
                // themselves, because no bond variant exists for them.
                this.childListener.onChildClick(2);
                this.setSelected(2);
            } else if (v.getId() == R.id.ctrl_bottom_weeksLine) {
                this.childListener.onChildClick(3);
                this.setSelected(3);
            } else if (v.getId() == R.id.ctrl_bottom_monthsLine) {
                this.childListener.onChildClick(4);
                this.setSelected(4);
            } else if (v.getId() == R.id.ctrl_bottom_fenzhong_layout) {
                // The minutes selector, watchlist tab and right panel report 5, 7 and 6 but do not
                // call setSelected, so the current highlight stays as it is.
                this.childListener.onChildClick(5);
            } else if (v.getId() == R.id.ctrl_bottom_add_selfstock) {
                this.childListener.onChildClick(7);
            } else if (v.getId() == R.id.right_layout) {
                this.childListener.onChildClick(6);
            }

        }
    }

    public void setHolder(StockChartFragment holder) {
        this.holder = holder;
    }

    public void setOnChildListener(OnChildListener listener) {
        this.childListener = listener;
    }

    /**
     * Accepts indices 0 to 4 for the period tabs, 5 for the minutes selector, and 8 or 9 for the
     * bond tabs. The loop sets each tab's selected flag and, once it has passed all five tabs,
     * updates the minutes selector and the right panel and then returns.
     */
    public void setSelected(int index) {
        int i = 0;

        while (true) {
            TextView[] tv = this.tabTexts;
            if (i >= tv.length) {
                // Only index 5 marks the minutes selector as selected. Any index below 5 also
                // resets its label to the default minutes text, while 8 and 9 leave the label as
                // it is.
                if (index == 5) {
                    this.minuteLayout.setSelected(true);
                    this.minuteText.setSelected(true);
                } else {
                    this.minuteLayout.setSelected(false);
                    this.minuteText.setSelected(false);
                }

                if (index < 5) {
                    this.setViewText(this.getResources().getString(R.string.ctrl_minutes_bottom));
                }

                View v = this.rightLayout;
                StockChartFragment holder = this.holder;
                // The right panel is hidden when no stock is loaded or when the two type checks
                // disagree. Otherwise it is hidden only for indices 0 and 1. This method never
                // makes it visible again.
                if (holder != null && holder.stockVo != null && Functions.isSameMarketType(holder.stockVo.getType(), this.holder.stockVo.getMarketType())) {
                    if (index == 0 || index == 1) {
                        v.setVisibility(GONE);
                    }
                } else {
                    v.setVisibility(GONE);
                }

                return;
            }

            //债券的8、9分别对应第0、1个标签
            if (i != index && (i != 0 || index != 8) && (i != 1 || index != 9)) {
                // Example: for index 8, tab 0 fails the second test, so it is selected. Tab 1
                // passes all three tests, so it is cleared. That leaves only tab 0 highlighted,
                // which mirrors index 0.
                tv[i].setSelected(false);
            } else {
                tv[i].setSelected(true);
            }

            ++i;
        }
    }

    public void setViewText(String s) {
        this.minuteText.setText(s);
    }

    public StockLandView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(this.displayMetrics);
        // The layout is inflated without a parent and then added below with MATCH_PARENT width, so
        // its own root layout params are not used.
        View v = LayoutInflater.from(this.getContext()).inflate(R.layout.minute_bottom_ctrl, null);
        this.rightLayout = v.findViewById(R.id.right_layout);
        this.closeImage = (ImageView) v.findViewById(R.id.chengben_close_image);
        this.openText = (TextView) v.findViewById(R.id.chengben_open_text);
        this.rightLayout.setOnClickListener(this);
        this.buttonLayout = (LinearLayout) v.findViewById(R.id.buttons);
        this.tabTexts[0] = (TextView) v.findViewById(R.id.ctrl_bottom_minute);
        this.tabLayouts[0] = v.findViewById(R.id.ctrl_bottom_minute_layout);
        this.tabTexts[1] = (TextView) v.findViewById(R.id.ctrl_bottom_5day);
        this.tabLayouts[1] = v.findViewById(R.id.ctrl_bottom_5day_layout);
        // The default labels must be captured here, before refreshTabs has had any chance to apply
        // the bond labels.
        this.defaultTabTexts[0] = this.tabTexts[0].getText();
        this.defaultTabTexts[1] = this.tabTexts[1].getText();
        this.tabTexts[2] = (TextView) v.findViewById(R.id.ctrl_bottom_dayskLine);
        this.tabLayouts[2] = v.findViewById(R.id.ctrl_bottom_dayskLine_layout);
        this.tabTexts[3] = (TextView) v.findViewById(R.id.ctrl_bottom_weeksLine);
        this.tabLayouts[3] = v.findViewById(R.id.ctrl_bottom_weeksLine_layout);
        this.tabTexts[4] = (TextView) v.findViewById(R.id.ctrl_bottom_monthsLine);
        this.tabLayouts[4] = v.findViewById(R.id.ctrl_bottom_monthsLine_layout);
        this.selfStockTab = (TextView) v.findViewById(R.id.ctrl_bottom_add_selfstock);
        this.selfStockTab.setOnClickListener(this);
        this.minuteText = (TextView) v.findViewById(R.id.ctrl_bottom_fenzhong);
        this.minuteLayout = (RelativeLayout) v.findViewById(R.id.ctrl_bottom_fenzhong_layout);
        this.minuteUpDown = (ImageView) v.findViewById(R.id.ctrl_bottom_fenzhong_updown);
        fontSize = AppSettings2.getAppContext().fontSizeMode;
        // The large font mode uses 20sp text with no margins on the button row. Every other mode
        // uses 15sp text with a right margin sized by the dip120 dimension, which leaves room
        // beside the row.
        if (fontSize == FontSizeMode.LARGE) {
            FormatUtils.setMargins2(buttonLayout, 0, 0, 0, 0);
            for (int i = 0; i < this.tabTexts.length; ++i) {
                this.tabTexts[i].setTextSize(20.0F);
            }

            this.selfStockTab.setTextSize(20.0F);
            this.minuteText.setTextSize(20.0F);
        } else {
            FormatUtils.setMargins2(buttonLayout, 0, 0,
                    this.getResources().getDimensionPixelSize(R.dimen.dip120), 0);
            for (int i = 0; i < this.tabTexts.length; ++i) {
                this.tabTexts[i].setTextSize(15.0F);
            }

            this.selfStockTab.setTextSize(15.0F);
            this.minuteText.setTextSize(15.0F);
        }

        // Only the TextViews receive clicks, not their containers, so onClick compares view ids
        // against the tab TextView ids.
        for (int i = 0; i < this.tabTexts.length; ++i) {
            this.tabTexts[i].setOnClickListener(this);
        }

        this.minuteLayout.setOnClickListener(this);
        // The theme is applied last because applyTheme touches every view found above, including
        // minuteUpDown.
        this.addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.applyTheme(AppSettings2.getAppContext().lookFace);
    }

    /**
     * Any theme other than BLACK gets the white resource set. Both branches style the same views
     * the same way, so calling this again cleanly replaces the previous theme.
     */
    public void applyTheme(LookFace look) {
        if (look == LookFace.BLACK) {
            for (int i = 0; i < this.tabTexts.length; ++i) {
                this.tabTexts[i].
                        setBackgroundDrawable(
                                this.getResources().
                                        getDrawable(R.drawable.minute_bottom_textview_bg));
                this.tabTexts[i].
                        setTextColor(this.getResources().
                                getColorStateList(R.color.minute_bottom_tv));
            }

            this.minuteLayout.
                    setBackgroundDrawable(
                            this.getResources().getDrawable(R.drawable.minute_bottom_textview_bg));
            this.minuteText.
                    setTextColor(this.getResources().getColorStateList(R.color.minute_bottom_tv));
            // The icon resource is only recorded here; it is applied to the minutes arrow once, at
            // the end of the method, for both themes.
            this.upIconRes = R.drawable.min_up_black;
            this.rightLayout.setBackgroundResource(R.drawable.stockchart_land_vip_bg);
            this.selfStockTab.setBackgroundDrawable(
                    this.getResources().getDrawable(R.drawable.stock_chart_popuwindow_bg));
            this.selfStockTab.setTextColor(-4932146);
        } else {
            for (int i = 0; i < this.tabTexts.length; ++i) {
                this.tabTexts[i].
                        setBackgroundDrawable(
                                this.getResources().
                                        getDrawable(R.drawable.minute_bottom_textview_white_bg));
                this.tabTexts[i].
                        setTextColor(this.getResources().
                                getColorStateList(R.color.minute_bottom_tv_white));
            }

            this.minuteLayout.setBackgroundDrawable(
                    this.getResources().getDrawable(R.drawable.minute_bottom_textview_white_bg));
            this.minuteText.setTextColor(
                    this.getResources().getColorStateList(R.color.minute_bottom_tv_white));
            this.upIconRes = R.drawable.min_up_white;
            this.rightLayout.setBackgroundResource(R.drawable.stockchart_land_vip_bg_white);
            this.selfStockTab.setBackgroundDrawable(
                    this.getResources().getDrawable(R.drawable.stock_chart_popuwindow_white_bg));
            this.selfStockTab.setTextColor(-14540254);
        }

        this.minuteUpDown.setImageResource(this.upIconRes);
    }
}
