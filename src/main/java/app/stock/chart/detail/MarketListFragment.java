/*
 * Builds a three-column table (name, latest, change) for the market taken from the page's bundle,
 * sends one 2990 request for up to PAGE_SIZE rows when the view is made, and fills the table from
 * the matching answer. The handler runs on the main looper and sends the request again when it
 * gets MSG_REFRESH. listRequest holds the last request sent, so handleResponse drops answers to
 * any other request. A decoded answer, a timeout and a network error each clear the table's
 * more-refresh state.
 */
package app.stock.chart.detail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.dravotec.ui.BaseMarketFragment;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;

import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.Stock2990Vo;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

import java.util.ArrayList;

/**
 * A market tab page that is one table: the stocks of the market in the bundle's "market_vo"
 * (name, latest price, change), asked for again on message 1 of its handler.
 */
public class MarketListFragment extends BaseMarketFragment {
    public static final int MSG_REFRESH = 1;
    public static final int PAGE_SIZE = 50;

    public TableLayoutGroup tableLayout;
    public MarketVo marketVo;
    public ScreenRequest listRequest;

    /**
     * Bound to the main looper, so requestList and the table updates it triggers run on the UI
     * thread. Any message other than MSG_REFRESH is ignored.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_REFRESH) {
                requestList();
            }
        }
    };

    public static MarketListFragment newInstance(Bundle args) {
        MarketListFragment page = new MarketListFragment();
        page.setArguments(args);
        return page;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A bundle already set on the page is preferred over the fragment arguments. If neither
        // exists, marketVo keeps its value and requestList may end the refresh without sending
        // anything.
        Bundle args = bundle != null ? bundle : getArguments();
        if (args != null) {
            marketVo = args.getParcelable("market_vo");
        }
        tableLayout = new TableLayoutGroup(getActivity());
        tableLayout.setHeaderColumn(new String[]{"名称", "最新", "涨幅"});
        requestList();
        return tableLayout;
    }

    /** Sends the market's 2990 list request; without a market the refresh ends at once. */
    public void requestList() {
        if (marketVo == null) {
            if (tableLayout != null) {
                tableLayout.setMoreRefresh(false);
            }
            return;
        }
        // The fields are written in this order: the market id, then fixed values as given, and
        // last the row count PAGE_SIZE (50).
        PacketWriter packet = new PacketWriter(2990);
        packet.writeShort(marketVo.getId());
        packet.writeInt(0);
        packet.writeByte(1);
        packet.writeByte(0);
        packet.writeShort(0);
        packet.writeShort(PAGE_SIZE);
        // Each call makes a new request object. A late answer to an earlier request then no longer
        // matches listRequest and is skipped.
        listRequest = new ScreenRequest(packet);
        registRequestListener(listRequest);
        sendRequest(listRequest);
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        if (request != listRequest || !(response instanceof Packet)) {
            return;
        }
        Packet.Payload payload = ((Packet) response).payload;
        if (payload == null || payload.code != 2990) {
            return;
        }
        PacketReader reader = new PacketReader(payload.data);
        // Answer header: market and mask are kept because each row is decoded with them. One short
        // is read past, and then comes the row count.
        int market = reader.readShort();
        int mask = reader.readInt();
        reader.readShort();
        int count = reader.readShort();
        ArrayList<TableLayoutGroup.RowData> rows = new ArrayList<>();
        Stock2990Vo vo = new Stock2990Vo();
        // The loop stops after count rows or as soon as decode returns false, so a short answer
        // yields fewer rows instead of an error. The one vo is reused, and each row copies from it
        // into a new MarketStockVo.
        for (int i = 0; i < count && vo.decode(reader, market, mask); i++) {
            MarketStockVo stock = new MarketStockVo(vo.name, vo.code, vo.type);
            stock.setDecl(vo.decLen);
            stock.setZs(vo.zshou);
            stock.setZxData(vo.zx);
            TableLayoutGroup.RowData row = new TableLayoutGroup.RowData();
            row.values = new String[]{vo.name, stock.getZx(), stock.getZf()};
            // All three cells take the one colour that the stock gives for its change.
            int color = stock.getColor();
            row.colors = new int[]{color, color, color};
            row.code = vo.code;
            row.name = vo.name;
            rows.add(row);
        }
        reader.close();
        if (tableLayout != null) {
            // Rows replace the table from position 0, matching the single first page that
            // requestList asks for.
            tableLayout.refreshData(rows, 0);
            tableLayout.setMoreRefresh(false);
        }
    }

    @Override
    public void handleTimeout(Requestable request) {
        super.handleTimeout(request);
        if (tableLayout != null) {
            tableLayout.setMoreRefresh(false);
        }
    }

    @Override
    public void netException(Requestable request, Exception ex) {
        super.netException(request, ex);
        if (tableLayout != null) {
            tableLayout.setMoreRefresh(false);
        }
    }
}
