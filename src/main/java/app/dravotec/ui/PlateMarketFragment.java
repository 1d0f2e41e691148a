/*
 * Shows plates as a colour grid of four per row, plus a footer ranking grid and a header strip of
 * up to four abnormal-change entries, and switches between three plate categories and three sort
 * orders. refresh() sends a two-packet 2990 request once and registers the same request to repeat;
 * handleResponse decodes each reply into stockLists and passes it to uiHandler. uiHandler copies
 * the data into the pageData map under key 0 (main grid), 1 (footer ranking) or 2 (abnormal strip)
 * and notifies the adapter bound to that key. A self-reposting 102 message polls the 3001 abnormal
 * list every 20 seconds. Its reply is parsed into stockLists[2], a 2955 quote request then fills
 * in each entry's change, and message 103 publishes the strip. plateCategory and sortType drive
 * request building, reply filtering, cell formatting and tab styling, so each change to them goes
 * through applyThemeColors and refresh.
 */
package app.dravotec.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.melnero.ui.model.stock.AbnormalChangeVo;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.Stock2990Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.stock.MarketListScreenActivity;
import com.android.melnero.ui.screen.stock.PlateAbnormalChangeActivity;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.ui.widget.NoScrollGridView;
import com.android.melnero.ui.widget.refreshView.DzhRefreshListView;
import com.android.dazhihui.util.Functions;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

import app.ads.AppSettings2;
import app.format.AppConfig;
import app.format.DensityUtil;
import app.format.PriceFormat;
import app.format.StockNavigator;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.ui.theme.LookFace;
import app.trade.args.CommonHelper;
import com.google.gson.Gson;

public class PlateMarketFragment extends BaseMarketFragment implements
        View.OnClickListener {

    /**
     * Row n holds the sort field (column 0) and the sort direction (column 1) that buildPacket
     * writes for field index n. buildRefreshRequest and message 100 use rows 0 to 8, three per
     * plate category, in the order rise/fall, fund inflow, rise speed.
     */
    public static final int[][] packetSpecs = {};

    /**
     * White-theme cell backgrounds, indexed by the bucket getRiseFallBackColor picks: 0 for the
     * largest rise, down to 10 for the largest fall, with 5 for no change.
     */
    public static final int[] whiteBackColors = {};

    /**
     * White-theme text colours, indexed as in getRiseFallTextColor: 0 strong rise, 1 rise, 2 flat,
     * 3 fall, 4 strong fall.
     */
    public static final int[] whiteTextColors = {};

    /**
     * Black-theme counterpart of whiteBackColors. Index 5 is also the default returned when no
     * bucket matches, in either theme.
     */
    public static final int[] blackBackColors = {};

    /**
     * Black-theme counterpart of whiteTextColors. Index 2 is also the default returned when no
     * bucket matches, in either theme.
     */
    public static final int[] blackTextColors = {};
    /**
     * List header holding the abnormal strip, the category tabs and the sort tabs. changeLookFace
     * tests it for null to tell whether initViews has run yet.
     */
    public View headerView;
    /**
     * List footer holding the ranking grid, the show-all link and the empty-state layout.
     */
    public View footerView;

    public NoScrollGridView abnormalGrid;
    public NoScrollGridView rankingGrid;
    public ImageView moreIcon;
    public TextView abnormalTitle;
    public View divLine1;
    public View divLine2;
    /**
     * The constructor argument is the only link between an adapter and its data: abnormalAdapter
     * reads pageData key 2, rankingAdapter key 1 and plateListAdapter key 0.
     */
    public PlateCellAdapter abnormalAdapter;
    public PlateCellAdapter rankingAdapter;
    public PlateGridAdapter plateListAdapter;
    /**
     * Shown only while the main grid (key 0) has plates. A click opens the full list screen.
     */
    public TextView showAllText;
    public View abnormalLabel;

    // 板块分类
    public RelativeLayout allLayout;
    public View allLine;
    public RelativeLayout tradeLayout;
    public View tradeLine;
    public RelativeLayout conceptLayout;
    public View conceptLine;

    public TextView zfText;
    public ImageView zfArrow;
    public TextView zjText;
    public ImageView zjArrow;
    public TextView zsText;
    public ImageView zsArrow;
    public RelativeLayout moreLayout;
    public TextView conceptText;
    public RelativeLayout zfLayout;
    public RelativeLayout zjLayout;
    public RelativeLayout zsLayout;
    public TextView allText;
    public TextView tradeText;
    public LinearLayout sortLabelLayout;
    public LinearLayout plateTypeLayout;
    public View sortLine;
    public TextView orderByText;
    public TextView moreText;
    public ImageView rightArrow;

    // 105: all plates, 113: trade plates, 114: concept plates
    public int plateCategory = 105;
    // 1: by rise/fall, 17: by fund inflow, 25: by rise speed
    public int sortType = 1;
    /**
     * When true, one refresh asks for a first page and a second page one item larger, and the item
     * count returned decides which grid a reply fills. When false, the first reply fills the main
     * grid and message 100 fetches the rest in 50-item pages.
     */
    public boolean usePaging = true;
    /**
     * Items per page in a paged refresh. handleResponse routes replies by the counts 16 and 17,
     * which match this default; message 100 overwrites it with 50.
     */
    public int pageSize = 16;

    /**
     * Created with the no-argument constructor, so it runs on the Looper of the thread that
     * constructs the fragment, and every grid update is serialised through it. Message codes: 0
     * and 1 publish grid data, 2 requests abnormal quotes, 100 starts 50-item paging, 102 polls
     * the abnormal list, 103 publishes the abnormal strip.
     */
    public Handler uiHandler;
    /**
     * Three working lists (re)created in onCreateView: 0 main grid, 1 footer ranking, 2 abnormal
     * entries. handleResponse and parseAbnormalPacket fill them and pass them, or copies of them,
     * to uiHandler.
     */
    public ArrayList<ArrayList<MarketStockVo>> stockLists;

    /**
     * Pages from the 50-item paging run, keyed by arrival order. pageIndex is the next key;
     * message 100 resets both fields when it starts a new run.
     */
    public HashMap<Integer, ArrayList<MarketStockVo>> pageCache;
    public int pageIndex = 0;

    /**
     * Header block holding the abnormal strip. AppConfig decides in initViews whether it is shown.
     */
    public LinearLayout abnormalView;

    /**
     * handleResponse matches each reply to one of these fields by identity. Once refresh, message
     * 100, message 2 or requestAbnormalList replaces a field, replies to the old request match no
     * branch and are ignored.
     */
    public ScreenRequest autoRequest;
    public ScreenRequest refreshRequest;
    public ScreenRequest listRequest;
    public ScreenRequest abnormalRequest;
    public ScreenRequest abnormalStockRequest;
    /**
     * Replaced on every abnormal poll so the date written into the 401 body is the current one.
     */
    public Calendar calendar;
    public RelativeLayout emptyLayout;
    public ImageView emptyIcon;
    {
        // Instance initializer: it runs when the fragment is constructed, before onCreateView, so
        // uiHandler, the lists and the placeholders exist before any view does.
        mode = 1;
        headerAdapter = null;
        listAdapter = null;
        stockLists = new ArrayList<ArrayList<MarketStockVo>>();
        pageCache = new HashMap<Integer, ArrayList<MarketStockVo>>();
        calendar = Calendar.getInstance();

        uiHandler = new Handler() {

            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 102:
                        // Drops any pending 102 before re-posting. This keeps a single polling
                        // chain alive even when refresh sends 102 again while a delayed 102 is
                        // still queued.
                        removeMessages(102);
                        requestAbnormalList(PlateMarketFragment.this);
                        // Re-posts itself every 20 seconds. onPause and beforeHidden remove 102 to
                        // end the chain, and refresh starts it again.
                        uiHandler.sendEmptyMessageDelayed(102, 20 * 1000);
                        break;
                    case 0:
                    case 1:
                        ArrayList<MarketStockVo> datas = (ArrayList<MarketStockVo>) msg.obj;
                        // msg.what doubles as the pageData key: 0 feeds plateListAdapter and 1
                        // feeds rankingAdapter.
                        pageData.put(msg.what, datas);
                        // Visibility always follows the main grid (key 0), even when this message
                        // carried ranking data. With no plates, the footer hides the show-all link
                        // and shows the empty layout.
                        if (pageData.get((Object) 0) != null && pageData.get((Object) 0).size() > 0) {
                            showAllText.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                        } else {
                            showAllText.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                        }
                        if (msg.what == 0) {
                            plateListAdapter.notifyDataSetChanged();
                        } else if (msg.what == 1) {
                            rankingAdapter.notifyDataSetChanged();
                        }
                        break;
                    case 100:
                        // msg.obj is the total plate count from a non-paged 2990 reply.
                        int total = (Integer)msg.obj;
                        removeMessages(100);
                        pageCache.clear();
                        pageIndex = 0;
                        // (total + 50 - 1 - 50) / 50 equals (total - 1) / 50, the number of
                        // 50-item pages after the first. For example, total 120 gives 119 / 50 = 2
                        // packets, at offsets 50 and 100. A total of 50 or less gives 0 packets.
                        int reqCount1 = (total + 50 - 1 - 50) / 50;
                        PacketWriter[] packets1 = new PacketWriter[reqCount1];
                        // Set before the loops because buildPacket receives pageSize as the count,
                        // and the offsets are multiples of it. The new value also stays in place
                        // for later refresh calls.
                        pageSize = 50;
                        // Uses the same packetSpecs rows as buildRefreshRequest. Category 114
                        // starts at row 6, 113 at row 3 and any other value at row 0. Sort 17 adds
                        // 1, sort 25 adds 2, and any other sort adds 0.
                        if(plateCategory==114){
                            if(sortType==17){
                                for (int i = 0; i < reqCount1; i++) {
                                    packets1[i] = buildPacket(0, 7, pageSize, (i + 1) * pageSize);
                                    // Each page packet is tagged with its loop index i.
                                    packets1[i].tag = CommonHelper.concatStringInt("", i);
                                }
                            }else if(sortType==25){
                                for (int i = 0; i < reqCount1; i++) {
                                    packets1[i] = buildPacket(0, 8, pageSize, (i + 1) * pageSize);
                                    packets1[i].tag = CommonHelper.concatStringInt("", i);
                                }
                            }else{
                                for (int i = 0; i < reqCount1; i++) {
                                    packets1[i] = buildPacket(0, 6, pageSize, (i + 1) * pageSize);
                                    packets1[i].tag = CommonHelper.concatStringInt("", i);
                                }
                            }
                        }else if(plateCategory==113){
                            if(sortType==17){
                                for (int i = 0; i < reqCount1; i++) {
                                    packets1[i] = buildPacket(0, 4, pageSize, (i + 1) * pageSize);
                                    packets1[i].tag = CommonHelper.concatStringInt("", i);
                                }
                            }else if(sortType==25){
                                for (int i = 0; i < reqCount1; i++) {
                                    packets1[i] = buildPacket(0, 5, pageSize, (i + 1) * pageSize);
                                    packets1[i].tag = CommonHelper.concatStringInt("", i);
                                }
                            }else{
                                for (int i = 0; i < reqCount1; i++) {
                                    packets1[i] = buildPacket(0, 3, pageSize, (i + 1) * pageSize);
                                    packets1[i].tag = CommonHelper.concatStringInt("", i);
                                }
                            }
                        }else{
                            if(sortType==17){
                                for (int i = 0; i < reqCount1; i++) {
                                    packets1[i] = buildPacket(0, 1, pageSize, (i + 1) * pageSize);
                                    packets1[i].tag = CommonHelper.concatStringInt("", i);
                                }
                            }else if(sortType==25){
                                for (int i = 0; i < reqCount1; i++) {
                                    packets1[i] = buildPacket(0, 2, pageSize, (i + 1) * pageSize);
                                    packets1[i].tag = CommonHelper.concatStringInt("", i);
                                }
                            }else{
                                for (int i = 0; i < reqCount1; i++) {
                                    packets1[i] = buildPacket(0, 0, pageSize, (i + 1) * pageSize);
                                    packets1[i].tag = CommonHelper.concatStringInt("", i);
                                }
                            }
                        }

                        // Replies arrive in handleResponse's listRequest branch, which stores each
                        // page in pageCache. The extra lets that branch drop pages fetched under a
                        // different sort order.
                        listRequest = new ScreenRequest(packets1);
                        listRequest.name = "";
                        listRequest.extra = sortType;
                        registRequestListener(listRequest);
                        sendRequest(listRequest);
                        break;
                    case 2:
                        // Case 2 follows parseAbnormalPacket. If any abnormal entries were parsed,
                        // their current quotes are requested first, and the return skips the 103
                        // below; the quote reply sends 103 itself.
                        if (stockLists.get(2).size()>0) {
                            PacketWriter writer = CommonHelper.createStockListPacket(2955, 107, 0);
                            Vector<String> codes = new Vector<String>();
                            // Collects at most four codes and stops at the first null entry.
                            for (int i = 0; i < 4 && i < stockLists.get(2).size()
                                    && stockLists.get(2).get(i) != null; i++) {
                                codes.add(stockLists.get(2).get(i).getCode());
                            }
                            writer.writeStringList(codes);
                            writer.tag = "";
                            abnormalStockRequest = new ScreenRequest(writer);
                            abnormalStockRequest.name = "";
                            abnormalStockRequest.extra = sortType;
                            registRequestListener(abnormalStockRequest);
                            sendRequest(abnormalStockRequest);
                            return;
                        }
                        // No abnormal entries: an empty list goes through 103, which pads it to
                        // four blank cells.
                        ArrayList<MarketStockVo> data = new ArrayList<MarketStockVo>();
                        Message dataMsg = uiHandler.obtainMessage(103,data);
                        uiHandler.sendMessage(dataMsg);
                        break;
                    case 103:
                        ArrayList<MarketStockVo> data1 = (ArrayList<MarketStockVo>) msg.obj;
                        // Pads the list with nulls up to four entries, so the abnormal grid always
                        // has at least four cells; PlateCellAdapter draws a null as a blank cell.
                        // A list of four or more is left as it is.
                        for (int i = data1.size(); i < 4; i++) {
                            data1.add(i,null);
                        }
                        pageData.put(2, data1);
                        abnormalAdapter.notifyDataSetChanged();
                        break;
                }
            };
        };

        // Four null placeholders make the abnormal grid show four blank cells before the first
        // abnormal reply arrives.
        ArrayList<MarketStockVo> abnormalPlaceholders = new ArrayList<MarketStockVo>();
        abnormalPlaceholders.add(null);
        abnormalPlaceholders.add(null);
        abnormalPlaceholders.add(null);
        abnormalPlaceholders.add(null);
        pageData.put(2, abnormalPlaceholders);
    }

    /**
     * Static accessor that the inner PlateCellAdapter uses to read the current theme.
     */
    public static LookFace getLookFace(PlateMarketFragment fragment) {
        return fragment.mLookFace;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // initViews must run before the rest of this method: it creates listView, the header and
        // footer, and the abnormal and ranking adapters used here and in changeLookFace.
        rootView = inflater.inflate(R.layout.market_plate_new_layout, null);
        initViews();

        plateListAdapter = new PlateGridAdapter(0);
        listView.setAdapter(plateListAdapter);
        // Recreates exactly three working lists each time the view is built, so the get(0), get(1)
        // and get(2) calls in handleResponse and parseAbnormalPacket always find a slot. Clearing
        // first keeps the count at three when the view is created again.
        stockLists.clear();
        for (int i = 0; i < 3; i++) {
            ArrayList<MarketStockVo> data = new ArrayList<MarketStockVo>();
            stockLists.add(data);
        }
        // applyThemeColors marks the current category and sort tabs. changeLookFace then applies
        // the theme-wide colours.
        applyThemeColors();
        changeLookFace(mLookFace);
        return rootView;
    }
    
    /**
     * Marks the selected category tab (background, highlight text colour, visible underline) and
     * the selected sort tab (highlight text colour, selected arrow) for the current theme. It
     * returns early until initViews has bound the views. A plateCategory other than 105, 113 or
     * 114 leaves all three category tabs reset and unmarked; a sortType other than 1, 17 or 25
     * leaves the sort tabs as they were.
     */
    public final void applyThemeColors() {
        if(allLayout==null){
            return;
        }
        // All three category tabs are reset to transparent first, so after a switch only the tab
        // chosen below keeps a coloured background.
        allLayout.setBackgroundResource(R.color.transparent);
        conceptLayout.setBackgroundResource(R.color.transparent);
        tradeLayout.setBackgroundResource(R.color.transparent);
        
        if (plateCategory == 105) {
            if (mLookFace == LookFace.BLACK) {
                allLayout.setBackgroundColor(0xFF0F1119);
                allText.setTextColor(getResources().getColor(R.color.theme_black_blue_3));
                tradeText.setTextColor(getResources().getColor(R.color.theme_black_white_3));
                conceptText.setTextColor(getResources().getColor(R.color.theme_black_white_3));
            } else {
                allLayout.setBackgroundResource(R.color.white);
                allText.setTextColor(getResources().getColor(R.color.theme_white_blue_2));
                tradeText.setTextColor(getResources().getColor(R.color.profit_stock_name_text));
                conceptText.setTextColor(getResources().getColor(R.color.profit_stock_name_text));
            }
            allLine.setVisibility(View.VISIBLE);
            tradeLine.setVisibility(View.INVISIBLE);
            conceptLine.setVisibility(View.INVISIBLE);
        } else if (plateCategory == 113) {
            if (mLookFace == LookFace.BLACK) {
                tradeLayout.setBackgroundColor(0xFF0F1119);
                allText.setTextColor(getResources().getColor(R.color.theme_black_white_3));
                tradeText.setTextColor(getResources().getColor(R.color.theme_black_blue_3));
                conceptText.setTextColor(getResources().getColor(R.color.theme_black_white_3));
            } else {
                tradeLayout.setBackgroundResource(R.color.white);
                allText.setTextColor(getResources().getColor(R.color.profit_stock_name_text));
                tradeText.setTextColor(getResources().getColor(R.color.theme_white_blue_2));
                conceptText.setTextColor(getResources().getColor(R.color.profit_stock_name_text));
            }
            allLine.setVisibility(View.INVISIBLE);
            tradeLine.setVisibility(View.VISIBLE);
            conceptLine.setVisibility(View.INVISIBLE);
        } else if (plateCategory == 114) {
            if (mLookFace == LookFace.BLACK) {
                conceptLayout.setBackgroundColor(0xFF0F1119);
                allText.setTextColor(getResources().getColor(R.color.theme_black_white_3));
                tradeText.setTextColor(getResources().getColor(R.color.theme_black_white_3));
                conceptText.setTextColor(getResources().getColor(R.color.theme_black_blue_3));
            } else {
                conceptLayout.setBackgroundResource(R.color.white);
                allText.setTextColor(getResources().getColor(R.color.profit_stock_name_text));
                tradeText.setTextColor(getResources().getColor(R.color.profit_stock_name_text));
                conceptText.setTextColor(getResources().getColor(R.color.theme_white_blue_2));
            }
            allLine.setVisibility(View.INVISIBLE);
            tradeLine.setVisibility(View.INVISIBLE);
            conceptLine.setVisibility(View.VISIBLE);
        }
        
        if(sortType==1){
            if(mLookFace==LookFace.BLACK){
                zfText.setTextColor(getResources().getColor(R.color.theme_black_blue_3));
                zjText.setTextColor(getResources().getColor(R.color.theme_black_white_3));
                zsText.setTextColor(getResources().getColor(R.color.theme_black_white_3));
            }else{
                zfText.setTextColor(getResources().getColor(R.color.theme_white_blue_2));
                zjText.setTextColor(getResources().getColor(R.color.theme_white_black_1));
                zsText.setTextColor(getResources().getColor(R.color.theme_white_black_1));
            }
            zfArrow.setImageResource(R.drawable.plate_lower_triangle_selected);
            zjArrow.setImageResource(R.drawable.plate_lower_triangle_normal);
            zsArrow.setImageResource(R.drawable.plate_lower_triangle_normal);
        }else if(sortType==17){
            if(mLookFace==LookFace.BLACK){
                zfText.setTextColor(getResources().getColor(R.color.theme_black_white_3));
                zjText.setTextColor(getResources().getColor(R.color.theme_black_blue_3));
                zsText.setTextColor(getResources().getColor(R.color.theme_black_white_3));
            }else{
                zfText.setTextColor(getResources().getColor(R.color.theme_white_black_1));
                zjText.setTextColor(getResources().getColor(R.color.theme_white_blue_2));
                zsText.setTextColor(getResources().getColor(R.color.theme_white_black_1));
            }
            zfArrow.setImageResource(R.drawable.plate_lower_triangle_normal);
            zjArrow.setImageResource(R.drawable.plate_lower_triangle_selected);
            zsArrow.setImageResource(R.drawable.plate_lower_triangle_normal);
        }else if(sortType==25){
            if(mLookFace==LookFace.BLACK){
                zfText.setTextColor(getResources().getColor(R.color.theme_black_white_3));
                zjText.setTextColor(getResources().getColor(R.color.theme_black_white_3));
                zsText.setTextColor(getResources().getColor(R.color.theme_black_blue_3));
            }else{
                zfText.setTextColor(getResources().getColor(R.color.theme_white_black_1));
                zjText.setTextColor(getResources().getColor(R.color.theme_white_black_1));
                zsText.setTextColor(getResources().getColor(R.color.theme_white_blue_2));
            }
            zfArrow.setImageResource(R.drawable.plate_lower_triangle_normal);
            zjArrow.setImageResource(R.drawable.plate_lower_triangle_normal);
            zsArrow.setImageResource(R.drawable.plate_lower_triangle_selected);
        }
    }

    @Override
    public void changeLookFace(LookFace mlookFace) {
        super.changeLookFace(mlookFace);
        // Returns without styling until the fragment is attached to an activity, and ignores a
        // null theme.
        if (mlookFace == null || getActivity() == null) {
            return;
        }
        // Setting the adapter again, rather than only notifying it, makes the grid discard its
        // recycled cell views, so every cell is rebuilt and picks up the new theme.
        if(abnormalAdapter!=null){
            abnormalGrid.setAdapter(abnormalAdapter);
            abnormalAdapter.notifyDataSetChanged();
        }
        if(plateListAdapter!=null){
            plateListAdapter.notifyDataSetChanged();
        }
        if(rankingAdapter!=null){
            rankingGrid.setAdapter(rankingAdapter);
            rankingAdapter.notifyDataSetChanged();
        }
        // The category tab text colours set in the switch below run after this call, so they
        // replace the colours applyThemeColors just gave those tabs.
        applyThemeColors();
        switch (mlookFace) {
            case BLACK:
                if (rootView != null) {
                    rootView.setBackgroundColor(
                            getActivity().getResources().getColor(
                                    R.color.theme_black_market_bg_color));
                }
                // headerView and footerView stay null until initViews runs, and their child views
                // are bound in the same pass, so one null check covers all the children used here.
                if (headerView != null) {
                    abnormalView.setBackgroundColor(0xFF181B24);
                    abnormalLabel.setBackgroundResource(R.drawable.theme_black_market_label_bg_2);
                    sortLabelLayout.setBackgroundColor(0xFF151B28);
                    plateTypeLayout.setBackgroundColor(0xFF191F2B);
                    sortLine.setBackgroundColor(0xFF2C3649);
                    orderByText.setTextColor(0xFFFFFFFF);
                    moreText.setTextColor(0xFF468DFF);
                    allText.setTextColor(getResources().getColor(R.color.theme_black_white_3));
                    tradeText.setTextColor(getResources().getColor(R.color.theme_black_white_3));
                    conceptText.setTextColor(getResources().getColor(R.color.theme_black_white_3));
                    rightArrow.setImageResource(R.drawable.plate_right_arrow);
                    moreIcon.setColorFilter(getResources().getColor(R.color.theme_black_more_filter));
                    abnormalTitle.setTextColor(getActivity().getResources().getColor(R.color.theme_black_market_list_label_name));
                    divLine1.setBackgroundResource(R.color.theme_black_market_divider_block);
                    divLine2.setBackgroundResource(R.color.theme_black_market_divider_block);
                }
                if (footerView != null) {
                    showAllText.setBackgroundColor(0xFF1F222D);
                    showAllText.setTextColor(0xFF7C87A1);
                    emptyIcon.setImageResource(R.drawable.plate_black_empty);
                }
                if (listView != null) {
                    listView.setDivider(null);
                    listView.setDividerHeight(0);
                    listView.setBackgroundColor(0xFF0F1119);
                }
                allText.setTextColor(getResources().getColorStateList(R.color.theme_black_white_3));
                tradeText.setTextColor(getResources().getColorStateList(R.color.theme_black_white_3));
                conceptText.setTextColor(getResources().getColorStateList(R.color.theme_black_white_3));
                break;
            case WHITE:
                // 给控件设置颜色
                if (rootView != null) {
                    rootView.setBackgroundColor(0xFFE5E5E5);
                }
                if (headerView != null) {
                    abnormalView.setBackgroundColor(0xFFFFFFFF);
                    abnormalLabel.setBackgroundResource(R.drawable.theme_white_market_label_bg_2);
                    sortLabelLayout.setBackgroundColor(getResources().getColor(R.color.theme_white_gray_5));
                    plateTypeLayout.setBackgroundColor(0xFFEFF5FE);
                    sortLine.setBackgroundColor(0xFFD6D6D6);
                    orderByText.setTextColor(0xFF222222);
                    moreText.setTextColor(0xFF3366CC);
                    allText.setTextColor(getResources().getColor(R.color.profit_stock_name_text));
                    tradeText.setTextColor(getResources().getColor(R.color.profit_stock_name_text));
                    conceptText.setTextColor(getResources().getColor(R.color.profit_stock_name_text));
                    rightArrow.setImageResource(R.drawable.plate_white_right_arrow);
                    moreIcon.setColorFilter(getResources().getColor(R.color.theme_white_more_filter));
                    abnormalTitle.setTextColor(0xFF333333);
                    divLine1.setBackgroundResource(R.color.theme_white_market_divider_block);
                    divLine2.setBackgroundResource(R.color.theme_white_market_divider_block);
                }
                if (footerView != null) {
                    showAllText.setBackgroundColor(0xFFF5F5F5);
                    showAllText.setTextColor(0xFF666666);
                    emptyIcon.setImageResource(R.drawable.plate_white_empty);
                }
                if (listView != null) {
                    listView.setDivider(null);
                    listView.setDividerHeight(0);
                    listView.setBackgroundColor(getActivity().getResources().getColor(
                            R.color.theme_white_market_bg));
                }
                break;
        }

    };

    /**
     * Maps a plate's change text (bkZfColor) to a cell background from the current theme's table.
     * After the two replacements, the text must parse as a whole number, or Integer.valueOf throws
     * NumberFormatException. The buckets run in steps of 100: 401 and above gives index 0, 301 to
     * 400 index 1, 101 to 200 index 3, 1 to 100 index 4, exactly 0 index 5, -1 to -99 index 6, and
     * -400 to -999 index 10. For example, 250 takes the over-200 branch and gets index 2.
     */
    public int getRiseFallBackColor(String value) {
        // This default is returned when the early equality check matches, and also for values of
        // -1000 or below. It comes from the black table in either theme.
        int backColor = blackBackColors[5];
        if (value.equals("")) {
            return backColor;
        }
        value = value.replace("", "");
        value = value.replace("", "");
        Integer x = Integer.valueOf(value);
        if (x > 400) {
            backColor = (mLookFace == LookFace.BLACK) ? blackBackColors[0]
                    : whiteBackColors[0];
        } else if (x > 300) {
            backColor = (mLookFace == LookFace.BLACK) ? blackBackColors[1]
                    : whiteBackColors[1];
        } else if (x > 200) {
            backColor = (mLookFace == LookFace.BLACK) ? blackBackColors[2]
                    : whiteBackColors[2];
        } else if (x > 100) {
            backColor = (mLookFace == LookFace.BLACK) ? blackBackColors[3]
                    : whiteBackColors[3];
        } else if (x > 0) {
            backColor = (mLookFace == LookFace.BLACK) ? blackBackColors[4]
                    : whiteBackColors[4];
        } else if (x == 0) {
            backColor = (mLookFace == LookFace.BLACK) ? blackBackColors[5]
                    : whiteBackColors[5];
        } else if (x > -100) {
            backColor = (mLookFace == LookFace.BLACK) ? blackBackColors[6]
                    : whiteBackColors[6];
        } else if (x > -200) {
            backColor = (mLookFace == LookFace.BLACK) ? blackBackColors[7]
                    : whiteBackColors[7];
        } else if (x > -300) {
            backColor = (mLookFace == LookFace.BLACK) ? blackBackColors[8]
                    : whiteBackColors[8];
        } else if (x > -400) {
            backColor = (mLookFace == LookFace.BLACK) ? blackBackColors[9]
                    : whiteBackColors[9];
        } else if (x > -1000) {
            backColor = (mLookFace == LookFace.BLACK) ? blackBackColors[10]
                    : whiteBackColors[10];
        }
        return backColor;
    }

    /**
     * Coarser five-bucket version of getRiseFallBackColor with the same parsing: above 100 gives
     * index 0, 1 to 100 index 1, 0 index 2, -1 to -99 index 3, and -100 to -999 index 4. For
     * example, -150 gives index 4. At -1000 or below, the black table's index 2 is kept in either
     * theme.
     */
    public int getRiseFallTextColor(String value) {
        int textColor = blackTextColors[2];
        if (value.equals("")) {
            return textColor;
        }
        value = value.replace("", "");
        value = value.replace("", "");
        Integer x = Integer.valueOf(value);
        if (x > 100) {
            textColor = (mLookFace == LookFace.BLACK) ? blackTextColors[0]
                    : whiteTextColors[0];
        } else if (x > 0) {
            textColor = (mLookFace == LookFace.BLACK) ? blackTextColors[1]
                    : whiteTextColors[1];
        } else if (x == 0) {
            textColor = (mLookFace == LookFace.BLACK) ? blackTextColors[2]
                    : whiteTextColors[2];
        } else if (x > -100) {
            textColor = (mLookFace == LookFace.BLACK) ? blackTextColors[3]
                    : whiteTextColors[3];
        } else if (x > -1000) {
            textColor = (mLookFace == LookFace.BLACK) ? blackTextColors[4]
                    : whiteTextColors[4];
        }
        return textColor;
    }

    @Override
    public void show() {
        super.show();
        // Showing the fragment runs a full refresh, which also restarts the repeating request and
        // the abnormal polling that beforeHidden stopped.
        refresh();
        if (isResumed() && !isHidden() && DzhApplication.instance == null) {
            throw new NullPointerException();
        }
    }

    @Override
    public void initViews() {
        // Binds the pull-to-refresh list, inflates the header and footer, and wires the adapters
        // and click listeners. It must run before applyThemeColors or changeLookFace can style
        // anything.
        refreshListView = (DzhRefreshListView) rootView.findViewById(R.id.dzh_listview);
        // Scrolling stays enabled while a refresh runs. A pull calls refresh(), and stopRefresh
        // ends the indicator when a 2990 reply for the current category, a timeout or a network
        // error arrives.
        refreshListView.setScrollingWhileRefreshingEnabled(true);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refresh();
            }
        });
        listView = refreshListView.getRefreshableView();
        headerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.market_plate_list_header_layout, null);
        // The header is added here, before onCreateView calls setAdapter. On older Android
        // versions, ListView rejects addHeaderView once an adapter is set.
        listView.addHeaderView(headerView);
        abnormalGrid = (NoScrollGridView) headerView.findViewById(R.id.abnormal_gridview);
        moreIcon = (ImageView) headerView.findViewById(R.id.abnormal_moreTv);
        abnormalTitle = (TextView) headerView.findViewById(R.id.abnormal_label_title);
        divLine1 = headerView.findViewById(R.id.div_line1);
        divLine2 = headerView.findViewById(R.id.div_line2);
        abnormalLabel = headerView.findViewById(R.id.abnormal_label);

        // 初始化控件
        allLayout = (RelativeLayout) headerView.findViewById(R.id.rl_plate_all);
        allLine = headerView.findViewById(R.id.view_line_all);
        tradeLayout = (RelativeLayout) headerView.findViewById(R.id.rl_plate_trade);
        tradeLine = headerView.findViewById(R.id.view_line_trade);
        conceptLayout = (RelativeLayout) headerView.findViewById(R.id.rl_plate_concept);
        conceptLine = headerView.findViewById(R.id.view_line_concept);
        conceptText = (TextView) headerView.findViewById(R.id.tv_concept);
        zfText = (TextView) headerView.findViewById(R.id.tv_zf);
        zfArrow = (ImageView) headerView.findViewById(R.id.iv_zf);
        zjText = (TextView) headerView.findViewById(R.id.tv_zj);
        zjArrow = (ImageView) headerView.findViewById(R.id.iv_zj);
        zsText = (TextView) headerView.findViewById(R.id.tv_zs);
        zsArrow = (ImageView) headerView.findViewById(R.id.iv_zs);
        moreLayout = (RelativeLayout) headerView.findViewById(R.id.rl_more);
        allText = (TextView) headerView.findViewById(R.id.tv_plate_all);
        tradeText = (TextView) headerView.findViewById(R.id.tv_plate_trade);
        zfLayout = (RelativeLayout) headerView.findViewById(R.id.rl_zf);
        zjLayout = (RelativeLayout) headerView.findViewById(R.id.rl_zj);
        zsLayout = (RelativeLayout) headerView.findViewById(R.id.rl_zs);
        sortLabelLayout = (LinearLayout) headerView.findViewById(R.id.ll_sort_label);
        plateTypeLayout = (LinearLayout) headerView.findViewById(R.id.ll_plate_type);
        sortLine = headerView.findViewById(R.id.view_line1);
        orderByText = (TextView) headerView.findViewById(R.id.tv_order_by);
        moreText = (TextView) headerView.findViewById(R.id.tv_more);
        rightArrow = (ImageView) headerView.findViewById(R.id.iv_right_arrow);

        abnormalView = (LinearLayout) headerView.findViewById(R.id.abnormal_view);
        // When configuration hides the abnormal strip, its divider line is hidden too. The 102
        // polling started by refresh still runs either way.
        if(AppConfig.isAbnormalVisible()){
            abnormalView.setVisibility(View.VISIBLE);
            sortLine.setVisibility(View.VISIBLE);
        }else{
            abnormalView.setVisibility(View.GONE);
            sortLine.setVisibility(View.GONE);
        }

        // Key 2 makes PlateCellAdapter use the abnormal layout. Clicks on the strip go to
        // MarketItemClickListener, which receives this fragment.
        abnormalAdapter = new PlateCellAdapter(2);
        abnormalGrid.setAdapter(abnormalAdapter);
        abnormalGrid.setOnItemClickListener(new MarketItemClickListener(this));
        moreIcon.setOnClickListener(this);

        // 设置跳转
        allLayout.setOnClickListener(this);
        tradeLayout.setOnClickListener(this);
        conceptLayout.setOnClickListener(this);
        moreLayout.setOnClickListener(this);
        zfLayout.setOnClickListener(this);
        zjLayout.setOnClickListener(this);
        zsLayout.setOnClickListener(this);

        // footerView
        footerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.market_plate_list_bottom_layout, null);
        // Like the header, the footer is added before the list gets its adapter.
        listView.addFooterView(footerView);
        rankingGrid = (NoScrollGridView) footerView.findViewById(R.id.ranking_gridview_two);
        showAllText = (TextView) footerView.findViewById(R.id.show_all);
        emptyLayout = (RelativeLayout) footerView.findViewById(R.id.rl_empty);
        emptyIcon = (ImageView) footerView.findViewById(R.id.iv_empty);
        // Key 1 is the footer ranking grid, filled from the 17-item reply after reversal.
        rankingAdapter = new PlateCellAdapter(1);
        rankingGrid.setAdapter(rankingAdapter);
        rankingGrid.setOnItemClickListener(new MarketItemClickListener2(this));
        showAllText.setOnClickListener(this);
    }

    /**
     * Lays out pageData[itemType] four plates per list row. onCreateView constructs it with key 0,
     * and its click listener also reads key 0.
     */
    public class PlateGridAdapter extends BaseAdapter {

        public int itemType = -1;

        public PlateGridAdapter(int type) {
            this.itemType = type;
        }

        @Override
        public int getCount() {
            // A null or empty list gives 0 rows; otherwise the row count rounds up. 16 plates give
            // (16 + 3) / 4 = 4 rows. 10 plates give 3 rows, and the last row holds plates 8 and 9
            // with cells 3 and 4 hidden.
            if (pageData.get(itemType) == null || pageData.get(itemType).size() <= 0) {
                return 0;
            }
            return (pageData.get(itemType).size() + 4 - 1)
                    / 4;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Row views are recycled, and the holder caches the twenty child views, so a reused
            // row only needs new text, colours and visibility.
            PlateGridHolder holder;
            View view;
            if (convertView == null) {
                holder = new PlateGridHolder();
                view = LayoutInflater.from(getActivity()).inflate(
                        R.layout.market_plate_new_list_item_view, null);
                holder.item1 = view.findViewById(R.id.plate_item1);
                holder.name1 = (TextView) view.findViewById(R.id.plate_name1);
                holder.value1 = (TextView) view.findViewById(R.id.plate_value1);
                holder.stockName1 = (TextView) view.findViewById(R.id.stock_name1);
                holder.stockValue1 = (TextView) view.findViewById(R.id.stock_value1);
                holder.item2 = view.findViewById(R.id.plate_item2);
                holder.name2 = (TextView) view.findViewById(R.id.plate_name2);
                holder.value2 = (TextView) view.findViewById(R.id.plate_value2);
                holder.stockName2 = (TextView) view.findViewById(R.id.stock_name2);
                holder.stockValue2 = (TextView) view.findViewById(R.id.stock_value2);
                holder.item3 = view.findViewById(R.id.plate_item3);
                holder.name3 = (TextView) view.findViewById(R.id.plate_name3);
                holder.value3 = (TextView) view.findViewById(R.id.plate_value3);
                holder.stockName3 = (TextView) view.findViewById(R.id.stock_name3);
                holder.stockValue3 = (TextView) view.findViewById(R.id.stock_value3);
                holder.item4 = view.findViewById(R.id.plate_item4);
                holder.name4 = (TextView) view.findViewById(R.id.plate_name4);
                holder.value4 = (TextView) view.findViewById(R.id.plate_value4);
                holder.stockName4 = (TextView) view.findViewById(R.id.stock_name4);
                holder.stockValue4 = (TextView) view.findViewById(R.id.stock_value4);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (PlateGridHolder) view.getTag();
            }
            // The first cell needs no size check, because getCount guarantees that position * 4 is
            // in range. Under sort 1, the cell shows the plate change plus the leading stock's
            // name and change. Under 17 or 25, the value line shows bkZfColor (the percent
            // change), the stock name is blanked, and bkZf (the sort metric) takes the stock value
            // line.
            if (sortType == 1) {
                holder.name1.setText(pageData.get(itemType).get(position * 4).name);
                holder.value1.setText(pageData.get(itemType).get(position * 4)
                        .getBkZf());
                holder.stockName1.setText(pageData.get(itemType).get(position * 4).getCfgName());
                holder.stockValue1.setText(pageData.get(itemType).get(position * 4).getCfgZf());
            } else if (sortType == 17) {
                holder.name1.setText(pageData.get(itemType).get(position * 4).name);
                holder.value1.setText(pageData.get(itemType).get(position * 4).bkZfColor);
                holder.stockName1.setText("");
                holder.stockValue1.setText(pageData.get(itemType).get(position * 4).getBkZf());
            } else {
                holder.name1.setText(pageData.get(itemType).get(position * 4).name);
                holder.value1.setText(pageData.get(itemType).get(position * 4).bkZfColor);
                holder.stockName1.setText("");
                holder.stockValue1.setText(pageData.get(itemType).get(position * 4).getBkZf());
            }
            // The tag stores the absolute index into pageData, so itemClickListener finds the
            // plate without knowing the row.
            holder.item1.setTag(position * 4);
            holder.item1.setOnClickListener(this.itemClickListener);
            holder.item1.setVisibility(View.VISIBLE);
            // Colours always come from bkZfColor, the percent change, whatever the sort, so the
            // fund-flow and speed views keep rise/fall colouring.
            holder.item1.setBackgroundColor(getRiseFallBackColor(pageData.get(itemType)
                    .get(position * 4).bkZfColor));
            int color = getRiseFallTextColor(pageData.get(itemType).get(position * 4).bkZfColor);
            holder.name1.setTextColor(color);
            holder.value1.setTextColor(color);
            holder.stockName1.setTextColor(color);
            holder.stockValue1.setTextColor(color);
            // Cells 2 to 4 are filled only when the list reaches that index; otherwise INVISIBLE,
            // not GONE, keeps the row's four-column spacing. Because rows are recycled, each
            // branch sets visibility both ways.
            if (pageData.get(itemType).size() > (position * 4 + 1)) {
                if (sortType == 1) {
                    holder.name2.setText(pageData.get(itemType).get(position * 4 + 1).name);
                    holder.value2.setText(pageData.get(itemType).get(position * 4 + 1)
                            .getBkZf());
                    holder.stockName2
                            .setText(pageData.get(itemType).get(position * 4 + 1).getCfgName());
                    holder.stockValue2
                            .setText(pageData.get(itemType).get(position * 4 + 1).getCfgZf());
                } else if (sortType == 17) {
                    holder.name2.setText(pageData.get(itemType).get(position * 4 + 1).name);
                    holder.value2.setText(pageData.get(itemType).get(position * 4 + 1).bkZfColor);
                    holder.stockName2.setText("");
                    holder.stockValue2.setText(pageData.get(itemType).get(position * 4 + 1)
                            .getBkZf());
                } else {
                    holder.name2.setText(pageData.get(itemType).get(position * 4 + 1).name);
                    holder.value2.setText(pageData.get(itemType).get(position * 4 + 1).bkZfColor);
                    holder.stockName2.setText("");
                    holder.stockValue2.setText(pageData.get(itemType).get(position * 4 + 1)
                            .getBkZf());
                }
                holder.item2.setTag(position * 4 + 1);
                holder.item2.setOnClickListener(this.itemClickListener);
                holder.item2.setBackgroundColor(getRiseFallBackColor(pageData.get(itemType)
                        .get(position * 4 + 1).bkZfColor));
                holder.item2.setVisibility(View.VISIBLE);
                color = getRiseFallTextColor(pageData.get(itemType).get(position * 4 + 1).bkZfColor);
                holder.name2.setTextColor(color);
                holder.value2.setTextColor(color);
                holder.stockName2.setTextColor(color);
                holder.stockValue2.setTextColor(color);
            } else {
                holder.item2.setVisibility(View.INVISIBLE);
            }
            if (pageData.get(itemType).size() > (position * 4 + 2)) {
                if (sortType == 1) {
                    holder.name3.setText(pageData.get(itemType).get(position * 4 + 2).name);
                    holder.value3.setText(pageData.get(itemType).get(position * 4 + 2)
                            .getBkZf());
                    holder.stockName3
                            .setText(pageData.get(itemType).get(position * 4 + 2).getCfgName());
                    holder.stockValue3
                            .setText(pageData.get(itemType).get(position * 4 + 2).getCfgZf());
                } else if (sortType == 17) {
                    holder.name3.setText(pageData.get(itemType).get(position * 4 + 2).name);
                    holder.value3.setText(pageData.get(itemType).get(position * 4 + 2).bkZfColor);
                    holder.stockName3.setText("");
                    holder.stockValue3.setText(pageData.get(itemType).get(position * 4 + 2)
                            .getBkZf());
                } else {
                    holder.name3.setText(pageData.get(itemType).get(position * 4 + 2).name);
                    holder.value3.setText(pageData.get(itemType).get(position * 4 + 2).bkZfColor);
                    holder.stockName3.setText("");
                    holder.stockValue3.setText(pageData.get(itemType).get(position * 4 + 2)
                            .getBkZf());
                }

                holder.item3.setTag(position * 4 + 2);
                holder.item3.setOnClickListener(this.itemClickListener);
                holder.item3.setVisibility(View.VISIBLE);
                holder.item3.setBackgroundColor(getRiseFallBackColor(pageData.get(itemType)
                        .get(position * 4 + 2).bkZfColor));
                color = getRiseFallTextColor(pageData.get(itemType).get(position * 4 + 2).bkZfColor);
                holder.name3.setTextColor(color);
                holder.value3.setTextColor(color);
                holder.stockName3.setTextColor(color);
                holder.stockValue3.setTextColor(color);
            } else {
                holder.item3.setVisibility(View.INVISIBLE);
            }
            if (pageData.get(itemType).size() > (position * 4 + 3)) {
                if (sortType == 1) {
                    holder.name4.setText(pageData.get(itemType).get(position * 4 + 3).name);
                    holder.value4.setText(pageData.get(itemType).get(position * 4 + 3)
                            .getBkZf());
                    holder.stockName4
                            .setText(pageData.get(itemType).get(position * 4 + 3).getCfgName());
                    holder.stockValue4
                            .setText(pageData.get(itemType).get(position * 4 + 3).getCfgZf());
                } else if (sortType == 17) {
                    holder.name4.setText(pageData.get(itemType).get(position * 4 + 3).name);
                    holder.value4.setText(pageData.get(itemType).get(position * 4 + 3).bkZfColor);
                    holder.stockName4.setText("");
                    holder.stockValue4.setText(pageData.get(itemType).get(position * 4 + 3)
                            .getBkZf());
                } else {
                    holder.name4.setText(pageData.get(itemType).get(position * 4 + 3).name);
                    holder.value4.setText(pageData.get(itemType).get(position * 4 + 3).bkZfColor);
                    holder.stockName4.setText("");
                    holder.stockValue4.setText(pageData.get(itemType).get(position * 4 + 3)
                            .getBkZf());
                }

                holder.item4.setTag(position * 4 + 3);
                holder.item4.setOnClickListener(this.itemClickListener);
                holder.item4.setVisibility(View.VISIBLE);
                holder.item4.setBackgroundColor(getRiseFallBackColor(pageData.get(itemType)
                        .get(position * 4 + 3).bkZfColor));
                color = getRiseFallTextColor(pageData.get(itemType).get(position * 4 + 3).bkZfColor);
                holder.name4.setTextColor(color);
                holder.value4.setTextColor(color);
                holder.stockName4.setTextColor(color);
                holder.stockValue4.setTextColor(color);
            } else {
                holder.item4.setVisibility(View.INVISIBLE);
            }
            if (mLookFace == LookFace.WHITE) {
                
            }
            return view;
        }

        /**
         * Holds the four identical cells of one row; a field ending in n belongs to cell n.
         */
        public class PlateGridHolder {
            public View item1;
            public TextView name1;
            public TextView value1;
            public TextView stockName1;
            public TextView stockValue1;
            public View item2;
            public TextView name2;
            public TextView value2;
            public TextView stockName2;
            public TextView stockValue2;
            public View item3;
            public TextView name3;
            public TextView value3;
            public TextView stockName3;
            public TextView stockValue3;
            public View item4;
            public TextView name4;
            public TextView value4;
            public TextView stockName4;
            public TextView stockValue4;
        }

        /**
         * Reads the plate from pageData key 0, whatever itemType is, using the index stored in the
         * tag. It opens the detail screen with a one-element stock list at position 0.
         */
        public View.OnClickListener itemClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                int index = (Integer) v.getTag();
                MarketStockVo vo = pageData.get(0).get(index);
                Vector<StockVo> stockList = new Vector<StockVo>();
                StockVo stock = new StockVo(vo.getStockName(), vo.getCode(), vo.getType(), false);
                stockList.add(stock);
                Bundle bundle = new Bundle();
                bundle.putParcelable("", stockList.get(0));
                StockNavigator.openStockDetail(getActivity(), stockList, 0, bundle);
            }
        };
    }

    /**
     * One-cell-per-item grid adapter, used twice. Type 2 draws the abnormal strip (name, change,
     * time); any other type draws a ranking cell, formatted and coloured like the main grid.
     */
    public class PlateCellAdapter extends BaseAdapter {
        public int type = -1;

        public PlateCellAdapter(int type) {
            this.type = type;
        }

        @Override
        public int getCount() {
            // The count is the list size, nulls included. For the abnormal strip that is at least
            // four, thanks to the initial placeholders and the padding in message 103.
            if (pageData.get(type) != null) {
                return pageData.get(type).size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PlateCellHolder holder;
            View view;
            // The layout is chosen only when a view is first created. Each adapter instance has a
            // fixed type, so a recycled view always carries the holder fields that type needs.
            if (convertView == null) {
                holder = new PlateCellHolder();
                if (type == 2) {
                    view = LayoutInflater.from(getActivity()).inflate(
                            R.layout.market_plate_abnormal_grid, null);
                    holder.contentLayout = (LinearLayout) view.findViewById(R.id.content_ll);
                    holder.plateName = (CustomTextView) view.findViewById(R.id.plate_name);
                    holder.plateValue = (TextView) view.findViewById(R.id.plate_value);
                    holder.timeValue = (TextView) view.findViewById(R.id.time_value);
                } else {
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.market_plate_grid,
                            null);
                    holder.itemLayout = (LinearLayout) view.findViewById(R.id.plate_item);
                    holder.plateName = (CustomTextView) view.findViewById(R.id.plate_name);
                    holder.plateValue = (TextView) view.findViewById(R.id.plate_value);
                    holder.stockName = (TextView) view.findViewById(R.id.stock_name);
                    holder.stockValue = (TextView) view.findViewById(R.id.stock_value);
                }
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (PlateCellHolder) view.getTag();
            }
            if (type == 2) {
                // Entries may be null (placeholders or padding). Such cells are blanked, so a
                // recycled view does not keep an older plate's text.
                if (pageData.get(type).get(position)!=null) {
                    holder.plateName.setText(pageData.get(type).get(position).name);
                    holder.plateValue.setText(pageData.get(type).get(position).getBkZf());
                    holder.timeValue.setText(pageData.get(type)
                            .get(position).yd_time);
                }else{
                    holder.plateName.setText("");
                    holder.plateValue.setText("");
                    holder.timeValue.setText("");
                }
                // The value colour is chosen from the leading characters of the text just set, so
                // this must come after the setText calls above.
                if (getLookFace(PlateMarketFragment.this) == LookFace.WHITE) {
                    holder.contentLayout
                            .setBackgroundResource(R.drawable.theme_white_plate_abnormal_grid_item_bg);
                    holder.plateName
                            .setTextColor(0xFF222222);
                    if (holder.plateValue.getText().toString().startsWith("")) {
                        holder.plateValue.setTextColor(0xFF222222);
                    } else if (holder.plateValue.getText().toString().startsWith("")) {
                        holder.plateValue.setTextColor(0xFF01AA3B);
                    } else {
                        holder.plateValue.setTextColor(0xFFEF3939);
                    }
                } else {
                    holder.contentLayout
                            .setBackgroundResource(R.drawable.theme_black_plate_abnormal_grid_item_bg);
                    holder.plateName
                            .setTextColor(0xFFFFFFFF);
                    if (holder.plateValue.getText().toString().startsWith("")) {
                        holder.plateValue.setTextColor(0xFFFFFFFF);
                    } else if (holder.plateValue.getText().toString().startsWith("")) {
                        holder.plateValue.setTextColor(0xFF01AA3B);
                    } else {
                        holder.plateValue.setTextColor(0xFFEF3939);
                    }
                }
            } else {
                // Ranking cells follow the same sort-dependent layout and bkZfColor colouring as
                // PlateGridAdapter. Unlike the abnormal branch, this branch reads fields straight
                // from the entry, so entries here must not be null.
                holder.itemLayout.setBackgroundColor(getRiseFallBackColor(pageData.get(type)
                        .get(position).bkZfColor));
                if (sortType == 1) {
                    holder.plateName.setText(pageData.get(type).get(position).name);
                    holder.plateValue.setText(pageData.get(type).get(position).getBkZf());
                    holder.stockName.setText(pageData.get(type).get(position).getCfgName());
                    holder.stockValue.setText(pageData.get(type).get(position).getCfgZf());
                } else if (sortType == 17) {
                    holder.plateName.setText(pageData.get(type).get(position).name);
                    holder.plateValue.setText(pageData.get(type).get(position).bkZfColor);
                    holder.stockName.setText("");
                    holder.stockValue.setText(pageData.get(type).get(position).getBkZf());
                } else {
                    holder.plateName.setText(pageData.get(type).get(position).name);
                    holder.plateValue.setText(pageData.get(type).get(position).bkZfColor);
                    holder.stockName.setText("");
                    holder.stockValue.setText(pageData.get(type).get(position).getBkZf());
                }
                int color = getRiseFallTextColor(pageData.get(type).get(position).bkZfColor);
                holder.plateName.setTextColor(color);
                holder.plateValue.setTextColor(color);
                holder.stockName.setTextColor(color);
                holder.stockValue.setTextColor(color);
            }
            return view;
        }

        public class PlateCellHolder {
            public CustomTextView plateName;
            public TextView plateValue;
            public TextView stockName;
            public TextView stockValue;
            public TextView timeValue;
            public LinearLayout itemLayout;
            public LinearLayout contentLayout;
        }
    }

    /**
     * Builds one 2990 query. It writes the sort field as a short, a fixed int, the sort direction
     * byte, the mode byte, then the offset and the count as shorts, so both must fit in 16 bits.
     * For example, buildPacket(1, 7, 17, 0) asks in mode 1 for 17 items from offset 0, using row 7
     * (concept plates, sort 17).
     */
    public final PacketWriter buildPacket(int mode, int field, int reqCount, int reqOffset) {
        int sortField = packetSpecs[field][0];
        byte sortDirection = (byte) packetSpecs[field][1];
        PacketWriter writer = new PacketWriter(2990);
        writer.writeShort(sortField);
        writer.writeInt(1085945);
        writer.writeByte(sortDirection);
        writer.writeByte(mode);
        writer.writeShort(reqOffset);
        writer.writeShort(reqCount);
        return writer;
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        // Dispatches by request identity. Replies to anything other than the current five request
        // fields are ignored, and any exception thrown while decoding is swallowed by the catch
        // below.
        try {
            if (request == autoRequest || request == refreshRequest) {
                Packet packet = (Packet) response;
                // A missing reply is ignored, and the refresh indicator is left running.
                if (packet == null) {
                    return;
                }
                Packet.Payload payload = packet.payload;
                // extra holds the sortType at send time. A reply for an earlier sort order is
                // discarded, so it cannot overwrite the grids after the user switches tabs.
                int requestMarket = ((Integer) request.getExtra()).intValue();
                if (sortType != requestMarket) {
                    return;
                }
                if (payload != null) {
                    if (payload.code == 2990) {
                        ArrayList<MarketStockVo> stocks = new ArrayList<MarketStockVo>();
                        // 行情数据
                        PacketReader reader = new PacketReader(payload.data);
                        Stock2990Vo stock2990Vo = new Stock2990Vo();
                        // This local sortType hides the field. It holds the reply's first short,
                        // which is compared below with plateCategory so replies for another
                        // category are ignored. Formatting further down uses this.sortType.
                        int sortType = reader.readShort();
                        int sortDirection = reader.readInt();
                        // total is the server's full count and reqCount the number of records in
                        // this reply. The non-paged branch compares the two to decide whether to
                        // page.
                        int total = reader.readShort();
                        int reqCount = reader.readShort();
                        if (plateCategory == sortType) {
                            // Decodes at most pageSize records, even if the reply announces more.
                            int max = (reqCount > pageSize) ? pageSize : reqCount;
                            for (int i = 0; i < max; i++) {
                                MarketStockVo stock = new MarketStockVo();
                                // One Stock2990Vo is reused for every record, and its values are
                                // copied into a new MarketStockVo on each pass. A failed decode
                                // returns at once, so no partial list reaches the grids.
                                boolean success = stock2990Vo.decode(reader, sortType, sortDirection);
                                if (!success) {
                                    return;
                                }
                                stock.setModuleCode(stock2990Vo.code);
                                stock.code = stock2990Vo.code;
                                stock.checkModuleIsSelfStock();
                                stock.setStockName(stock2990Vo.name);
                                stock.name = stock2990Vo.name;
                                // bkZf holds the metric of the current sort. Sort 25 gives the
                                // speed text; sort 17 gives the net fund flow drzjlr - drzjlc (for
                                // example 500 - 800 = -300); any other sort gives the percent
                                // change. bkColor is derived from the same metric.
                                if (this.sortType == 25) {
                                    String speedup = PriceFormat.formatIntOrBlank(stock2990Vo.zx,
                                            stock2990Vo.decLen);
                                    speedup =  PriceFormat.formatPercentIfSet(stock2990Vo.zsu, speedup);
                                    if (!"".equals(speedup)) {
                                        speedup = speedup + "";
                                    }
                                    stock.setBkZf(speedup);
                                    stock.setBkColor(PriceFormat.diffColorInt(stock2990Vo.zsu + 10000,10000));
                                } else if (this.sortType == 17) {
                                    int flow = stock2990Vo.drzjlr - stock2990Vo.drzjlc;
                                    stock.setBkZf(Functions.formatLargeNumber((long) flow));
                                    stock.setBkColor(PriceFormat.colorOfIntSign(flow));
                                } else {
                                    stock.setBkZf(PriceFormat.formatPercentInt(stock2990Vo.zx, stock2990Vo.zshou));
                                    stock.setBkColor(PriceFormat.diffColorInt(stock2990Vo.zx, stock2990Vo.zshou));
                                }
                                // bkZfColor is always the percent change from zx and zshou,
                                // whatever the sort. The adapters parse it for cell colours and
                                // show it as the value line under sorts 17 and 25.
                                stock.bkZfColor =PriceFormat.formatPercentInt(stock2990Vo.zx, stock2990Vo.zshou);
                                stock.setModule_id(stock2990Vo.cfg);
                                stock.setCfgName(stock2990Vo.up_cfg_name);
                                String cfgZx = PriceFormat.formatIntOrBlank(stock2990Vo.up_cfg_zx,
                                        stock2990Vo.up_cfg_decLen);
                                stock.setCfgZx(cfgZx);
                                String cfgZf=PriceFormat.formatIntWithDecimals(stock2990Vo.up_cfg_zf);
                                stock.setCfgZf(cfgZf);
                                stocks.add(stock);
                            }
                            reader.close();
                            if (usePaging) {
                                int dataBoard = -1;
                                // Both packets of a paged refresh start at offset 0, so replies
                                // are told apart only by their count: 16 (packet 0) fills the main
                                // grid and 17 (packet 1) fills the footer ranking. Any other count
                                // updates neither grid.
                                if(reqCount==16){
                                    ArrayList<MarketStockVo> dataArr = stockLists.get(0);
                                    dataArr.clear();
                                    dataArr.addAll(stocks);
                                    dataBoard = 0;
                                }else if(reqCount==17){
                                    ArrayList<MarketStockVo> dataArr = stockLists.get(1);
                                    dataArr.clear();
                                    // The 17-item list is reversed before it is stored.
                                    Collections.reverse(stocks);
                                    dataArr.addAll(stocks);
                                    dataBoard = 1;
                                }
                                if (dataBoard != -1) {
                                    ArrayList<MarketStockVo> stockTempList = new ArrayList<MarketStockVo>();
                                    // Only the first 16 records are published. For the reversed
                                    // list, records r0 to r16 become r16 to r0, so r16 to r1 are
                                    // kept and the reply's first record is dropped.
                                    for (int i = 0; i < stocks.size(); i++) {
                                        if (i < 16) {
                                            stockTempList.add(i, stocks.get(i));
                                        }
                                    }
                                    // The handler receives a copy, so a later clear of the
                                    // stockLists entry does not change what the grid shows.
                                    Message message = uiHandler.obtainMessage(dataBoard,
                                            stockTempList);
                                    uiHandler.sendMessage(message);
                                }
                            } else {
                                ArrayList<MarketStockVo> dataArr = stockLists.get(0);
                                dataArr.clear();
                                dataArr.addAll(stocks);
                                // Unlike the paged branch, this sends the list itself, so the grid
                                // shares it with stockLists[0] until the next reply clears and
                                // refills it.
                                Message message = uiHandler.obtainMessage(0,
                                        stockLists.get(0));
                                uiHandler.sendMessage(message);
                                // When the server holds more plates than this reply carried,
                                // message 100 fetches the rest in 50-item pages. Removing a
                                // pending 100 first keeps a single paging run.
                                if (total > reqCount) {
                                    // 需要翻页
                                    uiHandler.removeMessages(100);
                                    int page = total;
                                    Message msg = uiHandler.obtainMessage(100,
                                            page);
                                    uiHandler.sendMessage(msg);
                                }
                            }
                            // The pull indicator ends here only after a reply for the current
                            // category. The earlier returns leave it to the timeout or error
                            // callbacks.
                            stopRefresh();
                        }
                    } else if (payload.code == 3001) {
                        // 异常数据
                        byte[] REC = payload.data;
                        // A 3001 payload arriving on these requests is parsed the same way as a
                        // polled abnormal reply.
                        parseAbnormalPacket(REC);
                    }
                }
            } else if (request == this.listRequest) {
                Packet packet = (Packet) response;
                if (packet == null) {
                    return;
                }
                Packet.Payload payload = packet.payload;
                // Same sort-order check as the refresh path. The category is checked below, and
                // each page is capped at 50 records.
                int requestMarket = ((Integer) request.getExtra()).intValue();
                if (sortType != requestMarket) {
                    return;
                }
                if (payload != null && payload.code == 2990) {
                    ArrayList<MarketStockVo> stocks = new ArrayList<MarketStockVo>();
                    // 行情数据
                    PacketReader reader = new PacketReader(payload.data);
                    Stock2990Vo stock2990Vo = new Stock2990Vo();
                    int sortType = reader.readShort();
                    int sortDirection = reader.readInt();
                    int total = reader.readShort();
                    int reqCount = reader.readShort();
                    if (plateCategory == sortType) {
                        int max = (reqCount > 50) ? 50 : reqCount;
                        for (int i = 0; i < max; i++) {
                            MarketStockVo stock = new MarketStockVo();
                            boolean success = stock2990Vo.decode(reader, sortType, sortDirection);
                            if (!success) {
                                return;
                            }
                            stock.setModuleCode(stock2990Vo.code);
                            stock.code = stock2990Vo.code;
                            stock.checkModuleIsSelfStock();
                            stock.setStockName(stock2990Vo.name);
                            stock.name = stock2990Vo.name;
                            if (this.sortType == 25) {
                                String speedup = PriceFormat.formatIntOrBlank(stock2990Vo.zx,
                                        stock2990Vo.decLen);
                                speedup =  PriceFormat.formatPercentIfSet(stock2990Vo.zsu, speedup);
                                if (!"".equals(speedup)) {
                                    speedup = speedup + "";
                                }
                                stock.setBkZf(speedup);
                                stock.setBkColor(PriceFormat.diffColorInt(stock2990Vo.zsu + 10000,10000));
                            } else if (this.sortType == 17) {
                                int flow = stock2990Vo.drzjlr - stock2990Vo.drzjlc;
                                stock.setBkZf(Functions.formatLargeNumber((long) flow));
                                stock.setBkColor(PriceFormat.colorOfIntSign(flow));
                            } else {
                                stock.setBkZf(PriceFormat.formatPercentInt(stock2990Vo.zx, stock2990Vo.zshou));
                                stock.setBkColor(PriceFormat.diffColorInt(stock2990Vo.zx, stock2990Vo.zshou));
                            }
                            stock.bkZfColor =PriceFormat.formatPercentInt(stock2990Vo.zx, stock2990Vo.zshou);
                            stock.setModule_id(stock2990Vo.cfg);
                            stock.setCfgName(stock2990Vo.up_cfg_name);
                            String cfgZx = PriceFormat.formatIntOrBlank(stock2990Vo.up_cfg_zx,
                                    stock2990Vo.up_cfg_decLen);
                            stock.setCfgZx(cfgZx);
                            String cfgZf=PriceFormat.formatIntWithDecimals(stock2990Vo.up_cfg_zf);
                            stock.setCfgZf(cfgZf);
                            stocks.add(stock);
                        }
                        reader.close();
                        // Keys follow arrival order (pageIndex), not the offset the page was
                        // requested with.
                        pageCache.put(pageIndex, stocks);
                        pageIndex++;
                        // last page received
                        if (reqCount < 50 || pageCache.size() == (total + 50 - 1 - 50) / 50) {
                            uiHandler.removeMessages(101);
                            uiHandler.sendEmptyMessage(101);
                        }
                    }
                }
            } else if (request == this.abnormalRequest) {
                Packet packet = (Packet) response;
                if (packet == null) {
                    return;
                }
                Packet.Payload payload = packet.payload;
                if (payload != null) {
                    // Reply to the 20-second poll built by requestAbnormalList.
                    if (payload.code == 3001) {
                        byte[] REC = payload.data;
                        parseAbnormalPacket(REC);
                    }
                }
            } else if (request == this.abnormalStockRequest) {
                Packet packet = (Packet) response;
                Packet.Payload payload = packet.payload;
                if (payload == null) return;
                byte[] REC = payload.data;
                if (payload.code == 2955 && REC != null) {
                    PacketReader reader = new PacketReader(REC);
                    // Reply header: direction, requested field, one skipped short, then the record
                    // count. Only direction 107, the value message 2 wrote into its request, is
                    // decoded.
                    int direction = reader.readShort();
                    int reqField = reader.readShort();
                    reader.readShort(); // skip
                    int markType = reader.readShort();
                    if (direction == 107) {
                        boolean fuquan = AppSettings2.getInstance().fuquan;
                        // One MarketStockVo is reused for every record; updateStockPercent copies
                        // only the computed change into the matching abnormal entry. A failed
                        // record is skipped, and that entry keeps its previous change.
                        MarketStockVo stkVo = new MarketStockVo();
                        for (int i = 0; i < markType; i++) {
                            boolean success = stkVo.decode(reader, direction, reqField);
                            if (!success) {
                                continue;
                            }
                            // The percent change is computed from the latest price against the
                            // close price.
                            stkVo.bkZf = PriceFormat.formatPercentInt(stkVo.getLatestPrice(), stkVo.getClosePrice());
                            updateStockPercent(stkVo);
                        }
                        // A copy of stockLists[2] is published through 103, which pads it to four
                        // entries and hands it to the abnormal grid.
                        ArrayList<MarketStockVo> datas = new ArrayList<MarketStockVo>();
                        datas.addAll(stockLists.get(2));
                        Message msg = uiHandler.obtainMessage(103,datas);
                        uiHandler.sendMessage(msg);
                    }
                    reader.close();
                }
            }
        } catch (Exception exception) {

        }
    }
    /**
     * 更新异常数据的涨跌幅
     * 
     * @param stkVo
     *            股票数据
     */
    public void updateStockPercent(MarketStockVo stkVo) {
        // Matches by code against the first four abnormal entries, skipping nulls. Every matching
        // entry is updated, and a code not in the list changes nothing.
        for (int i = 0; i < 4; i++) {
            if (i < stockLists.get(2).size() && stockLists.get(2).get(i) != null && stockLists.get(2).get(i).code.equals(stkVo.getCode())) {
                stockLists.get(2).get(i).bkZf = stkVo.getBkZf();
            }
        }
    }

    /**
     * 解析异常的数据.
     */
    public final void parseAbnormalPacket(byte[] REC) {
        // Ignores a null or empty payload. The layout that follows: a signed status byte (only 2
        // goes further), short type, short funNo (2 aborts), a skipped short, and the int token. A
        // type 401 body then adds an int of flags, a skipped int and the JSON body.
        if (REC == null || REC.length == 0) {
            return;
        }
        PacketReader reader = new PacketReader(REC);
        int flag = reader.readSignedByte();
        if (flag == 2) {
            // 执行成功
            int type = reader.readShort();
            int funNo = reader.readShort();
            if (funNo == 2) {
                // 执行失败
                reader.close();
                return;
            }
            reader.readShort(); // skip
            // The token is stored globally, and requestAbnormalList embeds it in the next request,
            // so it is read for every reply that gets this far, whatever its type.
            AppConfig.getInstance().requestToken = reader.readInt();
            if (type == 401) {
                int flags = reader.readInt();
                String json = null;
                reader.readInt(); // skip
                // Bit 1 of the flags (value 2) marks a compressed body: a short length, that many
                // bytes, then decompression. A failure leaves json null, and nothing is published.
                if ((flags & (1 << 1)) == (1 << 1)) {
                    // compress
                    try {
                        int compressLen = reader.readShort();
                        byte[] compressData = reader.readBytes(compressLen);
                        byte[] temp = DensityUtil.decompress(compressData);
                        json = new String(temp, "");
                    } catch (Exception ex) {
                        json = null;
                    }
                } else {
                    // not compress
                    json = reader.readString();
                }
                // Only a non-empty body replaces the abnormal list. The list is cleared before
                // filling, so a body without data publishes an empty list.
                if (!TextUtils.isEmpty(json)) {
                    Gson mapper = new Gson();
                    AbnormalChangeVo value = mapper.fromJson(json.trim(),
                            AbnormalChangeVo.class);
                    ArrayList<MarketStockVo> stockTempList = stockLists
                            .get(2);
                    stockTempList.clear();
                    if (value != null && value.data != null) {
                        for (int i = 0; i < value.data.size(); i++) {
                            MarketStockVo stock = new MarketStockVo();
                            // At most four entries are kept, one per cell of the strip.
                            if (i >= 4) {
                                break;
                            }
                            stock.setModuleCode(value.data.get(i).code);
                            stock.code = value.data.get(i).code;
                            stock.setStockName(value.data.get(i).name);
                            stock.name = value.data.get(i).name;
                            // The change is reset here and filled in later by the 2955 quote
                            // reply, through updateStockPercent.
                            stock.setBkZf("");
                            stock.yd_time= value.data.get(i).time;
                            stockTempList.add(stock);
                        }
                    }
                    // Message 2 then requests quotes for these codes, or publishes an empty strip.
                    Message msg = uiHandler.obtainMessage(2, stockTempList);
                    uiHandler.sendMessage(msg);
                }
            }
        }
        reader.close();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        // Each tab records a usage event, stores the new category or sort, restyles the tabs and
        // refreshes. refresh replaces the request fields, and handleResponse drops in-flight
        // replies for the old choice.
        int id = v.getId();
        if (id == R.id.abnormal_moreTv) {
            Functions.statisticsUserAction("", 20457);
            openMore(2);
        } else if (id == R.id.show_all) {
            Functions.statisticsUserAction("", 20462);
            openMore(0);
        } else if (id == R.id.rl_plate_all) {
            Functions.statisticsUserAction("", 20458);
            this.plateCategory = 105;
            applyThemeColors();
            refresh();
        } else if (id == R.id.rl_plate_trade) {
            Functions.statisticsUserAction("", 20459);
            this.plateCategory = 113;
            applyThemeColors();
            refresh();
        } else if (id == R.id.rl_plate_concept) {
            Functions.statisticsUserAction("", 20460);
            this.plateCategory = 114;
            applyThemeColors();
            refresh();
        } else if (id == R.id.rl_zf) {
            Functions.statisticsUserAction("", 20475);
            this.sortType = 1;
            applyThemeColors();
            refresh();
        } else if (id == R.id.rl_zj) {
            Functions.statisticsUserAction("", 20476);
            this.sortType = 17;
            applyThemeColors();
            refresh();
        } else if (id == R.id.rl_zs) {
            Functions.statisticsUserAction("", 20477);
            this.sortType = 25;
            applyThemeColors();
            refresh();
        } else if (id == R.id.rl_more) {
            Functions.statisticsUserAction("", 20461);
            openMore(0);
        }
    }

    @Override
    public void openMore(int tags) {
        // 2 opens the abnormal-change screen. 0 opens the full list screen with a MarketVo for the
        // current category and the current sortType. Any other value does nothing.
        if (tags == 2) {
            startActivity(new Intent(getActivity(), PlateAbnormalChangeActivity.class));
        } else if (tags == 0) {
            Bundle bundle = new Bundle();
            // A plateCategory other than 105, 113 or 114 leaves the MarketVo out of the bundle.
            if (plateCategory == 105) {
                bundle.putParcelable("", new MarketVo("", false,false, -100));
            } else if (plateCategory == 113) {
                bundle.putParcelable("", new MarketVo("", false, false,-100));
            } else if (plateCategory == 114) {
                bundle.putParcelable("", new MarketVo("", false,false, -100));
            }
            bundle.putInt("", sortType);
            Intent intent = new Intent(getActivity(), MarketListScreenActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void stopRefresh() {
        // Guards against calls made before initViews has bound the list.
        if (refreshListView != null) {
            refreshListView.onRefreshComplete();
        }
    }

    @Override
    public void handleTimeout(Requestable request) {
        // Timeouts and network errors only end the pull indicator.
        stopRefresh();
    }

    @Override
    public void netException(Requestable request, Exception why) {
        stopRefresh();
    }

    @Override
    public void beforeHidden() {
        // Stops the abnormal polling chain while the fragment is hidden; show() starts it again
        // through refresh.
        if (uiHandler != null) {
            uiHandler.removeMessages(102);
        }
        super.beforeHidden();
        if (isResumed() && !isHidden() && DzhApplication.instance == null) {
            throw new NullPointerException();
        }
    };

    @Override
    public void onPause() {
        // Stops the abnormal polling on pause. onResume does not send 102 itself, so polling
        // resumes only with the next refresh.
        if (uiHandler != null) {
            uiHandler.removeMessages(102);
        }
        super.onPause();
        if (getUserVisibleHint() && !isHidden() && isCurrentPage() && DzhApplication.instance == null) {
            throw new NullPointerException();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && !isHidden() && isCurrentPage() && DzhApplication.instance == null) {
            throw new NullPointerException();
        }
    }

    @Override
    public void refresh() {
        // Sends one immediate request and registers a repeating request built the same way. Both
        // carry sortType in extra, so handleResponse can drop replies made under an earlier sort.
        super.refresh();
        refreshRequest = buildRefreshRequest();
        refreshRequest.name = "";
        refreshRequest.extra = sortType;
        registRequestListener(refreshRequest);
        sendRequest(refreshRequest);
        // refreshInterval is in seconds, and 0 falls back to 10: 0 gives a period of 10 000 ms and
        // 5 gives 5 000 ms.
        int rate = AppConfig.getInstance().refreshInterval;
        if(rate==0){
            rate = 10;
        }
        setAutoRequestPeriod(rate * 1000);
        autoRequest = buildRefreshRequest();
        autoRequest.name = "";
        autoRequest.extra = sortType;
        registRequestListener(autoRequest);
        setAutoRequest(autoRequest);
        startAutoRequestPeriod();
        afterRefresh();
        // Starts or restarts the abnormal polling. The 102 case clears pending 102 messages first,
        // so repeated refreshes do not stack timers.
        uiHandler.sendEmptyMessage(102);
    };

    /**
     * Builds two packets from offset 0: packet 0 in mode 0 for pageSize items, and packet 1 in
     * mode 1 for pageSize + 1 items. The differing counts let handleResponse route the replies.
     * Category 114 uses rows 6 to 8, 113 rows 3 to 5 and any other value rows 0 to 2; within a
     * group, sort 17 adds 1 and sort 25 adds 2. For example, trade plates (113) sorted by speed
     * (25) use row 5.
     */
    public final ScreenRequest buildRefreshRequest() {
        PacketWriter[] packets;
        packets = new PacketWriter[2];
        // packets[0] in mode 0, packets[1] in mode 1 with one more item
        if (usePaging) {
            if(plateCategory==114){
                if(sortType==17){
                    packets[0] = buildPacket(0,7,pageSize,0);
                    packets[0].tag = CommonHelper.newBuilder("").append(pageSize).toString();
                    packets[1] = buildPacket(1,7,pageSize+1,0);
                    packets[1].tag = CommonHelper.newBuilder("").append(pageSize).toString();
                }else if(sortType==25){
                    packets[0] = buildPacket(0,8,pageSize,0);
                    packets[0].tag = CommonHelper.newBuilder("").append(pageSize).toString();
                    packets[1] = buildPacket(1,8,pageSize+1,0);
                    packets[1].tag = CommonHelper.newBuilder("").append(pageSize).toString();
                }else{
                    packets[0] = buildPacket(0,6,pageSize,0);
                    packets[0].tag = CommonHelper.newBuilder("").append(pageSize).toString();
                    packets[1] = buildPacket(1,6,pageSize+1,0);
                    packets[1].tag = CommonHelper.newBuilder("").append(pageSize).toString();
                }
            }else if(plateCategory==113){
                if(sortType==17){
                    packets[0] = buildPacket(0,4,pageSize,0);
                    packets[0].tag = CommonHelper.newBuilder("").append(pageSize).toString();
                    packets[1] = buildPacket(1,4,pageSize+1,0);
                    packets[1].tag = CommonHelper.newBuilder("").append(pageSize).toString();
                }else if(sortType==25){
                    packets[0] = buildPacket(0,5,pageSize,0);
                    packets[0].tag = CommonHelper.newBuilder("").append(pageSize).toString();
                    packets[1] = buildPacket(1,5,pageSize+1,0);
                    packets[1].tag = CommonHelper.newBuilder("").append(pageSize).toString();
                }else{
                    packets[0] = buildPacket(0,3,pageSize,0);
                    packets[0].tag = CommonHelper.newBuilder("").append(pageSize).toString();
                    packets[1] = buildPacket(1,3,pageSize+1,0);
                    packets[1].tag = CommonHelper.newBuilder("").append(pageSize).toString();
                }
            }else{
                if(sortType==17){
                    packets[0] = buildPacket(0,1,pageSize,0);
                    packets[0].tag = CommonHelper.newBuilder("").append(pageSize).toString();
                    packets[1] = buildPacket(1,1,pageSize+1,0);
                    packets[1].tag = CommonHelper.newBuilder("").append(pageSize).toString();
                }else if(sortType==25){
                    packets[0] = buildPacket(0,2,pageSize,0);
                    packets[0].tag = CommonHelper.newBuilder("").append(pageSize).toString();
                    packets[1] = buildPacket(1,2,pageSize+1,0);
                    packets[1].tag = CommonHelper.newBuilder("").append(pageSize).toString();
                }else{
                    packets[0] = buildPacket(0,0,pageSize,0);
                    packets[0].tag = CommonHelper.newBuilder("").append(pageSize).toString();
                    packets[1] = buildPacket(1,0,pageSize+1,0);
                    packets[1].tag = CommonHelper.newBuilder("").append(pageSize).toString();
                }
            }
        }
        return new ScreenRequest(packets);
    }

    /**
     * Builds a 3001 wrapper around a 401 body: the user name, a fixed byte, the account level
     * byte, a fixed int and today's date as an int. It is embedded with the token that
     * parseAbnormalPacket last stored. It is static and takes the fragment, so the handler can
     * call it; replies come back through handleResponse's abnormalRequest branch.
     */
    public static void requestAbnormalList(final PlateMarketFragment content) {
        PacketWriter writer = CommonHelper.createRWithValue(3001, 2);
        PacketWriter w2 = new PacketWriter(401);
        w2.writeString(CommonHelper.setUserNameAndGet(w2).userName);
        w2.writeByte(21);
        w2.writeByte(AppSettings2.getInstance().getAccountLevel());
        w2.writeInt(4);
        // A new Calendar on each call keeps the date current. The formatted text must be all
        // digits, or Integer.valueOf throws NumberFormatException.
        content.calendar = Calendar.getInstance();
        // 格式化为日期
        w2.writeInt(Integer.valueOf(new SimpleDateFormat("").format(content.calendar
                .getTime())).intValue());
        writer.embedPacket(w2, 1, AppConfig.getInstance().requestToken);
        content.abnormalRequest = new ScreenRequest(writer);
        content.abnormalRequest.name = "";
        content.abnormalRequest.extra = content.sortType;
        content.registRequestListener(content.abnormalRequest);
        content.sendRequest(content.abnormalRequest);
    }

}
