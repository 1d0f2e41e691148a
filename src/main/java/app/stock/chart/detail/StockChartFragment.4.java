package app.stock.chart.detail;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.ads.LoginCallbacks;
import app.ads.StatusListener;
import app.format.AppConfig;
import app.request.NetworkManager;
import app.net.protocol.PacketReader;
import app.net.protocol.ScreenRequest;
import app.client.core.ui.common.trade.fast.TradeHelper;
import app.client.core.ui.data.WebManager;
import app.ui.theme.BaseStockPage;
import app.client.core.ui.screen.stock.detail.BondDetailController;
import app.belsavan.sync.BelsaVanManager;
import app.stockchart.overlay.StockChartPanel;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.FastTradeWidget;
import com.android.dazhihui.ui.widget.FixedPopupWindow;
import com.android.dazhihui.ui.widget.HistoryMinChartView;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.StockLandTitle;
import com.android.dazhihui.ui.widget.StockLandView;
import com.android.dazhihui.ui.widget.dzhrefresh.StockRefreshViewPager;
import com.android.dazhihui.ui.widget.stockchart.MinChartContainer;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.Functions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Stock chart page that decodes pushed stock data into stockVo, refreshes the chart views, and
 * shows the self-stock menu and confirm popups.
 */
public class StockChartFragment extends BaseStockPage implements PullToRefreshBase.i_2, BondDetailController.BondDetailModeListener, View.OnClickListener,
        StockChartPager.PageListener, NetworkManager.HubListener, LoginCallbacks, TradeHelper.TradeCallback, FastTradeWidget.TradeListener, StockBottomFastWidget.ToggleListener, StatusListener,
        StockBottomFastWidget.ThemeListener, StockBottomFastWidget.ActionCallback, IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener,
        IBondDetailSwitchView.BondDetailSwitchViewPullDownListener {
    public ScreenRequest dataRequest;
    public StockChartContainer chartContainer;
    public StockVo stockVo;
    public FixedPopupWindow popupWindow;
    public FixedPopupWindow confirmPopup;
    public StockLandTitle landTitle;
    public int currentIndex;
    public ImageView actionImage;
    public View footerView;
    public StockLandView landView;
    public HistoryMinChartView minChartView;
    public String[] tabTitles2;
    public String[] amountLabels;
    public ScreenRequest tradeRequest;
    public StockRefreshViewPager refreshPager;
    public View bottomDivider;
    public ScreenRequest orderRequest;
    public ScreenRequest minChartRequest;
    public int pageIndex = 1;
    public int chartType = 0;
    public final WebManager dataManager = WebManager.getInstance();
    public boolean dataLoaded;
    public int retryCount;
    public PageState pageState;
    public int popupBackgroundRes;
    public int dividerColor;
    public int cancelTextColor;
    public final Handler uiHandler2;

    public final void initMenuPopup() {
        popupWindow = new FixedPopupWindow();
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x0));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // Closing the menu also closes the confirm popup and clears the detail view's popup flag.
        // This only happens while the fragment is still attached and its activity is not
        // finishing.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (getActivity() != null && !getActivity().isFinishing() && isAdded()) {
                    try {
                        if (confirmPopup != null && confirmPopup.isShowing()) {
                            confirmPopup.dismiss();
                        }
                        if (null != chartContainer && null != chartContainer.getmDetailView()) {
                            chartContainer.getmDetailView().setDetailPopShow(false);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    public final void initDetailPopup() {
        confirmPopup = new FixedPopupWindow();
        confirmPopup.setBackgroundDrawable(new ColorDrawable(0x0));
        confirmPopup.setFocusable(true);
        confirmPopup.setOutsideTouchable(true);

        // The confirm popup and the menu close each other. Each side checks isShowing first, so
        // the mutual dismiss ends after one round.
        confirmPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (null != popupWindow && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * Expects minChartView to be set.
     */
    public boolean isMinChartVisible() {
        return minChartView.getVisibility() == View.VISIBLE;
    }

    /**
     * Decoded trade-queue data refreshes the minute chart and switches its detail view to the
     * queue. Pending message 1 is cleared first so at most one 3-second repeat is ever queued, and
     * none is queued once the page is STOPped.
     */
    public final void handleStock3315Data(byte[] data) {
        if (stockVo.getStock3315Vo().decode(data)) {
            chartContainer.getMinChartContainer().refresh();
            chartContainer.getMinChartContainer().getDetailSwitchView().switchTo(MinChartDetailSwitchView.DetailMode.TRADE_QUEUE_DATA);
            uiHandler2.removeMessages(1);
            if (pageState != PageState.STOP)
                uiHandler2.sendEmptyMessageDelayed(1, 3000L);
        }
    }

    /**
     * Unlike the other handlers, this one has no success check. The decoded result always triggers
     * a detail redraw, a view refresh and a bond view refresh.
     */
    public final void handleApi3329Data(byte[] data) {
        PacketReader pr = new PacketReader(data);
        stockVo.getApi3329Data().decode(pr);
        chartContainer.getmDetailView().postInvalidate();
        refreshViews();
        StockChartPanel.refreshBondView(chartContainer);
    }

    /**
     * Views are refreshed only when decoding succeeds. The container and switch view may be
     * absent, so both are checked.
     */
    public final void handleStock3331Data(byte[] data) {
        if (stockVo.getStock3331Vo().decode(data)) {
            refreshViews();
            MinChartContainer minChartContainer = chartContainer.getMinChartContainer();
            if (minChartContainer != null) {
                View detailSwitchView = minChartContainer.getDetailSwitchView();
                if (detailSwitchView != null) {
                    detailSwitchView.postInvalidate();
                }
            }
        }
    }

    /**
     * Same flow as the 3331 handler, driven by the 3333 data.
     */
    public final void handleStock3333Data(byte[] data) {
        if (stockVo.getStock3333Vo().decode(data)) {
            refreshViews();
            MinChartContainer minChartContainer = chartContainer.getMinChartContainer();
            if (minChartContainer != null) {
                View detailSwitchView = minChartContainer.getDetailSwitchView();
                if (detailSwitchView != null) {
                    detailSwitchView.postInvalidate();
                }
            }
        }
    }

    /**
     * Returns true only when the stock carries an extended status and its 3302 data marks
     * after-hours trading.
     */
    public final boolean isAfterHoursTrading3() {
        if (Functions.hasExtendedStatus(stockVo.getStockExtendedStatus())) {
            return stockVo.getStock3302Vo().isAfterHoursTrading();
        } else {
            return false;
        }
    }

    /**
     * STOP stops the 3315 handler from scheduling its next repeat.
     */
    public enum PageState {
        RESUME,
        STOP
    }

    /**
     * The pager may be absent, so completion is signalled only when it exists.
     */
    public void onRefreshComplete() {
        PullToRefreshBase pullToRefresh = this.refreshPager;
        if (pullToRefresh != null) {
            pullToRefresh.k();
        }
    }

    /**
     * Acts as a toggle. If the menu is already showing, this call only closes it. Otherwise a new
     * popup is built and shown anchored to landView.
     */
    public void showSelfStockMenu() {

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow.update();
            return;
        }
        // A new window and dismiss listener are created on every show, so no state is carried over
        // from an earlier menu.
        initMenuPopup();

        int[] location = new int[2];
        StockLandView stockLandView = landView;
        stockLandView.selfStockView.getLocationOnScreen(location);

        int popupWidth = stockLandView.selfStockView.getWidth();
        Resources res = getResources();
        int lineHeight = res.getDimensionPixelSize(R.dimen.dip35);
        int sepHeight = res.getDimensionPixelSize(R.dimen.dip1);

        LinearLayout ln = new LinearLayout(getActivity());
        ln.setOrientation(LinearLayout.VERTICAL);
        ln.setGravity(Gravity.CENTER);
        ln.setBackgroundResource(popupBackgroundRes);

        // 自选管理文字
        TextView selfTitle = new TextView(getActivity());

        selfTitle.setTextColor(0xFFEF3939);
        selfTitle.setGravity(Gravity.CENTER);
        selfTitle.setText("删除自选");
        selfTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                StockVo stockVo2 = StockChartFragment.this.stockVo;
                // The tap is ignored if no stock is bound.
                if (stockVo2 == null) {
                    return;
                }

                String code = stockVo2.getCode();

                // The stock is removed through the group manager or the plain self-stock manager,
                // depending on config. In both cases the add/delete broadcast follows.
                if (AppConfig.isBelsaVanEnabled()) {
                    BelsaVanManager.SingletonHolder.INSTANCE.removeStock(code);
                } else {
                    WebManager.getInstance().selfStockManager.removeSelfStock(code);
                }
                SelfSelectedStockManager.getInstance().sendSelfStockAddOrDelBroadCast();
                PopupWindow window = popupWindow;
                if (window != null) {
                    window.dismiss();
                }
            }
        });
        ln.addView(selfTitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, lineHeight));

        View sep = new View(getActivity());
        sep.setBackgroundColor(dividerColor);
        ln.addView(sep, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, sepHeight));

        TextView cancelTitle = new TextView(getActivity());
        cancelTitle.setTextColor(cancelTextColor);
        cancelTitle.setGravity(Gravity.CENTER);
        cancelTitle.setText("取消");

        ln.addView(cancelTitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, lineHeight));
        cancelTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                PopupWindow window = popupWindow;
                if (window != null) {
                    window.dismiss();
                }
            }
        });

        // Height is two rows plus one divider. With a 70 px row and a 2 px divider that is 70 * 2
        // + 2 = 142.
        int popupHeight = lineHeight * 2 + sepHeight;

        // ===================弹出窗口设定Starts===============//
        popupWindow.setContentView(ln);
        popupWindow.setWidth(popupWidth);
        popupWindow.setHeight(popupHeight);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x0));

        // The drop-down offset is negative so the menu opens above landView rather than below it.
        // Popup height and landView height are both subtracted, plus two divider heights as a gap.
        // With a popup of 142, a landView of 100 and a divider of 2, y = -142 - 100 - 4 = -246.
        int y = -popupHeight - landView.getHeight() - sepHeight * 2;
        popupWindow.showAsDropDown(landView, location[0], y);
        popupWindow.update();
        // =====================弹出窗口设定Ends================//
    }
}
