/*
 * Shows one market's ranked stock list. init reads the market, sort column and order from the
 * extras, steps down to the chosen child when the market is a menu, then builds the title and
 * list. It then registers, makes automatic and sends a single 2990 request. Replies come back
 * through handleResponse, which keeps only a 2990 payload of that same request object and hands
 * what decodeRows makes of it to the adapter. A subclass can append fields to the request by
 * overriding buildListPacket, which init calls once.
 */
package com.android.dazhihui.ui.screen.stock;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;

import app.format.StockNavigator;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;

import com.android.dazhihui.ui.model.stock.MarketManager;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.Stock2990Vo;
import com.android.dazhihui.ui.model.stock.market.MarketHSListAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.screen.BaseActivity;

import java.util.ArrayList;

/**
 * The full ranked list of one market (extra "market_vo"), sorted by the column "sequenceID"
 * names, descending unless "SortType" is 1; refreshed on the repeated request.
 */
public class MarketListScreenActivity extends BaseActivity {
    /**
     * Rows asked for per request; buildListPacket always starts at row 0, so only the top 50 of
     * the ranking are shown.
     */
    public static final int PAGE_SIZE = 50;
    /**
     * Sent as the field mask of every request; decodeRows decodes with the mask the reply carries,
     * not with this one.
     */
    public static final int FIELD_MASK = 0x7f;

    public MarketVo marketVo;
    public int sequenceId;
    public int sortType;
    public TextView titleView;
    public ListView listView;
    public MarketHSListAdapter adapter;
    public ScreenRequest listRequest;

    @Override
    public void init(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        // Without extras, marketVo stays null, sequenceId and sortType stay 0, the title is empty
        // and no request is sent.
        if (extras != null) {
            marketVo = extras.getParcelable("market_vo");
            sequenceId = extras.getInt("sequenceID", 1);
            // Read as a byte and widened to int; listPacket writes it back as one byte.
            sortType = extras.getByte("SortType", (byte) 0);
        }
        // A menu market is replaced by its child at getCurrentChild, but only when that index lies
        // inside the child list; otherwise the menu market itself is listed. For example, current
        // child 2 of a three-child list picks the third child.
        ArrayList<MarketVo> children = marketVo != null && marketVo.isMenu() ? MarketManager.get().getChildList(marketVo.getName()) : null;
        if (children != null && marketVo.getCurrentChild() < children.size()) {
            marketVo = children.get(marketVo.getCurrentChild());
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(this);
        titleView.setText(marketVo != null ? marketVo.getName() : "");
        root.addView(titleView);
        listView = new ListView(this);
        // Built with no rows; rows arrive only through setData in handleResponse.
        adapter = new MarketHSListAdapter(null, 0, this, listView, 0);
        listView.setAdapter(adapter);
        // The tap hands over the adapter's current rows together with the tapped position, not
        // only the tapped stock.
        listView.setOnItemClickListener((parent, view, position, id) -> StockNavigator.openMarketStocks(this, adapter.data, position));
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        if (marketVo != null) {
            // The same request object is registered, made the automatic request and sent;
            // handleResponse recognises replies by this identity.
            listRequest = new ScreenRequest(buildListPacket());
            registRequestListener(listRequest);
            setAutoRequest(listRequest);
            sendRequest(listRequest);
        }
    }

    /** The page takes the look's ground and title colour, as the market pages do; the rows' names follow the look. */
    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        // Any look other than BLACK takes the white colours.
        boolean black = lookFace == LookFace.BLACK;
        ((View) titleView.getParent()).setBackgroundColor(getResources().getColor(black ? R.color.theme_black_market_bg : R.color.theme_white_market_bg));
        titleView.setTextColor(getResources().getColor(black ? R.color.theme_black_market_text : R.color.theme_white_market_list_item_stock_name));
        // Redraws the rows so their names take the new look's colours.
        adapter.notifyDataSetChanged();
    }

    public PacketWriter buildListPacket() {
        return listPacket(marketVo.getId(), sequenceId, sortType, PAGE_SIZE);
    }

    /** The 2990 request of a market's list: market id, field mask, sort column and order, count. */
    public static PacketWriter listPacket(int marketId, int sequenceId, int sortType, int count) {
        // Start row 0.
        return listPacket(marketId, sequenceId, sortType, 0, count);
    }

    /** The same from row start on. */
    public static PacketWriter listPacket(int marketId, int sequenceId, int sortType, int start, int count) {
        // Fields are written in this fixed order: market id, mask, sort column, order, start row,
        // count. PlateListScreen appends the plate code after the count.
        PacketWriter packet = new PacketWriter(2990);
        packet.writeShort(marketId);
        packet.writeInt(FIELD_MASK);
        packet.writeByte(sequenceId);
        packet.writeByte(sortType);
        packet.writeShort(start);
        packet.writeShort(count);
        return packet;
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        // Replies to any other request, and responses that are not packets, are dropped.
        if (request != listRequest || !(response instanceof Packet)) {
            return;
        }
        Packet.Payload payload = ((Packet) response).payload;
        // Only a 2990 payload is decoded; any other code leaves the list as it is.
        if (payload == null || payload.code != 2990) {
            return;
        }
        adapter.setData(decodeRows(payload.data));
    }

    /** The rows of a 2990 reply: market id, field mask, a skipped short, the count, then the rows. */
    public static ArrayList<MarketStockVo> decodeRows(byte[] data) {
        PacketReader reader = new PacketReader(data);
        int market = reader.readShort();
        int mask = reader.readInt();
        // Read only to move past it.
        reader.readShort();
        int count = reader.readShort();
        ArrayList<MarketStockVo> rows = new ArrayList<>();
        Stock2990Vo vo = new Stock2990Vo();
        // The loop ends after count rows or as soon as decode returns false, so a reply cut short
        // yields the rows decoded so far. One Stock2990Vo is reused, and each row takes its values
        // before the next decode overwrites them.
        for (int i = 0; i < count && vo.decode(reader, market, mask); i++) {
            MarketStockVo row = new MarketStockVo(vo.name, vo.code, vo.type);
            row.setDecl(vo.decLen);
            row.setZs(vo.zshou);
            row.setZxData(vo.zx);
            row.setCje(vo.cje);
            row.setLb(vo.lb);
            row.setLoanable(vo.isLoanable);
            rows.add(row);
        }
        // Closed once the rows are built, whether the loop hit count or stopped early.
        reader.close();
        return rows;
    }
}
