package app.stock.chart.detail;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ads.LoginCallbacks;
import app.ads.StatusListener;
import app.store.LocalDataStore;
import app.request.NetworkManager;
import app.net.protocol.ScreenRequest;
import app.format.AppConfig;
import app.ui.theme.BaseStockPage;
import app.ui.theme.LookFace;
import app.core.client.ui.screen.stock.helper.ChartHelper;
import app.core.client.ui.trade.fast.order.OrderPanel;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.FastTradeWidget;
import com.android.dazhihui.ui.widget.FixedPopupWindow;
import com.android.dazhihui.ui.widget.HistoryMinChartView;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.dzhrefresh.StockRefreshViewPager;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * 股票详情
 */
public class StockChartFragment extends BaseStockPage implements PullToRefreshBase.i_2, ChartHelper.ChartCallback, OnClickListener,
        StockChartPager.PagerListener, NetworkManager.ResponseListener, StatusListener, OrderPanel.TradeCallback,
        FastTradeWidget.FastTradeListener, StockBottomFastWidget.ToggleListener, LoginCallbacks,
        StockBottomFastWidget.ActionCallback, StockBottomFastWidget.ExpandListener,
        IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener, IBondDetailSwitchView.BondDetailSwitchViewPullDownListener {

    /********************
     * 定义和申明
     *************************************/
    public StockRefreshViewPager refreshPager;
    public StockChartContainer chartContainer;
    public ScreenRequest dataRequest;
    public ScreenRequest orderRequest;
    public HistoryMinChartView minChartView;
    public FixedPopupWindow confirmPopup;

    public StockBottomFastWidget bottomFastWidget;

    /**
     * Within showTip, only code 13 reads this value, and it needs at least 2 before that tip can
     * appear.
     */
    public int retryCount = 0;

    public ScreenRequest tradeRequest;
    public int pageIndex = 1;

    public int selectedIndex = 0;

    public final AppConfig dataManager = AppConfig.getInstance();

    public View anchorView;

    public String[] tabTitles2;

    public StockVo stockVo;

    public boolean dataLoaded;

    public static final int[] popMenuIcons = new int[]{R.drawable.stockchart_popmenu_buy, R.drawable.stockchart_popmenu_sell, R.drawable.stockchart_popmenu_captial_blackstyle};

    /**
     * showTip 显示各种提示
     *
     * @param msg 根据该参数显示不同的提示
     */
    public void showTip(int msg) {
        Context activity = getActivity();
        // Tips are shown only when the fragment is attached to a live activity and the screen is
        // in portrait orientation. Otherwise the call does nothing and writes no flag.
        if (activity == null || getActivity().isFinishing() || getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {// 1 竖屏
            return;
        }
        // Any exception while building or showing a tip is caught and ignored. If that happens
        // before a flag is written, the flag stays unset and the same tip can be tried again on a
        // later call.
        try {
            SharedPreferences sp = activity.getSharedPreferences("DzhStockChartTips", Context.MODE_PRIVATE);
            // One popup is created lazily and reused by every tip. Each branch replaces its
            // content, size and background before showing it.
            if (this.confirmPopup == null) {
                this.initDetailPopup();
            }

            RelativeLayout rlTip = new RelativeLayout(activity);
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
            ImageView imgvArrow = new ImageView(activity);
            // The message codes handled are 3, 6, 7, 10, 11, 12 and 13. Any other value builds the
            // empty layout and returns without showing anything.
            if (msg == 3) {

                // The fast-deal tip needs the detail switch to be visible. If it is not visible,
                // no flag is written and the tip remains pending for a later call.
                if (chartContainer != null && chartContainer.getMinChartContainer() != null && chartContainer.getMinChartContainer().getDetailSwitchView() != null && chartContainer.getMinChartContainer().getDetailSwitchView().isSwitchVisible()) {
                    if (sp.getBoolean("showFastDeal", false)) {
                        return;
                    }
                    ImageView iv = new ImageView(activity);
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                    // RelativeLayout rules refer to sibling ids, so each view must get its id
                    // before a rule reads it with getId(). Without an id, the BELOW rules would
                    // have no valid anchor.
                    iv.setId(iv.hashCode());
                    // The smaller top image is used when the stock has either a trade right or a
                    // market right.
                    if ((hasTradeRight(stockVo) || hasMarketRight(stockVo))) {
                        iv.setImageDrawable(getResources().getDrawable(R.drawable.fastdeal_tips_top_small));
                    } else {
                        iv.setImageDrawable(getResources().getDrawable(R.drawable.fastdeal_tips_top));
                    }
                    imgvArrow.setImageDrawable(getResources().getDrawable(R.drawable.thetips_fastdeal_new));
                    android.widget.RelativeLayout.LayoutParams rl1 = new android.widget.RelativeLayout.LayoutParams(anchorView.getWidth() / 3, getResources().getDimensionPixelOffset(R.dimen.dip20));
                    // The dip20 height passed to the constructor is overwritten here with the
                    // switch item width.
                    rl1.height = chartContainer.getMinChartContainer().getDetailSwitchView().getTheItemWidth();
                    rl1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    rl1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

                    // The offset below the parent top is dip70 plus the switch view's own top
                    // offset.
                    rl1.topMargin = getResources().getDimensionPixelOffset(R.dimen.dip70) + chartContainer.getMinChartContainer().getDetailSwitchView().getTheTopoffSet();
                    rlTip.addView(iv, rl1);

                    rl.addRule(RelativeLayout.BELOW, iv.getId());
                    rl.topMargin = getResources().getDimensionPixelOffset(R.dimen.dip5);
                    rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    rl.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dip40);
                    rlTip.addView(imgvArrow, rl);

                    // A tap anywhere on the tip dismisses the shared popup.
                    rlTip.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            confirmPopup.dismiss();
                        }
                    });

                    confirmPopup.setHeight(anchorView.getHeight());
                    confirmPopup.setWidth(anchorView.getWidth());
                    // The dimming colour depends on the theme. The white look uses a resource
                    // colour, and the others use a fixed ARGB value.
                    if (mLookFace == LookFace.WHITE) {
                        confirmPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent_half)));
                    } else {
                        confirmPopup.setBackgroundDrawable(new ColorDrawable(0x40000000));
                    }

                    confirmPopup.setContentView(rlTip);
                    // With CENTER gravity the y argument shifts the popup down from the centre,
                    // here by dip25.
                    confirmPopup.showAtLocation(anchorView, Gravity.CENTER, 0, getResources().getDimensionPixelOffset(R.dimen.dip25));
                    confirmPopup.update();
                    // The flag is written only after the popup is shown. commit() writes it
                    // synchronously, so it is stored before the method returns.
                    sp.edit().putBoolean("showFastDeal", true).commit();
                }
                return;
            } else if (msg == 6) {//分时的提示
                LocalDataStore store = LocalDataStore.getInstance();
                // Unlike the other tips, this tip's shown state is kept in LocalDataStore as a
                // count, where 0 means not shown yet. All other tips use flags in the
                // "DzhStockChartTips" preferences.
                int count = store.getInt("minClickToKline", 0);
                if (count == 0) {
                    rlTip.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View arg0) {
                            confirmPopup.dismiss();
                        }
                    });

                    // Before layout the view can report a width or height of 0, so the measured
                    // size is used as a fallback. If the width is still 0, the tip is positioned
                    // against the pager instead.
                    View view = chartContainer.getMinChartContainer().getTreadPriceView();
                    int width = view.getWidth();
                    int height = view.getHeight();

                    if (width <= 0) {
                        width = view.getMeasuredWidth();
                    }

                    if (height <= 0) {
                        height = view.getMeasuredHeight();
                    }

                    ImageView imgvFlag = new ImageView(activity);
                    imgvFlag.setId(imgvFlag.hashCode());
                    imgvFlag.setBackgroundDrawable(getResources().getDrawable(R.drawable.stockchart_tip_point));
                    android.widget.RelativeLayout.LayoutParams rlLayout = new android.widget.RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
                            android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // The flag is centred vertically only when a height is known. Otherwise it is
                    // centred horizontally only.
                    if (height > 0) {
                        rlLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
                    } else {
                        rlLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    }
                    rlTip.addView(imgvFlag, rlLayout);

                    imgvArrow.setId(imgvArrow.hashCode());
                    imgvArrow.setImageDrawable(getResources().getDrawable(R.drawable.icon_tip_arrow_up));
                    android.widget.RelativeLayout.LayoutParams arrowParams = new android.widget.RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dip19),
                            getResources().getDimensionPixelOffset(R.dimen.dip9));

                    arrowParams.addRule(RelativeLayout.BELOW, imgvFlag.getId());
                    arrowParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    arrowParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dip10);
                    rlTip.addView(imgvArrow, arrowParams);

                    int padding = getResources().getDimensionPixelOffset(R.dimen.dip10);
                    int paddingv = getResources().getDimensionPixelOffset(R.dimen.dip8);
                    TextView tv = new TextView(activity);
                    tv.setId(tv.hashCode());
                    tv.setTextColor(0xffffffff);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

                    tv.setText("点击切换K线");
                    tv.setGravity(Gravity.CENTER);
                    tv.setPadding(padding, paddingv, padding, paddingv);
                    tv.setBackgroundResource(R.drawable.tip_popuwindow_bg);
                    android.widget.RelativeLayout.LayoutParams relayp = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    relayp.addRule(RelativeLayout.BELOW, imgvArrow.getId());
                    relayp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    // The one dip negative margin pulls the text bubble up under the arrow so the
                    // two join without a gap.
                    relayp.topMargin = -getResources().getDimensionPixelOffset(R.dimen.dip1);
                    rlTip.addView(tv, relayp);

                    if (width > 0) {
                        rlTip.setBackgroundResource(R.drawable.tip_minchart_popuwindow_bg);
                        // The popup is one and a half times the trade price view's height,
                        // computed with integer math where the multiply comes first. For example,
                        // 200 px gives 300 px and 201 px gives 301 px.
                        rlTip.setLayoutParams(new LayoutParams(width, height * 3 / 2));
                        confirmPopup.setHeight(height * 3 / 2);
                        confirmPopup.setWidth(width);
                        confirmPopup.setBackgroundDrawable(new ColorDrawable(0));
                        confirmPopup.setContentView(rlTip);
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        int x = location[0];
                        int y = location[1];
                        // With LEFT|TOP gravity, x and y are absolute screen coordinates, so the
                        // popup's top-left corner lands on the view's top-left corner.
                        confirmPopup.showAtLocation(view, Gravity.LEFT | Gravity.TOP, x, y);
                        confirmPopup.update();
                    } else {
                        rlTip.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                        // The popup size is taken from this measure pass, because setHeight and
                        // setWidth need concrete values before showing.
                        rlTip.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        confirmPopup.setHeight(rlTip.getMeasuredHeight());
                        confirmPopup.setWidth(rlTip.getMeasuredWidth());
                        confirmPopup.setBackgroundDrawable(new ColorDrawable(0));
                        confirmPopup.setContentView(rlTip);
                        int[] location = new int[2];
                        refreshPager.getLocationOnScreen(location);
                        int x = location[0];
                        int y = location[1];
                        // The x position is half the pager width minus the tip width, and the y
                        // position is the pager top plus twice the tip height. For example, a 1080
                        // px pager and a 300 px tip give x = 240.
                        confirmPopup.showAtLocation(refreshPager, Gravity.LEFT | Gravity.TOP, refreshPager.getWidth() / 2 - rlTip.getMeasuredWidth(),
                                y + rlTip.getMeasuredHeight() * 2);
                        confirmPopup.update();
                    }
                    store.saveInt("minClickToKline", 1);
                } else {
                    // When the K-line tip was already seen, the call falls through to the
                    // sector-link tip (7). That tip in turn falls through to 11, which does
                    // nothing, so each call shows at most one tip.
                    showTip(7);
                }
                // The store is closed after both paths, including after the nested showTip(7)
                // returns.
                store.closeCursorAndDatabase();
                return;
            } else if (msg == 7) {
                int nm = sp.getInt("panKouTip", 0);
                if (nm == 0) {
                    imgvArrow.setId(imgvArrow.hashCode());
                    imgvArrow.setImageDrawable(getResources().getDrawable(R.drawable.icon_tip_arrow_up));
                    android.widget.RelativeLayout.LayoutParams arrowParams = new android.widget.RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dip19),
                            getResources().getDimensionPixelOffset(R.dimen.dip9));

                    // The arrow is placed dip100 from the tip's left edge, and the text below it
                    // is left-aligned.
                    arrowParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dip100);
                    rlTip.addView(imgvArrow, arrowParams);

                    int padding = getResources().getDimensionPixelOffset(R.dimen.dip10);
                    int paddingv = getResources().getDimensionPixelOffset(R.dimen.dip8);
                    TextView tv = new TextView(activity);
                    tv.setId(tv.hashCode());
                    tv.setTextColor(0xffffffff);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

                    tv.setText("板块联动也能看");
                    tv.setGravity(Gravity.CENTER);
                    tv.setPadding(padding, paddingv, padding, paddingv);
                    tv.setBackgroundResource(R.drawable.tip_popuwindow_bg);
                    android.widget.RelativeLayout.LayoutParams relayp = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    relayp.addRule(RelativeLayout.BELOW, imgvArrow.getId());
                    relayp.topMargin = -getResources().getDimensionPixelOffset(R.dimen.dip1);
                    rlTip.addView(tv, relayp);
                    rlTip.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                    rlTip.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    confirmPopup.setHeight(rlTip.getMeasuredHeight());
                    confirmPopup.setWidth(rlTip.getMeasuredWidth());
                    confirmPopup.setBackgroundDrawable(new ColorDrawable(0));
                    confirmPopup.setContentView(rlTip);
                    int[] location = new int[2];
                    refreshPager.getLocationOnScreen(location);
                    int x = location[0];
                    int y = location[1];
                    // The x position right-aligns the tip with the pager. The y position places it
                    // just below the detail view: the pager top plus the detail view's height.
                    confirmPopup.showAtLocation(refreshPager, Gravity.LEFT | Gravity.TOP, refreshPager.getWidth() - rlTip.getMeasuredWidth(),
                            y + chartContainer.getmDetailView().getHeight());
                    confirmPopup.update();
                    sp.edit().putInt("panKouTip", 1).commit();
                } else {
                    showTip(11);
                }
                return;
            } else if (msg == 10) {
                // This tip is shown at most once, and its flag is set right after it is displayed.
                if (sp.getBoolean("historyMinTip", false)) {
                    return;
                }
                imgvArrow.setId(imgvArrow.hashCode());
                imgvArrow.setImageDrawable(getResources().getDrawable(R.drawable.icon_tip_arrow_up));
                android.widget.RelativeLayout.LayoutParams arrowParams = new android.widget.RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dip19),
                        getResources().getDimensionPixelOffset(R.dimen.dip9));

                arrowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                arrowParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dip10);
                rlTip.addView(imgvArrow, arrowParams);

                int padding = getResources().getDimensionPixelOffset(R.dimen.dip10);
                int paddingv = getResources().getDimensionPixelOffset(R.dimen.dip8);
                TextView tv = new TextView(activity);
                tv.setId(tv.hashCode());
                tv.setTextColor(0xffffffff);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);

                tv.setText("长按之后，这里可以查看历史分时哦！");
                tv.setGravity(Gravity.CENTER);
                tv.setPadding(padding, paddingv, padding, paddingv);
                tv.setBackgroundResource(R.drawable.tip_popuwindow_bg);
                android.widget.RelativeLayout.LayoutParams relayp = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

                relayp.addRule(RelativeLayout.BELOW, imgvArrow.getId());
                relayp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                relayp.topMargin = -getResources().getDimensionPixelOffset(R.dimen.dip1);
                rlTip.addView(tv, relayp);
                rlTip.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                rlTip.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // Unlike the sector-link tip, this popup is sized with WRAP_CONTENT rather than
                // the measured values.
                confirmPopup.setHeight(LayoutParams.WRAP_CONTENT);
                confirmPopup.setWidth(LayoutParams.WRAP_CONTENT);
                confirmPopup.setBackgroundDrawable(new ColorDrawable(0));
                confirmPopup.setContentView(rlTip);
                int[] location = new int[2];
                refreshPager.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                // With RIGHT gravity the x offset is measured from the right edge of the screen,
                // not the left.
                confirmPopup.showAtLocation(refreshPager, Gravity.RIGHT | Gravity.TOP, refreshPager.getWidth() - rlTip.getMeasuredWidth(),
                        y + chartContainer.getmDetailView().getHeight());
                confirmPopup.update();
                sp.edit().putBoolean("historyMinTip", true).commit();
                return;
            } else if (msg == 11) {
                // Code 11 is reached from the sector-link tip and does nothing.
                return;

            } else if (msg == 12) {// K线滑动提示
                if (sp.getBoolean("kchart_view_move_tip", false)) {
                    return;
                }
                View view = chartContainer.getKChartContainer().getKlineView();
                int width = view.getWidth();
                int height = view.getHeight();

                if (width <= 0) {
                    width = view.getMeasuredWidth();
                }

                if (height <= 0) {
                    height = view.getMeasuredHeight();
                }
                rlTip.setGravity(Gravity.CENTER);
                ImageView imgvFlag = new ImageView(activity);
                imgvFlag.setId(imgvFlag.hashCode());
                imgvFlag.setImageResource(R.drawable.kline_move_leftright);
                android.widget.RelativeLayout.LayoutParams rlLayout = new android.widget.RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dip216),
                        getResources().getDimensionPixelOffset(R.dimen.dip30));
                rlLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);

                rlTip.addView(imgvFlag, rlLayout);

                int padding = getResources().getDimensionPixelOffset(R.dimen.dip10);
                int paddingv = getResources().getDimensionPixelOffset(R.dimen.dip8);
                TextView tv = new TextView(activity);
                tv.setId(tv.hashCode());
                tv.setTextColor(0xffffffff);
                tv.setTypeface(Typeface.DEFAULT_BOLD);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tv.setText("滑动查看历史K线");
                tv.setGravity(Gravity.CENTER);
                tv.setPadding(padding, paddingv, padding, paddingv);
                android.widget.RelativeLayout.LayoutParams relayp = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                relayp.addRule(RelativeLayout.BELOW, imgvFlag.getId());
                relayp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                relayp.topMargin = getResources().getDimensionPixelOffset(R.dimen.dip15);
                rlTip.addView(tv, relayp);

                if (width > 0) {

                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    int viewLocationY = location[1];

                    anchorView.getLocationOnScreen(location);
                    int anchorViewLocationY = location[1];

                    rlTip.setBackgroundResource(R.drawable.tip_kchart_popuwindow_bg);
                    RelativeLayout rl1 = new RelativeLayout(activity);
                    RelativeLayout.LayoutParams registe = new RelativeLayout.LayoutParams(width, height);
                    // The tip box sits inside a full-screen overlay anchored at the anchor view's
                    // top-left, so its top margin is the K-line view's screen Y minus the anchor's
                    // screen Y. For example, a view at 400 px and an anchor at 150 px give a
                    // margin of 250 px, which lines the box up over the K-line view.
                    registe.topMargin = viewLocationY - anchorViewLocationY;
                    rl1.addView(rlTip, registe);
                    rlTip.setId(rlTip.hashCode());

                    TextView BtReg = new TextView(activity);

                    BtReg.setTextColor(0xffffffff);
                    BtReg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    BtReg.setTypeface(Typeface.DEFAULT_BOLD);
                    BtReg.setText("知道了");
                    BtReg.setBackgroundResource(R.drawable.mark_close);
                    BtReg.setGravity(Gravity.CENTER);
                    BtReg.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmPopup.dismiss();
                        }
                    });
                    // The button size comes from the horizontal padding: 17 times wide and 4 times
                    // high. With padding at dip10, that is 170dip by 40dip.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(padding * 17, padding * 2 * 2);
                    layoutParams.addRule(RelativeLayout.BELOW, rlTip.getId());
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dip20);
                    rl1.addView(BtReg, layoutParams);

                    // The overlay fills the whole popup, which is shown at 0,0 relative to the
                    // anchor, so the dark background covers the page around the tip box.
                    rl1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    rl1.measure(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    confirmPopup.setHeight(LayoutParams.MATCH_PARENT);
                    confirmPopup.setWidth(LayoutParams.MATCH_PARENT);
                    confirmPopup.setBackgroundDrawable(new ColorDrawable(0xb3000000));
                    confirmPopup.setContentView(rl1);
                    confirmPopup.showAtLocation(anchorView, Gravity.LEFT | Gravity.TOP, 0, 0);
                    confirmPopup.update();
                }
                // This flag is written even when the K-line view had no width and nothing was
                // shown, so after the first call this tip is never offered again.
                sp.edit().putBoolean("kchart_view_move_tip", true).commit();
                return;

            } else if (msg == 13) {// 左右滑动切换股票的提示

                if (sp.getBoolean("kchart_view_change_stock_tip", false)) {//只提示一次
                    return;
                }

                // The change-stock tip waits until retryCount reaches 2. The shown-once flag is
                // only written after this gate, so earlier calls leave the tip pending.
                if (retryCount < 2) {
                    return;
                }
                View view = chartContainer.getKChartContainer().getKlineView();
                int heightExceptKlineView = chartContainer.getKChartContainer().getHeightExceptKlineView();
                int width = view.getWidth();
                int height = view.getHeight();

                if (width <= 0) {
                    width = view.getMeasuredWidth();
                }

                if (height <= 0) {
                    height = view.getMeasuredHeight();
                }
                rlTip.setGravity(Gravity.CENTER);
                ImageView imgvFlag = new ImageView(activity);
                imgvFlag.setId(imgvFlag.hashCode());
                imgvFlag.setImageResource(R.drawable.kline_move_leftright);
                android.widget.RelativeLayout.LayoutParams rlLayout = new android.widget.RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dip216),
                        getResources().getDimensionPixelOffset(R.dimen.dip30));
                rlLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);

                rlTip.addView(imgvFlag, rlLayout);

                int padding = getResources().getDimensionPixelOffset(R.dimen.dip10);
                int paddingv = getResources().getDimensionPixelOffset(R.dimen.dip8);
                TextView tv = new TextView(activity);
                tv.setId(tv.hashCode());
                tv.setTextColor(0xffffffff);
                tv.setTypeface(Typeface.DEFAULT_BOLD);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tv.setText("左右滑动切换股票");
                tv.setGravity(Gravity.CENTER);
                tv.setPadding(padding, paddingv, padding, paddingv);
                android.widget.RelativeLayout.LayoutParams relayp = new android.widget.RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                relayp.addRule(RelativeLayout.BELOW, imgvFlag.getId());
                relayp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                relayp.topMargin = getResources().getDimensionPixelOffset(R.dimen.dip15);
                rlTip.addView(tv, relayp);

                // The change-stock box needs both a known K-line width and a positive height for
                // the rest of the chart. Otherwise nothing is shown, but the flag below is still
                // written.
                if (width > 0 && heightExceptKlineView > 0) {
                    rlTip.setBackgroundResource(R.drawable.tip_kchart_popuwindow_bg);

                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    int viewLocationY = location[1];

                    anchorView.getLocationOnScreen(location);
                    int anchorViewLocationY = location[1];

                    rlTip.setBackgroundResource(R.drawable.tip_kchart_popuwindow_bg);
                    RelativeLayout rl1 = new RelativeLayout(activity);
                    RelativeLayout.LayoutParams registe = new RelativeLayout.LayoutParams(width, heightExceptKlineView);
                    // Adding the K-line view height moves the box below the K-line view, and the
                    // box is as tall as the rest of the chart container. For example, a view at
                    // 400, an anchor at 150 and a height of 600 give a margin of 850.
                    registe.topMargin = viewLocationY - anchorViewLocationY + height;
                    rl1.addView(rlTip, registe);
                    rlTip.setId(rlTip.hashCode());

                    TextView BtReg = new TextView(activity);

                    BtReg.setTextColor(0xffffffff);
                    BtReg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    BtReg.setTypeface(Typeface.DEFAULT_BOLD);
                    BtReg.setText("知道了");
                    BtReg.setBackgroundResource(R.drawable.mark_close);
                    BtReg.setGravity(Gravity.CENTER);
                    BtReg.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmPopup.dismiss();
                        }
                    });
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(padding * 17, padding * 2 * 2);
                    layoutParams.addRule(RelativeLayout.BELOW, rlTip.getId());
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.dip20);
                    rl1.addView(BtReg, layoutParams);

                    rl1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                    rl1.measure(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    confirmPopup.setHeight(LayoutParams.MATCH_PARENT);
                    confirmPopup.setWidth(LayoutParams.MATCH_PARENT);
                    confirmPopup.setBackgroundDrawable(new ColorDrawable(0xb3000000));
                    confirmPopup.setContentView(rl1);
                    confirmPopup.showAtLocation(anchorView, Gravity.LEFT | Gravity.TOP, 0, 0);
                    confirmPopup.update();
                }
                // As with code 12, this flag is set whether or not the overlay was shown.
                sp.edit().putBoolean("kchart_view_change_stock_tip", true).commit();
                return;
            }
        } catch (Exception ex) {
        }
    }
}
