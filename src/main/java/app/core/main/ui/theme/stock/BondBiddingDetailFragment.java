/*
 * Reads a bond code, a key and a decimal length from the page's bundle and sends one list request
 * for a single row at that key. Once the matching 3373 reply arrives, it fills a plain ListView
 * with that row's fields. onCreateView creates the adapter before requestDetail sends anything.
 * handleResponse drops replies to other requests, packets with no payload and packets of other
 * codes.
 */
package app.core.main.ui.theme.stock;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.format.DensityUtil;
import app.format.PriceFormat;
import app.net.protocol.Packet;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.ui.theme.BaseStockPage;

import com.android.dazhihui.ui.model.stock.bond.Bond3373;
import com.android.dazhihui.ui.model.stock.bond.BondApiKt;
import com.android.dazhihui.ui.model.stock.bond.BondBiddingItem;

import java.util.ArrayList;

/**
 * One bidding quote of a bond (the bundle's "stockCode" and its "key"), asked for as the one row
 * of the sell list at that key and shown field by field.
 */
public class BondBiddingDetailFragment extends BaseStockPage {
    public String code;
    public int key;
    /**
     * The number of digits after the point in the price. It is 0 when the bundle lacks it.
     */
    public int decimalLength;
    public ArrayAdapter<String> adapter;
    public ScreenRequest request;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getBundle();
        if (args != null) {
            code = args.getString("stockCode");
            key = args.getInt("key");
            decimalLength = args.getInt("decimalLength");
        }
        ListView listView = new ListView(getActivity());
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        requestDetail();
        return listView;
    }

    public void requestDetail() {
        // With no stock code no request is sent, and the list stays empty.
        if (code == null) {
            return;
        }
        request = new ScreenRequest();
        // Asks for a single row, count 1, at key for this code.
        request.addPacket(DensityUtil.createListRequest((byte) 4, (short) 7, key, 1, code));
        // Registering before sending is what routes the reply to handleResponse.
        registRequestListener(request);
        sendRequest(request, true);
    }

    @Override
    public void handleResponse(Requestable requestable, Response response) {
        // The base class sees every reply before this page filters it.
        super.handleResponse(requestable, response);
        // The identity check against request drops a late reply to an earlier request once
        // requestDetail has replaced that request.
        if (requestable != request || !(response instanceof Packet) || ((Packet) response).payload == null
                || ((Packet) response).payload.code != 3373) {
            return;
        }
        Bond3373 data = BondApiKt.parse3373((Packet) response);
        SparseArray<BondBiddingItem> items = data != null ? data.getItems() : null;
        // The item is looked up by the same key that was requested. A reply without that key, or
        // with no data, leaves the list as it was.
        BondBiddingItem item = items != null ? items.get(key) : null;
        if (item == null || adapter == null) {
            return;
        }
        // Clearing before adding keeps exactly eight lines, even when a reply comes in more than
        // once.
        adapter.clear();
        adapter.add("时间：" + item.getTime());
        // decimalLength is passed as both digit arguments of formatPrice.
        adapter.add("价格：" + PriceFormat.formatPrice(item.getPrice(), decimalLength, decimalLength));
        adapter.add("数量：" + item.getAmount());
        adapter.add("业务类型：" + item.getBusinessTypeText());
        adapter.add("最高价：" + item.getMaxPriceText());
        adapter.add("结果：" + item.getDealResult());
        // A null trader code or message shows as "--".
        adapter.add("交易员：" + (item.getTraderCode() == null ? "--" : item.getTraderCode()));
        adapter.add("附言：" + (item.getMessage() == null ? "--" : item.getMessage()));
        adapter.notifyDataSetChanged();
    }
}
