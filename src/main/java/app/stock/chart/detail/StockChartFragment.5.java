package app.stock.chart.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.trade.args.CommonHelper;
import app.ads.AppSettings2;
import app.ads.LoginCallbacks;
import client.app.core.RequestInfo;
import app.request.NetworkManager;
import app.net.protocol.PacketWriter;
import app.net.protocol.ScreenRequest;
import client.app.core.ui.data.WebDataManager;
import app.ui.theme.BaseStockPage;
import app.ui.theme.FontSizeMode;
import app.ui.theme.LookFace;
import app.elravel.BondDetailSwitchHost;
import stock.detail.table.ConvertibleBondDetailTable;
import stock.detail.table.DetailTableBase;
import stock.detail.table.ReitDetailTable;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.format.AppConfig;
import app.format.PriceFormat;
import app.format.UrlHostExtractor;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.PlateItem;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.stock.StockChartScreen;
import com.android.dazhihui.ui.widget.CustomScrollView;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.ui.widget.FastTradeWidget;
import com.android.dazhihui.ui.widget.FixedPopupWindow;
import com.android.dazhihui.ui.widget.HistoryMinChartView;
import com.android.dazhihui.ui.widget.NoScrollGridView;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.dzhrefresh.StockRefreshViewPager;
import com.android.dazhihui.ui.widget.stockchart.KChartPhaseStatsDetailLandView;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.util.Functions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import java.util.List;
import java.util.Vector;

/**
 * Stock chart page fragment; the part shown builds the detail popup, a two-column label/value
 * table with optional Hong Kong Connect, AH and underlying-stock rows and a plate grid.
 */
public class StockChartFragment extends BaseStockPage implements PullToRefreshBase.i_2, BondDetailSwitchHost.BondDetailModeListener,
        View.OnClickListener, StockChartPager.PagerListener, NetworkManager.HubListener, LoginCallbacks, SuitabilityFlow.TradeCallback, FastTradeWidget.FastTradeCallback,
        StockBottomFastWidget.BottomBarListener, RequestInfo, StockBottomFastWidget.TradeButtonListener, StockBottomFastWidget.MenuListener,
        IBondDetailSwitchView.BondDetailSwitchViewModeChangeListener, IBondDetailSwitchView.BondDetailSwitchViewPullDownListener {
    public HistoryMinChartView mHMinChart;
    public KChartPhaseStatsDetailLandView mPhaseStatsLandView;

    public int bgColor2;
    public int flatColor;
    public int upColor;
    public int downColor;
    public boolean mFlag;
    public FixedPopupWindow popupWindow;
    public View contentView;
    public String[] TITLES;
    public String[] LARGE_TITLES;
    public String[] HGTITLES;
    public String[] ZQTITLES;
    public String[] HKTITLES;
    public String[] INDEXTITLES;
    public String[] FUNDTITLES;
    public String[] NEWTHREE_TITLES;
    public String[] NEWTHREE_TITLES_NEW;
    public String[] XSBTITLES;
    public String[] BJTITLES;
    public String[] CDRTITLES2;
    public String[] GDRTITLES;
    public String[] KCTitles;
    public String[] KCCDRTitles;
    public String[] KCTitles2;
    public String[] KCCDRTitles2;
    public String[] chuangyebanTitles;
    public String[] chuangyebanTitles2;
    public String[] REITsTitles;
    public String[] BondTitles;
    public LinearLayout contentLayout;
    public CustomScrollView scrollView;
    public PlateLinkageAdapter adapter;
    public View landTitleView;
    public TextView landTitle;
    public RelativeLayout landTitleLayout;
    public TextView landChangge;
    public TextView landPrice;
    public int detailHeight;
    /**
     * One data view per label index, rebuilt on every popup open so indexes match the label set
     * chosen at that time.
     */
    public TextView[] textViews;
    public StockBottomFastWidget bottomFastWidget;

    public StockRefreshViewPager mStockRefreshViewPager;

    public LinearLayout layout;

    public ScreenRequest dataRequest;
    public ScreenRequest tradeRequest;
    public ScreenRequest fundRequest;
    public ScreenRequest dealRequest;
    public ScreenRequest orderRequest;

    public int pageIndex = 1;

    public StockVo currentStock;
    public int currentIndex = 0;
    public final WebDataManager manager = WebDataManager.getInstance();
    public StockChartContainer mHViewContainer;

    /**
     * When this list is non-empty the popup scroll area gets the fixed detailHeight instead of
     * wrapping its content.
     */
    public final List<PlateItem> plateList;

    public class DetailContainerListener implements StockChartContainer.ContainerListener {
    }

    /**
     * Acts as a toggle: a second call while the popup is showing only dismisses it and builds
     * nothing.
     */
    public void showPopup() {
        if (currentStock != null) {
            Functions.logStockEvent(currentStock.getCode(), 20210);
        }
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            return;
        }
        initMenuPopup();
        // The detail view is told the popup is open before the content is built and shown.
        if (mHViewContainer != null && mHViewContainer.getmDetailView() != null) {
            mHViewContainer.getmDetailView().setDetailPopShow(true);
        }
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // ARGB dim backdrop: alpha 0xB3 is 179/255, about 70% black over the screen.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xB3000000));

        // All label arrays are reloaded on each open, so they follow the current resources rather
        // than values cached at an earlier show.
        TITLES = getResources().getStringArray(R.array.minute_stock_detail_array);
        LARGE_TITLES = getResources().getStringArray(R.array.minute_stock_detail_array_large);
        HGTITLES = getResources().getStringArray(R.array.minute_hg_stock_detail_array);
        ZQTITLES = getResources().getStringArray(R.array.minute_zq_stock_detail_array);
        HKTITLES = getResources().getStringArray(R.array.minute_hk_stock_detail_array);
        INDEXTITLES = getResources().getStringArray(R.array.minute_index_detail_array);
        FUNDTITLES = getResources().getStringArray(R.array.minute_fund_detail_array);
        NEWTHREE_TITLES = getResources().getStringArray(R.array.minute_newthreemarket_stock_detail_array);
        NEWTHREE_TITLES_NEW = getResources().getStringArray(R.array.minute_newthreemarket_stock_detail_array_new);
        XSBTITLES = getResources().getStringArray(R.array.minute_xsb_stock_detail_array);
        BJTITLES = getResources().getStringArray(R.array.minute_bj_stock_exchange_array);
        CDRTITLES2 = getResources().getStringArray(R.array.minute_cdr_stock_detail_array2);
        GDRTITLES = getResources().getStringArray(R.array.minute_gdr_stock_detail_array);
        KCTitles = getResources().getStringArray(R.array.stock_chart_details_hide_kechuang_stock);
        KCCDRTitles = getResources().getStringArray(R.array.stock_chart_details_hide_kechuang_cdr_stock);
        KCTitles2 = getResources().getStringArray(R.array.stock_chart_details_hide_kechuang_stock_level2);
        KCCDRTitles2 = getResources().getStringArray(R.array.stock_chart_details_hide_kechuang_cdr_stock_level2);
        chuangyebanTitles = getResources().getStringArray(R.array.stock_chart_detail_hide_chuangyeban);
        chuangyebanTitles2 = getResources().getStringArray(R.array.stock_chart_detail_hide_chuangyeban_level2);
        REITsTitles = getResources().getStringArray(R.array.public_offering_reits);
        BondTitles = getResources().getStringArray(R.array.minute_bond_new_detail_array);

        int color;
        int popupId;
        if (mLookFace == LookFace.BLACK) {
            color = 0xFFB4BDCE;
            popupId = R.drawable.plate_linkage_list_selector;
        } else {
            color = 0xFF222222;
            popupId = R.drawable.plate_linkage_list_selector_white;
        }
        int jumpColor = color;
        int jumpPopupId = popupId;

        // Values and colors are read up front; branches that assign new labels to the stock
        // re-read both so the values line up with the labels just set.
        String[] data = currentStock.getDetailData();
        int stocktype = currentStock.getType();
        int[] tabDataColor = currentStock.getDetailDataColor();
        Context context = getActivity();

        RelativeLayout all = new RelativeLayout(context);
        all.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout layout1 = new LinearLayout(context);
        // contentLayout is replaced on every open; older references point at the previous popup's
        // views.
        contentLayout = layout1;
        layout1.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams2 = null;
        LinearLayout tableContent = new LinearLayout(context);
        tableContent.setOrientation(LinearLayout.HORIZONTAL);
        layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.topMargin = getResources().getDimensionPixelSize(R.dimen.dip8);
        layoutParams2.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dip18);
        contentLayout.addView(tableContent, layoutParams2);
        LinearLayout leftContent = new LinearLayout(context);
        leftContent.setOrientation(LinearLayout.VERTICAL);
        // Zero width with weight 1 splits the table row evenly between the left and right columns.
        layoutParams2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        layoutParams2.leftMargin = getResources().getDimensionPixelSize(R.dimen.dip15);
        layoutParams2.rightMargin = getResources().getDimensionPixelSize(R.dimen.dip15);
        tableContent.addView(leftContent, layoutParams2);
        LinearLayout rightContent = new LinearLayout(context);
        rightContent.setOrientation(LinearLayout.VERTICAL);
        layoutParams2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        layoutParams2.leftMargin = getResources().getDimensionPixelSize(R.dimen.dip15);
        layoutParams2.rightMargin = getResources().getDimensionPixelSize(R.dimen.dip15);
        tableContent.addView(rightContent, layoutParams2);

        // Branch order decides the label set, and the first match wins: index before fund, Hong
        // Kong before bond, bond before type 3, and type 12 before the general rank-140 REIT
        // branch.
        String[] TITLES_FOR_LIST = null;
        if (stocktype == 0 && Functions.isIndexCode(currentStock.getCode())) {// 指数详细信息
            TITLES_FOR_LIST = INDEXTITLES;
        } else if (Functions.isFundType(stocktype) && stocktype != 10 && stocktype != 42) {
            TITLES_FOR_LIST = FUNDTITLES;
        } else if (Functions.isHkMarket(stocktype, currentStock.getMarketType())) {
            TITLES_FOR_LIST = HKTITLES;
        } else if (stocktype == 15) {
            TITLES_FOR_LIST = HGTITLES;
        } else if (Functions.isBondStock(currentStock)) {
            TITLES_FOR_LIST = BondTitles;
            currentStock.setStockChartDetailLabels(TITLES_FOR_LIST);
            data = currentStock.getDetailData();
            tabDataColor = currentStock.getDetailDataColor();
        } else if (stocktype == 3) {
            TITLES_FOR_LIST = ZQTITLES;
        } else if (stocktype == 12) {
            // For type 12 the table builder supplies labels, values and colors together, so all
            // three stay the same length.
            StockVo stock = currentStock;
            DetailTableBase builder;
            if (Functions.isConvertibleStock(stock)) {
                builder = new ConvertibleBondDetailTable();
            } else if (stock.getStockExtendRank() == 140) {
                builder = new ReitDetailTable();
            } else {
                builder = null;
            }
            builder.setStock(stock);
            TITLES_FOR_LIST = builder.getLabels();
            currentStock.setStockChartDetailLabels(TITLES_FOR_LIST);
            data = builder.values;
            tabDataColor = builder.colors;
        } else if (AppConfig.isBjExchangeEnabled() && (Functions.isBjStockStatus(currentStock.getStockExtendedStatus()) || Functions.isBjStockCode(currentStock.getCode()))) {
            TITLES_FOR_LIST = BJTITLES;
            // The sliced data and colors are used only when slicing returns non-null; otherwise
            // the full arrays are kept.
            String[] temDate = UrlHostExtractor.sliceStrings(data, 13);
            if (temDate != null) {
                data = temDate;
            }
            int[] temColor = UrlHostExtractor.sliceColors(tabDataColor, 13);
            if (temColor != null) {
                tabDataColor = temColor;
            }
        } else if (AppConfig.isXsbEnabled() && Functions.isThirdMarket(currentStock.getMarketType())) {
            TITLES_FOR_LIST = Functions.isNewThreeStock(currentStock) ? TITLES : XSBTITLES;
        } else if (Functions.isNewThreeMarket(stocktype, currentStock.getMarketType()) && (currentStock.getStockExtendRank() == 1
                || currentStock.getStockExtendRank() == 2) && currentStock.getTransferWay() > 0) {
            // Only new-three-market stocks with extend rank 1 or 2 and a positive transfer way get
            // these labels.
            TITLES_FOR_LIST = AppConfig.isNewThreeNewStyle() ? NEWTHREE_TITLES_NEW : NEWTHREE_TITLES;
        } else if (currentStock.getStockExtendRank() == 140) {
            TITLES_FOR_LIST = REITsTitles;
            currentStock.setStockChartDetailLabels(TITLES_FOR_LIST);
            data = currentStock.getDetailData();
            tabDataColor = currentStock.getDetailDataColor();
        } else if (Functions.isGemStock(currentStock)) {
            // Having either trade right or market right selects the level-2 label variant; the
            // same rule applies to the Kechuang sets below.
            TITLES_FOR_LIST = hasTradeRight(currentStock) || hasMarketRight(currentStock) ? chuangyebanTitles2 : chuangyebanTitles;
            currentStock.setStockChartDetailLabels(TITLES_FOR_LIST);
            data = currentStock.getDetailData();
            tabDataColor = currentStock.getDetailDataColor();
        } else if (Functions.isCdrStatus(currentStock.getStockExtendedStatus())) {
            if (Functions.isKechuangStatus(currentStock.getStockExtendedStatus())) {
                if (Functions.isCdrStatus(currentStock.getStockExtendedStatus())) {
                    TITLES_FOR_LIST = hasTradeRight(currentStock) || hasMarketRight(currentStock) ? KCCDRTitles2 : KCCDRTitles;
                } else {
                    TITLES_FOR_LIST = hasTradeRight(currentStock) || hasMarketRight(currentStock) ? KCTitles2 : KCTitles;
                }
                currentStock.setStockChartDetailLabels(TITLES_FOR_LIST);
                data = currentStock.getDetailData();
                tabDataColor = currentStock.getDetailDataColor();
            } else {
                TITLES_FOR_LIST = this.CDRTITLES2;
            }
        } else if (Functions.isGdrStock(currentStock)) {
            TITLES_FOR_LIST = this.GDRTITLES;
        } else if (Functions.isKechuangStatus(currentStock.getStockExtendedStatus())) {
            if (Functions.isCdrStatus(currentStock.getStockExtendedStatus())) {
                if (!hasTradeRight(currentStock) && !hasMarketRight(currentStock)) {
                    TITLES_FOR_LIST = KCCDRTitles;
                } else {
                    TITLES_FOR_LIST = KCCDRTitles2;
                }
            } else if (!hasTradeRight(currentStock) && !hasMarketRight(currentStock)) {
                TITLES_FOR_LIST = KCTitles;
            } else {
                TITLES_FOR_LIST = KCTitles2;
            }
            currentStock.setStockChartDetailLabels(TITLES_FOR_LIST);
            data = currentStock.getDetailData();
            tabDataColor = currentStock.getDetailDataColor();
        } else if (AppSettings2.getAppContext().fontSizeMode == FontSizeMode.NORMAL) {
            TITLES_FOR_LIST = TITLES;
        } else {
            TITLES_FOR_LIST = this.LARGE_TITLES;
        }
        // data and tabDataColor are indexed by label index below, so both must have at least as
        // many entries as TITLES_FOR_LIST.
        textViews = new TextView[TITLES_FOR_LIST.length];
        int padding2 = getResources().getDimensionPixelOffset(R.dimen.dip3);
        int padding = getResources().getDimensionPixelOffset(R.dimen.dip8);

        int index = 0;
        // j is 1 for an odd label count, so the left column takes the extra row. With 11 labels
        // the left column holds 0–5 and the right column holds 6–10 plus one empty row. With 10
        // labels the split is 0–4 and 5–9.
        int j = TITLES_FOR_LIST.length % 2 != 0 ? 1 : 0;
        for (index = 0; index < TITLES_FOR_LIST.length / 2 + j; index++) {
            LinearLayout tabContent = new LinearLayout(context);
            tabContent.setOrientation(LinearLayout.HORIZONTAL);
            // Zero height with weight 1 gives every row in a column the same share of height; the
            // empty placeholder row keeps both columns' rows aligned.
            layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
            tabContent.setPadding(0, padding2, 0, padding2);
            leftContent.addView(tabContent, layoutParams2);

            if (index < TITLES_FOR_LIST.length) {
                TextView tab = new TextView(context);
                tab.setTextColor(jumpColor);
                tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
                tab.setText(TITLES_FOR_LIST[index]);
                tab.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                tabContent.addView(tab, layoutParams2);
                CustomTextView showData = new CustomTextView(context);
                showData.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
                showData.setText(data[index]);
                showData.setTextColor(tabDataColor[index]);
                // Single line keeps long values from growing a row past its siblings.
                showData.setSingleLine(true);
                showData.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                tabContent.addView(showData, layoutParams2);
                textViews[index] = showData;
            }
        }

        // The bound runs to length + j so an odd count adds a row with no views, matching the left
        // column's row count.
        for (index = TITLES_FOR_LIST.length / 2 + j; index < TITLES_FOR_LIST.length + j; index++) {
            LinearLayout tabContent = new LinearLayout(context);
            tabContent.setOrientation(LinearLayout.HORIZONTAL);
            layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
            tabContent.setPadding(0, padding2, 0, padding2);
            rightContent.addView(tabContent, layoutParams2);
            if (index < TITLES_FOR_LIST.length) {
                TextView tab = new TextView(context);
                tab.setTextColor(jumpColor);
                tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
                tab.setText(TITLES_FOR_LIST[index]);
                tab.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                tabContent.addView(tab, layoutParams2);

                CustomTextView showData = new CustomTextView(context);
                showData.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
                showData.setTextColor(tabDataColor[index]);
                showData.setText(data[index]);
                showData.setSingleLine(true);
                showData.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                tabContent.addView(showData, layoutParams2);
                textViews[index] = showData;
            }
        }

        // 港股通
        if (Functions.isHkMarket(stocktype, currentStock.getMarketType())) {
            LinearLayout tabContent = new LinearLayout(context);
            tabContent.setOrientation(LinearLayout.HORIZONTAL);
            layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams2.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dip15);
            layoutParams2.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dip15);
            contentLayout.addView(tabContent, layoutParams2);

            LinearLayout ggtGroup = new LinearLayout(context);
            ggtGroup.setOrientation(LinearLayout.HORIZONTAL);
            layoutParams2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            layoutParams2.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dip10);
            ggtGroup.setPadding(padding, padding, padding, padding);
            ggtGroup.setBackgroundResource(jumpPopupId);
            tabContent.addView(ggtGroup, layoutParams2);
            ggtGroup.setOnClickListener(new HkClickListener(this));
            TextView ggtname = new TextView(context);
            ggtname.setTextColor(jumpColor);
            ggtname.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
            ggtname.setText("港股通");
            ggtname.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ggtGroup.addView(ggtname, layoutParams2);
            ggtname = new TextView(context);
            ggtname.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            ggtname.setText(">");
            ggtname.setTextColor(jumpColor);
            ggtGroup.addView(ggtname, CommonHelper.linearParamsWithGravity(ggtname, Gravity.CENTER_VERTICAL | Gravity.RIGHT, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // AH comparison is shown only for type 1 with a non-empty AH code.
            if (stocktype == 1 && !TextUtils.isEmpty(currentStock.getmCodeAH())) {
                LinearLayout group = new LinearLayout(context);
                group.setOrientation(LinearLayout.HORIZONTAL);
                layoutParams2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                layoutParams2.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dip10);
                group.setPadding(padding, padding, padding, padding);
                group.setBackgroundResource(jumpPopupId);
                tabContent.addView(group, layoutParams2);
                group.setOnClickListener(new AhClickListener(this));
                ggtname = new TextView(context);
                ggtname.setTextColor(jumpColor);
                ggtname.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
                ggtname.setText("AH比价");
                ggtname.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                group.addView(ggtname, layoutParams2);
                ggtname = new TextView(context);
                ggtname.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                // The AH ratio is passed offset by 10000 against a base of 10000; only the
                // resulting text drives the color below.
                String text = PriceFormat.formatNonZeroDifference(currentStock.getmRatioAH() + 10000, 10000, 3);
                ggtname.setText(text);
                // "--" must be tested before the "-" prefix because it also starts with "-".
                if (text.equals("--")) {
                    ggtname.setTextColor(flatColor);
                } else if (text.startsWith("-")) {
                    ggtname.setTextColor(downColor);
                } else{
                    ggtname.setTextColor(upColor);
                }
                group.addView(ggtname, CommonHelper.linearParamsWithGravity(ggtname, Gravity.CENTER_VERTICAL | Gravity.RIGHT, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                LinearLayout group = new LinearLayout(context);
                group.setOrientation(LinearLayout.HORIZONTAL);
                layoutParams2 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                layoutParams2.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dip10);
                group.setPadding(padding, padding, padding, padding);
                group.setBackgroundResource(jumpPopupId);
                // INVISIBLE, not GONE, keeps the weighted space so the Hong Kong Connect entry
                // stays at half width.
                group.setVisibility(View.INVISIBLE);
                tabContent.addView(group, layoutParams2);
            }
        }

        // 可转债 正股
        if (Functions.isConvertibleStock(currentStock)) {
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflating with attachToRoot true returns the root passed in, so landTitleView is
            // contentLayout and the lookups below search the whole content.
            landTitleView = inflater.inflate(R.layout.layout_positive_stock, contentLayout, true);
            landTitleLayout = (RelativeLayout) landTitleView.findViewById(R.id.root);
            landTitleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup is dismissed before leaving for the underlying stock's chart
                    // screen.
                    popupWindow.dismiss();
                    StockVo stock = new StockVo(currentStock.getApi3329Data().getName(), currentStock.getApi3329Data().getStockCode(), 0, false);
                    Vector<StockVo> vector = WebDataManager.getInstance().selectedStocks;
                    // The shared selection list is cleared and holds only the underlying stock,
                    // with index 0 pointing at it, so the opened screen shows just that one.
                    vector.clear();
                    vector.add(stock);
                    WebDataManager.getInstance().currentIndex = 0;
                    Intent intent1 = new Intent();
                    intent1.setClass(context, StockChartScreen.class);
                    context.startActivity(intent1);
                }
            });
            if (mLookFace == LookFace.BLACK) {
                landTitleLayout.setBackgroundResource(R.drawable.plate_linkage_list_selector);
            } else {
                landTitleLayout.setBackgroundResource(R.drawable.plate_linkage_list_selector_white);
            }
            landTitle = (TextView) landTitleView.findViewById(R.id.name);
            landChangge = (TextView) landTitleView.findViewById(R.id.up_and_down);
            landPrice = (TextView) landTitleView.findViewById(R.id.price);
            // Filled after the name, change and price views are looked up, because the refresh
            // writes into them.
            refreshApi3329Header();
        }

        // Two-column grid inside the scroll view.
        GridView plate = new NoScrollGridView(context);
        plate.setNumColumns(2);
        plate.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        plate.setVerticalSpacing(getResources().getDimensionPixelOffset(R.dimen.dip10));
        plate.setHorizontalSpacing(getResources().getDimensionPixelOffset(R.dimen.dip20));
        plate.setSelector(R.color.transparent);
        plate.setBackgroundColor(getResources().getColor(R.color.transparent));
        adapter = new PlateLinkageAdapter(getActivity());
        plate.setAdapter(adapter);
        layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dip15);
        layoutParams2.rightMargin = getResources().getDimensionPixelOffset(R.dimen.dip15);
        layoutParams2.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dip15);
        contentLayout.addView(plate, layoutParams2);
        plate.setOnItemClickListener(new PlateItemClickListener(this));

        // Multiplying before dividing keeps odd counts from losing a half row early. With 6px row
        // padding, a 32px dip16 and 12 labels: (12 + 32) * 12 / 2 = 264, plus dip150.
        detailHeight = (padding2 * 2 + getResources().getDimensionPixelOffset(R.dimen.dip16)) * TITLES_FOR_LIST.length / 2;
        detailHeight += getResources().getDimensionPixelOffset(R.dimen.dip150);
        RelativeLayout.LayoutParams parlayoutParams = null;
        // A fixed height is used only when plates exist; otherwise the scroll view wraps its
        // content.
        if (plateList != null && plateList.size() > 0) {
            parlayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, detailHeight);
        } else {
            parlayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        scrollView = new CustomScrollView(context);
        scrollView.setBackgroundColor(bgColor2);
        // The scroll view needs an id before the BELOW rule further down can reference it.
        scrollView.setId(scrollView.hashCode());
        all.addView(scrollView, parlayoutParams);
        ViewGroup.LayoutParams scrollParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        scrollView.addView(contentLayout, scrollParams);

        // The request is sent only for supported type and market pairs; this fragment is its
        // listener.
        if (currentStock != null && Functions.isSupportedType(currentStock.getType(), currentStock.getMarketType())) {
            if (currentStock != null) {
                PacketWriter pacWriter = CommonHelper.createRWithC(2973, 2);
                pacWriter.writeString(currentStock.getCode());
                dealRequest = new ScreenRequest(pacWriter);
                dealRequest.setListener(this);
                NetworkManager.getInstance().addRequest(dealRequest);
            }
        }

        // Transparent filler under the scroll view; tapping it closes the popup.
        View view = new View(context);
        parlayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        parlayoutParams.addRule(RelativeLayout.BELOW, scrollView.getId());
        all.addView(view, parlayoutParams);
        view.setOnClickListener(new PopupDismissListener(this));
        contentView = all;
        popupWindow.setContentView(all);
        // Anchored under the detail view, so mHViewContainer and its detail view must exist by
        // this point.
        popupWindow.showAsDropDown(mHViewContainer.getmDetailView());
    }
}
