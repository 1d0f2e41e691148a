package app.stock.chart.detail;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ads.StatusListener;
import app.trade.args.CommonHelper;
import app.format.AppConfig;
import app.net.protocol.PacketReader;
import app.net.protocol.RequestPacket;
import app.net.protocol.ScreenRequest;
import app.notify.SelfStockNotifier;
import app.elravel.BondDetailSwitchHost;
import app.request.NetworkManager;
import app.belsavan.sync.BelsaVanManager;
import app.stock.data.DataManager;
import app.trade.TradeLoginManager;
import app.fund.dispatch.AccountInfo;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.ShortThreadVo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.stock.belsavan.view.BelsaVanStockManage;
import com.android.dazhihui.ui.widget.FastTradeWidget;
import com.android.dazhihui.ui.widget.FixedPopupWindow;
import com.android.dazhihui.ui.widget.HistoryMinChartView;
import com.android.dazhihui.ui.widget.IndexStockChartBottomWidget;
import com.android.dazhihui.ui.widget.PopupMenu;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.stockchart.FastDealMenu;
import com.android.dazhihui.ui.widget.stockchart.FastDealsView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.Functions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

// Chart page for stocks, indexes and bonds: hosts the chart container, the
// fast-deal widgets, the self-stock menu and the chart data requests.
public class StockChartFragment extends app.ui.theme.BaseStockPage implements
        PullToRefreshBase.i_2,
        BondDetailSwitchHost.BondDetailModeListener,
        View.OnClickListener,
        StockChartPager.PageChangeListener,
        NetworkManager.HubListener,
        app.ads.LoginCallbacks,
        app.trade.appropriateness.listener.SuitabilityFlow.TradeCallback,
        FastTradeWidget.TradeActionListener,
        StockBottomFastWidget.ToggleListener,
        StatusListener,
        StockBottomFastWidget.OrderCallback,
        StockBottomFastWidget.ActionCallback,
        IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener,
        IBondDetailSwitchView.BondDetailSwitchViewPullDownListener {
    public static final int[] popMenuIcons;
    public static final int[] popMenuIconsWhite;

    static {
        int[] iArr = new int[3];
        iArr[0] = R.drawable.stockchart_popmenu_buy;
        iArr[1] = R.drawable.stockchart_popmenu_sell;
        iArr[2] = R.drawable.stockchart_popmenu_captial_blackstyle;
        popMenuIcons = iArr;
        iArr = new int[3];
        iArr[0] = R.drawable.stockchart_popmenu_buy;
        iArr[1] = R.drawable.stockchart_popmenu_sell;
        iArr[2] = R.drawable.stockchart_popmenu_captial_whitestyle;
        popMenuIconsWhite = iArr;
    }
    public static boolean autoRefreshEnabled = true;
    public ScreenRequest cbRequest;
    public StockChartContainer chartContainer;
    public int lastSelectedIndex;
    public StockVo stockVo;
    public Boolean bondDealReset;
    public FixedPopupWindow popupWindow;
    public ImageView actionImage;
    public View bottomDivider;
    public String[] tabTitles2;
    public View anchorView;
    public IndexStockChartBottomWidget indexBottomWidget;
    public StockBottomFastWidget bottomFastWidget;
    public HistoryMinChartView minChartView;
    public boolean isDirty;
    public FastDealsView fastDealsView;
    public FastDealMenu fastDealMenu;
    public PopupMenu popupMenu;
    public Button buyButton;
    public String[] hgLabels;
    public ScreenRequest kLineRequest;
    public View footerView;
    public ScreenRequest orderRequest;
    public ScreenRequest tradeRequest;
    public ScreenRequest infoRequest;
    public int pageIndex = 1;
    public int retryCount = 0;
    public final DataManager dataManager = DataManager.getInstance();
    public int screenOrientation;
    public int upColor;
    public boolean hasExtraData;
    public int pendingCount;
    public final View.OnClickListener menuClickListener;

    public void toggleSelfStock() {
        StockVo vo = this.stockVo;
        if (vo == null) {
            return;
        }
        Functions.statisticsUserAction(vo.getCode(), 20212);
        String code = this.stockVo.getCode();
        // Page-specific statistics event
        switch (this.pageIndex) {
            case 1:
                Functions.statisticsUserAction(code, 20308);
                break;
            case 2:
                Functions.statisticsUserAction(code, 20317);
                break;
            case 3:
                Functions.statisticsUserAction(code, 20324);
                break;
            case 4:
                Functions.statisticsUserAction(code, 20329);
                break;
            default:
                break;
        }
        String selfCode = this.stockVo.getCode();
        String name = this.stockVo.getName();
        if (AppConfig.isBelsaVanEnabled()) {
            if (BelsaVanManager.INSTANCE.isSingleGroupMode()) {
                if (BelsaVanManager.INSTANCE.containsStock(this.stockVo.getCode())) {
                    if (this.getResources().getConfiguration().orientation != 2) {
                        this.popupMenu.setVisibility(View.VISIBLE);
                        this.popupMenu.show();
                    } else {
                        this.showSelfStockPopup();
                    }
                } else if (BelsaVanManager.INSTANCE.isFirstGroupFull()) {
                    this.showShortToast(R.string.self_group_first_max_tip);
                } else {
                    BelsaVanManager.INSTANCE.addStock(this.stockVo.getCode(), this.stockVo.getName());
                    SelfSelectedStockManager.getInstance().sendSelfStockAddOrDelBroadCast();
                    SelfStockNotifier.notifyChanged(DzhApplication.instance, "");
                }
            } else {
                BelsaVanStockManage.show(this.getContext(), this.stockVo.getCode(), this.stockVo.getName());
            }
        } else if (DataManager.getInstance().selfStockManager.exitSelfStock(selfCode)) {
            if (this.getResources().getConfiguration().orientation != 2) {
                this.popupMenu.setVisibility(View.VISIBLE);
                this.popupMenu.show();
            } else {
                this.showSelfStockPopup();
            }
        } else {
            DataManager.getInstance().selfStockManager.addSelfStock(selfCode, name);
            SelfSelectedStockManager.getInstance().sendSelfStockAddOrDelBroadCast();
            SelfStockNotifier.notifyChanged(DzhApplication.instance, "");
        }
    }

    public final void applyApi3205Data(final byte[] protocol) {
        if (protocol != null) {
            final PacketReader reader = new PacketReader(protocol);
            try {
                StockVo.Api2977 listType;
                if (reader.readSignedByte() == 3) {
                    listType = this.stockVo.getmApi3205DataAll();
                }
                else {
                    listType = this.stockVo.getmApi3205DataSelfStock();
                }
                reader.readInt();
                reader.readInt();
                final int short4 = reader.readShort();
                listType.items.clear();
                for (int i = 0; i < short4; ++i) {
                    final ShortThreadVo shortThreadVo = new ShortThreadVo();
                    shortThreadVo.decode3205(reader);
                    listType.items.add(0, shortThreadVo);
                }
            }
            catch (Exception ex) {}
            reader.close();
        }
    }

    public final void applyStock3314(final byte[] protocol) {
        if (this.stockVo.getStock3314Vo().decode(protocol)) {
            this.refreshDetailViews();
        }
    }

    public void priceClick(final FastDealsView.DealSide dealSide) {
        if (this.stockVo == null) {
            return;
        }
        if (this.popupWindow != null && this.popupWindow.isShowing()) {
            this.popupWindow.dismiss();
        }
        this.initMenuPopup();
        final View inflate = LayoutInflater.from(this.getActivity()).inflate(R.layout.fastdeal_confirm_pop, null);
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) inflate.findViewById(R.id.fast_pop_root).getLayoutParams();
        layoutParams.width = this.anchorView.getWidth() * 2 / 3;
        layoutParams.height = -2;
        final TextView tv = inflate.findViewById(R.id.fast_pop_tips);
        final TextView tv2 = inflate.findViewById(R.id.fastdeal_pop_userinfo_id);
        final TextView tv3 = inflate.findViewById(R.id.fastdeal_pop_name);
        final TextView tv4 = inflate.findViewById(R.id.fastdeal_pop_code);
        final TextView tv5 = inflate.findViewById(R.id.fastdeal_pop_count);
        final TextView tv6 = inflate.findViewById(R.id.fastdeal_pop_price);
        final TextView tv7 = inflate.findViewById(R.id.fastdeal_pop_cancel);
        final TextView tv8 = inflate.findViewById(R.id.fastdeal_pop_confirm);
        tv4.setText("" + this.stockVo.getCode());
        tv3.setText("" + this.stockVo.getName());
        final AccountInfo info = TradeLoginManager.getInstance().account;
        if (info != null) {
            tv2.setText("" + info.accountNo + " " + info.holderName);
        }
        String priceText = "" + this.fastDealsView.getDealPrice();
        final SpannableString spannableString = new SpannableString(priceText);
        spannableString.setSpan(new ForegroundColorSpan(-65536), 3, spannableString.length(), 33);
        tv6.setText(spannableString);
        String countText = "" + this.fastDealsView.getDealCount();
        final SpannableString spannableString2 = new SpannableString(countText);
        spannableString2.setSpan(new ForegroundColorSpan(-65536), 3, spannableString2.length(), 33);
        tv5.setText(spannableString2);
        tv7.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            public void onClick(final View view) {
                StockChartFragment.this.popupWindow.dismiss();
            }
        });
        if (dealSide == FastDealsView.DealSide.Buyer) {
            tv8.setText((CharSequence) "");
            tv8.setBackgroundColor(this.getResources().getColor(R.color.red));
        }
        else {
            tv8.setText((CharSequence) "");
            tv8.setBackgroundColor(this.getResources().getColor(R.color.fastdeal_buyer_bg));
        }
        tv8.setOnClickListener((View.OnClickListener) new View.OnClickListener() {
            public void onClick(final View view) {
                boolean b = true;
                if (StockChartFragment.this.stockVo != null) {
                    b = false;
                    if (dealSide == FastDealsView.DealSide.Buyer) {
                        if (Functions.isDirectTradeMarket(StockChartFragment.this.stockVo.getType(), StockChartFragment.this.stockVo.getMarketType())) {
                            BondDetailSwitchHost.getInstance().submitFastDeal(StockChartFragment.this.fastDealsView.getDealPrice(), StockChartFragment.this.fastDealsView.getDealCount(), 0, StockChartFragment.this.stockVo.getCode().substring(2));
                            b = true;
                        }
                        else {
                            if (AppConfig.isSuitabilityCheckEnabled()) {
                                CommonHelper.resetSingletonInstance().start(StockChartFragment.this.getActivity(), StockChartFragment.this, StockChartFragment.this.stockVo.getCode().substring(2), BondDetailSwitchHost.getInstance().getTradeParams()[0], BondDetailSwitchHost.getInstance().getTradeParams()[1], "", "", "");
                            }
                            else {
                                BondDetailSwitchHost.getInstance().submitFastDealOrder(StockChartFragment.this.fastDealsView.getDealPrice(), StockChartFragment.this.fastDealsView.getDealCount(), 0, StockChartFragment.this.stockVo.getCode().substring(2), null);
                                b = true;
                            }
                        }
                    }
                    else if (Functions.isDirectTradeMarket(StockChartFragment.this.stockVo.getType(), StockChartFragment.this.stockVo.getMarketType())) {
                        BondDetailSwitchHost.getInstance().submitFastDeal(StockChartFragment.this.fastDealsView.getDealPrice(), StockChartFragment.this.fastDealsView.getDealCount(), 1, StockChartFragment.this.stockVo.getCode().substring(2));
                        b = true;
                    }
                    else {
                        BondDetailSwitchHost.getInstance().submitFastDealOrder(StockChartFragment.this.fastDealsView.getDealPrice(), StockChartFragment.this.fastDealsView.getDealCount(), 1, StockChartFragment.this.stockVo.getCode().substring(2), null);
                        b = true;
                    }
                }
                StockChartFragment.this.popupWindow.dismiss();
                if (b) {
                    StockChartFragment.this.fastDealsView.reset();
                    StockChartFragment.this.fastDealsView.setVisibility(View.GONE);
                    StockChartFragment.this.fastDealsView.setKeyViewVisibility(View.GONE);
                    StockChartFragment.this.fastDealMenu.setVisibility(View.GONE);
                    StockChartFragment.this.chartContainer.getMinChartContainer().getDetailSwitchView().setEnableChange(true);
                }
            }
        });
        this.popupWindow.setContentView(inflate);
        this.popupWindow.setWidth(this.anchorView.getWidth());
        this.popupWindow.setHeight(this.anchorView.getHeight());
        this.popupWindow.setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(R.color.transparent_half)));
        this.popupWindow.showAtLocation(this.anchorView, 17, 0, this.getResources().getDimensionPixelOffset(R.dimen.dip25));
    }

    public void submitOrder(final String price, final int index) {
        StockVo vo = this.stockVo;
        if (vo != null) {
            this.lastSelectedIndex = index;
            String code = vo.getCode().substring(2);
            BondDetailSwitchHost.getInstance().submitBondOrder(code, price, this.stockVo.getUnit(), index);
        }
    }

    public final void parseFiveDayMinData(final byte[] bs, final boolean withPoints) {
        try {
            PacketReader reader = new PacketReader(bs);
            int interval = reader.readSignedByte();
            int flags = reader.readSignedByte();
            reader.readShort();
            int count = reader.readShort();
            int[][] points = null;
            int[] volumes = null;
            int capacity = 0;
            if (withPoints) {
                int hasTime = flags & 1;
                int totalPoints = 0;
                if (hasTime != 0) {
                    // Trading sections as hhmm pairs; count the points they hold
                    int sectionCount = reader.readShort();
                    for (int section = 0; section < sectionCount; section++) {
                        int start = reader.readShort();
                        int end = reader.readShort();
                        int startHour = start / 100;
                        int endHour = end / 100;
                        int startMinute = start % 100;
                        int endMinute = end % 100;
                        int minutes;
                        if (startHour <= endHour) {
                            minutes = endMinute - startMinute + (endHour - startHour) * 60;
                        } else {
                            // Section runs past midnight
                            minutes = CommonHelper.multiplyAdd(endHour, 60, endMinute, 60 - startMinute + (23 - startHour) * 60);
                        }
                        totalPoints += minutes / interval;
                    }
                }
                capacity = (totalPoints <= 0 ? 240 : totalPoints) + 1;
                if (count > capacity) {
                    count = capacity;
                }
                points = new int[count][5];
                volumes = new int[count];
                for (int index = 0; index < points.length; index++) {
                    if (hasTime != 0) {
                        points[index][0] = reader.readInt();
                    }
                    int price = reader.readInt();
                    int volume = (flags & 2) != 0 ? reader.readInt() : 0;
                    int averagePrice = (flags & 4) != 0 ? reader.readInt() : 0;
                    int extra = (flags & 8) != 0 ? reader.readInt() : 0;
                    points[index][1] = price;
                    points[index][2] = averagePrice;
                    points[index][3] = volume;
                    points[index][4] = extra;
                    volumes[index] = points[index][3];
                }
            }
            int dateTime = reader.readInt();
            int closePrice = reader.readInt();
            int dayIndex = reader.readSignedByte();
            reader.close();
            StockVo.FiveDayData[] fiveDayDatas = this.stockVo.getFiveDayDatas();
            if (dayIndex > fiveDayDatas.length - 1) {
                return;
            }
            StockVo.FiveDayData data = fiveDayDatas[fiveDayDatas.length - 1 - dayIndex];
            int[][] mMinData;
            int[] mMinVol;
            int minLen;
            if (dayIndex == 0 && data != null) {
                // A new trading day started: drop the cached days and reload
                if (data.dateTime > 0 && data.dateTime != dateTime) {
                    this.stockVo.clearFiveDayDatas();
                    this.chartContainer.getFiveDayChartLayout().clear();
                    this.requestFiveDayData(true);
                    return;
                }
                mMinData = data.mMinData;
                mMinVol = data.mMinVol;
                minLen = data.minLen;
            } else {
                mMinData = null;
                mMinVol = null;
                minLen = 0;
            }
            if (points != null && points.length > 0 && capacity > 0) {
                int length = points.length;
                if (mMinData == null) {
                    mMinData = new int[capacity][];
                    mMinVol = new int[capacity];
                }
                if (minLen != 0) {
                    // Merge from the slot holding the first received time
                    int firstTime = points[0][0];
                    int position = minLen - 1;
                    while (true) {
                        if (position < 0) {
                            position = minLen;
                            break;
                        }
                        if (mMinData[position][0] == firstTime) {
                            break;
                        }
                        position--;
                    }
                    int newLen = position + length;
                    if (newLen >= minLen) {
                        System.arraycopy(points, 0, mMinData, position, length);
                        System.arraycopy(volumes, 0, mMinVol, position, length);
                        minLen = newLen;
                    }
                } else {
                    System.arraycopy(points, 0, mMinData, 0, length);
                    System.arraycopy(volumes, 0, mMinVol, 0, length);
                    minLen = length;
                }
                if (mMinData[0][1] == 0) {
                    mMinData[0][1] = closePrice;
                    mMinData[0][2] = closePrice;
                }
                for (int i = 1; i < mMinData.length - 1; i++) {
                    if (mMinData[i] != null) {
                        if (mMinData[i][1] == 0) {
                            mMinData[i][1] = mMinData[i - 1][1];
                        }
                        if (mMinData[i][2] == 0) {
                            mMinData[i][2] = mMinData[i - 1][2];
                        }
                        if (mMinVol[i] == 0) {
                            mMinVol[i] = mMinVol[i - 1];
                        }
                    }
                }
                for (int i = mMinData.length - 1; i >= 0; i--) {
                    if (mMinData[i] != null) {
                        if (mMinData[i][1] == 0) {
                            mMinData[i][1] = mMinData[i + 1][1];
                        }
                        if (mMinData[i][2] == 0) {
                            mMinData[i][2] = mMinData[i + 1][2];
                        }
                        if (mMinVol[i] == 0) {
                            mMinVol[i] = mMinVol[i + 1];
                        }
                    }
                }
                for (int i = mMinData.length - 1; i > 0; i--) {
                    try {
                        if (mMinData[i][1] == 0) {
                            mMinData[i][1] = closePrice;
                        }
                        if (mMinData[i][2] == 0) {
                            mMinData[i][2] = closePrice;
                        }
                        // Per-minute volume from the cumulative volumes
                        mMinData[i][3] = mMinVol[i] - mMinVol[i - 1];
                    } catch (Exception ex) {}
                }
            }
            if (data == null) {
                data = new StockVo.FiveDayData();
            }
            data.mMinData = mMinData;
            data.mMinVol = mMinVol;
            data.dateTime = dateTime;
            data.closePrice = closePrice;
            data.minLen = minLen;
            fiveDayDatas[fiveDayDatas.length - 1 - dayIndex] = data;
            this.chartContainer.getFiveDayChartLayout().refresh();
        } catch (Exception ex) {}
    }

    public void setExtraDataMode(final boolean hasExtraData) {
        this.hasExtraData = hasExtraData;
        StockChartContainer.SwitchType switchType = this.chartContainer.getSwitchType();
        StockVo vo = this.stockVo;
        if (vo != null) {
            vo.getBondVo().clearLevel2Data();
            this.bondDealReset = null;
        }
        if (switchType != StockChartContainer.SwitchType.MIN_CHART && switchType != StockChartContainer.SwitchType.BOND_DEAL
                && switchType != StockChartContainer.SwitchType.BOND_QUOTE) {
            if (switchType == StockChartContainer.SwitchType.KLINE_CHART) {
                this.initData();
            } else if (this.isDirty) {
                this.reloadPageData();
                this.refreshPage();
                this.isDirty = false;
            }
        } else {
            this.initData();
        }
        if (this.chartContainer.isFiveDayShown()) {
            this.stockVo.clearFiveDayDatas();
            this.requestFiveDayData(true);
        }
    }

    public final void requestKLineData(final boolean reset) {
        if (this.stockVo == null) {
            return;
        }
        this.kLineRequest = new ScreenRequest();
        this.kLineRequest.screenMode = ScreenRequest.ScreenMode.NO_SCREEN;
        RequestPacket packet = new RequestPacket(2919);
        packet.writeString(this.stockVo.getCode());
        int kddyLength = 0;
        if (reset) {
            packet.writeByte(0);
        } else {
            packet.writeByte(this.stockVo.getKDDYIndexDay());
        }
        int[][] kData = this.stockVo.getKData();
        int[][] kddy = this.stockVo.getKDDY();
        if (kddy != null) {
            kddyLength = kddy.length;
        }
        if (kData != null && kData.length - kddyLength > 0) {
            packet.writeShort(kData.length - kddyLength);
        } else {
            packet.writeShort(150);
        }
        this.kLineRequest.addPacket(packet);
        this.registRequestListener(this.kLineRequest);
        this.sendRequest(this.kLineRequest);
    }

    public final String getDecimalPlaceholder() {
        String string = "";
        for (int i = 0; i < this.stockVo.getmDecimalLen(); ++i) {
            string += "";
        }
        return string;
    }
}
