/*
 * Shows an option chain for one underlying: a quote header for the underlying and an expandable
 * list with one group per contract id, each group holding rows of option quotes. init wires the
 * views and listeners, then sends a 2939/2940 quote request, which the request adapter repeats on
 * its own, and a 3203 request for the contract ids. handleResponse decodes every reply by its
 * payload code. A 3203 reply fills the list's groups and asks for the first group's rows via 3202,
 * after which handler message 222 re-requests every group on the refresh interval. 3202 replies
 * are gathered per contract in groupItems, paged 25 rows at a time, and pushed into the list once
 * complete; the sort values used by every 3202 request change from column taps or from the
 * settings screen.
 */
package com.android.melnero.ui.screen.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ads.AppSettings2;
import app.ads.OptionDataManager;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.format.AppConfig;
import app.ui.theme.LookFace;
import app.format.PriceFormat;
import app.format.StockNavigator;
import app.trade.args.CommonHelper;

import com.android.melnero.R;
import com.android.melnero.ui.model.stock.Stock3202Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.melnero.ui.widget.OptionListView;
import com.android.dazhihui.ui.widget.OptionSetting;
import com.android.dazhihui.ui.screen.stock.SearchStockScreen;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own header listener, header click listener and click listener for the setting icon
 * and the middle quote area, and receives every network reply through handleResponse.
 */
public class OptionListNewActivity extends BaseActivity implements DzhHeader.HeaderListener, View.OnClickListener, DzhHeader.HeaderClickListener {
    public TextView stockNameView;
    public TextView stockCodeView;
    public TextView currentPriceView;
    public TextView raiseDownPointView;
    public TextView raiseDownPercentView;
    public ImageView headerImageView;
    public LinearLayout bottomBsLayout;
    public ImageView settingImageView;
    public String stockName;
    public String stockCode;
    /**
     * Number of decimals from the 2939 reply; the integer prices are formatted with it.
     */
    public int priceDecimals;
    /**
     * Reference price that the change, the percentage and the price colours are measured against;
     * chosen while decoding a 2939 reply.
     */
    public int basePrice;
    /**
     * Last price from the 2940 reply, kept so the colours can be recomputed when the theme
     * changes.
     */
    public int latestPrice;
    public ScreenRequest quoteRequest;
    public ScreenRequest chainRequest;
    /**
     * Replaced each time a 3202 request is built, so it only ever holds the latest group request.
     */
    public ScreenRequest groupRequest;
    /**
     * Contract ids from the latest 3203 reply, in group order: index i here matches group i in
     * groupItems and in the list view. Null until the first 3203 reply arrives, which also gates
     * the refresh loop.
     */
    public List<Integer> contractIds;
    public View rootView;
    public View middleLayout;
    public OptionListView optionListView;
    /**
     * Attached as the extra of every 3202 request, so that a reply can be matched to its contract
     * and its paging handled.
     */
    public static class RequestTag {
        public int contractId;
        /**
         * True only for the offset-0 request from requestGroupQuote; such a reply clears the
         * group's old rows and may trigger requests for the remaining pages.
         */
        public boolean firstPage = false;
        {
            contractId = -1;
        }
    }

    /**
     * The three sort values are written as bytes into every 3202 request; the constructor and the
     * settings result reset them to 1, 1 and 0.
     */
    public int sortField;
    public int sortDirection;
    public int sortMode;
    /**
     * Per-contract buffers, one list per entry of contractIds, that collect the rows of every page
     * until the server's total count is reached.
     */
    public List<List<Stock3202Vo>> groupItems;

    public ExpandableListView.OnGroupClickListener groupClickListener;
    public ChildClickListener childClickListener;
    public ColumnClickListener headerClickListener;

    public DzhHeader header;
    /**
     * Period in milliseconds for both the group refresh loop and the adapter's auto-repeat of the
     * quote request.
     */
    public int refreshIntervalMs;
    /**
     * Drives the group refresh loop: message 222 re-requests every contract, then schedules itself
     * again.
     */
    public Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each 222 re-requests every known contract with the current sort, so the first page
            // of every group is fetched again and its rows rebuilt.
            if (msg.what == 222) {
                if (contractIds != null) {
                    for (int i = 0; i < contractIds.size(); i++) {
                        requestGroupQuote(contractIds.get(i), sortField, sortDirection, sortMode);
                    }
                }
                // Removing before posting keeps at most one pending 222, so triggers from several
                // places never stack up into parallel loops.
                refreshHandler.removeMessages(222);
                refreshHandler.sendEmptyMessageDelayed(222, refreshIntervalMs);
            }
        }
    };

    public OptionListNewActivity() {
        // The header starts null, and every header call elsewhere checks for that until init or
        // getTitle sets it.
        header = null;
        sortField = 1;
        sortDirection = 1;
        sortMode = 0;
    }

    @Override
    public void changeLookFace(LookFace face) {
        // Re-themes the header, the quote area and the list for the two known faces; any other
        // face, or null, only gets the base class handling.
        super.changeLookFace(face);
        if (face != null) {
            switch (face) {
                case WHITE:
                    if (this.header != null) {
                        this.header.refreshTheme();
                    }
                    // rootView is set in init, so this guard skips all the quote-area views if the
                    // theme changes before the layout exists.
                    if (this.rootView != null) {
                        this.rootView.setBackgroundColor(-1118482);
                        this.stockNameView.setTextColor(-13421773);
                        this.stockCodeView.setTextColor(-13421773);
                        this.headerImageView.setImageResource(R.drawable.arrow_right_hui);
                        // The price colour depends on the sign of latestPrice minus basePrice, so
                        // it is recomputed here and not just copied, and it uses the same helper
                        // as the 2940 handling for this face.
                        int whiteColor = PriceFormat.diffColorAlt(this.latestPrice, this.basePrice);
                        this.currentPriceView.setTextColor(whiteColor);
                        this.raiseDownPointView.setTextColor(whiteColor);
                        this.raiseDownPercentView.setTextColor(whiteColor);
                        this.bottomBsLayout.setBackgroundResource(R.drawable.option_rengou_rengu_ll_white);
                        this.settingImageView.setImageResource(R.drawable.set_option);
                    }
                    if (this.optionListView != null) {
                        this.optionListView.applyTheme(face);
                    }
                    return;
                case BLACK:
                    if (this.header != null) {
                        this.header.refreshTheme();
                    }
                    if (this.rootView != null) {
                        this.rootView.setBackgroundColor(-14671838);
                        this.stockNameView.setTextColor(-2960685);
                        this.stockCodeView.setTextColor(-2960685);
                        this.headerImageView.setImageResource(R.drawable.hk_queue_more);
                        // The black face uses diffColorPlain, matching the 2940 branch that checks
                        // for BLACK.
                        int blackColor = PriceFormat.diffColorPlain(this.latestPrice, this.basePrice);
                        this.currentPriceView.setTextColor(blackColor);
                        this.raiseDownPointView.setTextColor(blackColor);
                        this.raiseDownPercentView.setTextColor(blackColor);
                        this.bottomBsLayout.setBackgroundResource(R.drawable.option_rengou_rengu_ll_black);
                        this.settingImageView.setImageResource(R.drawable.set);
                    }
                    if (this.optionListView != null) {
                        this.optionListView.applyTheme(face);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Order matters here: the views must be found before the listeners and setupHeaderItems
        // touch them, refreshIntervalMs must be set before requestStockInfo passes it to the
        // adapter, and groupItems must exist before any 3203 reply is handled.
        setContentView(R.layout.option_new_list_fragment);
        this.rootView = findViewById(R.id.root_view);
        this.header = (DzhHeader) findViewById(R.id.title_layout);
        this.header.setOnHeaderButtonClickListener(this);
        this.middleLayout = findViewById(R.id.middle_layout);
        this.settingImageView = (ImageView) findViewById(R.id.setting);
        this.settingImageView.setOnClickListener(this);
        this.middleLayout.setOnClickListener(this);
        this.stockNameView = (TextView) findViewById(R.id.stock_name_view);
        this.stockCodeView = (TextView) findViewById(R.id.stock_code_view);
        this.currentPriceView = (TextView) findViewById(R.id.current_price_view);
        this.raiseDownPointView = (TextView) findViewById(R.id.raise_down_point_view);
        this.raiseDownPercentView = (TextView) findViewById(R.id.raise_down_percentage);
        this.headerImageView = (ImageView) findViewById(R.id.header_iv);
        this.bottomBsLayout = (LinearLayout) findViewById(R.id.bottom_bs_layout);
        Bundle bundle = getIntent().getExtras();
        // The stock comes either as a parcelled StockVo or as separate code and name strings.
        // Without extras, stockCode stays null and the requests are sent with it as it is.
        if (bundle != null) {
            StockVo stock = (StockVo) bundle.getParcelable("stock_vo");
            if(stock != null) {
            stockCode = stock.getCode();
            stockName = stock.getName();
            stock.getType();
            } else {
                stockCode = bundle.getString("code");
                stockName = bundle.getString("name");
                bundle.getInt("type");
            }
            bundle.getInt("option_type");
        }
        this.header.setHeaderListeners(this, this);
        this.optionListView = (OptionListView) findViewById(R.id.option_list_table);
        this.groupClickListener = new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Requests rows only when a collapsed group is about to open, then restarts the
                // refresh timer. Returning false lets the list expand or collapse the group
                // itself.
                if (!OptionListNewActivity.this.optionListView.getmListView().isGroupExpanded(groupPosition)) {
                    OptionListNewActivity.this.requestGroupQuote(OptionListNewActivity.this.contractIds.get(groupPosition), OptionListNewActivity.this.sortField, OptionListNewActivity.this.sortDirection, OptionListNewActivity.this.sortMode);
                    OptionListNewActivity.this.refreshHandler.removeMessages(222);
                    OptionListNewActivity.this.refreshHandler.sendEmptyMessageDelayed(222, (long) OptionListNewActivity.this.refreshIntervalMs);
                }
                return false;
            }
        };
        this.optionListView.setOnGroupClickListener(this.groupClickListener);
        this.childClickListener = new ChildClickListener() {
            public void onChildClick(int groupPosition, int childPosition, boolean isLeft) {
                // The type comes from the tapped row, and isLeft selects the call-side or put-side
                // code and name of that same row, which then opens that option's detail screen.
                int stockType = ((Stock3202Vo) ((List) OptionListNewActivity.this.optionListView.getChList().get(groupPosition)).get(childPosition)).type;
                String code;
                String name;
                if (isLeft) {
                    code = ((Stock3202Vo) ((List) OptionListNewActivity.this.optionListView.getChList().get(groupPosition)).get(childPosition)).code_buy;
                    name = ((Stock3202Vo) ((List) OptionListNewActivity.this.optionListView.getChList().get(groupPosition)).get(childPosition)).name_buy;
                } else {
                    code = ((Stock3202Vo) ((List) OptionListNewActivity.this.optionListView.getChList().get(groupPosition)).get(childPosition)).code_sell;
                    name = ((Stock3202Vo) ((List) OptionListNewActivity.this.optionListView.getChList().get(groupPosition)).get(childPosition)).name_sell;
                }
                Bundle bunlde = CommonHelper.twoStringBundle("code", code, "name", name);
                StockVo stockVo = new StockVo(name, code, stockType, false);
                StockNavigator.openStockDetail(OptionListNewActivity.this, stockVo, bunlde);
            }
        };
        this.optionListView.setOnChrildClickListener(this.childClickListener);
        this.headerClickListener = new ColumnClickListener() {
            public void onHeaderClick(OptionListView.Entry entry) {
                // Maps the tapped column's title to the sort field code: for example the
                // latest-price column gives 2 and the turnover column gives 9. Any other title
                // leaves sortField as it was.
                if (entry != null && entry.text.equals("最新价")) {
                    OptionListNewActivity.this.sortField = 2;
                } else if (entry != null && entry.text.equals("涨跌幅%")) {
                    OptionListNewActivity.this.sortField = 3;
                } else if (entry != null && entry.text.equals("历史波动率")) {
                    OptionListNewActivity.this.sortField = 5;
                } else if (entry != null && entry.text.equals("隐波率")) {
                    OptionListNewActivity.this.sortField = 6;
                } else if (entry != null && entry.text.equals("持仓量")) {
                    OptionListNewActivity.this.sortField = 7;
                } else if (entry != null && entry.text.equals("成交量")) {
                    OptionListNewActivity.this.sortField = 8;
                } else if (entry != null && entry.text.equals("成交额")) {
                    OptionListNewActivity.this.sortField = 9;
                }
                if (entry != null) {
                    // sortState 1 to 4 map to direction/mode pairs (0,0), (1,0), (0,1) and (1,1);
                    // any other state keeps the previous pair.
                    if (entry.sortState == 1) {
                        OptionListNewActivity.this.sortDirection = 0;
                        OptionListNewActivity.this.sortMode = 0;
                    } else if (entry.sortState == 2) {
                        OptionListNewActivity.this.sortDirection = 1;
                        OptionListNewActivity.this.sortMode = 0;
                    } else if (entry.sortState == 3) {
                        OptionListNewActivity.this.sortDirection = 0;
                        OptionListNewActivity.this.sortMode = 1;
                    } else if (entry.sortState == 4) {
                        OptionListNewActivity.this.sortDirection = 1;
                        OptionListNewActivity.this.sortMode = 1;
                    }
                }
                // Sending 222 at once re-requests every group with the new sort and restarts the
                // timer, but only after a 3203 reply has supplied contract ids.
                if (OptionListNewActivity.this.contractIds != null) {
                    OptionListNewActivity.this.refreshHandler.removeMessages(222);
                    OptionListNewActivity.this.refreshHandler.sendEmptyMessage(222);
                }
            }
        };
        this.optionListView.setmOnHeaderChrildClickListener(this.headerClickListener);
        setupHeaderItems();
        // With refreshSeconds 3 the interval is 3000 ms; a value of 0 falls back to 5000 ms.
        this.refreshIntervalMs = AppConfig.getInstance().refreshSeconds * 1000;
        if (this.refreshIntervalMs == 0) {
            this.refreshIntervalMs = 5000;
        }
        this.groupItems = new ArrayList();
        requestStockInfo();
        // The chain reply, not this call, starts the group refresh loop.
        requestOptionChain();
        changeLookFace(mLookFace);
    }

    @Override
    public void onResume() {
        // Re-sends both requests on every resume, because onPause removed the pending 222. The
        // 3203 reply then restarts the loop.
        super.onResume();
        requestStockInfo();
        requestOptionChain();
        updateHeader();
    }

    @Override
    public void onStop() {
        // Each of onStop, onDestroy and onPause removes the pending 222 so that no group requests
        // are sent while the screen is not in front.
        if (this.refreshHandler != null) {
            this.refreshHandler.removeMessages(222);
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (this.refreshHandler != null) {
            this.refreshHandler.removeMessages(222);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (this.refreshHandler != null) {
            this.refreshHandler.removeMessages(222);
        }
        super.onPause();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        // The title comes from the BUNDLE_OPTION_TITLE extra and falls back to stockName when it
        // is missing or empty; the 2939 handling may fill it in later if it is still empty.
        Bundle extras = getIntent().getExtras();
        String title;
        if (extras != null) {
            title = extras.getString("BUNDLE_OPTION_TITLE");
        } else {
            title = "";
        }
        if (TextUtils.isEmpty(title)) {
            title = this.stockName;
        }
        params.title = title;
        params.titleStyle = 8744;
        params.showRightButton = false;
    }

    @Override
    public void getTitle(DzhHeader title) {
        // The header passed in here replaces the one found in init.
        this.header = title;
    }

    @Override
    public boolean OnChildClick(View view) {
        // The header button's tag selects the action: 0 closes the screen, 2 re-sends the quote
        // and chain requests, 3 opens stock search, and any other tag does nothing. The click is
        // always reported as handled.
        switch (((Integer) view.getTag()).intValue()) {
            case 0:
                finish();
                break;
            case 2:
                requestStockInfo();
                requestOptionChain();
                updateHeader();
                break;

            case 3:
                startActivity(new Intent(this, SearchStockScreen.class));
                break;
        }
        return true;
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        Packet packet = (Packet)response;
        if (packet == null) {
            return;
        }
        if (this.header != null) {
            // Any reply stops the header's refresh indicator, even one that is dropped further
            // down.
            this.header.stopRefreshing();
        }
        Packet.Payload payload = packet.payload;
        if (payload != null) {
            int varid = payload.code;
            try {
                PacketReader reader;
                String code;
                String name;
                int type;
                int openPrice;
                int midPrice;
                switch (varid) {
                    case 2939:
                        if (payload.data == null) {
                            return;
                        }
                        reader = new PacketReader(payload.data);
                        code = reader.readString();
                        name = reader.readString();
                        // A reply for a different code than the one shown is dropped, so a late
                        // answer for another stock cannot overwrite the header.
                        if (!code.equals(this.stockCode)) {
                            reader.close();
                            return;
                        }
                        this.stockCode = code;
                        this.stockName = name;
                        if (TextUtils.isEmpty(this.header.getTitleObj().title)) {
                            this.header.getTitleObj().title = this.stockName;
                            this.header.setTitle(this.stockName);
                        }
                        this.stockNameView.setText(this.stockName);
                        // Strips a two-letter market prefix: SH600000 shows as 600000, while codes
                        // without SH or SZ show unchanged.
                        if (this.stockCode.startsWith("SH") || this.stockCode.startsWith("SZ")) {
                            this.stockCodeView.setText(this.stockCode.substring(2));
                        } else {
                            this.stockCodeView.setText(this.stockCode);
                        }
                        // The fields that are read and not kept only move the reader to midPrice,
                        // so their order must follow the reply layout.
                        type = reader.readSignedByte();
                        this.priceDecimals = reader.readSignedByte();
                        reader.readShort();
                        openPrice = reader.readInt();
                        reader.readInt();
                        reader.readInt();
                        PriceFormat.unpackLong(reader.readInt());
                        midPrice = reader.readInt();
                        reader.close();
                        // Types 7, 8 and 17 use midPrice as the base when it is non-zero. Every
                        // other case uses openPrice. The base drives the change and the colors.
                        if (type != 7 && type != 8 && type != 17) {
                            this.basePrice = openPrice;
                            return;
                        } else if (midPrice == 0) {
                            this.basePrice = openPrice;
                            return;
                        } else {
                            this.basePrice = midPrice;
                            return;
                        }
                    case 2940:
                        if (payload.data == null) {
                            return;
                        }
                        // Only the first int after the leading byte is kept as the latest price;
                        // the rest are read to walk through the reply.
                        reader = new PacketReader(payload.data);
                        reader.readSignedByte();
                        int latest = reader.readInt();
                        reader.readInt();
                        reader.readInt();
                        reader.readInt();
                        reader.readInt();
                        reader.readInt();
                        reader.readInt();
                        reader.readInt();
                        reader.close();
                        this.latestPrice = latest;
                        // All three strings use basePrice from the 2939 reply, so until one has
                        // arrived they are measured against 0 or against the previous base.
                        String latestStr = PriceFormat.formatIntOrBlank(this.latestPrice, this.priceDecimals);
                        String raiseDownPercentageStr = PriceFormat.formatPercentRounded(this.latestPrice, this.basePrice);
                        String raiseDownPointStr = PriceFormat.formatDiffOrBlank(this.latestPrice, this.basePrice, this.priceDecimals);
                        this.currentPriceView.setText(latestStr);
                        this.raiseDownPointView.setText(raiseDownPointStr);
                        this.raiseDownPercentView.setText(raiseDownPercentageStr);
                        // The face is read from the app context, not from this screen's mLookFace,
                        // and the colour helper matches the one changeLookFace uses for that face.
                        if (AppSettings2.getAppContext().lookFace == LookFace.BLACK) {
                            type = PriceFormat.diffColorPlain(this.latestPrice, this.basePrice);
                            this.currentPriceView.setTextColor(type);
                            this.raiseDownPointView.setTextColor(type);
                            this.raiseDownPercentView.setTextColor(type);
                            return;
                        }
                        type = PriceFormat.diffColorAlt(this.latestPrice, this.basePrice);
                        this.currentPriceView.setTextColor(type);
                        this.raiseDownPointView.setTextColor(type);
                        this.raiseDownPercentView.setTextColor(type);
                        return;
                    default:
                        break;
                }
            } catch (Exception e) {
                return;
            }
            // A 3203 reply is a short count followed by that many int contract ids.
            if (varid == 3203) {
                if (payload.data != null) {
                    PacketReader reader = new PacketReader(payload.data);
                    int totalNum = reader.readShort();
                    // Clearing in place keeps the same list object for callers that already hold
                    // it, and a new list is only made on the first reply.
                    if (this.contractIds == null) {
                        this.contractIds = new ArrayList();
                    } else {
                        this.contractIds.clear();
                    }
                    for (int i = 0; i < totalNum; i++) {
                        this.contractIds.add(Integer.valueOf(reader.readInt()));
                    }
                    reader.close();
                    // Rebuilds the list's groups to match the ids exactly, giving each group an
                    // empty row list until its 3202 reply arrives.
                    OptionListView view = this.optionListView;
                    List<Integer> keys = this.contractIds;
                    view.groupKeys.clear();
                    view.groupKeys.addAll(keys);
                    view.childData.clear();
                    for (int i = 0; i < keys.size(); i++) {
                        view.childData.add(new ArrayList<Stock3202Vo>());
                    }
                    view.adapter.notifyDataSetChanged();
                    view.listView.expandGroup(0);
                    // With at least one contract, the per-contract buffers are reset and the first
                    // group's rows are requested, then the refresh loop starts one interval later.
                    if (this.contractIds.size() > 0) {
                        this.groupItems.clear();
                        for (int i = 0; i < this.contractIds.size(); i++) {
                            this.groupItems.add(new ArrayList());
                        }
                        requestGroupQuote(this.contractIds.get(0).intValue(), this.sortField, this.sortDirection, this.sortMode);
                        this.refreshHandler.removeMessages(222);
                        this.refreshHandler.sendEmptyMessageDelayed(222, (long) this.refreshIntervalMs);
                    }
                }
            } else if (varid == 3202) {
                if (payload.data != null) {
                    PacketReader reader = new PacketReader(payload.data);
                    int num = 0;
                    // The field mask from the reply tells each Stock3202Vo which fields to decode.
                    // totalCount is the server's full row count, and totalNum is the number of
                    // rows in this reply.
                    int fieldMask = reader.readInt();
                    int totalCount = reader.readShort();
                    int totalNum = reader.readShort();
                    List<Stock3202Vo> resultList = new ArrayList();
                    for (int i = 0; i < totalNum; i++) {
                        Stock3202Vo object = new Stock3202Vo();
                        object.decode(reader, fieldMask);
                        resultList.add(object);
                    }
                    reader.close();
                    // Replies without a RequestTag extra are decoded but not used.
                    if (request.getExtra() != null && (request.getExtra() instanceof RequestTag)) {
                        RequestTag tag = (RequestTag) request.getExtra();
                        int contractId = tag.contractId;
                        // A full first page, with more rows on the server, triggers one batch
                        // request for every remaining page.
                        if (tag.firstPage && totalNum == 25 && totalCount > totalNum) {
                            // request the remaining pages, 25 rows each
                            int pageSize = ((totalCount - 1) / 25) + 1;
                            if (pageSize > 1) {
                                PacketWriter[] packetWriters = new PacketWriter[(pageSize - 1)];
                                int sortField = this.sortField;
                                int sortDirection = this.sortDirection;
                                int sortMode = this.sortMode;
                                // Each writer repeats the body of the first-page request with the
                                // same contract and sort, and differs only in its offset.
                                for (int i = 0; i < packetWriters.length; i++) {
                                    packetWriters[i] = new PacketWriter(3202);
                                    packetWriters[i].writeString(this.stockCode);
                                    packetWriters[i].writeInt(contractId);
                                    packetWriters[i].writeInt(-1206876713);
                                    packetWriters[i].writeByte(sortField);
                                    packetWriters[i].writeByte(sortDirection);
                                    packetWriters[i].writeByte(sortMode);
                                    packetWriters[i].writeShort((i + 1) * 25);
                                    packetWriters[i].writeShort(25);
                                }
                                this.groupRequest = new ScreenRequest(packetWriters);
                                // These pages share one tag with firstPage false, so their rows
                                // are appended and never clear the buffer or start more paging.
                                RequestTag tagWriter = new RequestTag();
                                tagWriter.contractId = contractId;
                                tagWriter.firstPage = false;
                                this.groupRequest.extra = tagWriter;
                                registRequestListener(this.groupRequest);
                                sendRequest(this.groupRequest);
                                updateHeader();
                            }
                        }
                        // Finds the buffer for the tag's contract by position in contractIds;
                        // replies for ids no longer in the list are ignored.
                        for (int i = 0; i < this.contractIds.size(); i++) {
                            if (this.contractIds.get(i).intValue() == tag.contractId) {
                                if (tag.firstPage) {
                                    ((List) this.groupItems.get(i)).clear();
                                }
                                ((List) this.groupItems.get(i)).addAll(resultList);
                                // Rows reach the list only once the buffer holds at least
                                // totalCount rows, so a group is not shown half-filled while its
                                // pages arrive. For example, with 60 rows this happens after the
                                // third reply.
                                if (((List) this.groupItems.get(i)).size() >= totalCount) {
                                    List<Stock3202Vo> list = (List) this.groupItems.get(i);
                                    OptionListView view = this.optionListView;
                                    int orderId = tag.contractId;
                                    // The view's group index is searched by key and not assumed to
                                    // equal i, and only the matching group's rows are replaced.
                                    while (num < view.groupKeys.size()) {
                                        if (view.groupKeys.get(num).intValue() == orderId) {
                                            view.childData.get(num).clear();
                                            view.childData.get(num).addAll(list);
                                            view.adapter.notifyDataSetChanged();
                                            break;
                                        }
                                        num++;
                                    }
                                    return;
                                }
                                // Returns after the first matching contract whether or not its
                                // buffer is complete, and waits for the next page's reply.
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    public final void requestStockInfo() {
        // One request carries the 2939 and 2940 writers, and the code is written into the 2940
        // writer after setNameAndCreate returns it.
        PacketWriter[] requestWriter = new PacketWriter[2];
        requestWriter[0] = new PacketWriter(2939);
        requestWriter[1] = CommonHelper.setNameAndCreate(requestWriter[0], this.stockCode, 2940);
        requestWriter[1].writeString(this.stockCode);
        this.quoteRequest = new ScreenRequest(requestWriter);
        this.quoteRequest.extra = "OptionListNewActivity PROTOCOL_2939、PROTOCOL_2940";
        registRequestListener(this.quoteRequest);
        // Marked as an auto request and given refreshIntervalMs as its period, so the adapter
        // repeats the quote header's request while the group rows use refreshHandler.
        setAutoRequest(this.quoteRequest);
        sendRequest(this.quoteRequest);
        this.requestAdapter.setAutoRequestPeriod(this.refreshIntervalMs);
        updateHeader();
    }

    public final void requestOptionChain() {
        // Asks for the contract ids of stockCode; its reply rebuilds the groups and restarts the
        // refresh loop.
        PacketWriter[] groupRequestWriter = new PacketWriter[]{new PacketWriter(3203)};
        groupRequestWriter[0].writeString(this.stockCode);
        this.chainRequest = new ScreenRequest(groupRequestWriter);
        this.chainRequest.extra = "OptionListNewActivity PROTOCOL_3203";
        registRequestListener(this.chainRequest);
        sendRequest(this.chainRequest);
        updateHeader();
    }

    public final void requestGroupQuote(int orderId, int sortField, int sortType, int sortMode) {
        // Builds a first-page request for one contract: offset 0 and 25 rows, with the sort values
        // as bytes. It must match the layout the paging code in handleResponse repeats for later
        // pages.
        PacketWriter[] itemRequestWriter = new PacketWriter[]{new PacketWriter(3202)};
        itemRequestWriter[0].writeString(this.stockCode);
        itemRequestWriter[0].writeInt(orderId);
        itemRequestWriter[0].writeInt(-1206876713);
        itemRequestWriter[0].writeByte(sortField);
        itemRequestWriter[0].writeByte(sortType);
        itemRequestWriter[0].writeByte(sortMode);
        itemRequestWriter[0].writeShort(0);
        itemRequestWriter[0].writeShort(25);
        this.groupRequest = new ScreenRequest(itemRequestWriter);
        // firstPage true makes the reply clear the contract's buffer and check whether more pages
        // are needed.
        RequestTag tag = new RequestTag();
        tag.contractId = orderId;
        tag.firstPage = true;
        this.groupRequest.extra = tag;
        registRequestListener(this.groupRequest);
        sendRequest(this.groupRequest);
        updateHeader();
    }

    public void updateHeader() {
        // Safe to call before the header exists; it only asks the header to redraw its title.
        if (this.header != null) {
            this.header.updateTitle();
        }
    }

    @Override
    public void onClick(View v) {
        // The setting icon opens the option settings with request code 111, and the middle quote
        // area opens the underlying's detail screen with type -1.
        int id = v.getId();
        if (id == R.id.setting) {
            Intent set = new Intent(this, OptionSetting.class);
            startActivityForResult(set, 111);
        } else if (id == R.id.middle_layout) {
            android.os.Bundle bundle = new android.os.Bundle();
            bundle.putString("code",stockCode);
            bundle.putString("name", stockName);
            StockVo stockVo = new StockVo(stockName,stockCode,-1,false);
            StockNavigator.openStockDetail(OptionListNewActivity.this, stockVo, bundle);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Coming back from the settings screen rebuilds the column headers and resets the sort to
        // the defaults; the next group request uses them.
        if (requestCode == 111) {
            setupHeaderItems();
            sortField  = 1;
            sortDirection = 1;
            sortMode = 0;
        }
    }

    public void setupHeaderItems() {
        // Builds one header entry per name in allOptions, taking the sortable flag at the same
        // index, so headerSortable must be at least as long as allOptions.
        OptionDataManager manager = OptionDataManager.getInstance();
        String[] headerNames = manager.allOptions;
        Boolean[] headerSortable = manager.headerSortable;
        List<String> headersButton = manager.getOptions();
        ArrayList<OptionListView.Entry> items = new ArrayList<>();
        for (int i = 0; i < headerNames.length; i++) {
            OptionListView.Entry entry = new OptionListView.Entry();
            entry.text = headerNames[i];
            entry.sortable = headerSortable[i];
            // An entry is selectable when its text equals one of the chosen options. Matching is
            // by exact text, and the first match ends the search.
            for (int j = 0; j < headersButton.size(); j++) {
                if (entry.text.equals(headersButton.get(j))) {
                    entry.selectable = true;

                    break;
                }
            }
            items.add(entry);
        }
        // The list takes the new entries and then redraws its headers, and setupHeaderItems relies
        // on optionListView already being set by init.
        optionListView.setmHeader(items);
        optionListView.refreshHeaders();
    }

    /**
     * The type of childClickListener that the list view is given for row taps.
     */
    public interface ChildClickListener extends ChildClickHandler {
    }

    /**
     * The type of headerClickListener, which the list view calls on column taps and through which
     * the sort changes.
     */
    public interface ColumnClickListener extends HeaderClickHandler {
    }

    /** A row's tap on its call (isLeft) or put side, as the option list hands it on. */
    public interface ChildClickHandler {
        void onChildClick(int groupPosition, int childPosition, boolean isLeft);
    }

    /** What the option list keeps as its header listener. */
    public interface HeaderClickListener {
    }

    /** A header column's tap with the column's new sort state. */
    public interface HeaderClickHandler extends HeaderClickListener {
        void onHeaderClick(OptionListView.Entry entry);
    }

}
