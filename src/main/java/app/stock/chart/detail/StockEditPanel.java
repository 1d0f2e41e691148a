/*
 * Keeps two parallel lists that reload rebuilds together: stocks, the SelfStock objects read from
 * the manager, and rows, the column maps the adapter draws. Because both are rebuilt in the same
 * order, a list position indexes both. requestQuotes sends one packet per 50 codes as a repeating
 * request. handleResponse writes each decoded stock back into the shared manager and then reloads.
 * onResume and refresh both call reload before requestQuotes, so the list first shows the prices
 * the manager already holds and updates when quotes arrive.
 */
package app.stock.chart.detail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import app.format.StockNavigator;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.trade.args.CommonHelper;
import app.ui.listeners.SelfStockAdapter;
import app.ui.theme.BaseStockPage;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.melnero.ui.widget.BaseDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * The self-selected stocks page of the market tabs (the menu's 自选): each self stock with its
 * price and change, asked of the quote server (2955 list 107, as SelfSelectedStockScreen asks
 * them) and read again as the page comes back (a stock added on the chart). A tap opens the chart
 * on the page's list; a long press asks whether to remove the stock (RemoveStockListener).
 * Message 0 of its handler reloads the list.
 */
public class StockEditPanel extends BaseStockPage {
    /** The quote fields asked, as SelfSelectedStockScreen's stock mode asks them. */
    public static final int FIELDS = 0x80F9;
    /**
     * The shared singleton is both the source of the list and the place answered quotes are
     * written to, so other screens see the same prices.
     */
    public SelfSelectedStockManager stockManager = SelfSelectedStockManager.getInstance();
    public ListView listView;
    public SelfStockAdapter adapter;
    /**
     * The adapter holds rows itself, not a copy, so reload must clear and refill these lists in
     * place rather than assign new ones.
     */
    public final List<SelfStock> stocks = new ArrayList<>();
    public final List<HashMap<Integer, String>> rows = new ArrayList<>();
    public ScreenRequest quoteRequest;

    /**
     * Bound to the main looper, so reload touches the views on the UI thread even when message 0
     * is sent from another thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                reload();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        adapter = new SelfStockAdapter(getActivity(), R.layout.self_stock_list_item, 4, rows);
        adapter.setTheme(mLookFace);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chart gets every self stock, not just the tapped one, so it can step through
                // them; position selects the tapped one because stocks and rows share their order.
                Vector<StockVo> list = new Vector<>();
                for (SelfStock stock : stocks) {
                    list.add(new StockVo(stock.name, stock.code, stock.type, stock.loan));
                }
                StockNavigator.openStockDetail(getActivity(), list, position, null);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // A position outside the current stocks, for example after a reload shortened the
                // list, opens no dialog and leaves the event unhandled.
                if (position < 0 || position >= stocks.size()) {
                    return false;
                }
                BaseDialog dialog = new BaseDialog();
                dialog.setTitle(getString(R.string.stockchart_selfstock_del_tab));
                dialog.setContent(stocks.get(position).name + " " + stocks.get(position).code);
                dialog.setConfirmButton(getString(R.string.confirm), new RemoveStockListener(StockEditPanel.this, Integer.MIN_VALUE | position));
                dialog.setCancelButton(getString(R.string.cancel), (BaseDialog.DialogListener) null);
                dialog.showSafely(getActivity());
                return true;
            }
        });
        // Fills the list from the manager's stored values right away, before any quote has been
        // asked.
        reload();
        return listView;
    }

    /** Reads the self stocks again and shows each one's name, code, price and change. */
    public void reload() {
        // Before onCreateView there is no adapter, so a handler message or refresh that comes
        // early does nothing.
        if (adapter == null) {
            return;
        }
        stocks.clear();
        stocks.addAll(stockManager.getSelfStockVec());
        rows.clear();
        for (SelfStock stock : stocks) {
            HashMap<Integer, String> row = new HashMap<>();
            row.put(0, stock.name);
            row.put(1, stock.code);
            row.put(2, stock.getSelfLatestPrice());
            row.put(3, stock.getSelfUpDown());
            rows.add(row);
        }
        adapter.notifyDataSetChanged();
    }

    /** Asks the self stocks' quotes, 50 codes a packet; asked again while the page shows. */
    public void requestQuotes() {
        // With no self stocks no request is built or sent.
        int size = stockManager.getSelfStockVectorSize();
        if (size == 0) {
            return;
        }
        ArrayList<PacketWriter> packets = new ArrayList<>();
        // Splits the codes 50 to a packet: for example, 120 stocks give three packets starting at
        // 0, 50 and 100, all sent in one request.
        for (int i = 0; i < size; i += 50) {
            PacketWriter packet = CommonHelper.createRWithC(2955, 107);
            packet.writeShort(FIELDS);
            packet.writeStrings(stockManager.getRealSelfStockCodeVector(i, i + 49));
            packets.add(packet);
        }
        // A new request object each time; handleResponse ignores answers to any earlier one
        // because it compares against this field.
        quoteRequest = new ScreenRequest();
        quoteRequest.screen = ScreenRequest.ScreenType.BEFRORE_LOGIN;
        quoteRequest.setPackets(packets);
        registRequestListener(quoteRequest);
        setAutoRequest(quoteRequest);
        sendRequest(quoteRequest);
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        // Responses that are not Packets give a null payload and are dropped by the check below.
        Packet.Payload payload = response instanceof Packet ? ((Packet) response).payload : null;
        if (request != quoteRequest || payload == null || payload.code != 2955 || payload.data == null) {
            return;
        }
        PacketReader reader = new PacketReader(payload.data);
        // The header is read in order: list id, field mask, a short that is skipped, then the row
        // count. Each decode depends on the list id and mask read here.
        int list = reader.readShort();
        int fields = reader.readShort();
        reader.readShort();
        int count = reader.readShort();
        for (int i = 0; i < count; i++) {
            SelfStock stock = new SelfStock();
            // Only stocks that decode are stored in the manager; the others are left out of this
            // update.
            if (stock.decode(reader, list, fields)) {
                stockManager.updateSelfStock(stock);
            }
        }
        // One reload after all rows, so the list is redrawn once per answer.
        reload();
    }

    @Override
    public void onResume() {
        super.onResume();
        reload();
        requestQuotes();
    }

    @Override
    public void refresh() {
        reload();
        requestQuotes();
    }
}
