/*
 * Shows a live order-queue view for one stock, laid out as rows by price level. A snapshot request
 * supplies the price precision and the reference close. After that, the screen repeatedly requests
 * the current price and the queue, decodes the queue rows through a native routine, and lists
 * sell-side rows above buy-side rows. Tapping a row requests the per-order volumes at that price
 * and shows them in a four-column popup grid. A filter panel sets a minimum volume, and a Handler
 * re-sends the requests every 3 seconds while the screen is resumed. Replies are matched to the
 * request fields by identity, so each new send replaces the field its reply is compared against.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import app.format.AppConfig;
import app.net.protocol.BaseRequest;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.ui.theme.LookFace;
import app.stock.chart.detail.DismissListener;
import app.trade.args.CommonHelper;

import app.format.PriceFormat;

import com.android.dazhihui.R;
import com.android.dazhihui.jni.DzhNative;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.FixedPopupWindow;
import com.android.dazhihui.ui.widget.stockchart.StockChartHeaderTitleView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class ThousandsTradeQueueScreen extends BaseActivity {
    /**
     * Message code for the periodic refresh; it is posted 3000 ms ahead by requestQueue and
     * onResume, and removed in onStop.
     */
    static final int WHAT_QUEUE = 0;

    public StockChartHeaderTitleView stockInfoHeader;

    public ListView queueListView;

    public ImageView resetImage;

    public FixedPopupWindow detailPopup;

    public GridView popupGrid;

    public RelativeLayout popupLayout;

    public TextView topHintText;

    public TextView bottomHintText;

    public RelativeLayout detailContent;

    public int horizontalPadding;

    public int smallPadding;







    /**
     * Each request field holds the latest request of its kind, because handleResponse tells
     * replies apart with == against these fields.
     */
    public ScreenRequest snapshotRequest;

    public ScreenRequest autoRequest;

    public ScreenRequest queueRequest;

    public ScreenRequest detailRequest;

    /**
     * Digits for formatting queue and popup prices; the queue and detail replies overwrite it, and
     * it starts at 2 until one arrives.
     */
    public int decimals = 2;

    public String stockCode;

    public String stockName;

    /**
     * Digits for the header price, taken from the snapshot reply field fstM[1].
     */
    public int priceDigits = 2;

    /**
     * Latest price from the auto reply; it is compared with preClose to build the header change
     * text.
     */
    public int latestPrice;

    /**
     * Rows from the last queue reply, each int[5]: price, total volume, change in volume since the
     * previous reply at that price, count, and rank (always positive).
     */
    public int[][] buyRows;

    public int[][] sellRows;

    /**
     * Reference price from the snapshot reply; it feeds the header change and the colour of every
     * queue price.
     */
    public int preClose;

    public QueueAdapter queueAdapter;

    public PopupAdapter popupAdapter;

    /**
     * Position of the tapped row, or -1 for none; QueueAdapter highlights the row at this
     * position.
     */
    public int selectedIndex = -1;

    public TextView filterButton;

    public View filterButtonLayout;

    public FrameLayout filterLayout;

    public TextView filterReset;

    public TextView filterConfirm;

    public EditText filterEdit;

    /**
     * Minimum volume for the filter; 0 or less means no filter, because every check tests
     * filterVolume > 0.
     */
    public int filterVolume = 0;
    /**
     * Maps a price to the volume it had in the previous queue reply, so the next reply can show
     * the change; a price seen for the first time gets a change of 0.
     */
    public HashMap<Integer, Integer> buyCache = new HashMap<Integer, Integer>();
    public HashMap<Integer, Integer> sellCache = new HashMap<Integer, Integer>();
    /**
     * Once a cache holds more than this many prices, it is rebuilt from the current reply's rows
     * only, which drops prices no longer in the queue.
     */
    public int maxCacheSize = 1000;

    public ImageView backImage;

    public View headerLayout;

    public View listHeaderView;

    @Override
    public void init(Bundle savedInstanceState) {
        // Padding values used for the popup and its content box; they must be read before the
        // popup views are built further down.
        horizontalPadding = getResources().getDimensionPixelOffset(R.dimen.dip5);
        smallPadding = getResources().getDimensionPixelOffset(R.dimen.dip1);
        setContentView(R.layout.thousands_trade_queue_screen);

        headerLayout = findViewById(R.id.header_layout);

        queueListView = (ListView) findViewById(R.id.trade_queue_listview);
        stockInfoHeader = (StockChartHeaderTitleView) findViewById(R.id.stock_info);
        stockInfoHeader.setShowPrice(true);

        filterButton = (TextView) findViewById(R.id.shaixuan_bt);
        filterButtonLayout = findViewById(R.id.shaixuan_bt_layout);

        // Toggles the filter panel. On open, it pre-fills the current minimum (or clears the
        // field) and shows the keyboard; on close, it hides the keyboard first.
        filterButtonLayout.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                if (filterLayout.getVisibility() == View.VISIBLE) {
                    setKeyboardVisible(false, filterEdit);
                    filterLayout.setVisibility(View.GONE);
                } else {
                    filterLayout.setVisibility(View.VISIBLE);
                    if (filterVolume > 0) {
                        filterEdit.setText(String.valueOf(filterVolume));
                        CommonHelper.setCursorToEndEdit(filterEdit);
                    } else {
                        filterEdit.setText("");
                        filterEdit.setHint("");
                    }
                    setKeyboardVisible(true, filterEdit);
                }
            }
        });

        listHeaderView = findViewById(R.id.listview_header);
        resetImage = (ImageView) findViewById(R.id.reset_image);
        // Re-centres the list on the sell/buy boundary.
        resetImage.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                scrollToCenter(ThousandsTradeQueueScreen.this);
            }
        });


        backImage = (ImageView) findViewById(R.id.trade_queue_back_img);
        // The back arrow closes an open filter panel instead of leaving the screen, matching
        // onBackPressed.
        backImage.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                if (filterLayout.getVisibility() == View.VISIBLE) {
                    setKeyboardVisible(false, filterEdit);
                    filterLayout.setVisibility(View.GONE);
                } else {
                    finish();
                }
            }
        });

        queueAdapter = new QueueAdapter(this);
        queueListView.setAdapter(queueAdapter);
        // A row tap requests that price's order details, records the selection, builds the hint
        // text and opens the popup sized for the expected number of grid rows.
        queueListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<int[]> buyInfo = queueAdapter.rows;
                if (buyInfo != null && position < buyInfo.size()) {
                    // Side byte sent in the detail request: 0 for rows in the first block (taken
                    // from sellRows), 1 for rows in the second block.
                    int buy = position < queueAdapter.buyCount ? 0 : 1;
                    int price = buyInfo.get(position)[0];
                    requestDetail(price, buy);
                    selectedIndex = position;
                    String hintText = "";
                    // The index in the hint counts outward from the boundary. With buyCount 5,
                    // position 4 gives 1 and position 3 gives 2. In the second block, position 5
                    // gives 1 and position 6 gives 2.
                    if (buy == 0) {
                        hintText = CommonHelper.newBuilder("").append(queueAdapter.buyCount - position).toString();
                    } else {
                        hintText = CommonHelper.newBuilder("").append(position - queueAdapter.buyCount + 1).toString();
                    }
                    hintText =
                            hintText + "(" + PriceFormat.formatPrice(buyInfo.get(position)[0], decimals) + ""
                                    + PriceFormat.formatNumber(buyInfo.get(position)[3]) + "";
                    // Number of grid rows needed for the count field at four per row, rounded up:
                    // a count of 9 gives 3, and a count of 8 gives 2.
                    int lines = 0;
                    if (buyInfo.get(position)[3] % 4 == 0) {
                        lines = buyInfo.get(position)[3] / 4;
                    } else {
                        lines = buyInfo.get(position)[3] / 4 + 1;
                    }
                    if (detailPopup == null || selectedIndex == -1) {
                        return;
                    }
                    selectedAdapter(hintText, view, lines);
                }
            }
        });
        // Tapping the dimmed area around the filter panel closes it without changing the filter.
        filterLayout = (FrameLayout) findViewById(R.id.shaixuan_layout);
        filterLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setKeyboardVisible(false, filterEdit);
                filterLayout.setVisibility(View.GONE);
            }
        });
        filterEdit = (EditText) findViewById(R.id.shaixuan_edittext);
        filterReset = (TextView) findViewById(R.id.shaixuan_reset);
        // Reset clears the minimum and redraws immediately; the panel stays open.
        filterReset.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                filterVolume = 0;
                filterEdit.setText("");
                filterEdit.setHint("");
                updateQueueView(true);
            }
        });
        filterConfirm = (TextView) findViewById(R.id.shaixuan_confirm);
        // Confirm closes the panel, applies the typed minimum and redraws with a scroll to the
        // boundary.
        filterConfirm.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setKeyboardVisible(false, filterEdit);
                filterLayout.setVisibility(View.GONE);
                int min = 0;
                // Empty or non-numeric input leaves min at 0, which clears the filter; a negative
                // number also acts as no filter.
                try {
                    min = Integer.valueOf(filterEdit.getText().toString());
                } catch (Exception e) {

                }
                filterVolume = min;
                updateQueueView(true);
            }
        });
        // 设置popupWindow
        detailPopup = new FixedPopupWindow();
        // The popup is built once here and reused for every tap; selectedAdapter only changes its
        // hint texts, height and position.
        detailPopup.setBackgroundDrawable(new ColorDrawable(0));
        detailPopup.setFocusable(true);
        detailPopup.setOutsideTouchable(true);
        detailPopup.setWidth(LayoutParams.MATCH_PARENT);
        detailPopup.setHeight(LayoutParams.WRAP_CONTENT);
        topHintText = new TextView(this);
        // Ids are taken from hashCode so the RelativeLayout rules below (ABOVE/BELOW) can refer to
        // these views.
        topHintText.setId(topHintText.hashCode());
        topHintText.setGravity(Gravity.CENTER);
        topHintText.setTextColor(0xff666666);
        topHintText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        topHintText.setBackgroundColor(0xfff0f0f5);
        popupLayout = new RelativeLayout(this);
        popupLayout.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        detailContent = new RelativeLayout(this);
        detailContent.setBackgroundResource(R.drawable.thousands_trade_pop_bg);
        detailContent.setPadding(smallPadding, smallPadding, smallPadding, smallPadding);
        LayoutParams lo =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popupLayout.addView(detailContent, lo);
        LayoutParams lo1 =
                new LayoutParams(LayoutParams.MATCH_PARENT, getResources()
                        .getDimensionPixelOffset(R.dimen.dip25));
        lo1.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        detailContent.addView(topHintText, lo1);
        bottomHintText = new TextView(this);
        bottomHintText.setId(bottomHintText.hashCode());
        bottomHintText.setGravity(Gravity.CENTER);
        bottomHintText.setTextColor(0xff666666);
        bottomHintText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        bottomHintText.setBackgroundColor(0xfff0f0f5);
        // Only one hint is visible at a time; selectedAdapter picks the top or the bottom one
        // depending on where the tapped row sits.
        bottomHintText.setVisibility(View.GONE);
        LayoutParams lo2 =
                new LayoutParams(LayoutParams.MATCH_PARENT, getResources()
                        .getDimensionPixelOffset(R.dimen.dip25));
        lo2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        detailContent.addView(bottomHintText, lo2);
        popupGrid = new GridView(this);
        popupGrid.setGravity(Gravity.CENTER);
        popupGrid.setHorizontalSpacing(0);
        popupGrid.setVerticalSpacing(0);
        // Four columns, which matches the four-per-row line count computed in the item click
        // handler.
        popupGrid.setNumColumns(4);
        popupGrid.setSelector(android.R.color.transparent);
        popupGrid.setScrollbarFadingEnabled(false);
        LayoutParams lo3 =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The grid sits between the two hint bars, so the hidden bar leaves no gap.
        lo3.addRule(RelativeLayout.ABOVE, bottomHintText.getId());
        lo3.addRule(RelativeLayout.BELOW, topHintText.getId());
        detailContent.addView(popupGrid, lo3);
        popupAdapter = new PopupAdapter(this);
        popupGrid.setAdapter(popupAdapter);
        detailPopup.setContentView(popupLayout);
        detailPopup.setOnDismissListener(new DismissListener(this));

        // The stock code and name come from the launching intent's extras under "code" and "name".
        if (getIntent() != null && getIntent().getExtras() != null) {
            stockCode = getIntent().getExtras().getString("code");
            stockName = getIntent().getExtras().getString("name");
            stockInfoHeader.setStockNameAndCode(stockName, stockCode);
        }

        // Without a code, no request is sent, so the list stays empty; the timer set in onResume
        // still sends auto and queue requests.
        if (!TextUtils.isEmpty(stockCode)) {
            requestSnapshot();
        }
    }

    /**
     * First request in the chain. Its reply sets priceDigits and preClose, then starts the auto
     * and queue requests.
     */
    public final void requestSnapshot() {
        snapshotRequest = new ScreenRequest();
        // When AppConfig reports server id 8646, the request is marked with the SZ market type;
        // the same check is repeated in every request builder.
        if (AppConfig.getServerId() == 8646) {
            snapshotRequest.marketType = BaseRequest.MarketType.SZMARKET;
        }
        snapshotRequest.name = "";
        PacketWriter snapshotPacket = new PacketWriter(2939);
        snapshotPacket.writeString(stockCode);
        snapshotRequest.addPacket(snapshotPacket);
        // The listener is registered before sending so the reply is routed to handleResponse.
        registRequestListener(snapshotRequest);
        sendRequest(snapshotRequest);
    }

    /**
     * Requests the current price; the reply only updates the header. The request is also passed to
     * setAutoRequest.
     */
    public final void requestAutoQueue() {
        autoRequest = new ScreenRequest();
        if (AppConfig.getServerId() == 8646) {
            autoRequest.marketType = BaseRequest.MarketType.SZMARKET;
        }
        autoRequest.name = "";
        PacketWriter autoPacket = new PacketWriter(2940);
        autoPacket.writeString(stockCode);
        autoRequest.addPacket(autoPacket);
        registRequestListener(autoRequest);
        setAutoRequest(autoRequest);
        sendRequest(autoRequest);
    }

    /**
     * Requests the queue rows. The outer packet wraps a sub-request of type 1000 carrying the
     * code, and the reply is accepted only if its errcode is 1000.
     */
    public final void requestQueue() {
        queueRequest = new ScreenRequest();
        if (AppConfig.getServerId() == 8646) {
            queueRequest.marketType = BaseRequest.MarketType.SZMARKET;
        }
        queueRequest.name = "";
        PacketWriter queuePacket = CommonHelper.createPacketWithValue(3012, 2);
        PacketWriter embQueuePack = new PacketWriter(1000);
        embQueuePack.writeString(stockCode);
        queuePacket.embedPacket(embQueuePack, 0, 0);
        queueRequest.addPacket(queuePacket);
        registRequestListener(queueRequest);
        sendRequest(queueRequest);
        // Each queue request re-arms the 3-second timer, and the timer calls requestQueue again,
        // which keeps the refresh loop running until onStop removes the message.
        refreshHandler.removeMessages(WHAT_QUEUE);
        refreshHandler.sendEmptyMessageDelayed(WHAT_QUEUE, 3000);
    }

    /**
     * Requests per-order volumes at one price on one side. The sub-request of type 1001 carries
     * the code, the price as an int and the side as a byte; the reply must carry errcode 1001.
     */
    private void requestDetail(int price, int side) {
        detailRequest = new ScreenRequest();
        if (AppConfig.getServerId() == 8646) {
            detailRequest.marketType = BaseRequest.MarketType.SZMARKET;
        }
        detailRequest.name = "";
        PacketWriter detailPacket = CommonHelper.createPacketWithValue(3012, 2);
        PacketWriter embDetailPack = new PacketWriter(1001);
        embDetailPack.writeString(stockCode);
        embDetailPack.writeInt(price);
        embDetailPack.writeByte(side);
        detailPacket.embedPacket(embDetailPack, 0, 0);
        detailRequest.addPacket(detailPacket);
        registRequestListener(detailRequest);
        sendRequest(detailRequest);
    }

    @Override
    public void handleResponse(Requestable requestable, Response response) {
        if (response instanceof Packet) {
            Packet up = (Packet) response;
            if (up == null) {
                return;
            }
            // Replies with no payload bytes are ignored for every request kind.
            if (up.payload != null && up.payload.data != null && up.payload.data.length > 0) {
                // The snapshot reply skips two strings, then reads eight fixed fields: fstM[0]
                // selects the case, fstM[1] is the price digits, fstM[3] the default reference
                // price and fstM[7] an alternative one.
                if (requestable == snapshotRequest) {
                    PacketReader snapPacket = new PacketReader(up.payload.data);
                    snapPacket.readString();
                    snapPacket.readString();
                    int count = 0;
                    int[] fstM = new int[8];
                    fstM[count++] = snapPacket.readSignedByte();
                    fstM[count++] = snapPacket.readSignedByte();
                    fstM[count++] = snapPacket.readShort();
                    fstM[count++] = snapPacket.readInt();
                    fstM[count++] = snapPacket.readInt();
                    fstM[count++] = snapPacket.readInt();
                    fstM[count++] = snapPacket.readInt();
                    fstM[count++] = snapPacket.readInt();
                    priceDigits = fstM[1];

                    snapPacket.readSignedByte();
                    snapPacket.readInt();
                    snapPacket.readSignedByte();
                    snapPacket.readShort();
                    preClose = fstM[3];
                    // When fstM[0] is 7, 8, 17 or 5 and fstM[7] is non-zero, fstM[7] replaces
                    // fstM[3] as the reference price.
                    if ((fstM[0] == 7 || fstM[0] == 8 || fstM[0] == 17 || fstM[0] == 5)
                            && fstM[7] != 0) {
                        preClose = fstM[7];
                    }
                    snapPacket.close();

                    // Auto and queue requests start only after preClose and priceDigits are known;
                    // requestQueue then arms the refresh timer.
                    requestAutoQueue();
                    requestQueue();
                } else if (requestable == autoRequest) {
                    // Only the leading count byte and the price are used from this reply; the
                    // following ints are read to move past them.
                    PacketReader snapPacket = new PacketReader(up.payload.data);
                    int count = snapPacket.readSignedByte();
                    latestPrice = snapPacket.readInt();// 现价
                    snapPacket.readInt();
                    snapPacket.readInt();
                    snapPacket.readInt();
                    snapPacket.readInt();
                    snapPacket.readInt();
                    snapPacket.readInt();

                    snapPacket.readInt();
                    snapPacket.readInt();
                    snapPacket.readInt();

                    // A count of 1 means extra fields follow, and CommonHelper.flushThrice
                    // consumes them before the pair list.
                    if (count == 1) {
                        CommonHelper.flushThrice(snapPacket);
                    }

                    snapPacket.readShort();
                    // Reads buySells pairs of ints so the reader reaches the end of the data.
                    int buySells = snapPacket.readShort();
                    int[] fiveBuyVols = new int[buySells * 2];
                    for (int i = 0; i < buySells; i++) {
                        fiveBuyVols[i * 2] = snapPacket.readInt();
                        fiveBuyVols[i * 2 + 1] = snapPacket.readInt();
                    }
                    snapPacket.close();

                    // The header is updated only when both prices are non-zero, so an early reply
                    // before the snapshot has set preClose leaves the header unchanged.
                    if (preClose != 0 && latestPrice != 0) {
                        String stockPrice = PriceFormat.formatPrice(latestPrice, priceDigits);
                        String change = "";
                        // Equal prices show a fixed "0.00" change rather than a formatted
                        // difference.
                        if (latestPrice == preClose) {
                            change = "0.00";
                        } else {
                            change = PriceFormat.formatChange(latestPrice, preClose, priceDigits);
                        }
                        // The percent text gets a "+" prefix and "%" suffix only when it is not
                        // "--", has no minus sign and is not "0.00".
                        String fu = PriceFormat.formatChangePercent(latestPrice, preClose);
                        if (!fu.equals("--")) {
                            if (fu.contains("-") || fu.equals("0.00")) {
                                fu = CommonHelper.concatTexts(fu, "");
                            } else if (!fu.equals("-")) {
                                fu = CommonHelper.concatThree("+", fu, "%");
                            }
                        }

                        stockInfoHeader.setPriceInfo(stockPrice, fu, change);
                    }
                } else if (requestable == queueRequest) {
                    // The reply header is a byte, an errcode short, two more shorts and an int;
                    // only the errcode is used.
                    PacketReader snapPacket = new PacketReader(up.payload.data);
                    snapPacket.readSignedByte();
                    int errcode = snapPacket.readShort();
                    snapPacket.readShort();
                    snapPacket.readShort();
                    snapPacket.readInt();
                    if (errcode != 1000) {
                        return;
                    }
                    // A zero or negative body length means no queue data, and the reply is
                    // dropped.
                    int packetLen = snapPacket.readInt();
                    if (packetLen > 0) {
                        String code = snapPacket.readString();
                        decimals = snapPacket.readSignedByte();
                        // 前12字节放代码, 第13字节放小数位数, 其后为剩余数据
                        byte[] data = null;
                        try {
                            // Everything after the decimals byte is copied to offset 13, leaving
                            // room for the layout described above.
                            int left = snapPacket.dataStream.available();
                            data = new byte[left + 13];
                            for (int i = 0; i < left; i++) {
                                data[i + 13] = snapPacket.dataStream.readByte();
                            }
                        } catch (IOException e) {
                            data = null;
                        }
                        System.arraycopy(code.getBytes(), 0, data, 0, code.getBytes().length);
                        data[12] = (byte) decimals;
                        snapPacket.close();
                        // The native routine turns the prepared buffer into plain rows; a null
                        // result drops the reply and keeps the previous rows.
                        data = DzhNative.getInstance().qxpkBuySell(data);
                        if (data == null) {
                            return;
                        }

                        snapPacket = new PacketReader(data);
                        try {
                            // The decoded buffer repeats the layout: 12 code bytes, 1 decimals
                            // byte, then the buy and sell row counts as ints.
                            snapPacket.readBytes(12);
                        } catch (Exception e) {
                        }
                        snapPacket.readSignedByte();
                        int buyLen = snapPacket.readInt();
                        int sellLen = snapPacket.readInt();
                        // Each row takes 16 bytes (four ints) after a 21-byte header (12 + 1 + 4 +
                        // 4). For example, 10 buy and 10 sell rows need 320 bytes past the header.
                        // The sum is computed in long so large counts cannot overflow past the
                        // check.
                        if (buyLen < 0 || sellLen < 0
                                || ((long) buyLen + sellLen) * 16 > data.length - 21L) {
                            snapPacket.close();
                            return;
                        }
                        int[][] buyQueue = new int[buyLen][5];
                        int[][] sellQueue = new int[sellLen][5];
                        if (buyCache == null) {
                            buyCache = new HashMap<Integer, Integer>();
                        }
                        if (sellCache == null) {
                            sellCache = new HashMap<Integer, Integer>();
                        }
                        // Rows arrive in any order; the sign of rank gives the side and its size
                        // gives the slot. Rows outside the counted range are skipped, so their
                        // slots stay all zero.
                        for (int i = 0; i < buyLen + sellLen; i++) {
                            int rank = snapPacket.readInt();
                            int price = snapPacket.readInt();
                            int volume = snapPacket.readInt();// 总量
                            int count = snapPacket.readInt();// 笔数
                            // A negative rank is a buy row. Rank -1 goes to index 0, and rank
                            // -buyLen to the last index.
                            if (rank < 0) {
                                if (rank < -buyLen) {
                                    continue;
                                }
                                int diffValue = 0;
                                int cachedVolume = 0;
                                int newVolume = 0;
                                // The change is only computed when the price was seen before. For
                                // example, a cached volume of 500 and a new volume of 800 give
                                // +300, while a new price gives 0, which shows as blank.
                                if (buyCache.get(price) != null) {
                                    cachedVolume = buyCache.get(price);
                                    newVolume = volume;
                                    diffValue = newVolume - cachedVolume;
                                }
                                buyCache.put(price, volume);
                                buyQueue[Math.abs(rank) - 1][0] = price;
                                buyQueue[Math.abs(rank) - 1][1] = volume;
                                buyQueue[Math.abs(rank) - 1][2] = diffValue;
                                buyQueue[Math.abs(rank) - 1][3] = count;
                                buyQueue[Math.abs(rank) - 1][4] = Math.abs(rank);
                            } else {
                                // Sell rows are stored in reverse. With sellLen 5, rank 5 goes to
                                // index 0 and rank 1 to index 4. Listed above the buy block, this
                                // puts both rank-1 rows next to the boundary.
                                if (rank < 1 || rank > sellLen) {
                                    continue;
                                }
                                int diffValue = 0;
                                int cachedVolume = 0;
                                int newVolume = 0;
                                if (sellCache.get(price) != null) {
                                    cachedVolume = sellCache.get(price);
                                    newVolume = volume;
                                    diffValue = newVolume - cachedVolume;
                                }
                                sellCache.put(price, volume);
                                sellQueue[sellLen - rank][0] = price;
                                sellQueue[sellLen - rank][1] = volume;
                                sellQueue[sellLen - rank][2] = diffValue;
                                sellQueue[sellLen - rank][3] = count;
                                sellQueue[sellLen - rank][4] = rank;
                            }
                        }
                        // An oversized cache is replaced by one holding only this reply's prices,
                        // so the next diff still works for current levels.
                        if (buyCache.size() > maxCacheSize) {
                            buyCache = new HashMap<Integer, Integer>();
                            if (buyQueue != null && buyQueue.length > 0) {
                                int len = buyQueue.length;
                                for (int i = 0; i < len; i++) {
                                    buyCache.put(buyQueue[i][0], buyQueue[i][1]);
                                }
                            }
                        }
                        if (sellCache.size() > maxCacheSize) {
                            sellCache = new HashMap<Integer, Integer>();
                            if (sellQueue != null && sellQueue.length > 0) {
                                int len = sellQueue.length;
                                for (int i = 0; i < len; i++) {
                                    sellCache.put(sellQueue[i][0], sellQueue[i][1]);
                                }
                            }
                        }
                        if (buyQueue == null && sellQueue == null) {
                            return;
                        }
                        boolean scroll = false;
                        // The list scrolls to the boundary automatically only on the first set of
                        // rows, and only if the user has not scrolled away from the top.
                        if (buyRows == null && sellRows == null
                                && queueListView.getFirstVisiblePosition() <= 0) {
                            scroll = true;
                        }
                        buyRows = buyQueue;
                        sellRows = sellQueue;
                        updateQueueView(scroll);
                        snapPacket.close();
                    } else {
                        return;
                    }
                } else if (requestable == detailRequest) {
                    // Same reply header as the queue reply, but the errcode must be 1001.
                    PacketReader snapPacket = new PacketReader(up.payload.data);
                    snapPacket.readSignedByte();
                    int errcode = snapPacket.readShort();
                    snapPacket.readShort();
                    snapPacket.readShort();
                    snapPacket.readInt();
                    if (errcode != 1001) {
                        return;
                    }
                    int packetLen = snapPacket.readInt();
                    if (packetLen > 0) {
                        snapPacket.readString();// 代码
                        decimals = snapPacket.readSignedByte();
                        snapPacket.readInt();
                        snapPacket.readSignedByte();

                        // dlen counts the entries including a leading one that is dropped, so at
                        // most dlen - 1 volumes are shown.
                        int dlen = snapPacket.readInt();
                        int dataType = snapPacket.readShort();
                        byte[] detailData = snapPacket.readRemaining();
                        if (dlen < 1 || detailData == null) {
                            return;
                        }
                        int[] details;
                        // Type 1 data goes through the native routine, and src[0] is skipped. For
                        // example, dlen 5 with a 10-element src gives the 4 values src[1..4].
                        if (dataType == 1) {
                            int[] src = DzhNative.getInstance().qxpkWtDetail(detailData);
                            if (src == null || src.length < 1) {
                                return;
                            }
                            details = new int[Math.min(dlen - 1, src.length - 1)];
                            System.arraycopy(src, 1, details, 0, details.length);
                        } else {
                            // Other data is read as raw ints, with the first skipped and the count
                            // limited by both dlen and the byte length. For example, 20 bytes hold
                            // 5 ints, so at most 4 volumes are read.
                            details = new int[Math.min(dlen - 1, Math.max(0, detailData.length / 4 - 1))];
                            snapPacket = new PacketReader(detailData);
                            snapPacket.readInt();

                            for (int i = 0; i < details.length; i++) {
                                int vol = snapPacket.readInt();
                                details[i] = vol;
                            }
                            snapPacket.close();
                        }
                        // selectedAdapter clears these volumes when the popup opens, so the grid
                        // stays empty until this reply arrives.
                        popupAdapter.volumes = details;
                        popupAdapter.notifyDataSetChanged();
                    } else {
                        return;
                    }
                }
            }
        }
    }

    @Override
    public void handleTimeout(Requestable requestable) {
        // Only the snapshot request is retried on timeout; the other requests are renewed by the
        // 3-second timer.
        if (snapshotRequest == requestable) {
            requestSnapshot();
        }
    }

    @Override
    public void netException(Requestable requestable, Exception exception) {
        // Same rule as handleTimeout: a network error on the snapshot re-sends it, and other
        // failures wait for the next timer tick.
        if (snapshotRequest == requestable) {
            requestSnapshot();
        }
    }

    /**
     * Each tick sends the auto and queue requests; requestQueue schedules the next tick, so one
     * pending message keeps the loop alive.
     */
    public Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_QUEUE) {
                requestAutoQueue();
                requestQueue();
            }
        }
    };

    @Override
    public void onStop() {
        // Removing the message stops the refresh loop while the screen is not visible.
        refreshHandler.removeMessages(WHAT_QUEUE);
        super.onStop();
    }

    @Override
    public void onResume() {
        // Removing before sending keeps only one pending tick, so resuming repeatedly does not
        // stack refresh loops.
        refreshHandler.removeMessages(WHAT_QUEUE);
        refreshHandler.sendEmptyMessageDelayed(WHAT_QUEUE, 3000);
        super.onResume();
    }

    /**
     * Rebuilds the list from buyRows and sellRows with the filter applied, updates the filter
     * button label, and on first use shows a one-time hint popup.
     */
    public final void updateQueueView(boolean scroll) {
        if (filterVolume > 0) {
            CommonHelper.setTextFromBuilderIntText(CommonHelper.newBuilder(""), filterVolume, "",
                    filterButton);
        } else {
            filterButton.setText("");
        }
        // Until the first queue reply there are no rows, and only the button label changes.
        if (buyRows == null && sellRows == null) {
            return;
        }
        ArrayList<int[]> buy = new ArrayList<int[]>();
        ArrayList<int[]> sell = new ArrayList<int[]>();

        if (buyRows != null && buyRows.length > 0) {
            for (int[] row : buyRows) {
                // The filter hides rows with volume at or below the minimum, but only from rank 4
                // outward; ranks 1 to 3 are always kept. With a minimum of 1000, a rank-5 row with
                // 800 is hidden, a rank-2 row with 800 stays, and a rank-5 row with 1500 stays.
                if (filterVolume > 0) {
                    if (row[1] <= filterVolume && row[4] >= 4) {
                        continue;
                    }
                    buy.add(row);
                } else {
                    buy.add(row);
                }
            }
        }
        if (sellRows != null && sellRows.length > 0) {
            for (int[] row : sellRows) {
                if (filterVolume > 0) {
                    if (row[1] <= filterVolume && row[4] >= 4) {
                        continue;
                    }
                    sell.add(row);
                } else {
                    sell.add(row);
                }
            }
        }
        // Sell rows come first, then buy rows. The adapter's buyCount gets the number of sell
        // rows, which is the index where the second block starts and the point scrollToCenter
        // centres on.
        ArrayList<int[]> result = new ArrayList<int[]>();
        result.addAll(sell);
        result.addAll(buy);
        int buyCount = sell.size();
        queueAdapter.rows = result;
        queueAdapter.buyCount = buyCount;
        queueAdapter.notifyDataSetChanged();
        if (scroll) {
            // Posting defers the selection until after notifyDataSetChanged has been handled, so
            // the visible positions reflect the new rows.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    scrollToCenter(ThousandsTradeQueueScreen.this);
                }
            }, 0);
        }
        try {
            // The hint is shown only while the "showDetailTip" flag is false, and the flag is set
            // to true right after showing it. Any exception skips the hint without affecting the
            // list.
            SharedPreferences shared = getSharedPreferences("ThousandsTradeQueueTips", MODE_PRIVATE);
            boolean showDetailTip = shared.getBoolean("showDetailTip", false);
            if(!showDetailTip){
                FixedPopupWindow tip = new FixedPopupWindow();
                tip.setBackgroundDrawable(new ColorDrawable(0));
                tip.setFocusable(true);
                tip.setOutsideTouchable(true);

                RelativeLayout tipLayout = new RelativeLayout(this);
                ImageView pointer = new ImageView(this);
                pointer.setId(pointer.hashCode());
                pointer.setImageDrawable(getResources().getDrawable(R.drawable.icon_tip_arrow_up));
                RelativeLayout.LayoutParams pointerParas = new RelativeLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.dip19), getResources().getDimensionPixelOffset(R.dimen.dip9));
                pointerParas.addRule(RelativeLayout.CENTER_HORIZONTAL);
                tipLayout.addView(pointer, pointerParas);
                int tipH = getResources().getDimensionPixelOffset(R.dimen.dip10);
                int tipV = getResources().getDimensionPixelOffset(R.dimen.dip8);
                TextView tipText = new TextView(this);
                tipText.setId(tipText.hashCode());
                tipText.setTextColor(Color.WHITE);
                tipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                tipText.setText("点击每一条都有明细哦!");
                tipText.setGravity(Gravity.CENTER);
                tipText.setPadding(tipH, tipV, tipH, tipV);
                tipText.setBackgroundResource(R.drawable.tip_popuwindow_bg);
                RelativeLayout.LayoutParams tipParas = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                tipParas.addRule(RelativeLayout.BELOW, pointer.getId());
                tipParas.addRule(RelativeLayout.CENTER_HORIZONTAL);
                tipParas.topMargin = -getResources().getDimensionPixelOffset(R.dimen.dip1);
                tipLayout.addView(tipText, tipParas);

                tipLayout.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                tipLayout.measure(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                // The popup is sized to the measured content so the arrow and text fit exactly.
                tip.setHeight(tipLayout.getMeasuredHeight());
                tip.setWidth(tipLayout.getMeasuredWidth());
                tip.setBackgroundDrawable(new ColorDrawable(0));
                tip.setContentView(tipLayout);
                // Centres the hint horizontally under the list header and drops it dip25 lower.
                int xoff = (listHeaderView.getWidth()-tipLayout.getMeasuredWidth())/2;
                int yoff = getResources().getDimensionPixelOffset(R.dimen.dip25);
                tip.showAsDropDown(listHeaderView,xoff, yoff);
                shared.edit().putBoolean("showDetailTip",true).commit();
            }

        }catch(Exception e){

        }
    }

    /**
     * Opens the detail popup next to the tapped row. It first clears the old volumes, then picks
     * above or below placement and sets the content height for up to four grid rows.
     */
    private void selectedAdapter(String hintText, View view, int lines) {
        // Redraws the list so the new selectedIndex highlight appears.
        queueAdapter.notifyDataSetChanged();
        popupAdapter.volumes = null;
        popupAdapter.notifyDataSetChanged();
        int[] position = new int[2];
        view.getLocationOnScreen(position);
        int visableLines = 0;
        // At most four grid rows fit in the popup height; more volumes scroll inside the grid.
        if (lines > 4) {
            visableLines = 4;
        } else {
            visableLines = lines;
        }

        // Height is one hint bar plus one dip30 line per visible grid row. For example, 3 lines
        // give dip25 + 3 × dip30, and contentHeight adds smallPadding twice for the content box.
        int textHeight =
                getResources().getDimensionPixelOffset(R.dimen.dip25)
                        * 1
                        + visableLines
                        * getResources().getDimensionPixelOffset(R.dimen.dip30);
        int contentHeight = smallPadding * 2 + textHeight;
        // A row whose on-screen top lies below four fifths of the list height gets the popup above
        // it, with the hint at the bottom. Otherwise the popup drops below the row, with the hint
        // at the top.
        if (position[1] > queueListView.getHeight() / 5 * 4) {
            bottomHintText.setText(hintText);
            bottomHintText.setVisibility(View.VISIBLE);
            topHintText.setVisibility(View.GONE);
            LayoutParams lo =
                    new LayoutParams(LayoutParams.MATCH_PARENT, contentHeight);
            detailContent.setLayoutParams(lo);
            // showAsDropDown positions below the anchor, so subtracting the content height and the
            // row height moves the popup up to sit over the row's top edge.
            detailPopup.showAsDropDown(view, 0, -contentHeight - view.getHeight() + smallPadding);
        } else {
            topHintText.setText(hintText);
            topHintText.setVisibility(View.VISIBLE);
            bottomHintText.setVisibility(View.GONE);
            LayoutParams lo =
                    new LayoutParams(LayoutParams.MATCH_PARENT, contentHeight);
            detailContent.setLayoutParams(lo);
            detailPopup.showAsDropDown(view, 0, -smallPadding);
        }
    }

    /**
     * Shows the combined rows from updateQueueView; rows before buyCount are from sellRows, and
     * the rest are from buyRows.
     */
    public class QueueAdapter extends BaseAdapter {
        public LayoutInflater inflater;

        public ArrayList<int[]> rows;

        /**
         * Index of the first row of the second block, set by updateQueueView.
         */
        public int buyCount;

        public QueueAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return rows == null ? 0 : rows.size();
        }

        @Override
        public Object getItem(int position) {
            if (rows == null || position >= rows.size()) {
                return null;
            }
            return rows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            QueueViewHolder holder = null;
            View view = convertView;
            if (view == null) {
                view = inflater.inflate(R.layout.thousands_trade_queue_list_item, null);
                holder = new QueueViewHolder();
                holder.dividerTop = view.findViewById(R.id.divider_top);
                holder.content = view.findViewById(R.id.content);
                holder.text1 = (TextView) view.findViewById(R.id.text1);
                holder.text2 = (TextView) view.findViewById(R.id.text2);
                holder.text3 = (TextView) view.findViewById(R.id.text3);
                holder.text4 = (TextView) view.findViewById(R.id.text4);
                holder.text5 = (TextView) view.findViewById(R.id.text5);
                view.setTag(holder);
            } else {
                holder = (QueueViewHolder) view.getTag();
            }
            // Views are recycled, so the background is set in both cases to keep a stale highlight
            // off reused rows.
            if (selectedIndex == position) {
                holder.content.setBackgroundResource(R.drawable.thousands_trade_pop_bg);
            } else {
                holder.content.setBackgroundDrawable(new ColorDrawable(0));
            }
            // Both blocks show the stored positive rank, so the rank-1 rows sit on either side of
            // the divider.
            if (position < buyCount) {
                CommonHelper.setTextFromBuilderInt(CommonHelper.newBuilder(""), rows
                        .get(position)[4], holder.text1);
            } else {
                CommonHelper.setTextFromBuilderInt(CommonHelper.newBuilder(""), rows
                        .get(position)[4], holder.text1);
            }
            // The divider marks the first row of the second block, and only when a first block
            // exists.
            if (position == buyCount && buyCount != 0) {
                holder.dividerTop.setVisibility(View.VISIBLE);
            } else {
                holder.dividerTop.setVisibility(View.GONE);
            }

            holder.text2.setText(PriceFormat.formatPrice(rows.get(position)[0], decimals));
            holder.text2.setTextColor(PriceFormat.getPriceColor(rows.get(position)[0], preClose));
            holder.text3.setText(PriceFormat.formatNumber(rows.get(position)[1]));

            // A zero change shows blank text. Any other change is formatted and coloured by its
            // sign through PriceFormat.getChangeColor.
            if (rows.get(position)[2] == 0) {
                holder.text4.setText("");
            } else {
                if (rows.get(position)[2] > 0) {
                    holder.text4.setText(CommonHelper.newBuilder("")
                            .append(PriceFormat.formatNumber(rows.get(position)[2])).toString());
                } else {
                    holder.text4.setText(PriceFormat.formatNumber(rows.get(position)[2]));
                }
                holder.text4.setTextColor(PriceFormat.getChangeColor(rows.get(position)[2]));
            }
            holder.text5.setText(PriceFormat.formatNumber(rows.get(position)[3]));
            return view;
        }

        public class QueueViewHolder {
            public View dividerTop;

            public View content;

            public TextView text1;

            public TextView text2;

            public TextView text3;

            public TextView text4;

            public TextView text5;
        }
    }


    /**
     * Holds the per-order volumes from the last detail reply for the popup grid; null shows an
     * empty grid.
     */
    public class PopupAdapter extends BaseAdapter {
        public LayoutInflater inflater;

        public int[] volumes;

        public PopupAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return volumes == null ? 0 : volumes.length;
        }

        @Override
        public Object getItem(int position) {
            if (volumes == null || position >= volumes.length) {
                return null;
            }
            return volumes[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PopupViewHolder holder = null;
            View view = convertView;
            if (view == null) {
                view = inflater.inflate(R.layout.thousands_trade_queue_pop_item, null);
                holder = new PopupViewHolder();
                holder.text = (TextView) view.findViewById(R.id.text);
                view.setTag(holder);
            } else {
                holder = (PopupViewHolder) view.getTag();
            }
            // Each volume is shown divided by 100 using integer division, so 250 shows as 2 and 99
            // as 0.
            holder.text.setText(String.valueOf(volumes[position] / 100));
            return view;
        }

        public class PopupViewHolder {
            public TextView text;
        }
    }

    // 让买卖分界处位于可见区域中间
    public static void scrollToCenter(ThousandsTradeQueueScreen activity) {
        // Selects a first row so the boundary lands mid-screen. For example, with first 0 and last
        // 9, shownCount is 9 (odd, so yushu is 1); with buyCount 20, realFirst is 20 - 4 - 1 = 15.
        // A negative result is clamped to 0.
        int first = activity.queueListView.getFirstVisiblePosition();
        int last = activity.queueListView.getLastVisiblePosition();
        int shownCount = last - first;
        int yushu = shownCount % 2 == 0 ? 0 : 1;
        int realFirst = activity.queueAdapter.buyCount - (shownCount / 2) - yushu;
        if (realFirst < 0) {
            realFirst = 0;
        }
        activity.queueListView.setSelection(realFirst);
    }

    /**
     * Showing needs a non-null view to focus. When hiding, a null view falls back to
     * toggleSoftInput instead of hiding by window token.
     */
    public void setKeyboardVisible(Boolean isVisble, View view) {
        InputMethodManager imm =
                (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (isVisble) {
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        } else {
            if (view == null) {
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
            } else {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Like the back arrow, the system back key first closes an open filter panel and only then
        // finishes the screen.
        if (filterLayout.getVisibility() == View.VISIBLE) {
            setKeyboardVisible(false, filterEdit);
            filterLayout.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    @Override
    public void changeLookFace(LookFace skin) {
        // Only the header background follows the skin: one colour for LookFace.BLACK and another
        // for every other skin.
        if(skin == LookFace.BLACK){
            headerLayout.setBackgroundColor(0xff2e3036);
        }else{
            headerLayout.setBackgroundColor(0xff1e46b4);
        }
    }
}
