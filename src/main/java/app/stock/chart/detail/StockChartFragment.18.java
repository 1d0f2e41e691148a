package app.stock.chart.detail;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.ads.LoginCallbacks;
import app.RequestInfo;
import app.ads.ShortThreadConfig;
import app.format.AppConfig;
import app.format.SanbanData;
import app.request.NetworkManager;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.ScreenRequest;
import app.ui.theme.BaseStockPage;
import app.elravel.BondDetailSwitchHost;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.stock.web.WebTabManager;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.domain.SanbanCfg;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.FastTradeWidget;
import com.android.dazhihui.ui.widget.HistoryMinChartView;
import com.android.dazhihui.ui.widget.IndexStockChartBottomWidget;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.StockLandTitle;
import com.android.dazhihui.ui.widget.StockLandView;
import com.android.dazhihui.ui.widget.dzhrefresh.StockRefreshViewPager;
import com.android.dazhihui.ui.widget.stockchart.FastDealMenu;
import com.android.dazhihui.ui.widget.stockchart.FastDealsView;
import com.android.dazhihui.ui.widget.stockchart.MinChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.Functions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import app.trade.args.CommonHelper;
import app.format.PriceFormat;
import java.util.List;
import java.util.Vector;

public class StockChartFragment extends BaseStockPage implements
        PullToRefreshBase.i_2, BondDetailSwitchHost.BondDetailModeListener,
        View.OnClickListener, StockChartPager.PagerListener, NetworkManager.HubListener, LoginCallbacks,
        SuitabilityFlow.TradeCallback, FastTradeWidget.FastTradeListener, StockBottomFastWidget.ToggleListener,
        RequestInfo, StockBottomFastWidget.ThemeListener, StockBottomFastWidget.ActionCallback,
        IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener,
        IBondDetailSwitchView.BondDetailSwitchViewPullDownListener {

    public boolean isDirty;

    public int pageIndex = 1;

    public String[] tabTitles2;

    public boolean isPaused;

    public final WebTabManager webManager = WebTabManager.getInstance();

    public StockRefreshViewPager refreshPager;

    public StockLandView landView;

    public StockLandTitle landTitle;

    public static boolean afterHoursEnabled = true;

    public long lastRequestTime;

    public FastDealsView fastDealsView;

    public TextView[] tabViews;

    public FastDealMenu fastDealMenu;

    public View headerView;

    public ListView listView;

    public StockChartPager chartPager;

    public StockBottomFastWidget bottomFastWidget;

    public IndexStockChartBottomWidget indexBottomWidget;

    public View bottomDivider;

    public ScreenRequest dealDetailRequest;

    public ScreenRequest fundRequest;

    public ScreenRequest tradeRequest;

    public ScreenRequest cjRequest;

    public ScreenRequest cbRequest;

    public ScreenRequest dataRequest;

    public ScreenRequest quoteRequest;

    public ScreenRequest indexRequest;

    public List<SelfStock> selfStocks;

    public Vector<String> selfStockCodes;

    public StockChartContainer chartContainer;

    public HistoryMinChartView minChartView;

    public StockVo stockVo;

    public final String[] periodLabels;

    public int upColor;

    public boolean pendingRefresh;

    public final Handler uiHandler2;

    public final View.OnClickListener menuClickListener;

    public static final int[] popMenuIcons = {
            R.drawable.stockchart_popmenu_buy,
            R.drawable.stockchart_popmenu_sell,
            R.drawable.stockchart_popmenu_captial_blackstyle};

    /* ================================================================
       方法：requestExtendData
       ================================================================ */

    public final void requestExtendData(boolean b, boolean isSanban) {
        // Without a stock or its 2939 data, the method returns before creating a new indexRequest,
        // so the previous one is kept.
        if (this.stockVo == null) {
            return;
        }
        if (this.stockVo.getmData2939() == null) {
            return;
        }
        // Each call replaces indexRequest with a fresh request.
        this.indexRequest = new ScreenRequest();
        this.indexRequest.name = "mReqExtend";
        // loadDataRequest runs only when b or isSanban is set.
        if (b || isSanban) {
            loadDataRequest(this.indexRequest);
        }
        StockChartContainer.ChartSwitchType switchType = this.chartContainer.getSwitchType();
        // The per-type packets below are built only for the minute chart and the two bond views.
        // Other chart types can still get the 3216/3217 packets added further down.
        if (switchType == StockChartContainer.ChartSwitchType.MIN_CHART || switchType == StockChartContainer.ChartSwitchType.BOND_DEAL || switchType == StockChartContainer.ChartSwitchType.BOND_QUOTE) {
            if (Functions.isFund(this.stockVo.getType(), this.stockVo.getMarketType())) {
                PacketWriter assemble = new PacketWriter(2976);
                assemble.writeString(this.stockVo.getCode());
                assemble.writeInt(-1);
                assemble.writeShort(4);
                assemble.writeInt(ShortThreadConfig.getInstance().computeFlags(true));
                this.indexRequest.addPacket(assemble);
                PacketWriter assemble2 = new PacketWriter(3205);
                assemble2.writeByte(3);
                assemble2.writeInt(-1);
                assemble2.writeShort(4);
                assemble2.writeInt(ShortThreadConfig.getInstance().computeFlags(true));
                this.indexRequest.addPacket(assemble2);
                // The self-selected code list is rebuilt from scratch on each call and keeps only
                // entries of type 1. selfStockCodes must already be non-null.
                this.selfStocks = SelfSelectedStockManager.getInstance().getSelfStockVector();
                this.selfStockCodes.clear();
                for (int i = 0; i < this.selfStocks.size(); i++) {
                    if ((this.selfStocks.get(i)).type == 1) {
                        this.selfStockCodes.add((this.selfStocks.get(i)).getStockCode());
                    }
                }
                PacketWriter m = new PacketWriter(3205);
                m.writeByte(0);
                m.writeInt(-1);
                m.writeShort(4);
                m.writeInt(ShortThreadConfig.getInstance().computeFlags(true));
                m.writeStrings(this.selfStockCodes);
                // m is handed to applyAndCreate instead of addPacket, and the returned writer
                // carries the next packet. In each such chain only the last writer is added with
                // addPacket, so keep that shape when inserting a packet.
                PacketWriter assemble3 = CommonHelper.applyAndCreate(this.indexRequest, m, 2931);
                assemble3.writeString(this.stockVo.getCode());
                assemble3.writeShort(this.stockVo.getApi2931().position);
                assemble3.writeShort(1000);
                PacketWriter assemble4 = CommonHelper.applyAndCreate(this.indexRequest, assemble3, 2930);
                assemble4.writeString(this.stockVo.getCode());
                this.indexRequest.addPacket(assemble4);
                PacketWriter assemble5 = new PacketWriter(2973);
                assemble5.writeShort(4);
                assemble5.writeString(this.stockVo.getCode());
                this.indexRequest.addPacket(assemble5);
            } else if (Functions.isIndex(this.stockVo.getCode())) {
                // The previous 2955 results are emptied before the new packets go out, so replies
                // do not mix with old entries.
                this.stockVo.getHsIndex2955Data().clear();
                this.stockVo.getPlate2955Data().clear();
                // The four 2955 packets differ only in the first short (105 or 0) and the fourth
                // field (0 or 1).
                PacketWriter assemble6 = new PacketWriter(2955);
                assemble6.writeShort(105);
                assemble6.writeShort(37904);
                assemble6.writeByte(17);
                assemble6.writeByte(0);
                assemble6.writeShort(0);
                assemble6.writeShort(3);
                this.indexRequest.addPacket(assemble6);
                PacketWriter assemble7 = new PacketWriter(2955);
                assemble7.writeShort(105);
                assemble7.writeShort(37904);
                assemble7.writeByte(17);
                assemble7.writeByte(1);
                assemble7.writeShort(0);
                assemble7.writeShort(3);
                this.indexRequest.addPacket(assemble7);
                PacketWriter assemble8 = new PacketWriter(2955);
                assemble8.writeShort(0);
                assemble8.writeShort(37904);
                assemble8.writeByte(17);
                assemble8.writeByte(0);
                assemble8.writeShort(0);
                assemble8.writeShort(3);
                this.indexRequest.addPacket(assemble8);
                PacketWriter assemble9 = new PacketWriter(2955);
                assemble9.writeShort(0);
                assemble9.writeShort(37904);
                assemble9.writeByte(17);
                assemble9.writeByte(1);
                assemble9.writeShort(0);
                assemble9.writeShort(3);
                this.indexRequest.addPacket(assemble9);
                PacketWriter assemble10 = new PacketWriter(3205);
                assemble10.writeByte(3);
                assemble10.writeInt(-1);
                assemble10.writeShort(4);
                assemble10.writeInt(ShortThreadConfig.getInstance().computeFlags(true));
                this.indexRequest.addPacket(assemble10);
                this.selfStocks = SelfSelectedStockManager.getInstance().getSelfStockVector();
                this.selfStockCodes.clear();
                for (int i2 = 0; i2 < this.selfStocks.size(); i2++) {
                    if ((this.selfStocks.get(i2)).type == 1) {
                        this.selfStockCodes.add((this.selfStocks.get(i2)).getStockCode());
                    }
                }
                PacketWriter m2 = new PacketWriter(3205);
                m2.writeByte(0);
                m2.writeInt(-1);
                m2.writeShort(4);
                m2.writeInt(ShortThreadConfig.getInstance().computeFlags(true));
                m2.writeStrings(this.selfStockCodes);
                this.indexRequest.addPacket(m2);
                // fundRequest is a separate request with its own listener. It is sent right here,
                // before indexRequest is sent at the end of the method.
                if (this.stockVo != null) {
                    this.fundRequest = new ScreenRequest();
                    this.fundRequest.name = "2929";
                    PacketWriter assemble11 = new PacketWriter(2929);
                    // The first two characters of the code are written as two single bytes, so the
                    // code must have at least two characters. For example, "SH000016" gives 'S'
                    // and 'H'.
                    byte[] bytes = this.stockVo.getCode().substring(0, 2).getBytes();
                    // The previous contributor lists are emptied before the new 2929 data is
                    // requested.
                    if (this.stockVo.getMaxContrs() != null) {
                        this.stockVo.getMaxContrs().clear();
                    }
                    if (this.stockVo.getMinContrs() != null) {
                        this.stockVo.getMinContrs().clear();
                    }
                    assemble11.writeByte(bytes[0]);
                    assemble11.writeByte(bytes[1]);
                    assemble11.writeByte(0);
                    assemble11.writeShort(0);
                    assemble11.writeShort(5);
                    // The two 2929 packets are identical except for the third byte, 0 in the first
                    // and 1 in the second.
                    PacketWriter assemble12 = CommonHelper.applyAndCreate(this.fundRequest, assemble11, 2929);
                    assemble12.writeByte(bytes[0]);
                    assemble12.writeByte(bytes[1]);
                    assemble12.writeByte(1);
                    assemble12.writeShort(0);
                    assemble12.writeShort(5);
                    this.fundRequest.addPacket(assemble12);
                    registRequestListener(this.fundRequest);
                    sendRequest(this.fundRequest);
                }
            } else if (this.stockVo.getType() == 0 && this.stockVo.getMarketType() == 4) {
                PacketWriter assemble13 = new PacketWriter(2955);
                assemble13.writeShort(4095);
                assemble13.writeShort(34841);
                assemble13.writeByte(1);
                assemble13.writeByte(0);
                assemble13.writeShort(0);
                assemble13.writeShort(20);
                assemble13.writeString(this.stockVo.getCode());
                this.indexRequest.addPacket(assemble13);
            } else if (Functions.isGlobalIndex(this.stockVo.getType(), this.stockVo.getCode()) || Functions.isSpecialIndex(this.stockVo.getType(), this.stockVo.getCode())) {
                PacketWriter assemble14 = new PacketWriter(2955);
                // Code-to-number mapping: IXDJIA 2300, IXSPX 208, IXNDX 210, HKHSI 2000, HKHSCEI
                // 2001. Any other global or special index falls back to 208, the same as IXSPX.
                assemble14.writeShort((this.stockVo.getCode().equals("IXDJIA") ? 2300 : this.stockVo.getCode().equals("IXSPX") ? 208 : this.stockVo.getCode().equals("IXNDX") ? 210 : this.stockVo.getCode().equals("HKHSI") ? 2000 : this.stockVo.getCode().equals("HKHSCEI") ? 2001 : 208));
                assemble14.writeShort(34841);
                assemble14.writeByte(1);
                assemble14.writeByte(0);
                assemble14.writeShort(0);
                assemble14.writeShort(10);
                this.indexRequest.addPacket(assemble14);
            } else if (this.stockVo.getCode().equals("SH000016")) {
                PacketWriter assemble15 = new PacketWriter(2955);
                assemble15.writeShort(56);
                assemble15.writeShort(34833);
                assemble15.writeByte(1);
                assemble15.writeByte(0);
                assemble15.writeShort(0);
                assemble15.writeShort(20);
                this.indexRequest.addPacket(assemble15);
            } else if (this.stockVo.getCode().equals("SZ399300") || this.stockVo.getCode().equals("SH000300")) {
                PacketWriter assemble16 = new PacketWriter(2955);
                assemble16.writeShort(26);
                assemble16.writeShort(34833);
                assemble16.writeByte(1);
                assemble16.writeByte(0);
                assemble16.writeShort(0);
                assemble16.writeShort(20);
                this.indexRequest.addPacket(assemble16);
            } else if (Functions.isSanban(this.stockVo)) {
                PacketWriter assemble17 = new PacketWriter(2955);
                SanbanData instance = SanbanData.getInstance();
                String code = this.stockVo.getCode();
                int i3 = -1;
                // throw null raises a NullPointerException, so a missing SanbanData instance stops
                // the request before any packet is added.
                if (instance == null) {
                    throw null;
                }
                // 三板板块编号：开启配置时按配置表查找，否则使用固定编号
                if (AppConfig.isSanbanOpen()) {
                    // replace drops every "SO" in the code, not only a leading one. "SO899001"
                    // becomes "899001" before it is compared with the flag ids.
                    String replace = code.replace("SO", "");
                    // i3 stays -1 when the config table is absent or no flag id matches, and -1 is
                    // then written as the block number.
                    if (instance.sanbanCfg != null) {
                        List<SanbanCfg.DetailData> sbcfg2 = instance.sanbanCfg.getData().getSbcfg();
                        for (int i4 = 0; i4 < sbcfg2.size(); i4++) {
                            if (replace.equals(sbcfg2.get(i4).getFlag_id())) {
                                i3 = Functions.parseIntInfo(sbcfg2.get(i4).getInfo());
                                break;
                            }
                        }
                    }
                } else {
                    // Without the config, SO899001 maps to 139 and every other code maps to 138.
                    i3 = ("SO899001".equals(code) ? 139 : 138);
                }
                assemble17.writeShort(i3);
                assemble17.writeShort(34833);
                assemble17.writeByte(1);
                assemble17.writeByte(0);
                assemble17.writeShort(0);
                assemble17.writeShort(20);
                assemble17.writeString(this.stockVo.getCode());
                this.indexRequest.addPacket(assemble17);
            }
            // 3214 is only requested inside the chart-type branch above.
            if (Functions.hasExtendedStatus(this.stockVo.getStockExtendedStatus())) {
                PacketWriter assemble18 = new PacketWriter(3214);
                assemble18.writeString(this.stockVo.getCode());
                assemble18.writeShort(0);
                assemble18.writeShort(50);
                assemble18.writeByte(0);
                assemble18.writeByte(1);
                this.indexRequest.addPacket(assemble18);
            }
        }
        // This check sits outside the chart-type branch, so 3216/3217 are requested for any switch
        // type.
        if (Functions.hasExtendedStatus(this.stockVo.getStockExtendedStatus()) || Functions.needsExtraInfo(this.stockVo)) {
            PacketWriter assemble19 = new PacketWriter(3216);
            assemble19.writeString(this.stockVo.getCode());
            PacketWriter assemble20 = CommonHelper.applyAndCreate(this.indexRequest, assemble19, 3217);
            assemble20.writeString(this.stockVo.getCode());
            this.indexRequest.addPacket(assemble20);
        }
        // Nothing is registered or sent when no packet was added.
        if (this.indexRequest.requests.size() > 0) {
            registRequestListener(this.indexRequest);
            sendRequest(this.indexRequest);
        }
    }

    /* ================================================================
       方法：requestBaseData
       ================================================================ */

    public static void requestBaseData(StockChartFragment fragment) {
        // A null fragment raises a NullPointerException before any field is touched.
        if (fragment == null) {
            throw null;
        }
        fragment.dealDetailRequest = new ScreenRequest();
        // The new request carries the fragment's current dirty flag.
        fragment.dealDetailRequest.dirty = fragment.isDirty;
        // The chain builds 2931, 2930, 2922, 2923 and 2924 in that order, each with the stock
        // code. Only the last writer is added with addPacket.
        PacketWriter assemble = new PacketWriter(2931);
        assemble.writeString(fragment.stockVo.getCode());
        assemble.writeShort(fragment.stockVo.getApi2931().position);
        assemble.writeShort(1000);
        PacketWriter assemble2 = CommonHelper.applyAndCreate(fragment.dealDetailRequest, assemble, 2930);
        assemble2.writeString(fragment.stockVo.getCode());
        PacketWriter assemble3 = CommonHelper.applyAndCreate(fragment.dealDetailRequest, assemble2, 2922);
        assemble3.writeString(fragment.stockVo.getCode());
        assemble3.writeInt(0);
        PacketWriter assemble4 = CommonHelper.applyAndCreate(fragment.dealDetailRequest, assemble3, 2923);
        assemble4.writeString(fragment.stockVo.getCode());
        assemble4.writeInt(0);
        PacketWriter assemble5 = CommonHelper.applyAndCreate(fragment.dealDetailRequest, assemble4, 2924);
        assemble5.writeString(fragment.stockVo.getCode());
        assemble5.writeInt(0);
        fragment.dealDetailRequest.addPacket(assemble5);
        fragment.prepareBaseRequest();
        fragment.registRequestListener(fragment.dealDetailRequest);
        fragment.sendRequest(fragment.dealDetailRequest);
    }

    /* ================================================================
       方法：updateLayoutForOrientation
       ================================================================ */

    public final void updateLayoutForOrientation(boolean b) {
        TextView viewWithTag = null;
        StockVo dataModel;
        int n22;
        int n3;
        // Orientation 1 is portrait and 2 is landscape; visibility 0 is VISIBLE and 8 is GONE.
        if (getResources().getConfiguration().orientation == 1) {
            if (this.indexBottomWidget != null) {
                adjustBottomMargin();
                this.indexBottomWidget.applyPortrait();
            }
            this.headerView.setVisibility(0);
            this.bottomDivider.setVisibility(8);
            this.landView.setVisibility(8);
            this.chartContainer.toolBar.setVisibility(0);
            this.listView.setVisibility(8);
            if (this.bottomFastWidget != null) {
                this.bottomFastWidget.setVisibility(0);
                this.bottomFastWidget.hideTitle();
            }
        } else {
            if (this.bottomFastWidget != null) {
                this.bottomFastWidget.setVisibility(8);
                this.bottomFastWidget.clearAccountState();
            }
            if (this.indexBottomWidget != null) {
                if (isAdded() && this.indexBottomWidget != null && this.chartPager != null && (this.indexBottomWidget.getVisibility() != 8 || getResources().getConfiguration().orientation == 2)) {
                    this.indexBottomWidget.setVisibility(8);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.chartPager.getLayoutParams();
                    // Inside the landscape branch the orientation is not portrait, so the chart
                    // pager's bottom margin becomes dip35 here.
                    if (getResources().getConfiguration().orientation == 1) {
                        n3 = 0;
                    } else {
                        n3 = getActivity().getResources().getDimensionPixelSize(R.dimen.dip35);
                    }
                    layoutParams.bottomMargin = n3;
                    this.chartPager.setLayoutParams(layoutParams);
                    this.indexBottomWidget.requestLayout();
                }
                this.indexBottomWidget.applyLandscape();
            }
            this.chartContainer.toolBar.setVisibility(8);
            this.fastDealMenu.setVisibility(8);
            this.fastDealsView.setVisibility(8);
            this.chartContainer.getMinChartContainer().getDetailSwitchView().setEnableChange(true);
            this.fastDealsView.reset();
            this.headerView.setVisibility(8);
            this.bottomDivider.setVisibility(0);
            this.landTitle.setHolder(this.chartContainer);
            this.landView.setVisibility(0);
            // The list mode is 2 with several web tabs and a visible list, 1 with several tabs and
            // a hidden list, and 0 with at most one tab.
            if (this.webManager.tabList.size() > 1) {
                if (this.listView.getVisibility() == 0) {
                    this.landTitle.setmExistList(2);
                } else {
                    this.landTitle.setmExistList(1);
                }
            } else {
                this.landTitle.setmExistList(0);
            }
            MinChartContainer minChartContainer = this.chartContainer.getMinChartContainer();
            if (minChartContainer.menuLayout != null) {
                viewWithTag = minChartContainer.menuLayout.findViewById(R.id.menu_ty221);
                if (minChartContainer.getHolder() != null) {
                    dataModel = minChartContainer.getHolder().getDataModel();
                } else {
                    dataModel = null;
                }
                if (viewWithTag != null) {
                    String text;
                    // The menu label reads ten levels ("十档") when hasTradeRight passes for the
                    // holder's data model, otherwise five levels ("五档"). A null holder passes a
                    // null model.
                    if (hasTradeRight(dataModel)) {
                        text = "十档";
                    } else {
                        text = "五档";
                    }
                    viewWithTag.setText(text);
                }
            }
        }
        if (this.chartContainer != null) {
            // The first-short-thread flag is set before updateChart runs.
            this.chartContainer.threadHelper.setFirstShortThread(true);
        }
        this.updateChart(b);
        if (this.landView != null) {
            // Full screen in landscape always selects tab 1, whatever the chart type.
            if (this.chartContainer.isFullScreen() && getResources().getConfiguration().orientation == 2) {
                this.landView.setSelected(1);
            } else if (getResources().getConfiguration().orientation == 2) {
                StockChartContainer.ChartSwitchType switchType = this.chartContainer.getSwitchType();
                if (switchType == StockChartContainer.ChartSwitchType.MIN_CHART) {
                    this.chartContainer.setPanelVisibility(8);
                    this.landView.setSelected(0);
                } else if (switchType == StockChartContainer.ChartSwitchType.KLINE_CHART) {
                    // A bond stock on the K-line chart is switched to the bond deal view on tab 8.
                    if (Functions.isBondStock(this.stockVo)) {
                        this.chartContainer.setPanelVisibility(8);
                        this.landView.setSelected(8);
                        this.chartContainer.setSwitchType(StockChartContainer.ChartSwitchType.BOND_DEAL);
                    } else if (this.chartContainer.getKChartContainer() != null) {
                        this.chartContainer.setPanelVisibility(8);
                        // n22 is the K-line period value minus one, so the period value must be at
                        // least 1. Values giving n22 of 5 or more, other than 9 and 11, select tab
                        // n22 - 4; for example, a period value of 7 gives n22 6 and tab 2. All
                        // other periods share tab 5 and show their label from periodLabels.
                        n22 = this.chartContainer.getKChartContainer().getKLinePeriodValue() - 1;
                        if (n22 >= 5 && n22 != 9 && n22 != 11) {
                            this.landView.setSelected(n22 - 4);
                        } else {
                            this.landView.setSelected(5);
                            // Periods 9 and 11 are remapped to label indexes 5 and 6, so
                            // periodLabels needs at least seven entries. For example, a period
                            // value of 10 gives n22 9 and shows periodLabels[5].
                            if (n22 == 9) {
                                n22 = 5;
                            } else if (n22 == 11) {
                                n22 = 6;
                            }
                            this.landView.setViewText(this.periodLabels[n22]);
                        }
                    }
                } else if (switchType == StockChartContainer.ChartSwitchType.BOND_DEAL) {
                    this.chartContainer.setPanelVisibility(8);
                    this.landView.setSelected(8);
                } else if (switchType == StockChartContainer.ChartSwitchType.BOND_QUOTE) {
                    this.chartContainer.setPanelVisibility(8);
                    this.landView.setSelected(9);
                } else if (this.stockVo != null && Functions.isBondStock(this.stockVo) && getResources().getConfiguration().orientation == 2) {
                    this.chartContainer.setPanelVisibility(8);
                    this.landView.setSelected(8);
                }
            }
            // The tabs are redrawn after the selection above is made.
            this.landView.refreshTabs();
        }
    }

    /* ================================================================
       方法：scheduleRefresh
       ================================================================ */

    @Override
    public void scheduleRefresh() {
        // 500ms 内的重复刷新合并为一次延迟刷新
        if (System.currentTimeMillis() - this.lastRequestTime > 500L) {
            this.uiHandler2.sendEmptyMessage(7);
        } else {
            this.uiHandler2.removeMessages(7);
            this.uiHandler2.sendEmptyMessageDelayed(7, 500L);
        }
        // The timestamp is updated on every call, so the 500 ms gap is measured from the previous
        // call, not the previous send. For calls at 0, 300 and 600 ms, the first sends message 7
        // at once, the second schedules it for 800 ms, and the third cancels that and schedules it
        // for 1100 ms. Steady calls keep pushing the refresh back.
        this.lastRequestTime = System.currentTimeMillis();
    }

    /* ================================================================
       方法：isAfterHoursTrading2
       ================================================================ */

    public static boolean isAfterHoursTrading2(StockVo stockVo) {
        // This returns true only when the static flag is on, the stock qualifies for after-hours
        // trading and its 3312 data reports after-hours trading.
        if (afterHoursEnabled) {
            if (Functions.isAfterHoursStock(stockVo)) {
                return stockVo.getStock3312Vo().isAfterHoursTrading();
            }
        }
        return false;
    }

    /* ================================================================
       方法：parse2997Data
       ================================================================ */

    public final void parse2997Data(byte[] bytes) {
        PacketReader byteReader = new PacketReader(bytes);
        // Five ints are read in wire order. The first two are stored as plain numbers and the last
        // three are formatted with the stock's decimal length, so the array order must match the
        // packet layout.
        this.stockVo.set2997Data(new String[]{
                byteReader.readInt() + "",
                byteReader.readInt() + "",
                PriceFormat.formatPrice(byteReader.readInt(), this.stockVo.getmDecimalLen()),
                PriceFormat.formatPrice(byteReader.readInt(), this.stockVo.getmDecimalLen()),
                PriceFormat.formatPrice(byteReader.readInt(), this.stockVo.getmDecimalLen())
        });
        byteReader.close();
    }

    /* ================================================================
       方法：updatePriceTextSize
       ================================================================ */

    public void updatePriceTextSize(int what, int textSize) {
        // Unit 2 is scaled pixels. Sizes above 16 post message what after 100 ms.
        this.fastDealsView.getPriceTextView().setTextSize(2, (float) textSize);
        if (textSize > 16) {
            this.uiHandler2.sendEmptyMessageDelayed(what, 100L);
        } else {
            // At 16 or below the size is forced to 16, so a smaller request still ends at 16.
            this.fastDealsView.getPriceTextView().setTextSize(2, 16.0f);
        }
    }

}
