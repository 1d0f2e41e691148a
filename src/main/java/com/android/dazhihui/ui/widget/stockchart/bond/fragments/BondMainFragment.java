/*
 * Shows a bond market page with an index strip and three short bond lists (convertible, pledged
 * buyback and bond cash), each under a tabbed header. The sub-menu config drives the section
 * titles, the tabs and the request parameters. sendAllRequest sends packets for one or all
 * sections, and handleResponse routes each reply by payload code to a parser and then by list type
 * to one of the three adapters. A Handler loop repeats the full request every refreshInterval
 * seconds until the page is hidden or its views are destroyed. Tab clicks change the sort id, list
 * type or market fields and re-request only that section.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AppSettings2;
import c.a.b.adapter.header.TitledItem;
import app.request.NetworkManager;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.format.AppConfig;
import app.ui.theme.BaseStockPage;
import app.ui.theme.LookFace;
import app.format.DensityUtil;
import app.format.StockNavigator;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.common.widget.CommonMarketIndexLayout;
import com.android.melnero.ui.model.stock.BondSubMenuConfigVo;
import com.android.dazhihui.ui.model.stock.MarketSubMenuConfigManager;
import com.android.dazhihui.ui.model.stock.MarketSubMenuConfigVo;
import com.android.dazhihui.ui.model.stock.Stock3328Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.bond.Bond3359;
import com.android.dazhihui.ui.model.stock.bond.BondDetailItem;
import com.android.dazhihui.ui.widget.HSNewTopLayout;
import com.android.dazhihui.ui.widget.MenuPopMoreWidghtView;
import com.android.dazhihui.ui.widget.StickyScrollView;
import com.android.melnero.ui.widget.LoadAndRefreshView;
import com.android.dazhihui.ui.widget.stockchart.bond.CommonTopTitleLableLayout;
import com.android.dazhihui.ui.widget.stockchart.bond.adapters.BondBuyBackAdapter;
import com.android.dazhihui.ui.widget.stockchart.bond.adapters.BondCashAdapter;
import com.android.dazhihui.ui.widget.stockchart.bond.adapters.BondConvertibleAdapter;
import com.android.dazhihui.ui.widget.stockchart.bond.entities.BondSubTab;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class BondMainFragment extends BaseStockPage implements CommonTopTitleLableLayout.OnTabClickListener {
    public View rootView;
    public StickyScrollView flinglayout;
    public HSNewTopLayout gridTopLayout;
    public CommonMarketIndexLayout commonTopIndex;
    public CommonTopTitleLableLayout convertibleHeader;
    public CommonTopTitleLableLayout buyBackHeader;
    public CommonTopTitleLableLayout bondCashHeader;
    public RecyclerView rvConvertible;
    public RecyclerView rvBuyBack;
    public RecyclerView rvBondCash;
    public BondConvertibleAdapter bondConvertibleAdapter;
    public BondBuyBackAdapter bondBuyBackAdapter;
    public BondCashAdapter bondCashAdapter;
    public LoadAndRefreshView refreshView;
    public MenuPopMoreWidghtView menuPop;
    /**
     * Column keys for the convertible list: the subtitles show them, and parse3328Data reads one
     * value per key; it stays null until initContentList or onTabSelect sets it, and while null
     * every 3328 reply is dropped.
     */
    public String[] convertibleSubHeader;
    /**
     * Selected convertible tab (0 for all, any other for arbitrage), handed to the convertible
     * adapter each time its data is set.
     */
    public int kzzType = 0;
    /**
     * Selected buyback tab index, used by onTopTitleClick to pick that tab's jump target; updated
     * even when the tab has no config entry.
     */
    public int zyhgType = 0;
    /**
     * Sort byte written into the 3328 packet; onTabSelect switches it between 4 and 10.
     */
    public int kzzSortId = 4;
    public int zyhgSortId = 1;
    public int zqxqSortId = 8;
    public Handler mHandler;
    public BondSubMenuConfigVo mTabBean;
    public List<MarketSubMenuConfigVo.SingleKind> listSingleKinds;
    /**
     * List type and market for the buyback and cash 3359 packets, filled from the config's first
     * market entry; they stay 0 when the config lacks them.
     */
    public int buyBackListType;
    public int bondCashListType;
    public int buyBackMarket;
    public int bondCashMarket;
    /**
     * Shared buffer for parsed convertible rows; it is cleared on every 3328 reply and handed on
     * as the list's items.
     */
    public List<BondDetailItem> dataList = new ArrayList<>();
    /**
     * List-type values that setListData uses to choose the adapter; any other value goes to the
     * cash list.
     */
    public static final int ZYHG_TYPE = 14;
    public static final int KZZ_TYPE = 2;
    public static final int REQUEST_AUTO_MSG = 54;

    /**
     * Section selectors for sendAllRequest and the handler message; REQUEST_ALL also stands in
     * when the message carries no key.
     */
    public static final int REQUEST_ALL = 0;
    public static final int REQUEST_KZZ = 1;
    public static final int REQUEST_ZYHG = 2;
    public static final int REQUEST_ZQXQ = 3;
    /**
     * 空白填充数据
     */
    public static final String DEF_VALUE = "--";

    public static final String TAG = "BondMainFragment==>";

    public static BondMainFragment newInstance() {
        Bundle args = new Bundle();
        BondMainFragment fragment = new BondMainFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Loads the bond menu config before any view exists; if it is null, the index strip and
     * headers are left unset by initIndex and initContentList.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTabBean = MarketSubMenuConfigManager.getInstance().getBondSubMenuConfigVo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bond_main, container, false);
        initView(rootView);
        return rootView;
    }

    /**
     * The order matters: the config must set the list types and markets before the first send, or
     * the buyback and cash packets go out with zeros. The handler must exist before getData, which
     * does nothing while mHandler is null, so getData then sends a second full request and starts
     * the repeating cycle.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initIndex();
        initContentList();
        sendAllRequest(REQUEST_ALL);
        startAutoRequestPeriod();
        initRefresh();
        initAutoRequest();
        getData(REQUEST_ALL);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the queued message stops the callback from firing after the views are gone.
        // Nulling mHandler turns getData and fragmentChanged into no-ops.
        if (mHandler != null) {
            mHandler.removeMessages(REQUEST_AUTO_MSG);
            mHandler = null;
        }
    }

    /**
     * 发出自动刷新的请求
     */
    private void getData(int key) {
        // Posts the key as an Integer in msg.obj so the callback knows which sections to request.
        if (mHandler != null) {
            Message m = mHandler.obtainMessage(REQUEST_AUTO_MSG, key);
            mHandler.sendMessage(m);
        }
    }

    /**
     * 处理刷新的频率
     */
    private void initAutoRequest() {
        // The callback sends the requested sections and then reschedules itself. The delayed
        // message has no obj, so every timed repeat requests all sections. For example, with
        // refreshInterval 5 the next full request is posted 5000 ms later. Removing pending
        // messages first keeps at most one repeat queued, even when getData is called again.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == REQUEST_AUTO_MSG) {

                    int requestArea = msg.obj == null ? REQUEST_ALL : (int) msg.obj;
                    sendAllRequest(requestArea);
                    mHandler.removeMessages(REQUEST_AUTO_MSG);
                    mHandler.sendEmptyMessageDelayed(REQUEST_AUTO_MSG, AppConfig.getInstance().refreshInterval * 1000);
                }
                return false;
            }
        });
    }

    private void initRefresh() {
        refreshView.setOnHeaderRefreshListener(v -> getData(REQUEST_ALL));
    }

    // 初始化大盘
    private void initIndex() {
        // Only the first market entry's codes feed the index strip; the theme is applied even when
        // there are no codes, but not when the config is null.
        if (mTabBean == null) {
            return;
        }
        List<MarketSubMenuConfigVo.IndexMarketMenuItem> marketMenu = mTabBean.getMarketIndexItem().market;
        if (marketMenu != null && marketMenu.size() > 0) {
            List<String> codes = marketMenu.get(0).codes;
            if (codes != null && codes.size() > 0) {
                Vector<String> geins = new Vector<>();
                for (String code : codes) {
                    geins.add(code);
                }
                commonTopIndex.setStockVoList(geins);
                commonTopIndex.start(15000);
            }
        }

        commonTopIndex.changeLookFace();
    }

    // 初始化控件样式
    private void initContentList() {
        // Needs at least three kinds, taken in fixed order: index 0 is the convertible section, 1
        // buyback and 2 cash. With fewer, the headers keep no titles or tabs and
        // convertibleSubHeader stays null. The first kind entry of buyback and cash supplies the
        // initial listType and market, and an empty kinds list passes null, which yields 0 for
        // both.
        if (mTabBean == null) {
            return;
        }
        // A null kinds list throws. The exception is swallowed, and the steps after
        // it, including the subtitle arrays, are skipped.
        try {
            // 数据保存到对象中
            listSingleKinds = mTabBean.getSingleKinds();
            Functions.log(TAG, "债券配置:" + listSingleKinds);
            if (listSingleKinds != null && listSingleKinds.size() > 2) {
                // 可转债
                convertibleHeader.setTitle(listSingleKinds.get(0).fname);
                // 质押
                buyBackHeader.setTitle(listSingleKinds.get(1).fname);
                // 债券三
                bondCashHeader.setTitle(listSingleKinds.get(2).fname);

                List<MarketSubMenuConfigVo.KindMenuItem> kzzMenu = listSingleKinds.get(0).kinds;
                convertibleHeader.setTabData(kzzMenu);

                List<MarketSubMenuConfigVo.KindMenuItem> zyhgMeau = listSingleKinds.get(1).kinds;
                buyBackListType = getRequestParam(zyhgMeau.isEmpty() ? null : zyhgMeau.get(0).market)[0];
                buyBackMarket = getRequestParam(zyhgMeau.isEmpty() ? null : zyhgMeau.get(0).market)[1];
                buyBackHeader.setTabData(zyhgMeau);

                List<MarketSubMenuConfigVo.KindMenuItem> zqxqMeau = listSingleKinds.get(2).kinds;
                bondCashListType = getRequestParam(zqxqMeau.isEmpty() ? null : zqxqMeau.get(0).market)[0];
                bondCashMarket = getRequestParam(zqxqMeau.isEmpty() ? null : zqxqMeau.get(0).market)[1];
                bondCashHeader.setTabData(zqxqMeau);

                convertibleSubHeader = getResources().getStringArray(R.array.arr_kezhuanzhai);
                convertibleHeader.setSubtitleData(createSubTitle(convertibleSubHeader));
                buyBackHeader.setSubtitleData(createSubTitle(getResources().getStringArray(R.array.arr_zhiyahuigou)));
                bondCashHeader.setSubtitleData(createSubTitle(getResources().getStringArray(R.array.arr_zhaiquanxianquan)));
            }
        } catch (Exception e) {

        }
    }

    /**
     * Builds the three header, RecyclerView and adapter trios. Each row click passes the adapter's
     * whole list with the tapped position, and this fragment listens to every header's tab and
     * title clicks.
     */
    private void initView(View view) {
        flinglayout = (StickyScrollView) view.findViewById(R.id.flinglayout);
        gridTopLayout = (HSNewTopLayout) view.findViewById(R.id.grid_top_layout);
        commonTopIndex = (CommonMarketIndexLayout) view.findViewById(R.id.common_index);
        refreshView = (LoadAndRefreshView) view.findViewById(R.id.pull_refresh);
        refreshView.zhubitem = false;
        refreshView.hasLabelView = true;
        refreshView.changeLookFace(AppSettings2.getInstance().lookFace);

        convertibleHeader = (CommonTopTitleLableLayout) view.findViewById(R.id.convertible_header);
        convertibleHeader.setStickTag();
        rvConvertible = (RecyclerView) view.findViewById(R.id.rv_convertible);
        bondConvertibleAdapter = new BondConvertibleAdapter(getActivity());
        rvConvertible.setAdapter(bondConvertibleAdapter);
        bondConvertibleAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            List<BondDetailItem> data = adapter.getData();
            jumpStockChart(data, position);
        });

        buyBackHeader = (CommonTopTitleLableLayout) view.findViewById(R.id.buy_back_header);
        buyBackHeader.setStickTag();
        rvBuyBack = (RecyclerView) view.findViewById(R.id.rv_buy_back);
        bondBuyBackAdapter = new BondBuyBackAdapter(getActivity());
        rvBuyBack.setAdapter(bondBuyBackAdapter);
        bondBuyBackAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            List<BondDetailItem> data = adapter.getData();
            jumpStockChart(data, position);
        });

        bondCashHeader = (CommonTopTitleLableLayout) view.findViewById(R.id.bond_cash_header);
        bondCashHeader.setStickTag();
        rvBondCash = (RecyclerView) view.findViewById(R.id.rv_bond_cash);
        bondCashAdapter = new BondCashAdapter(getActivity());
        rvBondCash.setAdapter(bondCashAdapter);
        bondCashAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            List<BondDetailItem> data = adapter.getData();
            jumpStockChart(data, position);
        });

        menuPop = (MenuPopMoreWidghtView) view.findViewById(R.id.menu_pop);
        gridTopLayout.setTheme(AppSettings2.getInstance().lookFace);
        menuPop.setTheme(AppSettings2.getInstance().lookFace);

        convertibleHeader.setOnTabClickListener(this);
        buyBackHeader.setOnTabClickListener(this);
        bondCashHeader.setOnTabClickListener(this);

        int backColor;
        if (AppSettings2.getInstance().lookFace == LookFace.BLACK) {
            backColor = getResources().getColor(R.color.theme_black_sortmenu_bg_color);
        } else {
            backColor = getResources().getColor(R.color.white);
        }
        view.setBackgroundColor(backColor);
    }

    /**
     * Makes one BondSubTab per string, keeping array order; a null array gives an empty list.
     */
    private List<BondSubTab> createSubTitle(String[] src) {
        List<BondSubTab> data = new ArrayList<>();
        if (src != null) {
            for (int i = 0; i < src.length; i++) {
                BondSubTab bondSubTab = new BondSubTab(src[i]);
                data.add(bondSubTab);
            }
        }
        return data;
    }

    /**
     * Runs on every reply, timeout and network error, including timed ones, so a pull-to-refresh
     * spinner always ends.
     */
    private void refreshComplete() {
        if (refreshView != null) {
            refreshView.onRefreshComplete(true);
        }
    }

    /**
     * Reads the record count from the header, then parses that many records in sequence, each
     * parseContent advancing the reader. Column values are filled in convertibleSubHeader order.
     * Columns 1 and 2 may hold "price#ratio": "105.20#1.35" gives price 105.20 and ratio 1.35,
     * while any string that doesn't split into exactly two parts goes whole into the price and
     * leaves the ratio unset. A failure keeps the fields already set, and the row is still added.
     * Setting listType to KZZ_TYPE routes the result to the convertible adapter.
     */
    private void parse3328Data(Packet.Payload payload) {
        Stock3328Vo data = new Stock3328Vo("");
        if (payload.data != null && convertibleSubHeader != null) {
            PacketReader reader = new PacketReader(payload.data);
            data.decodeHeader(reader);
            int count = data.getCount();
            dataList.clear();
            Bond3359 tempBond3359 = new Bond3359();
            tempBond3359.listType = KZZ_TYPE;
            for (int i = 0; i < count; i++) {
                String[] values = new String[convertibleSubHeader.length];
                int[] colors = new int[convertibleSubHeader.length];
                data.parseContent(reader);
                data.getData(convertibleSubHeader, values, colors);

                BondDetailItem bondDetailItem = new BondDetailItem();
                bondDetailItem.colors = colors;
                bondDetailItem.code = data.getBondCode();
                bondDetailItem.stockCode = data.getStockCode();
                bondDetailItem.stockName = data.getStockName();
                try {
                    bondDetailItem.name = values[0];
                    String[] priceZhangfus1 = values[1].split("#");

                    if (priceZhangfus1.length == 2) {
                        bondDetailItem.bondPrice = priceZhangfus1[0];
                        bondDetailItem.bondRatio = priceZhangfus1[1];
                    } else {
                        bondDetailItem.bondPrice = values[1];
                    }

                    String[] priceZhangfus2 = values[2].split("#");
                    if (priceZhangfus2.length == 2) {
                        bondDetailItem.stockPrice = priceZhangfus2[0];
                        bondDetailItem.stockRatio = priceZhangfus2[1];
                    } else {
                        bondDetailItem.stockPrice = values[2];
                    }
                } catch (Exception e) {
                }
                dataList.add(bondDetailItem);
            }
            tempBond3359.items = dataList;
            setListData(tempBond3359);
            reader.close();
        }
    }

    private void initTopGrid() {
    }

    public View getScroolView() {
        return flinglayout;
    }

    /**
     * 切换主题时更新各控件的颜色
     */
    @Override
    public void changeLookFace(LookFace skin) {
        // Acts only after the views exist. The colour comes from the global lookFace setting, and
        // notifyDataSetChanged rebinds the visible rows so they redraw in the new theme.
        super.changeLookFace(skin);
        if (rootView != null) {
            int backColor;
            if (AppSettings2.getInstance().lookFace == LookFace.BLACK) {
                backColor = getResources().getColor(R.color.theme_black_sortmenu_bg_color);
            } else {
                backColor = getResources().getColor(R.color.white);
            }

            rootView.setBackgroundColor(backColor);
            commonTopIndex.changeLookFace();
            refreshView.changeLookFace(AppSettings2.getInstance().lookFace);
            bondConvertibleAdapter.notifyDataSetChanged();
            bondBuyBackAdapter.notifyDataSetChanged();
            bondCashAdapter.notifyDataSetChanged();
            convertibleHeader.changeLookFace();
            buyBackHeader.changeLookFace();
            bondCashHeader.changeLookFace();
            gridTopLayout.setTheme(AppSettings2.getInstance().lookFace);
            menuPop.setTheme(AppSettings2.getInstance().lookFace);
        }

    }

    /**
     * Type 0 puts all three packets into one request, while 1, 2 or 3 send a single section.
     * Replies are matched by payload code and, for 3359, by the list type inside the reply, not by
     * packet order. Both 3359 packets use the same builder and differ only in list type, market
     * and sort id.
     */
    private void sendAllRequest(int type) {
        ScreenRequest request = new ScreenRequest();
        if (type == 0 || type == 1) {
            request.addPacket(obtain3328Wrap(kzzSortId));
        }
        if (type == 0 || type == 2) {
            request.addPacket(obtain3359Wrap(buyBackListType, buyBackMarket, zyhgSortId));
        }
        if (type == 0 || type == 3) {
            request.addPacket(obtain3359Wrap(bondCashListType, bondCashMarket, zqxqSortId));
        }

        request.name = "债券列表-3359";
        request.setListener(this);
        NetworkManager.getInstance().send(request);
    }

    /**
     * Runs once per reply packet. 0xd1f is 3359 in decimal and 0xd00 is 3328; any other code is
     * ignored after the refresh indicator is stopped.
     */
    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        refreshComplete();
        Packet packet = (Packet) response;
        Packet.Payload payload = packet.payload;
        switch (payload.code) {
            case 0xd1f:// 3359 债券列表
                Bond3359 temp3359 = Bond3359.parse3359(packet);
                setListData(temp3359);
                if (temp3359.items != null) {
                    Functions.log(TAG, CommonHelper.newBuilder("债券首页数据请求成功,数据大小:").append(temp3359.items.size()).toString());
                } else {
                    Functions.log(TAG, "债券首页数据请求成功,数据为空");
                }

                break;
            case 0xd00:// 3328 可转债
                parse3328Data(payload);
                break;
        }
    }


    /**
     * Only ends the refresh indicator; the timed loop keeps running and sends again at the next
     * interval.
     */
    @Override
    public void handleTimeout(Requestable request) {
        super.handleTimeout(request);
        refreshComplete();
    }

    @Override
    public void netException(Requestable request, Exception e) {
        super.netException(request, e);
        refreshComplete();
    }

    /**
     * 获取复合数据跳转的链接,返回数组
     */
    private String[] getJumpUrl(int parentTabIndex, int itemIndex) {
        // Returns {callurl, countid} from the first market entry of kinds[itemIndex] under section
        // parentTabIndex. For example, getJumpUrl(1, 2) reads
        // listSingleKinds[1].kinds[2].market[0]. Any missing level leaves both slots null, and
        // those nulls are passed on to openUrl.
        String[] defaultJumpUrl = new String[2];
        if (listSingleKinds != null && listSingleKinds.size() > parentTabIndex) {
            List<MarketSubMenuConfigVo.KindMenuItem> kinds = listSingleKinds.get(parentTabIndex).kinds;
            if (kinds != null && kinds.size() > itemIndex) {
                List<MarketSubMenuConfigVo.MarketMenuItem> market = kinds.get(itemIndex).market;
                if (market != null && market.size() > 0) {
                    MarketSubMenuConfigVo.MarketMenuItem marketMenuItem = market.get(0);
                    if (marketMenuItem != null) {
                        defaultJumpUrl[0] = marketMenuItem.callurl;
                        defaultJumpUrl[1] = String.valueOf(marketMenuItem.countid);
                    }

                }
            }
        }
        return defaultJumpUrl;
    }

    /**
     * Returns {hq.listType, hq.market} of the first entry, or {0, 0} for a null or empty list.
     */
    private int[] getRequestParam(List<MarketSubMenuConfigVo.MarketMenuItem> market) {
        int[] defaultParam = new int[2];
        if (market != null && market != null && market.size() > 0) {
            defaultParam[0] = market.get(0).hq.listType;
            defaultParam[1] = market.get(0).hq.market;
        }
        return defaultParam;
    }

    /**
     * 根据不同类型进行刷新
     */
    private void setListData(Bond3359 bond3359) {
        // Because routing relies only on listType, the cash section's configured list types must
        // differ from 14 and 2, or its rows land in another list. A null result changes nothing.
        if (bond3359 != null) {
            switch (bond3359.listType) {
                case ZYHG_TYPE:
                    bondBuyBackAdapter.setNewData(bond3359.items);
                    break;
                case KZZ_TYPE:
                    bondConvertibleAdapter.setType(kzzType);
                    bondConvertibleAdapter.setNewData(bond3359.items);
                    break;
                default:
                    // 债券三的列表
                    bondCashAdapter.setNewData(bond3359.items);
                    break;
            }
        }
    }

    private PacketWriter obtainConvertible(int listType, int market) {
        short marketType = (short) market;
        int startPos = 0;
        int maxCount = 5;
        int sortType = listType;
        int sortOrder = 0;
        int mask = 0;
        int screen = 2047;

        return DensityUtil.createRequestPacket(marketType, startPos, maxCount, (byte) sortType, (byte) sortOrder, (byte) mask, screen);
    }

    /**
     * Asks for 5 rows from position 0 with sort order 1. Each int is cast to a byte, so values
     * above 127 wrap to negative bytes.
     */
    private PacketWriter obtain3359Wrap(int listType, int market, int sortId) {
        short marketType = (short) market;
        int startPos = 0;
        int maxCount = 5;
        int sortType = sortId;
        int sortOrder = 1;
        int mask = 2047;


        return DensityUtil.createRequestPacket(marketType, startPos, maxCount, (byte) listType, (byte) sortType, (byte) sortOrder, mask);
    }

    /**
     * 0x0d00 is 3328 in decimal. The packet holds start 0, count 5, the screen id byte (4 or 10
     * from onTabSelect) and a fixed byte and long.
     */
    private PacketWriter obtain3328Wrap(int screenId) {
        PacketWriter request = new PacketWriter(0x0d00);
        request.writeShort(0);
        request.writeShort(5);// 5个返回数
        request.writeByte(screenId);
        request.writeByte(1);
        request.writeLong(1112396775423L);
        return request;
    }

    /**
     * Showing the page sends a full request at once and restarts the timed loop; hiding it cancels
     * the pending repeat. After onDestroyView both cases do nothing because mHandler is null.
     */
    @Override
    public void fragmentChanged(boolean hiddenChanged) {
        super.fragmentChanged(hiddenChanged);
        if (mHandler != null) {
            if (!hiddenChanged) {
                getData(REQUEST_ALL);
            } else {
                mHandler.removeMessages(REQUEST_AUTO_MSG);
            }
        }
    }

    /**
     * The convertible tab swaps both the column set and the sort id. Since parse3328Data reads one
     * value per column, the next reply is decoded against the new array. The buyback and cash tabs
     * take listType and market from kinds[parentIndex] and re-request only their own section,
     * sending nothing when that index has no config entry.
     */
    @Override
    public void onTabSelect(int parentIndex, int currentIndex, int id, TitledItem titledItem) {
        if (listSingleKinds != null) {
            if (id == R.id.convertible_header) { // 可转债
                if (parentIndex == 0) { // 全部
                    convertibleSubHeader = getResources().getStringArray(R.array.arr_kezhuanzhai);
                    kzzSortId = 4;
                } else { // 套利
                    convertibleSubHeader = getResources().getStringArray(R.array.arr_kezhuanzhai_taoli);
                    kzzSortId = 10;
                }
                convertibleHeader.setSubtitleData(createSubTitle(convertibleSubHeader));
                kzzType = parentIndex;
                sendAllRequest(REQUEST_KZZ);
            } else if (id == R.id.buy_back_header) { // 质押回购
                if (listSingleKinds != null && listSingleKinds.size() > 2) {
                    List<MarketSubMenuConfigVo.KindMenuItem> kinds = listSingleKinds.get(1).kinds;
                    if (kinds != null && kinds.size() > parentIndex) {
                        buyBackListType = getRequestParam(kinds.get(parentIndex).market)[0];
                        buyBackMarket = getRequestParam(kinds.get(parentIndex).market)[1];
                        sendAllRequest(REQUEST_ZYHG);
                    }
                }
                zyhgType = parentIndex;
            } else if (id == R.id.bond_cash_header) { // 债券现券
                if (listSingleKinds != null && listSingleKinds.size() > 2) {
                    List<MarketSubMenuConfigVo.KindMenuItem> kinds = listSingleKinds.get(2).kinds;
                    if (kinds != null && kinds.size() > parentIndex) {
                        bondCashListType = getRequestParam(kinds.get(parentIndex).market)[0];
                        bondCashMarket = getRequestParam(kinds.get(parentIndex).market)[1];
                        sendAllRequest(REQUEST_ZQXQ);
                    }
                }
            }
        }
    }

    /**
     * The convertible title always opens the first tab's target and buyback opens the selected
     * tab's. Cash builds its URL from the current list type, so a list type of 7 ends with
     * "kind=7", and takes the countid from its first tab.
     */
    @Override
    public void onTopTitleClick(int id) {
        if (id == R.id.convertible_header) {
            // 全部
            StockNavigator.openUrl(getJumpUrl(0, 0)[0], getActivity(), getJumpUrl(0, 0)[1], null);
        } else if (id == R.id.buy_back_header) {
            // 质押
            StockNavigator.openUrl(getJumpUrl(1, zyhgType)[0], getActivity(), getJumpUrl(1, zyhgType)[1], null);
        } else if (id == R.id.bond_cash_header) {
            // 质券/现券
            StockNavigator.openUrl(CommonHelper.newBuilder("dzh_browser_url&goto=0&screen=397&kind=").append(bondCashListType).toString(), getActivity(), getJumpUrl(2, 0)[1], null);
        }
    }

    /**
     * Builds one StockVo per row in list order and opens the detail page at the tapped position;
     * an empty or null list opens nothing.
     */
    private void jumpStockChart(List<BondDetailItem> data, int position) {
        if (data != null && data.size() > 0) {
            Vector<StockVo> vos = new Vector<>();
            for (int i = 0; i < data.size(); i++) {
                vos.add(new StockVo(data.get(i).name, data.get(i).code, 12, false));
            }
            StockNavigator.openStockDetail(getActivity(), vos, position, null);
        }
    }

}
