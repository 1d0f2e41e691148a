/*
 * Builds one market tab from the markets listed under a tab name and keeps three requests going.
 * One combined 2990 request fills every section and is repeated by the auto request. One 2206
 * request per exchange index fills the header and is sent again only when refresh runs.
 * handleResponse routes each reply by comparing it with the request fields last set, so a reply to
 * a request that a later refresh replaced is ignored.
 */
package app.dravotec.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.MarketManager;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.market.MarketHSListAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketListAdapter;
import com.android.dazhihui.ui.screen.stock.MarketListScreenActivity;

import java.util.ArrayList;

/**
 * A market tab page: one section for each market MarketManager holds under the tab's market name,
 * listing the top of that market's 2990 list (read again on each refresh); a section title opens
 * the market's full list. The header's rising, flat and falling counts are Shanghai's and
 * Shenzhen's together (2206 of their indices), asked on each refresh as SanbanScreen asks them
 * (the 港股 page, HkStockListFragment, asks none).
 */
public class MarketMenuPage extends BaseMarketFragment {
    /**
     * The key given to MarketManager.getChildList; each subclass passes its tab's title.
     */
    public final String marketName;
    /**
     * Section i shows markets.get(i). It is null until onCreateView runs, and refresh does nothing
     * while it is null or empty.
     */
    public ArrayList<MarketVo> markets;
    /**
     * Carries one list packet per market; it is replaced on each refresh and matched by identity
     * in handleResponse.
     */
    public ScreenRequest listRequest;
    /**
     * Null when requestBreadth is overridden to send nothing; no 2206 reply can then match.
     */
    public ScreenRequest shanghaiRequest;
    public ScreenRequest shenzhenRequest;
    /** The rising, flat and falling counts of Shanghai (0) and Shenzhen (1). */
    public final int[][] breadth = new int[2][3];

    public MarketMenuPage(String marketName) {
        this.marketName = marketName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        markets = MarketManager.get().getChildList(marketName);
        typeNames = new String[markets.size()];
        for (int i = 0; i < typeNames.length; i++) {
            typeNames[i] = markets.get(i).getName();
        }
        // typeNames is filled first, in the same order as markets, so section positions and
        // markets indexes line up.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Sends the first requests as soon as the view exists, without waiting for the auto
        // request.
        refresh();
        return view;
    }

    /** The header takes the look's colours (as ChuangYeBanFragment's: the rising count red, the falling green), the rows their names'. */
    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        // Skipped before the view exists, or once the fragment has left its activity, where
        // getResources would throw.
        if (headerLayout != null && getActivity() != null) {
            boolean black = lookFace == LookFace.BLACK;
            int color = getResources().getColor(black ? R.color.theme_black_market_text : R.color.theme_white_market_list_item_stock_name);
            for (int id : new int[]{R.id.sz_text, R.id.pp_text, R.id.xd_text, R.id.pp}) {
                ((TextView) headerLayout.findViewById(id)).setTextColor(color);
            }
            ((TextView) headerLayout.findViewById(R.id.sz)).setTextColor(getResources().getColor(black ? R.color.theme_black_red_4 : R.color.theme_white_stock_red));
            ((TextView) headerLayout.findViewById(R.id.xd)).setTextColor(getResources().getColor(black ? R.color.theme_black_green_4 : R.color.theme_white_stock_green));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refresh() {
        if (markets == null || markets.isEmpty()) {
            return;
        }
        PacketWriter[] packets = new PacketWriter[markets.size()];
        for (int i = 0; i < packets.length; i++) {
            // One packet per market, in section order. Each reply names its own market, so
            // handleResponse finds the section by id, not by packet position.
            packets[i] = MarketListScreenActivity.listPacket(markets.get(i).getId(), 1, 0, 10);
        }
        listRequest = new ScreenRequest(packets);
        registRequestListener(listRequest);
        // Only the list request repeats automatically; the header counts change only when refresh
        // runs again.
        setAutoRequest(listRequest);
        sendRequest(listRequest);
        shanghaiRequest = requestBreadth("SH000001");
        shenzhenRequest = requestBreadth("SZ399001");
    }

    /**
     * Writes the index code into a 2206 packet and returns the request, which handleResponse uses
     * to tell the two replies apart.
     */
    public ScreenRequest requestBreadth(String index) {
        PacketWriter packet = new PacketWriter(2206);
        packet.writeString(index);
        ScreenRequest request = new ScreenRequest(packet);
        registRequestListener(request);
        sendRequest(request);
        return request;
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        if ((request == shanghaiRequest || request == shenzhenRequest) && response instanceof Packet
                && ((Packet) response).payload != null && ((Packet) response).payload.code == 2206) {
            PacketReader reader = new PacketReader(((Packet) response).payload.data);
            // Row 0 takes the Shanghai reply and row 1 the Shenzhen reply; each reply overwrites
            // only its own row.
            int[] counts = breadth[request == shanghaiRequest ? 0 : 1];
            int[] ids = {R.id.sz, R.id.pp, R.id.xd};
            for (int i = 0; i < ids.length; i++) {
                counts[i] = reader.readShort();
            }
            // Each label sums both rows, so until the second reply arrives the other row still
            // holds zeros or its last counts. For example, 1200 and 1500 rising show 2700家.
            for (int i = 0; i < ids.length; i++) {
                ((TextView) headerLayout.findViewById(ids[i])).setText((breadth[0][i] + breadth[1][i]) + "家");
            }
            return;
        }
        // Only a reply to the current list request that has a 2990 payload goes on; stale list
        // replies end here.
        if (request != listRequest || !(response instanceof Packet) || ((Packet) response).payload == null
                || ((Packet) response).payload.code != 2990) {
            return;
        }
        byte[] data = ((Packet) response).payload.data;
        // The first short is the market id. A separate reader reads it, so decodeRows gets the
        // whole payload from its start.
        int market = new PacketReader(data).readShort();
        // Every section whose market has this id is filled, so two sections with the same id show
        // the same rows.
        for (int i = 0; i < markets.size(); i++) {
            if (markets.get(i).getId() == market) {
                setSectionData(i, MarketListScreenActivity.decodeRows(data));
            }
        }
    }

    @Override
    public MarketListAdapter createAdapter(int index) {
        // The section index is not used; every section gets the same kind of adapter.
        return new MarketHSListAdapter(null, MarketHSListAdapter.TYPE_ZF, getActivity(), listView, 0);
    }

    @Override
    public void openMarketScreen(int key) {
        // key is a section position, which is also an index into markets.
        Intent intent = new Intent(getActivity(), MarketListScreenActivity.class);
        intent.putExtra("market_vo", markets.get(key));
        startActivity(intent);
    }
}
