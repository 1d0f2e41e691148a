/*
 * Shows a paged bond list for one market and list type, with a bottom tab row built from the
 * config's kinds under the "债券现券" menu entry. Arguments set the market, list type and title when
 * the activity is created. Selecting a tab changes the list type, resets the sort, clears the
 * table and reloads from row 0. Requests go straight to the NetworkManager singleton and carry
 * their start row in extra. Responses with code 3359 fill the table at that row. Timeouts and
 * network errors only get the base-class handling.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.fragments;

import com.android.melnero.ui.widget.stockchart.bond.fragments.BaseMarketBondListFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.trade.args.CommonHelper;
import c.a.b.adapter.header.TitledItem;
import app.request.NetworkManager;
import app.net.protocol.Packet;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.ui.theme.LookFace;
import app.format.DensityUtil;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.MarketSubMenuConfigManager;
import com.android.dazhihui.ui.model.stock.MarketSubMenuConfigVo;
import com.android.dazhihui.ui.model.stock.bond.Bond3359;
import com.android.dazhihui.ui.model.stock.bond.BondDetailItem;
import com.android.dazhihui.ui.screen.stock.SearchStockScreen;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.ui.widget.stockchart.bond.CommonTopTitleLableLayout;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.List;

public class MarketBondMoreListFragment extends BaseMarketBondListFragment implements CommonTopTitleLableLayout.OnTabClickListener {

    public static final String TAG = "MarketBondMoreListFragment";

    /**
     * Argument keys read in onActivityCreated. Bundle.getInt gives 0 for an int key that is
     * absent.
     */
    public static final String BOND_TYPE_KEY = "BOND_TYPE_KEY";
    public static final String MARKET_TYPE_KEY="MARKET_TYPE_KEY";
    public static final String TITLE_KEY="TITLE_KEY";

    /**
     * Sent as a byte in each request, and matched against the first market's hq.listType of each
     * tab to decide which tab is selected.
     */
    public int bondListType;
    public int marketType;
    /**
     * Default title. onActivityCreated replaces it with the TITLE_KEY argument and pushes it to
     * the header.
     */
    public String title="债券现券";
    /**
     * Row buffer reused across responses, cleared before each fill.
     */
    public final List<TableLayoutGroup.TableRow2> tableLayoutDataList=new ArrayList<>();
    /**
     * Created in getChildBottomLayout; null until that runs.
     */
    public CommonTopTitleLableLayout bottomTab;
    /**
     * Stays null unless the config holds a "债券现券" entry. getSelPosition and onTabSelect check for
     * that.
     */
    public List<MarketSubMenuConfigVo.KindMenuItem> bottomTabList;
    @Override
    public void getTitle(DzhHeader header) {

    }
    /**
     * Title-bar click tags: 0 closes the activity and 3 opens stock search in a new task. The
     * listener returns true for every tag.
     */
    @Override
    public void createTitleObj(Context context, DzhHeader.TitleConfig titleConfig) {
        titleConfig.style = 8232;
        titleConfig.title = title;
        titleConfig.rightDrawable = getResources().getDrawable(com.android.dazhihui.R.drawable.icon_black_search);
        titleConfig.clickListener=v->{
            int tag= (int) v.getTag();
            switch (tag){
                case 0:
                    getActivity().finish();
                    break;
                case 3:
                    Intent searchStockScreenIntent = new Intent(getActivity(), SearchStockScreen.class);
                    searchStockScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(searchStockScreenIntent);
                    break;
            }
            return true;
        };
    }
    @Override
    public boolean OnChildClick(View view) {
        return false;
    }


    /**
     * Callers pass a bundle keyed by BOND_TYPE_KEY, MARKET_TYPE_KEY and TITLE_KEY.
     */
    public static MarketBondMoreListFragment newInstance(Bundle args) {
        MarketBondMoreListFragment fragment = new MarketBondMoreListFragment();
        fragment.setArguments(args);
        return fragment;
    }



    /**
     * Initial sort state; onTabSelect restores these same values whenever the user changes tab.
     */
    @Override
    public void beforeOnActivityCreated() {
        super.beforeOnActivityCreated();
        sequenceID = 1;
        sortColumn = 1;
        sortType = 1;
    }
    /**
     * Reloads the page starting at the first visible row, or at row 0 before the table exists.
     */
    @Override
    public void refresh() {
        super.refresh();
        if(mTableLayout!=null){
            sendDefRequest(mTableLayout.getContentVisibleBeginPosition());
        }else{
            sendDefRequest(0);
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle argument=getArguments();
        if(argument!=null){
            this.bondListType=argument.getInt(BOND_TYPE_KEY);
            this.marketType=argument.getInt(MARKET_TYPE_KEY);
            // The check is on the current title field, which starts non-empty. The argument value,
            // possibly null, replaces it and is set on the header.
            if(!TextUtils.isEmpty(title)){
                title=argument.getString(TITLE_KEY);
                header.setTitle(title);
            }
            // If the tab row already exists, selects the tab whose list type matches the one just
            // read from the arguments.
            if(bottomTab!=null){
                bottomTab.setDefSelected(getSelPosition(bondListType));
            }
        }
        // Relies on the base class having built mTableLayout. It sends the first request, then
        // starts the inherited loop that later calls autoLoopRequest.
        sendDefRequest(mTableLayout.getContentVisibleBeginPosition());
        startLoopRequest();
    }

    @Override
    public boolean needAutoRequest() {
        return true;
    }

    @Override
    public void sendChildLoadUpRequest() {
        sendDefRequest(0);
    }

    @Override
    public void sendChildLoadDownRequest(int requestNextPagePosition) {
        sendDefRequest(requestNextPagePosition);
    }

    /**
     * Sends through the NetworkManager singleton; the response comes back to handleResponse
     * because the request's listener is this fragment.
     */
    private void sendDefRequest(int position) {
        NetworkManager.getInstance().sendRequest(obtainRequest(position));
    }

    /**
     * The loop's reqCount is used as the start row of the page to fetch.
     */
    @Override
    public void autoLoopRequest(int reqCount) {
        super.autoLoopRequest(reqCount);
        sendDefRequest(reqCount);
    }
    /**
     * Packs the market as a short, the start row, the page length, the list type and sequence id
     * as bytes, and the sort type. The start row is also kept in extra for paging.
     */
    private ScreenRequest obtainRequest(int position) {
        PacketWriter writer = DensityUtil.createRequestPacket((short) marketType, position, requestLength, (byte) bondListType
                , (byte) sequenceID, sortType, 2047);
        ScreenRequest request = new ScreenRequest();
        request.addPacket(writer);
        request.name = "债券列表-3359";
        request.extra = position;
        request.setListener(this);
        return request;
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);

        Packet packet = (Packet) response;
        // Only code 3359 packets are handled; a null parse result is ignored with no change to the
        // table.
        if (3359 == packet.payload.code) {

            Bond3359 result = Bond3359.parse3359(packet);
            if (result != null) {
                Functions.log(TAG, CommonHelper.newBuilder("3359 数据请求成功").append(result.items.size()).toString());
                List<BondDetailItem> items=result.items;

                if((items !=null) && (items.size()>0)){
                    mTableLayout.finishLoading();

                    int contentSize=result.total;
                    // Start row of this page plus this page's count. With total 80, start row 50
                    // and count 30, 80 is not > 80, so loading down turns off.
                    int filledContentCount=(request.getExtra()!=null?(int)request.getExtra():0)+result.count;
                    mTableLayout.setLoadingDown(contentSize>filledContentCount);

                    this.tableLayoutDataList.clear();
                    for(int lI = 0; lI < items.size(); ++lI) {
                        TableLayoutGroup.TableRow2 lTableRow = new TableLayoutGroup.TableRow2();
                        String[] lVauleArray = new String[this.headerNames.length];
                        int[] lStyleArray = new int[this.headerNames.length];

                        // Fills one value and one style per header column from the bond item.
                        BondDetailItem.getData(this.headerNames, lVauleArray, lStyleArray, items.get(lI));

                        lTableRow.values = lVauleArray;

                        lTableRow.styles = lStyleArray;
                        lTableRow.codeFlag = Functions.getCodeFlag(items.get(lI).code);
                        lTableRow.type = items.get(lI).type;
                        // The bond code is kept in extras so a row can be matched back to its
                        // security.
                        lTableRow.extras = new Object[]{items.get(lI).code};
                        this.tableLayoutDataList.add(lTableRow);
                    }
                    // Rows are placed at the request's start row, or at 0 if none was carried.
                    int fillPageIndex=0;
                    if(request.getExtra()!=null){
                        fillPageIndex=(int)request.getExtra();
                    }
                    this.mTableLayout.refreshData(this.tableLayoutDataList,fillPageIndex);
                    moveTableLayout();
                }else{
                    // An empty page only stops the loading indicator; rows already shown are kept.
                    this.mTableLayout.finishLoading();
                }
            }
        }
    }

    @Override
    public void handleTimeout(Requestable requestable) {
        super.handleTimeout(requestable);
    }

    @Override
    public void netException(Requestable request, Exception e) {
        super.netException(request, e);
    }

    /**
     * For the black and white themes, applies the style to the header and table and sets the
     * matching list background. It does nothing more when header is null.
     */
    @Override
    public void changeLookFace(LookFace style) {
        super.changeLookFace(style);
        if(style!=null){
            switch (style) {
                case BLACK:
                    if(header!=null){
                        header.lookFace = style;
                        header.applyLookFace();
                        mTableLayout.setHeaderSeparatorColorRes(0);
                        mTableLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_black_market_list_bg));
                        mTableLayout.changeLookFace(style);
                    }
                    break;
                case WHITE:
                    if(header!=null){
                        header.lookFace = style;
                        header.applyLookFace();
                        mTableLayout.setHeaderSeparatorColorRes(0);
                        mTableLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_white_market_list_bg));
                        mTableLayout.changeLookFace(style);
                    }
                    break;
            }
        }
    }

    /**
     * Builds the bottom tab row from the first config kind named "债券现券" and selects the tab
     * matching the current list type. Any exception from the config lookup is swallowed, and the
     * tab row is still returned, possibly with no tab data or listener set.
     */
    @Override
    public View getChildBottomLayout() {
        LinearLayout.LayoutParams childBottomParams=new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomTab=new CommonTopTitleLableLayout(getActivity());
        bottomTab.setLayoutParams(childBottomParams);

        try {
            List<MarketSubMenuConfigVo.SingleKind> names = MarketSubMenuConfigManager.getInstance().getBondSubMenuConfigVo().getSingleKinds();
            // With no matching name, bottomTabList stays null and the tab row gets no data.
            if(names.size()>0){
                for (int i = 0; i < names.size(); i++) {
                    String name = names.get(i).fname;
                    if(TextUtils.equals(name,"债券现券")){
                        bottomTabList = names.get(i).kinds;
                        bottomTab.setTabData(bottomTabList);
                        break;
                    }
                }

            }
            bottomTab.setSingleBottomTab(true);
            bottomTab.setOnTabClickListener(this);
            int defSelected = getSelPosition(bondListType);
            bottomTab.setDefSelected(defSelected);
        }catch (Exception e){

        }
        return bottomTab;
    }

    /**
     * Returns the index of the first tab whose first market has the given listType, or 0 when none
     * match, the list is null or a tab has no markets. For example, tabs with list types 3, 7 and
     * 9 give 1 for listType 7 and 0 for listType 5.
     */
    private int getSelPosition(int listType) {
        if(bottomTabList!=null){
            for (int i = 0; i < bottomTabList.size(); i++) {
                MarketSubMenuConfigVo.KindMenuItem item = bottomTabList.get(i);
                List<MarketSubMenuConfigVo.MarketMenuItem> markets = item.market;
                if(markets!=null){
                    if(markets.size()>0){
                        MarketSubMenuConfigVo.MarketMenuItem menuItem = markets.get(0);
                        if(menuItem.hq.listType==listType){
                            return i;
                        }
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public void onTopTitleClick(int index) {

    }

    /**
     * Resets the sort to its initial state and clears the rows before switching list. Because
     * sortType is 1, setSortColumn receives false.
     */
    @Override
    public void onTabSelect(int tabIndex, int subTabIndex, int thordTabIndex, TitledItem titledItem) {
        sequenceID = 1;
        sortColumn = 1;
        sortType = 1;
        mTableLayout.clearData();
        mTableLayout.setSortColumn(sortColumn,sortType==0);
        // Takes the list type from the chosen tab's first market. An out-of-range index or a tab
        // with no markets leaves bondListType unchanged.
        if(bottomTabList!=null){
            if(bottomTabList.size()>tabIndex){
                List<MarketSubMenuConfigVo.MarketMenuItem> markets = bottomTabList.get(tabIndex).market;
                if(markets!=null){
                    if(markets.size()>0){
                        MarketSubMenuConfigVo.MarketMenuItem menuItem = markets.get(0);
                        bondListType=menuItem.hq.listType;
                    }
                }
            }
        }
        // The new list always loads from row 0.
        sendDefRequest(0);
    }

}
