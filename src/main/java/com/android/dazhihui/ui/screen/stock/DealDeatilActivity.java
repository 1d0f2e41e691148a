/*
 * Shows a stock's trade-by-trade deal list under a price header, fed either by request/response
 * packets or by pushed ticks. In the request path, onResume sends the info request. Its reply sets
 * the price decimals, hand unit and base price, then starts either the polled history query or the
 * paged detail query, plus the polled tick query that refreshes the header. handleResponse tells
 * replies apart by comparing the request with the stored request fields, decodes rows of seven
 * ints and hands them to the one-by-one view. In the push path, tickListener passes ticks to
 * buildTradeRows, which builds the same row shape; timerHandler drives the 3-second polling and
 * onStop clears it.
 */
package com.android.dazhihui.ui.screen.stock;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.format.PriceFormat;

import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.stock.chart.detail.DealDetailQuoteListener;
import app.stock.chart.detail.StockChartFragment;
import app.core.client.ui.screen.stock.TradeRowsUpdater;
import app.ui.theme.LookFace;
import app.trade.args.CommonHelper;
import app.quote.core.model.OneDayChartItem;
import app.data.OneDayChartResult;
import app.listener.TickListener;
import app.dns.hosts.ChartSubscriptionManager;
import app.dns.hosts.QuoteManager;
import app.quote.request.StockQuoteRequester;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.melnero.ui.screen.AdvertBaseActivity;
import com.android.dazhihui.ui.widget.OneByeOneView;
import com.android.dazhihui.ui.widget.stockchart.StockChartHeaderTitleView;
import com.android.dazhihui.util.Functions;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DealDeatilActivity extends AdvertBaseActivity implements View.OnClickListener{
    public StockVo stock;
    public View titleView;
    public ImageView backButton;
    public OneByeOneView oneByOneView;
    public ImageView refreshButton;
    public TextView upButton;
    public TextView downButton;
    public StockChartHeaderTitleView headerTitleView;
    /**
     * Decimal places of the stock's prices, taken from the info reply; every price format and row
     * hand-off uses it.
     */
    public int priceScale;

    /** The decimals of the stock's prices (priceScale), which its header values are scaled by. */
    public int getDecimalLength() {
        return priceScale;
    }
    /**
     * Multiplier from the info reply, applied to detail-row volumes when Functions.needsHandUnit
     * accepts the stock.
     */
    public int handUnit;
    /**
     * Signed count written with each history or detail query: the info reply and refresh set 44
     * for history and -44 for detail, and paging always sends -44.
     */
    public int pageSize = -44;
    /**
     * Entry id the next query starts from; -1 is the start used for the first detail page and 0
     * the start used for history.
     */
    public int position = -1;
    /**
     * Entry id read from the newest quote or detail reply; the down button pages from it and
     * detail replies push it onto pageStack.
     */
    public int firstEntryId;
    /**
     * Set by the up button so that the next detail reply pops pageStack instead of pushing onto
     * it.
     */
    public boolean pagingUp;
    public ScreenRequest infoRequest;
    public ScreenRequest tickRequest;
    public ScreenRequest quoteRequest;
    public ScreenRequest detailRequest;
    /**
     * Start ids of the detail pages loaded so far, seeded with {-1}. Trace: refresh gives [-1];
     * the reply with id A gives [-1, A]; down then gives [-1, A, B]; up requests from element
     * size-3, which is -1, and its reply pops back to [-1, A].
     */
    public ArrayList<int[]> pageStack = new ArrayList();
    /**
     * Price that changes and amounts are measured against: last close, or the value read as
     * koPrice for some markets.
     */
    public int basePrice;
    public int lastPrice;
    public LinearLayout bottomLayout;

    /**
     * Message 0 re-runs the tick query and message 2 the history query; both requests schedule
     * these messages themselves, so each one repeats every 3 seconds until onStop removes them.
     */
    public Handler timerHandler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            switch(message.what) {
                case 0:
                    DealDeatilActivity.this.requestTickData();
                    break;
                case 1:
                default:
                    break;
                case 2:
                    DealDeatilActivity.this.requestHistory();
            }
        }
    };
    /**
     * Push-path receiver: ignores the symbol and drops empty or null item lists, so the view keeps
     * its last rows.
     */
    public final TickListener tickListener = new TickListener() {

        @Override
        public void onTick(String symbol, OneDayChartResult chartResult) {
            List<OneDayChartItem> items = chartResult.items;
            if(items != null && items.size() != 0) {
                DealDeatilActivity.buildTradeRows(DealDeatilActivity.this, items);
            }
        }
    };

    /**
     * Picks one of two title background colours, one for the WHITE skin and one for any other; a
     * null skin leaves the colour as it was.
     */
    @Override
    public void changeLookFace(LookFace skin){
        super.changeLookFace(skin);
        if(skin !=  null) {
            if(skin ==  LookFace.WHITE) {
                this.titleView.setBackgroundColor(-14072189);
            } else {
                this.titleView.setBackgroundColor(-13749961);
            }
        }

    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        // Every reply is cast to Packet; a missing payload or data array is ignored without any
        // change to the view.
        Packet.Payload payload = ((Packet)response).payload;
        if(payload != null) {
            byte[] bytes = payload.data;
            if(bytes != null) {
                if(request == this.quoteRequest) {
                    if(bytes != null && bytes.length != 0) {
                        PacketReader reader = new PacketReader(bytes);
                        // Quote (history) reply: a first entry id, a short count, then count
                        // triples of time, price-with-side and volume.
                        this.firstEntryId = reader.readInt();
                        int count = reader.readShort();
                        ArrayList rows = new ArrayList();

                        for(int i = 0; i < count; ++i) {
                            int[] row = new int[7];
                            int time = reader.readInt();
                            // the top bit carries the trade direction, the rest the price
                            int priceSide = reader.readInt();
                            // Masking with 0x7FFFFFFF clears the top bit, and the arithmetic shift
                            // below gives 0 when the bit is clear and -1 when it is set; for
                            // 0x80000C35 the price is 3125 and the side is -1.
                            int price = priceSide & 2147483647;
                            int volume = reader.readInt();
                            row[0] = time;
                            row[1] = price;
                            // History volumes are divided by 100 with integer division, so 250
                            // becomes 2.
                            row[2] = volume / 100;
                            row[3] = PriceFormat.calcAmount(price, this.basePrice);
                            if(priceSide >> 31 == 0) {
                                row[4] = -11753174;
                            } else {
                                row[4] = -1099463;
                            }

                            rows.add(row);
                        }

                        // Each row is {time, price, volume, amount, colour, 0, 0}; the last two
                        // slots stay zero here and are set only by buildTradeRows.
                        this.oneByOneView.setData(rows, this.priceScale, this.stock);
                        this.oneByOneView.postInvalidate();
                        reader.close();
                    }
                } else if(request == this.detailRequest) {
                    if(bytes != null && bytes.length != 0) {
                        PacketReader reader = new PacketReader(bytes);
                        // Detail reply: a leading byte that is skipped, then the first entry id,
                        // then the same triples as the history reply.
                        reader.readSignedByte();
                        this.firstEntryId = reader.readInt();
                        if(this.pagingUp) {
                            this.pageStack.remove(this.pageStack.size() - 1);
                            this.pagingUp = false;
                        } else {
                            this.pageStack.add(new int[]{this.firstEntryId});
                        }

                        // With only the seed and the current page on the stack there is no earlier
                        // page, so up is greyed out and disabled.
                        if(this.pageStack.size() <= 2) {
                            this.upButton.setTextColor(-6710887);
                            this.upButton.setEnabled(false);
                        } else {
                            this.upButton.setTextColor(-13421773);
                            this.upButton.setEnabled(true);
                        }

                        // A page shorter than 44 rows is taken as the last one, and down is greyed
                        // out and disabled.
                        int limit = reader.readShort();
                        if(limit < 44) {
                            this.downButton.setTextColor(-6710887);
                            this.downButton.setEnabled(false);
                        } else {
                            if(limit == 0) {
                                this.showShortToast("没有更多数据");
                                return;
                            }

                            this.downButton.setTextColor(-13421773);
                            this.downButton.setEnabled(true);
                        }

                        ArrayList rows1 = new ArrayList();

                        for(int i = 0; i < limit; ++i) {
                            int[] row = new int[7];
                            int time = reader.readInt();
                            int priceSide = reader.readInt();
                            int side = priceSide >> 31;
                            int price = priceSide & 2147483647;
                            int volume = reader.readInt();
                            row[0] = time;
                            row[1] = price;
                            row[2] = volume;
                            // Unlike history rows, detail volumes are either kept as sent or
                            // multiplied by handUnit, never divided by 100.
                            if(Functions.needsHandUnit(this.stock)) {
                                row[2] = volume *handUnit;
                            }

                            row[3] = PriceFormat.calcAmount(price, this.basePrice);
                            if(side == 0) {
                                row[4] = -11753174;
                            } else {
                                row[4] = -1099463;
                            }

                            rows1.add(row);
                        }

                        this.oneByOneView.setData(rows1, this.priceScale, this.stock);
                        this.oneByOneView.postInvalidate();
                        reader.close();
                    }
                } else if(request == this.infoRequest) {
                    // Info reply: the two leading strings are skipped; the fields are read in this
                    // fixed order, and only the decimals, hand unit, last close and koPrice are
                    // kept.
                    PacketReader reader = new PacketReader(bytes);
                    reader.readString();
                    reader.readString();
                    int market = reader.readSignedByte();
                    int decimalPlace = reader.readSignedByte();
                    int marketDate = reader.readShort();
                    int lastClose = reader.readInt();
                    int stopPrice = reader.readInt();
                    int open = reader.readInt();
                    int koDate = reader.readInt();
                    int koPrice = reader.readInt();

                    this.priceScale = decimalPlace;
                    reader.readSignedByte();
                    handUnit = reader.readInt();
                    reader.readSignedByte();
                    reader.readShort();

                    basePrice =lastClose;

                    // For markets 5, 7, 8 and 17 a non-zero koPrice replaces the last close as the
                    // base; a zero koPrice keeps the last close.
                    if((market ==  7 || market ==  8 ||market == 17 ||market == 5) && koPrice != 0) {
                        basePrice =koPrice;
                    }
                    reader.close();
                    // The trade-right check decides the mode: history restarts from position 0
                    // with 44 rows and keeps polling, while detail resets the page stack to {-1}
                    // and loads one page from position -1.
                    if(StockChartFragment.hasTradeRight(this.stock)) {
                        this.position = 0;
                        this.pageSize = 44;
                        this.requestHistory();
                    } else {
                        this.position = -1;
                        this.pageStack.clear();
                        this.pageStack.add(new int[]{-1});
                        this.pageSize = -44;
                        this.requestDetail();
                    }

                    // The tick query starts after the base price and decimals are set, so
                    // updateHeader works from values the info reply has already filled in.
                    this.requestTickData();
                } else if(request == this.tickRequest) {
                    PacketReader reader = new PacketReader(bytes);
                    // Tick reply: a command byte, the last price, and ten ints that are skipped;
                    // when the command is 1, CommonHelper.flushThrice is called on the reader
                    // before the next fields.
                    int cmd = reader.readSignedByte();
                    lastPrice = reader.readInt();
                    reader.readInt();
                    reader.readInt();
                    reader.readInt();
                    reader.readInt();
                    reader.readInt();
                    reader.readInt();
                    reader.readInt();
                    reader.readInt();
                    reader.readInt();
                    if(cmd ==  1) {
                        CommonHelper.flushThrice(reader);
                    }

                    // The minute and the count pairs of ints are read to consume the rest of the
                    // reply; only lastPrice goes on to the header.
                    int currentMinute = reader.readShort();
                    int count = reader.readShort();
                    int[] amountVolumes = new int[count * 2];

                    for(int i = 0; i < count; ++i) {
                        amountVolumes[i * 2] = reader.readInt();
                        amountVolumes[i * 2 + 1] = reader.readInt();
                    }

                    reader.close();
                    updateHeader();
                }
            }
        }
    }

    @Override
    public void handleTimeout(Requestable request) {
        super.handleTimeout(request);
        if(this.infoRequest == request) {
            this.requestInfo();
        }

    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView( R.layout.deal_deatil_activity);
        this.headerTitleView = (StockChartHeaderTitleView)this.findViewById(R.id.stockchart_info);
        this.headerTitleView.setShowPrice(true);
        this.titleView = this.findViewById(R.id.titleLayout);
        this.oneByOneView = (OneByeOneView)this.findViewById(R.id.onebyone);
        this.refreshButton = (ImageView)this.findViewById(R.id.stockchart_search_btn);
        this.refreshButton.setImageResource(R.drawable.icon_refresh);
        this.backButton = (ImageView)this.findViewById(R.id.stockchart_back_img);
        this.upButton = (TextView)this.findViewById(R.id.tv_up);
        this.downButton = (TextView)this.findViewById(R.id.tv_down);
        this.bottomLayout = (LinearLayout)this.findViewById(R.id.linear_bottom);
        this.refreshButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.upButton.setOnClickListener(this);
        this.downButton.setOnClickListener(this);
        // The stock comes from the parcelable extra under the key "name"; the header title and the
        // bottom bar's visibility both use it.
        Bundle bundle = this.getIntent().getExtras();
        if(bundle != null) {
            this.stock = (StockVo)bundle.getParcelable("name");
        }

        this.headerTitleView.setStockTitle(this.stock.getName(), this.stock.getCode());
        this.headerTitleView.setHasRong(this.stock.getLoanable());
        // The paging bar is hidden when the stock has market right and shown otherwise.
        if(StockChartFragment.hasMarketRight(this.stock)) {
            this.bottomLayout.setVisibility(View.GONE);
        } else {
            this.bottomLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void netException(Requestable request, Exception exception) {
        super.netException(request, exception);
        if(this.infoRequest == request) {
            this.requestInfo();
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id ==  R.id.stockchart_back_img) {
            this.finish();
        } else if(id ==  R.id.stockchart_search_btn) {
            if(StockChartFragment.hasTradeRight(this.stock)) {
                this.position = 0;
                this.pageSize = 44;
                this.requestHistory();
            } else {
                this.position = -1;
                this.pageStack.clear();
                this.pageStack.add(new int[]{-1});
                this.pageSize = -44;
                this.requestDetail();
            }
        } else if(id ==  R.id.tv_up) {
            // An earlier page is two entries back on the stack, because the last entry is the page
            // on screen; with fewer than three entries there is nothing to go back to.
            this.pagingUp = true;
            if(this.pageStack.size() < 3) {
                return;
            }

            this.position = this.pageStack.get(this.pageStack.size() - 3)[0];
            this.pageSize = -44;
            this.requestDetail();
        } else if(id ==  R.id.tv_down) {
            // Down asks for the page that starts at the first entry id of the page on screen.
            this.position = this.firstEntryId;
            this.pageSize = -44;
            this.requestDetail();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // The push path is used only with market right, market type 0 and the isSupportSzy
        // resource flag; onPause undoes the listener that onResume registered under the same test.
        if(StockChartFragment.hasMarketRight(this.stock)&&stock.getMarketType()==0&&getResources().getBoolean(R.bool.isSupportSzy)) {
            QuoteManager.getInstance().removeListener(this.tickListener);
            ChartSubscriptionManager.getInstance().subscribeChart(new String[]{Functions.convertStockCode(this.stock.getCode())}, "");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Push path: one quote request through DealDetailQuoteListener plus the tick listener;
        // otherwise the info request starts the request chain.
        if(StockChartFragment.hasMarketRight(this.stock)&&stock.getMarketType()==0&&getResources().getBoolean(R.bool.isSupportSzy)) {
            (new StockQuoteRequester()).requestQuote(Functions.convertStockCode(this.stock.getCode()), null, null, null, new DealDetailQuoteListener(this));
            QuoteManager.getInstance().addListener(this.tickListener);
        } else {
            this.requestInfo();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removing all three message codes ends the tick and history polling loops once the screen
        // is no longer visible.
        this.timerHandler.removeMessages(0);
        this.timerHandler.removeMessages(1);
        this.timerHandler.removeMessages(2);
    }

    /**
     * Static entry point that runs the tick query for the given activity.
     */
    public static void onTickTimer(DealDeatilActivity activity) {
        activity.requestTickData();
    }

    public static void onHistoryTimer(DealDeatilActivity activity) {
        activity.requestHistory();
    }

    /**
     * Request 2939 carries only the stock code; its reply starts all the other queries.
     */
    public final void requestInfo() {
        this.infoRequest = new ScreenRequest();
        PacketWriter writer = new PacketWriter(2939);
        writer.writeString(this.stock.getCode());
        this.infoRequest.addPacket(writer);
        this.registRequestListener(this.infoRequest);
        this.sendRequest(this.infoRequest);
    }

    public final void requestTickData() {
        this.tickRequest = new ScreenRequest();
        PacketWriter writer = new PacketWriter(2940);
        writer.writeString(this.stock.getCode());
        this.tickRequest.addPacket(writer);
        this.registRequestListener(this.tickRequest);
        // The tick query is marked as an auto request, and its 3-second re-send is queued after
        // any pending one is removed, so only one message 0 waits at a time.
        this.setAutoRequest(this.tickRequest);
        this.sendRequest(this.tickRequest);
        this.timerHandler.removeMessages(0);
        this.timerHandler.sendEmptyMessageDelayed(0, 3000L);
    }

    /**
     * Request 2971 sends the code, start position and page size, and re-queues itself through
     * message 2 every 3 seconds.
     */
    public final void requestHistory() {
        this.quoteRequest = new ScreenRequest();
        PacketWriter writer = new PacketWriter(2971);
        writer.writeString(this.stock.getCode());
        writer.writeInt(this.position);
        writer.writeShort(this.pageSize);
        this.quoteRequest.addPacket(writer);
        this.registRequestListener(this.quoteRequest);
        this.sendRequest(this.quoteRequest);
        this.timerHandler.removeMessages(2);
        this.timerHandler.sendEmptyMessageDelayed(2, 3000L);
    }

    /**
     * Request 2941 takes the same fields as the history query, but it is sent once per refresh or
     * button press and never polled.
     */
    public final void requestDetail() {
        this.detailRequest = new ScreenRequest();
        PacketWriter writer = new PacketWriter(2941);
        writer.writeString(this.stock.getCode());
        writer.writeInt(this.position);
        writer.writeShort(this.pageSize);
        this.detailRequest.addPacket(writer);
        this.registRequestListener(this.detailRequest);
        this.sendRequest(this.detailRequest);

    }

    public final void updateHeader() {
        // The header is left as it was until both the base price and the last price are non-zero.
        if(this.basePrice !=  0 && this.lastPrice !=  0) {
            String price = PriceFormat.formatPrice(this.lastPrice, this.priceScale);
            String lastChange;
            if(this.lastPrice ==  this.basePrice) {
                lastChange = "0.00";
            } else {
                lastChange = PriceFormat.formatPriceDiff(this.lastPrice, this.basePrice, this.priceScale);
            }

            String changePercent = PriceFormat.formatChangePercent(this.lastPrice, this.basePrice);
            if(!changePercent.equals("--")) {
                // A non-empty, non-negative, non-zero percent gets a plus sign and a percent sign,
                // so "1.25" becomes "+1.25%"; "--" is shown as it is.
                if(!changePercent.contains("-") && !changePercent.equals("0.00")) {
                    if(!changePercent.equals("-")) {
                        changePercent =CommonHelper.concatThree( "+", changePercent, "%");
                    }
                } else {
                    changePercent = CommonHelper.concatTexts(changePercent,"");
                }
            }

            this.headerTitleView.setPriceInfo(price, changePercent, lastChange);
        }
    }



    /**
     * Builds "1" followed by one zero per stock decimal, so two decimals give "100";
     * buildTradeRows scales pushed decimal strings by this value.
     */
    public final String buildDecimalUnit() {
        StringBuilder builder = new StringBuilder("1");

        for(int i = 0; i < this.stock.getmDecimalLen(); ++i) {
            builder.append("0");
        }

        return builder.toString();
    }

    public static void buildTradeRows(DealDeatilActivity activity, List items) {
        if(items != null && !items.isEmpty()) {
            String decimalUnit = activity.buildDecimalUnit();
            ArrayList rows = new ArrayList();

            for(int i = 0; i < items.size(); ++i) {
                OneDayChartItem item = (OneDayChartItem)items.get(i);
                int[] row = new int[7];
                // Pushed items hold text values: the time is parsed as a BigDecimal and cut to an
                // int, and the price and volume are scaled by the decimal unit.
                row[0] = (new BigDecimal(item.time)).intValue();
                row[1] = Functions.multiplyDecimal(item.price, decimalUnit).intValue();
                row[2] = Functions.multiplyDecimal(item.volume, decimalUnit).intValue();
                // The amount is taken against the stock's getCp value, not the base price from the
                // info reply.
                row[3] = PriceFormat.calcAmount(row[1], activity.stock.getCp());
                // An empty side string takes the first colour value and any other side string the
                // second, the same two colours the server rows use for side 0 and side -1.
                if(item.side.equals("")) {
                    row[4] = -11753174;
                } else {
                    row[4] = -1099463;
                }
                // Pushed rows mark slot 6 as 1, while rows decoded from server replies leave slots
                // 5 and 6 at 0.
                row[5] = 0;
                row[6] = 1;

                rows.add(row);
            }

            // The rows are applied by TradeRowsUpdater through runOnUiThread, so the view changes
            // on the UI thread wherever the listener was called from.
            activity.runOnUiThread(new TradeRowsUpdater(activity, rows));
        }

    }
}
