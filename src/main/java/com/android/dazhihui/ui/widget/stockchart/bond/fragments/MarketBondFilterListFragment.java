/*
 * Shows a paged table of bonds narrowed by filter choices the user makes in a popup opened from
 * the title bar. The popup's commit or reset replaces filterEntity and re-requests from row 0.
 * Each request packs the chosen option ids, or per-slot defaults, plus a start row and page
 * length, and stores that start row in the request's extra. Responses with code 3362 are turned
 * into table rows placed at that start row. Refresh, load-up, load-down and the inherited loop all
 * go through sendDefRequest. Timeouts, network errors, unparsable results and empty pages clear
 * the table.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.fragments;

import com.android.melnero.ui.widget.stockchart.bond.fragments.BaseMarketBondListFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.trade.args.CommonHelper;
import app.net.protocol.Packet;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.ui.theme.LookFace;
import app.format.DensityUtil;
import app.format.HeaderConfigFactory;
import app.format.PreferenceStore;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.bond.Bond3359;
import com.android.dazhihui.ui.model.stock.bond.BondDetailItem;
import com.android.dazhihui.ui.model.stock.bond.BondFilterItem;
import com.android.dazhihui.ui.screen.stock.SearchStockScreen;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.ui.widget.stockchart.bond.BondListFilterPop;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MarketBondFilterListFragment extends BaseMarketBondListFragment implements BondListFilterPop.OnChooseListener {

    public static final String TAG = "MarketBondMoreListFragment";

    /**
     * Filter choices keyed by slots 0 to 8 as read in getBondFilterRequest. Null means no filter,
     * so every slot takes its default. Set by onCommit and cleared by onReset.
     */
    public Map<Integer,BondFilterItem> filterEntity;

    /**
     * One row buffer reused across responses: it is cleared and refilled before each refreshData
     * call.
     */
    public List<TableLayoutGroup.TableRow2> tableLayoutDataList=new ArrayList<>();
    @Override
    public void getTitle(DzhHeader header) {

    }
    /**
     * Title-bar click tags: 0 closes the activity, 2 opens stock search in a new task, and 3 opens
     * the filter popup under the header. The listener returns true for every tag, including
     * unknown ones.
     */
    @Override
    public void createTitleObj(Context context, DzhHeader.TitleConfig titleConfig) {
        titleConfig.style = 16424;
        titleConfig.title = "债券市场筛选";
        titleConfig.rightText = "筛选";
        titleConfig.clickListener=v->{
            int tag= (int) v.getTag();
            switch (tag){
                case 0:
                    getActivity().finish();
                    break;
                case 2:
                    Intent searchStockScreenIntent = new Intent(getActivity(), SearchStockScreen.class);
                    searchStockScreenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(searchStockScreenIntent);
                    break;
                case 3:

                    if(getActivity() != null){
                        // The popup reports back to this fragment, so its onCommit and onReset
                        // trigger a fresh request.
                        BondListFilterPop.OnChooseListener listener = this;
                        BondListFilterPop pop=new BondListFilterPop(getActivity());
                        pop.showPop(header);
                        pop.setOnChooseListener(listener);
                    }
                    break;
            }
            return true;
        };
    }
    /**
     * Creates the fragment with an empty argument bundle; nothing is read from the arguments
     * afterwards.
     */
    public static MarketBondFilterListFragment newInstance() {
        Bundle args = new Bundle();
        MarketBondFilterListFragment fragment = new MarketBondFilterListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean OnChildClick(View view) {
        return false;
    }

    @Override
    public HeaderConfigFactory.ChildHeaderConfig getChildHeaderConfig() {
        return HeaderConfigFactory.createChildConfig("债券筛选");
    }
    /**
     * Sets the inherited sort state (sequence 8, column 0, type 0) before the base class finishes
     * activity setup.
     */
    @Override
    public void beforeOnActivityCreated() {
        super.beforeOnActivityCreated();
        sequenceID = 8;
        sortColumn = 0;
        sortType = 0;
    }
    /**
     * Reloads from the first visible row so the page on screen is refreshed in place. It falls
     * back to row 0 when the table has not been built.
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
        // Relies on the base class having built mTableLayout. It sends the first request, then
        // starts the inherited loop that later calls autoLoopRequest.
        sendDefRequest(mTableLayout.getContentVisibleBeginPosition());
        startLoopRequest();
    }

    @Override
    public boolean needAutoRequest() {
        return true;
    }

    /**
     * Loading upward always restarts from row 0.
     */
    @Override
    public void sendChildLoadUpRequest() {
        sendDefRequest(0);
    }

    /**
     * Loading downward asks for the page beginning at the row the table supplies.
     */
    @Override
    public void sendChildLoadDownRequest(int requestNextPagePosition) {
        sendDefRequest(requestNextPagePosition);
    }

    private void sendDefRequest(int position) {
        sendRequest(getBondFilterRequest(position));
    }
    /**
     * Builds the filter request for one page starting at position. Slots with no chosen option
     * take their default, for example slot 7 becomes 2 and slot 3 becomes -1. The casts narrow
     * each id to the packet's short or byte field, so an id outside that range wraps.
     */
    private ScreenRequest getBondFilterRequest(int position) {

        // each value is the chosen filter option's id, or the default when that option is unset
        PacketWriter writer = DensityUtil.buildFilterPacket((short)getParam(filterEntity,8,0)
                ,(byte)getParam(filterEntity,4,0)
                ,(byte)getParam(filterEntity,7,2)
                ,(byte)getParam(filterEntity,5,0)
                ,(byte)getParam(filterEntity,6,0)
                ,(byte)getParam(filterEntity,3,-1)
                ,(byte)getParam(filterEntity,2,-1)
                ,(short)getParam(filterEntity,0,-1)
                ,(short)getParam(filterEntity,1,-1)
                ,position
                ,requestLength
                ,1023L);

        ScreenRequest request = new ScreenRequest();
        request.addPacket(writer);
        // The start row travels with the request so handleResponse can compute paging and place
        // rows without keeping its own state.
        request.extra = position;
        request.name = "债券筛选-3362";
        request.setListener(this);
        return request;
    }

    /**
     * Returns the id of the item stored under key, or defaultValue when the map is null or has no
     * entry for that key. For example, with map {8 -> item id 5}, key 8 gives 5 and key 3 with
     * default -1 gives -1.
     */
    private int getParam(Map<Integer,BondFilterItem> map,int key,int defaultValue){
        if(map!=null){
            BondFilterItem item=map.get(key);
            if(item!=null){
                defaultValue=item.getId();
            }
        }
        return defaultValue;
    }

    /**
     * The loop's reqCount is used directly as the start row of the page to fetch.
     */
    @Override
    public void autoLoopRequest(int reqCount) {
        super.autoLoopRequest(reqCount);
        sendDefRequest(reqCount);
    }
    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);

        Packet packet = (Packet) response;
        // Only code 3362 packets are handled here; any other response gets just the base-class
        // handling.
        if (3362 == packet.payload.code) {

            Bond3359 result = Bond3359.parse3359(packet);
            if (result != null) {
                Functions.log(TAG, CommonHelper.newBuilder("3359 数据请求成功").append(result.items).toString());
                List<BondDetailItem> items=result.items;
                // A null or empty item list is treated as an error and clears the table.
                if((items !=null) && (items.size()>0)){
                    mTableLayout.finishLoading();

                    int contentSize=result.total;
                    // Counts the rows up to the end of this page, from the request's start row.
                    // With total 120, start row 50 and count 50, 100 < 120 and loading
                    // down stays on.
                    int filledContentCount=(request.getExtra()!=null?(int)request.getExtra():0)+result.count;
                    mTableLayout.setLoadingDown(contentSize>filledContentCount);

                    // Clearing here means refreshData receives only this page's rows.
                    this.tableLayoutDataList.clear();
                    for(int lI = 0; lI < items.size(); ++lI) {
                        TableLayoutGroup.TableRow2 lTableRow = new TableLayoutGroup.TableRow2();
                        // The arrays are sized to the header columns so that getData fills one
                        // value and one style per column.
                        String[] lVauleArray = new String[this.headerNames.length];
                        int[] lStyleArray = new int[this.headerNames.length];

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
                    // Rows are placed at the request's start row, or at 0 if the request carried
                    // none.
                    int fillPageIndex=0;
                    if(request.getExtra()!=null){
                        fillPageIndex=(int)request.getExtra();
                    }
                    this.mTableLayout.refreshData(this.tableLayoutDataList,fillPageIndex);
                    moveTableLayout();
                }else{
                    refreshErrorData();
                }

            } else {
                refreshErrorData();
            }
        }
    }

    /**
     * 刷新错误状态的列表数据
     */
    private void refreshErrorData(){
        // Does nothing when the table has not been built. Otherwise it stops the loading indicator
        // and empties the rows.
        if(mTableLayout!=null){
            mTableLayout.finishLoading();
            mTableLayout.clearData();
        }
    }
    /**
     * For the black and white themes, swaps the search icon, applies the theme to the header and
     * sets the matching list background. It does nothing more when header is null or for any other
     * style.
     */
    @Override
    public void changeLookFace(LookFace style) {
        super.changeLookFace(style);
        if(style!=null){
            if(header!=null) {
                DzhHeader.HeaderParams titleObj = null;
                if (header != null) {
                    titleObj = header.getTitleObj();
                }
                switch (style) {
                    case BLACK:
                        if (header != null) {
                            if (titleObj != null) {
                                titleObj.secondRightDrawable = getResources().getDrawable(R.drawable.icon_black_search);
                            }
                            header.lookFace = style;
                            header.applyLookFace();
                            mTableLayout.setHeaderSeparatorColorRes(0);
                            mTableLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_black_market_list_bg));
                            mTableLayout.changeLookFace(style);
                        }
                        break;
                    case WHITE:
                        if (header != null) {
                            if (titleObj != null) {
                                titleObj.secondRightDrawable = getResources().getDrawable(R.drawable.icon_white_search);
                            }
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
    }
    /**
     * After a filter has been committed, stores an empty string under the saved-choice preference
     * key when the view goes away.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(filterEntity!=null){
            PreferenceStore.getInstance(getActivity()).putString2("BOND_CHOOSE_RESULT_KEY","");
        }
    }
    /**
     * A timeout leaves the table empty rather than showing stale rows.
     */
    @Override
    public void handleTimeout(Requestable requestable) {
        super.handleTimeout(requestable);
        refreshErrorData();
    }
    /**
     * A network error is handled like a timeout: loading stops and the rows are cleared.
     */
    @Override
    public void netException(Requestable request, Exception e) {
        super.netException(request, e);
        refreshErrorData();
    }

    /**
     * Keeps the popup's choices and reloads from row 0, so paging restarts under the new filter.
     */
    @Override
    public void onCommit(Map<Integer, BondFilterItem> entity) {
        this.filterEntity=entity;
        sendDefRequest(0);
    }


    /**
     * Dropping the map makes every slot fall back to its default in the next request, which starts
     * at row 0.
     */
    @Override
    public void onReset() {
        this.filterEntity=null;
        sendDefRequest(0);
    }
}
