/*
 * The constructor builds one hidden row per code in INDEX_CODES, creates a single ScreenRequest
 * naming all three codes, and sets the adapter's period to 5000 ms. Sending starts when
 * autoRequestAdapter.startAutoRequestPeriod runs. Every reply reaches handleResponse, which
 * decodes each record into one Stock2955Vo and hands it to showIndex. showIndex writes the row
 * whose code matches and calls the listener for the first code only. networkListener resends the
 * request on reconnection while auto sending is on.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.format.PriceFormat;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.request.NetworkManager;
import app.ui.theme.LookFace;

import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.model.stock.Stock2955Vo;

import java.util.Vector;

/**
 * The market index frame of the chart page's bottom bar: asks the 2955 quotes of the Shanghai,
 * Shenzhen and ChiNext indexes every 5 s, tells its listener the Shanghai index's price, change,
 * percent and turnover, and, opened by toggle, lists the three indexes.
 */
public class DpIndexFrameWidget extends LinearLayout {

    public interface IndexListener {
        void updateQuote(String priceText, String changeText, String percentText, String volumeText, int color);
    }

    /**
     * Order matters here: the rows share these indexes, and only the record for index 0 reaches
     * the listener.
     */
    public static final String[] INDEX_CODES = {"SH000001", "SZ399001", "SZ399006"};

    public IndexListener indexListener;
    public ScreenRequest indexRequest;
    public final TextView[] rows = new TextView[INDEX_CODES.length];
    public LookFace lookFace = LookFace.BLACK;

    /** Sends the index request at once and then every 5 s. */
    public final RequestAdapter autoRequestAdapter = new RequestAdapter() {
        @Override
        public void startAutoRequestPeriod() {
            // indexRequest is built in the constructor, so this must run only after construction.
            setAutoRequest(indexRequest);
            sendRequest(indexRequest);
            super.startAutoRequestPeriod();
        }

        @Override
        public void handleResponseEx(Requestable request, Response response) {
            DpIndexFrameWidget.this.handleResponse(request, response);
        }

        // Timeouts and network errors are ignored, and the rows keep their last text until a later
        // reply.
        @Override
        public void handleTimeoutEx(Requestable request) {
        }

        @Override
        public void netExceptionEx(Requestable request, Exception e) {
        }
    };

    /** Asks again as soon as the network is back. */
    public final NetworkManager.ConfigItem networkListener = new NetworkManager.ConfigItem() {
        @Override
        public void onChanged(boolean networkAvailable) {
            // Resends only while auto sending is on, so a stopped widget stays quiet.
            if (networkAvailable && autoRequestAdapter.isAutoSend()) {
                autoRequestAdapter.sendRequest(indexRequest);
            }
        }
    };

    public DpIndexFrameWidget(Context context) {
        this(context, null);
    }

    public DpIndexFrameWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new TextView(context);
            addView(rows[i], new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        setVisibility(GONE);

        Vector<String> codes = new Vector<String>();
        for (String code : INDEX_CODES) {
            codes.add(code);
        }
        // The request body is two shorts followed by the code list; handleResponse reads the
        // reply's own header.
        PacketWriter writer = new PacketWriter(2955);
        writer.writeShort(107);
        writer.writeShort(0);
        writer.writeStrings(codes);
        writer.tag = "2955-大盘指数-DpIndexFrameWidget";
        indexRequest = new ScreenRequest(writer, ScreenRequest.ScreenType.PROTOCOL_SPECIAL);
        autoRequestAdapter.setAutoRequestPeriod(5000L);
    }

    public void setDpIndexDataReceiverListener(IndexListener listener) {
        this.indexListener = listener;
    }

    /** Opens or closes the list of the indexes. */
    public void toggle() {
        setVisibility(getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    public void applyTheme(LookFace face) {
        lookFace = face;
        setBackgroundColor(face == LookFace.WHITE ? 0xFFFFFFFF : 0xFF1A1C22);
        for (TextView row : rows) {
            // A tag means the row already shows a quote in its change colour, so only rows still
            // waiting for data take the theme's text colour.
            if (row.getTag() == null) {
                row.setTextColor(face == LookFace.WHITE ? 0xFF222222 : 0xFFEDF2F6);
            }
        }
    }

    public void handleResponse(Requestable request, Response response) {
        // Replies to any other request are ignored.
        if (request != indexRequest || !(response instanceof Packet)) {
            return;
        }
        Packet.Payload payload = ((Packet) response).payload;
        if (payload == null || payload.code != 2955 || payload.data == null) {
            return;
        }
        PacketReader reader = new PacketReader(payload.data);
        try {
            // Three header shorts are skipped; the fourth gives the number of records.
            reader.readShort();
            reader.readShort();
            reader.readShort();
            int count = reader.readShort();
            // One object is reused: each decode overwrites it, and showIndex reads it straight
            // away.
            Stock2955Vo vo = new Stock2955Vo();
            for (int i = 0; i < count; i++) {
                // A record that fails to decode ends the loop, and rows already shown keep their
                // new values.
                if (!vo.decode(reader, 0, 0)) {
                    break;
                }
                showIndex(vo);
            }
        } catch (Exception e) {
        } finally {
            // Closes the reader on success, failure or exception alike.
            reader.close();
        }
    }

    public void showIndex(Stock2955Vo vo) {
        String price = PriceFormat.formatIntOrBlank(vo.zx, vo.decLen);
        String change = PriceFormat.formatDifference(vo.zx, vo.zshou, vo.decLen);
        String percent = PriceFormat.formatPercentInt(vo.zx, vo.zshou);
        int color = PriceFormat.getChangeColor(vo.zx, vo.zshou);
        for (int i = 0; i < INDEX_CODES.length; i++) {
            // Records are matched by code, so their order does not matter and unknown codes are
            // skipped.
            if (INDEX_CODES[i].equals(vo.code)) {
                rows[i].setText(vo.name + "  " + price + "  " + change + "  " + percent);
                rows[i].setTextColor(color);
                // The tag keeps applyTheme from overwriting this change colour.
                rows[i].setTag(vo.code);
                if (i == 0 && indexListener != null) {
                    // Turnover is formatted from cje only for this call; the rows do not show it.
                    indexListener.updateQuote(price, change, percent, PriceFormat.formatAmount(vo.cje), color);
                }
            }
        }
    }
}
