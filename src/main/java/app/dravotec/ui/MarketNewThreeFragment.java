/*
 * Builds a market screen with three parts: a row of menu shortcuts, a paged grid of index quotes
 * shown three per page, and a list of stock rankings with one list per tab. A type selector
 * appears twice, once inside the list header and once as a floating copy that is pinned while the
 * header is scrolled off. The constructor reads JSON cached under the preference key "SANBAN_CYB"
 * into the SanbanData singleton to get the index codes and menu items. refresh sends one 2990
 * packet per tab plus one 2955 index packet as a single auto-repeating ScreenRequest, and
 * handleResponse routes each reply by its payload code to parseStockList or parseIndexResponse.
 * Choosing a type in either selector goes through setMarketType, which clears cached data and
 * calls refresh again.
 */
package app.dravotec.ui;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.ads.AppSettings2;
import app.format.AppConfig;
import app.format.CybSanBanListTypeToken;
import app.format.PreferenceStore;
import app.format.PriceFormat;
import app.format.SanbanData;
import app.format.StockNavigator;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.ui.theme.LookFace;
import app.trade.args.CommonHelper;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.melnero.ui.delegate.domain.CybAndSanBan;
import com.android.melnero.ui.model.stock.IndexItem;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.Stock2990Vo;
import com.android.melnero.ui.model.stock.TopMenuItem;
import com.android.dazhihui.ui.model.stock.market.MarketListAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.stock.MarketListScreenActivity;
import com.android.dazhihui.ui.widget.CirclePageIndicator;
import com.android.dazhihui.ui.widget.CustomGridView;
import com.android.melnero.ui.widget.MarketIndexAutoScaleView;
import com.android.melnero.ui.widget.USHKIndicatorLayout;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Uses fields that it does not declare, such as marketId, tabNames, indexNames, dataCache,
 * listAdapters and resultHandler, so they come from the superclass.
 */
public class MarketNewThreeFragment extends BaseMarketFragment {

    /**
     * Holds the ScreenRequest built by the latest refresh. The network callbacks compare requests
     * to it by identity before they touch its error-tip flag.
     */
    public ScreenRequest pendingRequest;
    public USHKIndicatorLayout headerIndicator;
    /**
     * Holds one list per tab. It is filled with empty placeholder lists only the first time
     * refresh runs while it is empty.
     */
    public ArrayList<ArrayList<MarketStockVo>> stockLists = new ArrayList<>();
    public View divider1, divider2, divider3;
    /**
     * Holds the codes sent in the index request and later used to put the index reply in order. It
     * always has one entry fewer than indexNames, because the last name slot is the extra grid
     * cell.
     */
    public Vector<String> indexCodes = new Vector<>();
    public CustomGridView funcGrid;
    public ViewPager indexPager;
    public CirclePageIndicator pageIndicator;
    /**
     * Holds one grid per index page, created in setupHeader. The pager adapter hands out these
     * same views, so a pager position is an index into this list.
     */
    public List<CustomGridView> gridViews = new ArrayList<>();
    public androidx.viewpager.widget.PagerAdapter indexPagerAdapter;
    public FuncGridAdapter funcAdapter;
    public USHKIndicatorLayout floatIndicator;
    /**
     * Keeps the last scroll offset reported by either selector, so the other selector can be
     * scrolled to the same place.
     */
    public int indicatorX, indicatorY;
    /**
     * Holds the header selector's top edge inside the list. A value of zero or less means it has
     * reached or passed the top.
     */
    public int scrollTop;
    public List<TopMenuItem> topMenuItems;
    public String marketType;
    /**
     * Holds the labels shown by both selectors. marketType starts out as the first label.
     */
    public String[] childNames;

    /**
     * Sets marketId to 14, the value IndexGridAdapter checks to pick its fixed page sizes and the
     * extra last cell.
     */
    public MarketNewThreeFragment() {
        super();
        marketId = 14;
        tabNames = new String[]{"", "", ""};
        pageListener = null;
        // Parses the cached JSON into the shared SanbanData singleton and rebuilds thirdIndexList,
        // taking each xsbzs entry's info string as an index code.
        SanbanData sanban = SanbanData.getInstance();
        String sanbanJson = PreferenceStore.getInstance(DzhApplication.instance).getString("SANBAN_CYB");
        if (!TextUtils.isEmpty(sanbanJson)) {
            // Only the first element of the parsed list is used, so the stored JSON must hold at
            // least one element.
            sanban.cybAndSanBan = (CybAndSanBan) ((List) new com.google.gson.Gson().fromJson(sanbanJson, new CybSanBanListTypeToken(sanban).getType())).get(0);
            sanban.thirdIndexList = new ArrayList<>();
            if (sanban.cybAndSanBan.getData().getXsbzs() != null) {
                for (CybAndSanBan.DetailData data : sanban.cybAndSanBan.getData().getXsbzs()) {
                    IndexItem item = new IndexItem();
                    item.setIndexCode(data.getInfo());
                    sanban.thirdIndexList.add(item);
                }
            }
        }
        // Without an index list, indexNames gets three slots and indexCodes gets two entries.
        // Otherwise there is one "--" name per index plus one trailing slot. For example, four
        // indexes give five names and four codes.
        List<IndexItem> indexList = sanban.thirdIndexList;
        if (indexList == null) {
            indexNames = new String[]{"", "", ""};
            indexCodes.add("");
            indexCodes.add("");
        } else {
            indexNames = new String[indexList.size() + 1];
            for (int i = 0; i < indexList.size(); i++) {
                IndexItem item = indexList.get(i);
                indexNames[i] = "--";
                indexCodes.add(item.getIndexCode());//指数代码
            }
            indexNames[indexList.size()] = "";
        }
        com.nostra13.universalimageloader.core.DisplayImageOptions.Builder optionsBuilder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
        optionsBuilder.showImageOnFail(R.drawable.my_collection).showImageForEmptyUri(R.drawable.my_collection);
        optionsBuilder.cacheInMemory(true);
        optionsBuilder.cacheOnDisk(true);
        optionsBuilder.build();
        // Parses the same preference value a second time, this time to build the top menu items
        // from the xsblm entries.
        sanban = SanbanData.getInstance();
        String menuJson = PreferenceStore.getInstance(DzhApplication.instance).getString("SANBAN_CYB");
        if (!TextUtils.isEmpty(menuJson)) {
            sanban.cybAndSanBan = (CybAndSanBan) ((List) new com.google.gson.Gson().fromJson(menuJson, new CybSanBanListTypeToken(sanban).getType())).get(0);
            sanban.thirdTopMenuList = new ArrayList<>();
            if (sanban.cybAndSanBan.getData().getXsblm() != null) {
                for (CybAndSanBan.DetailData data : sanban.cybAndSanBan.getData().getXsblm()) {
                    // 菜单信息格式: 名称&链接
                    String info = data.getInfo();
                    // Splits each entry at its first "&", so every entry must contain one. For
                    // example, "Name&url" gives the menu name "Name" and the call URL "url".
                    int indexOf = info.indexOf("&");
                    TopMenuItem item = new TopMenuItem();
                    item.setMenuname(info.substring(0, indexOf));
                    item.setCallurl(info.substring(indexOf + 1));
                    item.setFlag_id(data.getFlag_id());
                    sanban.thirdTopMenuList.add(item);
                }
            }
        }
        // This stays null if no cached JSON was ever parsed into the singleton, and setupHeader
        // and FuncGridAdapter read its size.
        topMenuItems = sanban.thirdTopMenuList;
        // The lite configuration offers seven type labels and the full one offers nine.
        if (AppConfig.isLiteVersion()) {
            childNames = new String[]{"", "", "",
                    "", "",
                    "", ""};
        } else {
            childNames = new String[]{"", "", "",
                    "", "", "",
                    "", "", ""};
        }
        marketType = childNames[0];
    }

    /**
     * Static accessor used by IndexGridAdapter to read the current look face. getLookFaceAlt
     * returns the same field.
     */
    public static LookFace getLookFace(MarketNewThreeFragment fragment) {
        return fragment.mLookFace;
    }

    public static LookFace getLookFaceAlt(MarketNewThreeFragment fragment) {
        return fragment.mLookFace;
    }

    /**
     * Must run after setupHeader, because it calls both selectors directly. Clearing dataCache
     * also drops the index slot, so the index cells show "--" until the next 2955 reply arrives.
     * Each list adapter is emptied, and refresh then rebuilds every packet with the requestID for
     * the new type.
     */
    public void setMarketType(String type) {
        this.marketType = type;
        floatIndicator.setType(type);
        headerIndicator.setType(type);
        if (dataCache != null)
            dataCache.clear();
        if (listAdapters != null && listAdapters.length > 0) {
            for (MarketListAdapter listAdapter : listAdapters) {
                listAdapter.setData(null, listAdapter);
            }
        }
        refresh();
    }

    @Override
    public void beforeHidden() {
        super.beforeHidden();
    }

    /**
     * Returns early when the face is null or the activity is gone. Only BLACK and WHITE change the
     * selectors, footer and dividers; any other face leaves those views as they are.
     */
    @Override
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        if (face == null) {
            return;
        }
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (funcAdapter != null) {
            funcAdapter.notifyDataSetChanged();
            switch (face) {
                case BLACK: {
                    // getOwner returns this fragment, so this is the same grid as funcGrid.
                    GridView funcView = funcAdapter.getOwner().funcGrid;
                    if (funcView != null) {
                        funcView.setSelector(R.drawable.theme_black_gridview_selected_bg);
                    }
                    break;
                }
                case WHITE:
                    GridView funcView = funcAdapter.getOwner().funcGrid;
                    if (funcView != null) {
                        funcView.setSelector(R.drawable.theme_white_gridview_selected_bg);
                    }
                    break;
            }
        }
        // Each index page grid gets the same selector drawable as the menu grid.
        for (CustomGridView grid : gridViews) {
            switch (face) {
                case BLACK:
                    grid.setSelector(R.drawable.theme_black_gridview_selected_bg);
                    break;
                case WHITE:
                    grid.setSelector(R.drawable.theme_white_gridview_selected_bg);
                    break;
            }
        }
        if (floatIndicator != null) {
            floatIndicator.changeLookFace(face);
        }
        if (headerIndicator != null) {
            headerIndicator.changeLookFace(face);
        }
        switch (face) {
            case BLACK:
                if (footerLayout != null) {
                    footerLayout.setBackgroundResource(R.drawable.market_hs_footer_bg_black);
                }
                if (divider1 != null) {
                    divider1.setBackgroundResource(R.color.back_color);
                }
                if (divider2 != null) {
                    divider2.setBackgroundResource(R.color.back_color);
                }
                if (divider3 != null) {
                    divider3.setBackgroundResource(R.color.back_color);
                }
                break;
            case WHITE:
                if (footerLayout != null) {
                    footerLayout.setBackgroundResource(R.drawable.market_hs_footer_bg_white);
                }
                if (divider1 != null) {
                    divider1.setBackgroundResource(R.color.color_dddd);
                }
                if (divider2 != null) {
                    divider2.setBackgroundResource(R.color.color_dddd);
                }
                if (divider3 != null) {
                    divider3.setBackgroundResource(R.color.color_dddd);
                }

                break;
        }

    }

    /**
     * index is a position in tabNames; a value outside that array throws. The type-to-ID mapping
     * matches refresh, and a type that matches no case keeps requestID 0.
     */
    @Override
    public void openMarketList(int index) {
        Bundle bundle = new Bundle();
        int requestID = 0;
        String tabName = tabNames[index];
        switch (marketType) {
            case "挂牌公司":
                requestID = 29;
                break;
            case "精选":
            case "精选层":
                requestID = 47;
                break;
            case "创新":
            case "创新层":
                requestID = 125;
                break;
            case "基础":
            case "基础层":
                requestID = 124;
                break;
            case "连续竞价":
            case "连续竞价交易":
                requestID = 126;
                break;
            case "做市":
            case "做市交易":
                requestID = 45;
                break;
            case "集合竞价":
            case "集合竞价交易":
                requestID = 127;
                break;
            case "两网及退市":
                requestID = 28;
                break;
            case "优先股":
                requestID = 46;
                break;
        }
        // 按标签名确定排序方式
        int tabIndex = -1;
        // A tab name that matches none of the three checks keeps -1 and falls through to sequence
        // 0 with sort type 0.
        int hashCode = tabName.hashCode();
        if (hashCode == 24776072) {
            if (tabName.equals("")) {
                tabIndex = 0;
            }
        } else if (hashCode == 27752351) {
            if (tabName.equals("")) {
                tabIndex = 1;
            }
        } else if (hashCode == 35659459 && tabName.equals("")) {
            tabIndex = 2;
        }
        int sequenceId, sortType;
        // Tab 0 uses sequence 3 with sort type 0, tab 1 uses sequence 1 with sort type 0, and tab
        // 2 uses sequence 1 with sort type 1.
        switch (tabIndex) {
            case 0: {
                sequenceId = 3;
                sortType = 0;
                break;
            }
            case 1: {
                sequenceId = 1;
                sortType = 0;
                break;
            }
            case 2: {
                sequenceId = 1;
                sortType = 1;
                break;
            }
            default: {
                sequenceId = 0;
                sortType = 0;
                break;
            }
        }

        //设置市场数据类型
        MarketVo marketVo = new MarketVo(Functions.getMarketName(requestID), requestID == 124 || requestID == 125, false, requestID);
        bundle.putParcelable("market_vo", marketVo);
        bundle.putInt("sequenceID", sequenceId);
        bundle.putByte("SortType", (byte) sortType);
        Intent intent = new Intent(getActivity(), MarketListScreenActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        // Turns off the error tip on the current request after its first reply, so later failures
        // of the repeated request do not show a toast.
        if (request == pendingRequest) {
            request.setShowErrorTip(Boolean.FALSE);
        }
        // These null and empty checks return before the try block, so finishRefresh runs only for
        // payloads that have data.
        Packet packet = (Packet) response;
        if (packet == null) {
            return;
        }
        Packet.Payload payload = packet.payload;
        if (payload == null) {
            return;
        }
        byte[] ret = payload.data;
        if (ret == null || ret.length == 0) {
            return;
        }
        try {
            // A payload with code 2955 goes to the index parser and one with code 2990 goes to the
            // stock parser. An exception from either parser is swallowed, and finishRefresh still
            // runs.
            if (payload.code == 2955) {
                parseIndexResponse(payload);
            }
            if (payload.code == 2990) {
                parseStockList(payload);
            }

        } catch (Exception ex) {
        } finally {
            finishRefresh();
        }

    }

    @Override
    public void handleTimeout(Requestable request) {
        // Ends the refresh state on every timeout, not only for the pending request.
        finishRefresh();
        if (request == pendingRequest) {
            request.isShowErrorTip();
            request.setShowErrorTip(Boolean.FALSE);
        }
    }

    @Override
    public void netException(Requestable requestable, Exception e) {
        // The toast appears only while the pending request's flag is still TRUE. Any earlier reply
        // or timeout clears the flag, so a request object shows at most one toast.
        if (requestable == pendingRequest) {
            if (requestable.isShowErrorTip() == Boolean.TRUE) {
                showShortToast(R.string.request_data_exception);
            }
            requestable.setShowErrorTip(Boolean.FALSE);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void refresh() {
        super.refresh();
        //空的占位
        if (stockLists.size() == 0) {
            //准备好占位数据
            int stockListSize = tabNames.length;
            for (int i = 0; i < stockListSize; i++) { //长度和Tabname对应
                ArrayList<MarketStockVo> list = new ArrayList<MarketStockVo>();
                stockLists.add(list);
            }
            if (indexCodes != null && indexCodes.size() > 0) {
                ArrayList<MarketStockVo> list = new ArrayList<>();
                for (int i = 0; i < indexCodes.size(); i++) {
                    MarketStockVo vo = new MarketStockVo(indexNames[i], indexCodes.get(i), 0);
                    list.add(vo);
                }
                setGridData(list);
            }
        }
        // An interval of 0 falls back to 5 seconds. The value is converted to milliseconds, so 5
        // becomes 5000.
        int autoPeriod = AppConfig.getInstance().refreshInterval;
        if (autoPeriod == 0) {
            autoPeriod = 5;
        }

        setAutoRequestPeriod(autoPeriod * 1000);
        // Holds one packet per tab, with the final slot kept for the index request.
        PacketWriter requests[] = new PacketWriter[tabNames.length + 1];
        for (int i = 0; i < tabNames.length; i++) {
            int requestID = 0;
            int requestType = 0;
            String tabName = tabNames[i];
            int sortId = 0;

            // Uses the same label-to-ID mapping as openMarketList; an unknown type sends requestID
            // 0.
            switch (marketType) {
                case "挂牌公司":
                    requestID = 29;
                    break;
                case "精选":
                case "精选层":
                    requestID = 47;
                    break;
                case "创新":
                case "创新层":
                    requestID = 125;
                    break;
                case "基础":
                case "基础层":
                    requestID = 124;
                    break;
                case "连续竞价":
                case "连续竞价交易":
                    requestID = 126;
                    break;
                case "做市":
                case "做市交易":
                    requestID = 45;
                    break;
                case "集合竞价":
                case "集合竞价交易":
                    requestID = 127;
                    break;
                case "两网及退市":
                    requestID = 28;
                    break;
                case "优先股":
                    requestID = 46;
                    break;
            }

            // 按标签名确定排序方式
            int tabIndex = -1;
            int hashCode = tabName.hashCode();
            if (hashCode == 24776072) {
                if (tabName.equals("")) {
                    tabIndex = 0;
                }
            } else if (hashCode == 27752351) {
                if (tabName.equals("")) {
                    tabIndex = 1;
                }
            } else if (hashCode == 35659459 && tabName.equals("")) {
                tabIndex = 2;
            }

            // Defaults are request type 0, sort field 0, sort type 0 and 10 rows. Tab 0 sets
            // request type 3 and sort field 3. Tab 1 sets sort field 1. Tab 2 sets sort field 1,
            // sort type 1 and 11 rows.
            int sortType = 0;
            int nCount = 10;
            switch (tabIndex) {
                case 0: {
                    requestType = 3;
                    sortId = 3;
                    break;
                }
                case 1: {
                    sortId = 1;
                    break;
                }
                case 2: {
                    sortId = 1;
                    sortType = 1;
                    nCount = 11;
                    break;
                }
            }

            // The field order here must match what parseStockList reads back: a short, an int, a
            // skipped short, then a short count.
            PacketWriter request = new PacketWriter(2990);
            request.writeShort(requestID);//RequestID
            request.writeInt(requestType);//RequestType
            request.writeByte(sortId);//排序字段
            request.writeByte(sortType);//排序类型
            request.writeShort(0);//起始位置
            request.writeShort(nCount);//请求个数
            String msg = String.format(Locale.CHINESE, "市场-新三板-%s-%s,requestId:%d,requestType:%d,sortId:%d,sortType:%d,count:%d", marketType, tabName, requestID, requestType, sortId, (byte) sortType, nCount);
            request.tag = msg;
            requests[i] = request;

        }

        //指数请求
        PacketWriter request = CommonHelper.createRWithCTwice(2955, 107, 0);
        request.writeStrings(indexCodes);
        request.tag = "市场-新三板-指数-" + indexCodes;
        requests[requests.length - 1] = request;
        // Each refresh replaces pendingRequest with a new object. That object's error-tip flag is
        // what the callbacks check.
        pendingRequest = new ScreenRequest(requests);
        pendingRequest.name = "新三板----自动包  NioRequest";
        pendingRequest.extra = Boolean.TRUE;
        this.registRequestListener(this.pendingRequest);
        setAutoRequest(pendingRequest);
        sendRequest(pendingRequest);

        this.startAutoRequestPeriod();
        afterRefresh();
    }

    @Override
    public void show() {
        super.show();
        // Every time the fragment is shown it sends fresh requests and restarts the auto-repeat
        // timer.
        refresh();
    }


    @Override
    public void setupHeader() {
        headView = LayoutInflater.from(getActivity()).inflate(R.layout.market_xinsanban_head_layout, null);
        listView.addHeaderView(headView);
        divider1 = headView.findViewById(R.id.div_view1);
        divider2 = headView.findViewById(R.id.div_view2);
        divider3 = headView.findViewById(R.id.div_view3);
        funcGrid = (CustomGridView) headView.findViewById(R.id.headFuncGrid);
        //股指
        indexPager = (ViewPager) headView.findViewById(R.id.vp_index);
        pageIndicator = (CirclePageIndicator) headView.findViewById(R.id.cpi_index);

        funcGrid.setNotDrawDivider(true);
        // The menu grid uses one column per menu item, so every item fits in a single row.
        funcGrid.setNumColumns(topMenuItems.size());
        funcAdapter = new FuncGridAdapter();
        funcGrid.setAdapter(funcAdapter);
        // Rounds the page count up for three cells per page. For example, five names give (5+2)/3
        // = 2 pages.
        int pageCount = (indexNames.length + 2) / 3;
        for (int i = 0; i < pageCount; i++) { //长度和股指的指数名或者代码对应
            CustomGridView gridView = new CustomGridView(getActivity());
            gridView.setNumColumns(3);
            gridView.setPadding(getResources().getDimensionPixelOffset(R.dimen.dip5), 0, 0, 0);
            gridView.setNotDrawDivider(true);
            IndexGridAdapter adapter = new IndexGridAdapter(i);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new IndexItemClickListener(this, adapter));
            gridViews.add(gridView);
        }
        indexPagerAdapter = new IndexPagerAdapter();
        indexPager.setAdapter(indexPagerAdapter);
        pageIndicator.setViewPager(indexPager);
        // With no pages both views are hidden, with one page only the dots are hidden, and with
        // more pages both are shown.
        if (pageCount == 0) {
            indexPager.setVisibility(View.GONE);
            pageIndicator.setVisibility(View.GONE);
        } else if (pageCount == 1) {
            indexPager.setVisibility(View.VISIBLE);
            pageIndicator.setVisibility(View.GONE);
        } else {
            pageIndicator.setVisibility(View.VISIBLE);
            indexPager.setVisibility(View.VISIBLE);
        }
        headerIndicator = new USHKIndicatorLayout(getActivity());
        headerIndicator.setShowTitle(false);
        listView.addHeaderView(headerIndicator);

        // This floating copy comes from the fragment's root layout rather than the list, so it
        // stays in place while the list scrolls.
        floatIndicator = (USHKIndicatorLayout) rootView.findViewById(R.id.hide_indicator);

        floatIndicator.setShowTitle(false);


        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // If headerIndicator is null, scrollTop keeps its previous value.
                if (headerIndicator != null)
                    scrollTop = headerIndicator.getTop();// 得到headerIndicator距离顶部的距离
                // The floating selector is shown and synced to the last scroll offset only while
                // the header selector's top is at or above the list top.
                if (scrollTop <= 0) {
                    //headerIndicator滚出顶端时显示悬浮的floatIndicator
                    floatIndicator.setVisibility(View.VISIBLE);
                    floatIndicator.scrollToPosition(indicatorY, indicatorX);
                } else {
                    floatIndicator.setVisibility(View.GONE);
                }
            }
        });

        // The two selectors mirror each other. A title picked in one also selects the same index
        // in the other and calls setMarketType, and scrolling one copies its offset to the other.
        headerIndicator.setChilds(childNames);
        headerIndicator.setIndexInter(new USHKIndicatorLayout.IndicatorListener() {

            @Override
            public void onTitleSelected(String title) {
                setMarketType(title);
                floatIndicator.setSelected(findTypeIndex(MarketNewThreeFragment.this, title));
            }


            @Override
            public void onScrolled(int x, int y) {
                indicatorX = x;
                indicatorY = y;
                floatIndicator.scrollToPosition(indicatorY, indicatorX);
            }
        });

        floatIndicator.setChilds(childNames);
        floatIndicator.setIndexInter(new USHKIndicatorLayout.IndicatorListener() {


            @Override
            public void onTitleSelected(String title) {
                headerIndicator.setSelected(findTypeIndex(MarketNewThreeFragment.this, title));
                setMarketType(title);
            }

            @Override
            public void onScrolled(int x, int y) {
                indicatorX = x;
                indicatorY = y;
                headerIndicator.scrollToPosition(indicatorY, indicatorX);
            }
        });
    }

    /**
     * Returns the first label equal to title, so duplicate labels resolve to the earliest one. A
     * title with no match returns 0.
     */
    public static int findTypeIndex(MarketNewThreeFragment newThreeFragment, String title) {
        int result = 0;
        for (int j = 0; j < newThreeFragment.childNames.length; j++) {
            if (newThreeFragment.childNames[j].equals(title)) {
                result = j;
                break;
            }
        }
        return result;
    }


    /**
     * One Stock2990Vo is reused for every row. Each decode overwrites its fields, and the values
     * are copied into a new MarketStockVo before the next decode.
     */
    public final void parseStockList(Packet.Payload payload) {
        int i = 0;
        int ret = 0;
        ArrayList<MarketStockVo> vos = new ArrayList<MarketStockVo>();
        PacketReader reader = new PacketReader(payload.data);
        int requestid = reader.readShort();
        int requesttype = reader.readInt();
        reader.readShort();
        int count = reader.readShort();
        Stock2990Vo bean = new Stock2990Vo();
        MarketStockVo stockVo;
        // Caps decoding at 10 rows. Tab 2 asks for 11, so its eleventh row is left unread in the
        // buffer.
        int loop = count > 10 ? 10 : count;
        while (i < loop) {
            stockVo = new MarketStockVo();
            bean.decode(reader, requestid, requesttype);
            stockVo.setStockCode(bean.code);
            stockVo.checkIsSelfStock();
            stockVo.setStockName(bean.name);
            stockVo.setDecl(bean.decLen);
            stockVo.setZs(bean.zshou);
            stockVo.setZxData(bean.zx);
            stockVo.setCje(bean.cje);
            stockVo.setType(bean.type);
            stockVo.ggss = bean.ggsm;
            stockVo.setLb(bean.lb);
            stockVo.isKStock = bean.isKStock;
            stockVo.gdr = bean.gdr;
            stockVo.isCDR = bean.isCDR;
            // A "--" text is stored as is. Otherwise "%" is appended, with "+" added in front
            // unless the text already contains "-". For example, "1.23" becomes "+1.23%" and
            // "-0.50" becomes "-0.50%".
            String zf = PriceFormat.formatPercentIfSet(bean.zsu, (PriceFormat.formatIntOrBlank(bean.zx, bean.decLen)));


            if (zf.trim().equals("--"))
                stockVo.setFiveZf(zf);
            else {
                if (zf.contains("-")) {
                    zf = zf + "%";
                } else {
                    zf = "+" + zf + "%";
                }
                stockVo.setFiveZf(zf);
            }


            stockVo.setLoanable(bean.isLoanable);
            //涨幅颜色
            stockVo.setFiveColor(PriceFormat.diffColorRaw(bean.zsu + 10000, 10000));
            // 资金净流入
            String je = Functions.formatAmount((long) (bean.drzjlr - bean.drzjlc));

            if (!je.contains("-")) {
                je = CommonHelper.concatTexts("", je);
            }

            stockVo.setJe(je);
            stockVo.setJeColor(PriceFormat.colorBySign(bean.drzjlr - bean.drzjlc));

            String hslText = PriceFormat.formatPercentOfInt(bean.hs);
            if (hslText.trim().equals("--"))
                stockVo.setHsl(hslText);
            else
                stockVo.setHsl(hslText + "%");

            // The turnover color comes from the global look face at parse time, not from the
            // value. A later theme change does not recolor rows that are already parsed.
            if (AppSettings2.getInstance().lookFace == LookFace.WHITE) {
                stockVo.setHslColor(0xff666666);//白色
            } else {
                stockVo.setHslColor(0xffa9b4c0);//黑色
            }

            vos.add(stockVo);
            i++;
        }
        reader.close();
        // Sets the message code: request type 0 with exactly 10 rows gives 0, request type 0 with
        // any other count gives 1, and any other request type gives 2. For example, tab 0 (type 3)
        // gives 2 and tab 2 receiving 11 rows gives 1.
        if (requesttype == 0) {
            if (count != 10)
                ret = 1;
        } else {
            ret = 2;
        }
        // Posts the message with the row list as its object to resultHandler rather than updating
        // views here.
        Message msg = resultHandler.obtainMessage(ret, vos);
        resultHandler.sendMessage(msg);

    }


    /**
     * 股指
     */
    public final void parseIndexResponse(Packet.Payload payload) {
        // Only replies with header 107 and return code 0 are used. Any parse exception is
        // swallowed, and the reader is closed afterwards either way.
        PacketReader reader = new PacketReader(payload.data);
        try {
            int header = reader.readShort();//协议头
            int returnNo = reader.readShort();//返回码
            reader.readShort();//VID号
            int total = reader.readShort();//返回数量
            ArrayList<MarketStockVo> items = new ArrayList<>();

            if (header == 107) {
                if (returnNo == 0) {
                    for (int i = 0; i < total; i++) {
                        MarketStockVo vo = readStockVo(reader);
                        items.add(vo);
                    }
                    // When the reply has fewer items than were requested, a placeholder is
                    // inserted wherever a code is out of line. For example, requesting [A,B,C] and
                    // getting [A,B] leaves A and B in place and inserts a placeholder for C at
                    // index 2.
                    int requestSize = indexCodes.size();
                    //返回的数据长度
                    int nCount = items.size();
                    //设置返回的指数正确顺序
                    if (nCount < requestSize) {
                        for (int i = 0; i < requestSize; i++) {
                            String code = indexCodes.get(i);
                            if (nCount > i && code.equals(items.get(i).code)) { //顺序正确跳过

                            } else { //顺序不对，重新添加
                                MarketStockVo vo = new MarketStockVo(indexNames[i], code, 0);
                                items.add(i, vo);
                            }
                        }
                    }
                    setGridData(items);
                }

            }
        } catch (Exception ex) {
        }
        reader.close();
    }

    /**
     * Changes the list it is given by appending an empty item for the extra last cell. The list is
     * stored under key tabNames.length, one past the last tab index; for example, with three tabs
     * the key is 3.
     */
    public final void setGridData(ArrayList<MarketStockVo> items) {
        items.add(new MarketStockVo());
        //最后一列是缓存的指数
        dataCache.put(tabNames.length, items);
        // Every page's adapter is notified, because any page may show cells from this list.
        for (CustomGridView grid : gridViews) {
            IndexGridAdapter adapter = (IndexGridAdapter) grid.getAdapter();
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Reads one index record in the order the reply lays it out: code, name, decimal byte, type
     * byte, previous close, one skipped int, latest price, two skipped ints, then turnover. The
     * skipped reads keep the cursor aligned for the next record.
     */
    public final MarketStockVo readStockVo(PacketReader reader) {
        MarketStockVo marketStockVo = new MarketStockVo();
        String stockCode = reader.readString();
        String stockName = reader.readString();
        marketStockVo.setStockCode(stockCode);
        marketStockVo.setStockName(stockName);
        marketStockVo.setDecl(reader.readSignedByte());
        marketStockVo.setType(reader.readSignedByte());
        marketStockVo.setZs(reader.readInt()); // 昨收
        reader.readInt();
        marketStockVo.setZxData(reader.readInt());
        reader.readInt();
        reader.readInt();
        marketStockVo.setCje(reader.readInt());
        marketStockVo.setLoanable(false);
        return marketStockVo;
    }

    /**
     * Shows one cell per top menu item, with an icon chosen from the item's flag_id and its menu
     * name as the label.
     */
    public class FuncGridAdapter extends BaseAdapter {


        @Override
        public int getCount() {
            return topMenuItems.size();
        }

        @Override
        public Object getItem(int position) {
            return topMenuItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FuncItemViewHolder holder;
            // Inflates a cell only when no recycled view is available; otherwise it reuses the
            // holder stored in the view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.three_market_func_item, null);

                holder = new FuncItemViewHolder();
                holder.iconView = (ImageView) convertView.findViewById(R.id.show_iv);
                holder.labelView = (TextView) convertView.findViewById(R.id.show_tv);

                convertView.setTag(holder);
            } else {
                holder = (FuncItemViewHolder) convertView.getTag();
            }
            final TopMenuItem item = topMenuItems.get(position);
            if (item.getFlag_id().equals("")) {
                holder.iconView.setImageResource(R.drawable.three_sbfx);
            } else {
                if (item.getFlag_id().equals("")) {
                    holder.iconView.setImageResource(R.drawable.three_sbyy);
                } else {
                    if (item.getFlag_id().equals("")) {
                        holder.iconView.setImageResource(R.drawable.three_zfgp);
                    } else {
                        if (item.getFlag_id().equals("")) {
                            holder.iconView.setImageResource(R.drawable.three_xjgp);
                        }
                    }
                }
            }

            holder.labelView.setText(item.getMenuname());


            // The click listener is attached again on every bind, so a recycled cell opens the URL
            // of the item it currently shows.
            convertView.setOnClickListener(new View.OnClickListener() { //设置点击事件
                @Override
                public void onClick(View v) {
                    StockNavigator.openUrl(item.getCallurl(), getActivity(), null, null);
                }
            });
            return convertView;
        }

        /**
         * Gives changeLookFace access to the enclosing fragment through the adapter.
         */
        MarketNewThreeFragment getOwner() {
            return MarketNewThreeFragment.this;
        }

        public class FuncItemViewHolder {
            public ImageView iconView;
            public TextView labelView;
        }
    }

    /**
     * Renders up to three index cells for one pager page, reading the shared list stored in
     * dataCache under key tabNames.length.
     */
    public class IndexGridAdapter extends BaseAdapter {
        //当前页的索引
        public int pageIndex;

        public IndexGridAdapter(int pageIndex) {
            super();
            this.pageIndex = pageIndex;

        }

        @Override
        public int getCount() {
            ArrayList<MarketStockVo> items = dataCache.get(tabNames.length);

            // With marketId 14, which the constructor always sets, the count depends only on
            // indexNames. For example, five names give 3 cells on page 0 and 2 cells on page 1.
            if (marketId == 14) {
                return Math.min(indexNames.length - pageIndex * 3, 3);
            }

            if (items != null && items.size() > 0) {
                return Math.min(items.size() - pageIndex * 3, 3);
            } else {
                return Math.min(indexNames.length - pageIndex * 3, 3);
            }
        }

        @Override
        public Object getItem(int position) {
            // Returns a MarketStockVo when the cache slot has data and a name String otherwise, so
            // callers must check the type.
            ArrayList<MarketStockVo> items = dataCache.get(tabNames.length);
            if (items != null && items.size() > 0) {
                return items.get(position);
            }
            return indexNames[position];
        }


        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            IndexItemViewHolder holder;
            if (convertView == null) {
                holder = new IndexItemViewHolder();
                // The final cell of the final page gets a separate layout, so the holder fills
                // only the fields of whichever layout was inflated.
                if (isLastItem(position)) {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.market_index_grid_item_ggt, null);
                    holder.hktText = (TextView) convertView.findViewById(R.id.hkt_text);
                    holder.hktImage = (ImageView) convertView.findViewById(R.id.hkt_right_image);
                } else {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.market_new_index_grid_item, null);
                    holder.indicatorView = convertView.findViewById(R.id.left_indicator);
                    holder.indexView = (MarketIndexAutoScaleView) convertView.findViewById(R.id.index_view);

                }
                convertView.setTag(holder);
            } else {
                holder = (IndexItemViewHolder) convertView.getTag();
            }
            if (isLastItem(position)) {
                // The extra last cell takes its text color and arrow image from the current look
                // face.
                if (getLookFace(MarketNewThreeFragment.this) == LookFace.WHITE) {
                    holder.hktText.setTextColor(0xff3e6ac5);
                    holder.hktImage.setImageResource(R.drawable.arrow_right_hk_w);
                } else {
                    holder.hktText.setTextColor(0xffeef3f7);
                    holder.hktImage.setImageResource(R.drawable.hk_queue_more);
                }
                holder.hktText.setText("");
            } else {
                // Each index cell first resets to the name "--" and a grey price, then fills from
                // the cache if it has data. The absolute item is pageIndex * 3 + position, so page
                // 1, position 1 reads item 4.
                Resources res = getActivity().getResources();
                holder.indexView.setNameColor(getLookFaceAlt(MarketNewThreeFragment.this) == LookFace.WHITE ? res.getColor(R.color.theme_white_market_list_item_stock_name) : res.getColor(R.color.color_f7f8fd));
                holder.indexView.setName("--");
                holder.indexView.setPriceColor(0xff888888);
                ArrayList<MarketStockVo> items = dataCache.get(tabNames.length);
                if (items != null && items.size() > 0) {
                    MarketStockVo vo = items.get(pageIndex * 3 + position);
                    holder.indicatorView.setBackgroundResource(vo.getResForMarketIndexIndicator());
                    MarketIndexAutoScaleView indexView = holder.indexView;
                    indexView.name = vo.getStockName();
                    indexView.price = vo.getZx();
                    indexView.change = vo.getZd();
                    indexView.changePercent = vo.getZf();
                    indexView.postInvalidate();
                    holder.indexView.setPriceColor(vo.getColor());
                }

            }
            return convertView;
        }

        // 最后一页的最后一格
        public final boolean isLastItem(int position) {
            int pageCount = (indexNames.length + 2) / 3;
            return marketId == 14 && pageIndex == pageCount - 1 && (pageIndex * 3 + position == indexNames.length - 1);
        }

        public class IndexItemViewHolder {
            public View indicatorView;
            public MarketIndexAutoScaleView indexView;
            public TextView hktText;
            public ImageView hktImage;
        }
    }

    /**
     * Pages are the pre-built gridViews. The count formula matches setupHeader, so every pager
     * position indexes an existing grid.
     */
    public class IndexPagerAdapter extends androidx.viewpager.widget.PagerAdapter {

        @Override
        public int getCount() {
            return (indexNames.length + 2) / 3;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(gridViews.get(position));
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Re-adds the stored grid instead of creating one, then refreshes its cells and
            // applies the current global look face.
            CustomGridView grid = gridViews.get(position);
            container.addView(grid);
            ((BaseAdapter) grid.getAdapter()).notifyDataSetChanged();
            grid.changeLookFace(AppSettings2.getInstance().lookFace);
            return grid;
        }

        @Override
        public void notifyDataSetChanged() {
            // Refreshes every page's grid adapter before the pager itself is notified.
            for (int i = 0; i < gridViews.size(); i++) {
                BaseAdapter adapter = (BaseAdapter) gridViews.get(i).getAdapter();
                adapter.notifyDataSetChanged();
            }

            super.notifyDataSetChanged();
        }

        // 始终重建页面
        @Override
        public int getItemPosition(Object object) {
            // -2 is PagerAdapter.POSITION_NONE. Each rebuilt page comes back through
            // instantiateItem, which re-adds the same stored grid.
            return -2;
        }

    }

}
