/*
 * Shows a paged, server-fed table of bond quotes that can be narrowed through a filter popup.
 * getNioRequest turns the current filterEntity into one filter packet and tags the request with
 * its start offset. handleResponse parses the reply, turns each item into a table row and places
 * the rows at that same offset. Committing or resetting a filter clears the table and fetches
 * again from offset 0. Activity creation, refresh and scroll-paging all go through sendDefRequest,
 * and network errors or timeouts empty the table through refreshErrorData.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.fragments;

import com.android.melnero.ui.widget.stockchart.bond.fragments.BaseMarketBondListFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.format.DensityUtil;
import app.format.HeaderConfigFactory;
import app.format.PreferenceStore;
import app.request.NetworkManager;
import app.net.protocol.Packet;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.ui.theme.LookFace;
import app.trade.args.CommonHelper;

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

public class MarketBondNewPriceListFragment extends BaseMarketBondListFragment implements BondListFilterPop.OnChooseListener {
    public static final String TAG = "MarketBondMoreListFragment";
    public static final String TITLE_KEY = "TITLE_KEY";
    /**
     * Chosen filter items keyed by filter category number; null means no filter is active, so
     * getParam falls back to its default for every field.
     */
    public Map<Integer, BondFilterItem> filterEntity;
    public String title;
    /**
     * Reused row buffer, cleared before each fill so rows from an earlier page or filter are not
     * kept.
     */
    public List<TableLayoutGroup.TableRow2> tableLayoutDataList = new ArrayList();

    public void getTitle(DzhHeader dzhHeader) {
    }

    public boolean needAutoRequest() {
        return true;
    }

    /**
     * Pushes an empty list at offset 0 so rows from the old filter disappear while the new request
     * is still in flight.
     */
    private void resetTabGtoup() {
        if (this.tableLayoutDataList != null) {
            this.tableLayoutDataList.clear();
            this.mTableLayout.refreshData(this.tableLayoutDataList, 0);
        }
    }

    /**
     * Runs after the base setup so these sequence and sort values replace whatever the base class
     * set.
     */
    public void beforeOnActivityCreated() {
        super.beforeOnActivityCreated();
        this.sequenceID = 8;
        this.sortColumn = 0;
        this.sortType = 0;
    }

    public boolean OnChildClick(View v) {
        return false;
    }

    public HeaderConfigFactory.ChildHeaderConfig getChildHeaderConfig() {
        return HeaderConfigFactory.create("\u503a\u5238\u6700\u65b0\u62a5\u4ef7");
    }

    /**
     * The title argument wins when present; otherwise the fixed default text is shown.
     */
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        params.type = 18472;
        params.leftIcon = getResources().getDrawable(R.drawable.icon_black_search);
        params.title = TextUtils.isEmpty(this.title) ? "\u503a\u5238\u6700\u65b0\u62a5\u4ef7" : this.title;
        params.rightText = "\u7b5b\u9009";
        // Tag 0: back, 2: search screen, 3: filter popup
        params.clickListener = (v) -> {
            switch (((Integer) v.getTag()).intValue()) {
                case 0:
                    getActivity().finish();
                    break;
                case 2:
                    Intent intent = new Intent(getActivity(), SearchStockScreen.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                    break;
                case 3:
                    // The popup needs an activity context, and registering this fragment as
                    // listener routes the user's choice to onCommit or onReset.
                    if (getActivity() != null) {
                        BondListFilterPop pop = new BondListFilterPop(getActivity());
                        pop.setOnChooseListener(this);
                        pop.showPop(this.header);
                        break;
                    }
                    break;
                default:
                    break;
            }
            return true;
        };
    }

    /**
     * Both themes run the same steps and differ only in background color; nothing is restyled when
     * the header is null or the face is neither theme.
     */
    public void changeLookFace(LookFace face) {
        super.changeLookFace(face);
        if (face != null) {
            switch (face) {
                case BLACK:
                    if (this.header != null) {
                        this.header.lookFace = face;
                        this.header.refreshView();
                        this.mTableLayout.setHeaderSeparatorColorRes(0);
                        this.mTableLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_black_market_list_bg));
                        this.mTableLayout.setLookFace(face);
                        return;
                    }
                    return;
                case WHITE:
                    if (this.header != null) {
                        this.header.lookFace = face;
                        this.header.refreshView();
                        this.mTableLayout.setHeaderSeparatorColorRes(0);
                        this.mTableLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.theme_white_market_list_bg));
                        this.mTableLayout.setLookFace(face);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * A new filter invalidates the loaded pages, so the table is emptied and reloaded from the
     * first row.
     */
    public void onCommit(Map<Integer, BondFilterItem> map) {
        this.filterEntity = map;
        resetTabGtoup();
        sendDefRequest(0);
    }

    public void onReset() {
        this.filterEntity = null;
        resetTabGtoup();
        sendDefRequest(0);
    }

    /**
     * Returns the chosen item's id, or defaultValue when the map or the entry is missing; for
     * example, with no filter, key 7 yields 2.
     */
    private int getParam(Map<Integer, BondFilterItem> map, int key, int defaultValue) {
        if (map != null) {
            BondFilterItem item = map.get(Integer.valueOf(key));
            if (item != null) {
                defaultValue = item.getId();
            }
        }
        return defaultValue;
    }

    /**
     * Sends a fresh request for the given start after the base class has handled its own part of
     * the loop.
     */
    public void autoLoopRequest(int start) {
        super.autoLoopRequest(start);
        NetworkManager.getInstance().send(getNioRequest(start));
    }

    /**
     * Each filter field has its own default when unset, and ids are narrowed by byte or short
     * casts, so an id of 300 cast to byte becomes 44.
     */
    private ScreenRequest getNioRequest(int start) {
        byte term = (byte) getParam(this.filterEntity, 4, 0);
        byte cityInvest = (byte) getParam(this.filterEntity, 7, 2);
        byte issuerRating = (byte) getParam(this.filterEntity, 5, 0);
        byte bondRating = (byte) getParam(this.filterEntity, 6, 0);
        byte bondType = (byte) getParam(this.filterEntity, 3, -1);
        byte nature = (byte) getParam(this.filterEntity, 2, -1);
        short industry = (short) getParam(this.filterEntity, 0, -1);
        short area = (short) getParam(this.filterEntity, 1, -1);
        long mask = 1023 & 1023;
        PacketWriter writer = DensityUtil.buildFilterPacket((short) getParam(this.filterEntity, 8, 0), term, cityInvest, issuerRating, bondRating, bondType, nature, industry, area, start, this.requestLength, mask);
        ScreenRequest request = new ScreenRequest();
        request.addPacket(writer);
        // The start offset travels with the request so handleResponse can place the rows and work
        // out whether more pages exist.
        request.extra = Integer.valueOf(start);
        request.name = "\u503a\u5238\u7b5b\u9009-3362";
        request.setListener(this);
        Functions.log("MarketBondMoreListFragment", "\u8bf7\u6c42\u6570\u636e,start=" + start);
        return request;
    }

    private void sendDefRequest(int start) {
        NetworkManager.getInstance().send(getNioRequest(start));
    }

    /**
     * A failed request empties the table instead of leaving stale rows.
     */
    public void netException(Requestable requestable, Exception e) {
        super.netException(requestable, e);
        refreshErrorData();
    }

    public void handleTimeout(Requestable requestable) {
        super.handleTimeout(requestable);
        refreshErrorData();
    }

    /**
     * Only packets with code 3362 are handled; an unparseable reply or one with no items clears
     * the table instead.
     */
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        Packet packet = (Packet) response;
        if (packet.payload.code == 3362) {
            Bond3359 entity = Bond3359.parse3359(packet);
            if (entity == null) {
                refreshErrorData();
                return;
            }
            Functions.log("MarketBondMoreListFragment", CommonHelper.newBuilder("3359 \u6570\u636e\u8bf7\u6c42\u6210\u529f").append(entity.items).toString());
            List<BondDetailItem> items = entity.items;
            if (items == null || items.size() <= 0) {
                refreshErrorData();
                return;
            }
            this.mTableLayout.clearRows();
            // This adds the page's row count to its start offset. For example, total 100, count
            // 20 at start 80 gives 100 > 100, which is false, so loading further down stops.
            this.mTableLayout.setLoadingDown(entity.total > entity.count + (request.getExtra() != null ? ((Integer) request.getExtra()).intValue() : 0));
            this.tableLayoutDataList.clear();
            for (int i = 0; i < items.size(); i++) {
                TableLayoutGroup.TableRow2 row = new TableLayoutGroup.TableRow2();
                // Both arrays are sized to the header columns, and BondDetailItem.getData fills
                // the text and color for each column from the item.
                String[] data = new String[this.headerNames.length];
                int[] colors = new int[this.headerNames.length];
                BondDetailItem.getData(this.headerNames, data, colors, items.get(i));
                row.values = data;
                row.colors = colors;
                row.code = Functions.formatCode(items.get(i).code);
                row.type = items.get(i).type;
                // row.code holds the formatted code, while extras keep the raw code from the
                // reply.
                row.extras = new Object[]{items.get(i).code};
                this.tableLayoutDataList.add(row);
            }
            // Rows are placed at the request's start offset, or at 0 when the request carries no
            // offset.
            this.mTableLayout.setRows(this.tableLayoutDataList, request.getExtra() != null ? ((Integer) request.getExtra()).intValue() : 0);
            moveTableLayout();
        }
    }

    /**
     * Visible rows are always cleared when the table exists; the buffer is also emptied and pushed
     * to the table only when a filter is active.
     */
    private void refreshErrorData() {
        if (this.mTableLayout != null) {
            this.mTableLayout.clearRows();
            if (this.filterEntity != null) {
                this.tableLayoutDataList.clear();
                this.mTableLayout.refreshData(this.tableLayoutDataList, 0);
            }
        }
    }

    /**
     * The bundle may carry TITLE_KEY, which is read in onActivityCreated.
     */
    public static MarketBondNewPriceListFragment newInstance(Bundle bundle) {
        MarketBondNewPriceListFragment mf = new MarketBondNewPriceListFragment();
        mf.setArguments(bundle);
        return mf;
    }

    /**
     * The title is read before the first request, and that request starts at the first visible row
     * rather than at 0.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            this.title = arg.getString(TITLE_KEY);
        }
        sendDefRequest(this.mTableLayout.getContentVisibleBeginPosition());
        startLoopRequest();
    }

    /**
     * When a filter was active, the stored filter choice is overwritten with an empty string.
     */
    public void onDestroyView() {
        super.onDestroyView();
        if (this.filterEntity != null) {
            PreferenceStore.getInstance(getActivity()).putString2("BOND_CHOOSE_RESULT_KEY", "");
        }
    }

    /**
     * Reloads from the first visible row, or from 0 when the table has not been created.
     */
    public void refresh() {
        super.refresh();
        if (this.mTableLayout != null) {
            sendDefRequest(this.mTableLayout.getContentVisibleBeginPosition());
        } else {
            sendDefRequest(0);
        }
    }

    public void sendChildLoadDownRequest(int start) {
        sendDefRequest(start);
    }

    /**
     * Loading upward always restarts from the top of the list.
     */
    public void sendChildLoadUpRequest() {
        sendDefRequest(0);
    }
}
