/*
 * Shows the HK orders that can still be cancelled and cancels one after the user confirms. The
 * base list screen runs function 11132 and loads pages into rows through loadMore. Tapping a row
 * stores its position in selected and opens a confirm whose listener calls doCancel. doCancel
 * sends 11114 built from that row's fields. A successful reply clears the selection and loads the
 * list again.
 */
package com.android.dazhihui.ui.delegate.screen.hk;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.ui.hk.listener.CancelConfirmListener;
import app.ui.hk.listener.CancelListScrollListener;
import app.ui.hk.listener.PromptRunnable;

import com.android.dazhihui.R;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The HK order cancel screen: the cancellable orders (11132) a page at a time as the list scrolls
 * to its end; a tapped order is cancelled (11114) after a confirm, and the list reloads.
 */
public class HKCancel extends HKListScreen {
    /**
     * The same list object as the base screen's rows, so it always holds what loadMore loaded.
     */
    public final ArrayList<Hashtable<String, String>> dataList = rows;
    /**
     * -1 means no order is picked.
     */
    public int selected = -1;
    public ValidationRequest cancelRequest;

    @Override
    String function() {
        return "11132";
    }

    @Override
    String title() {
        return "港股撤单";
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        listView.setOnScrollListener(new CancelListScrollListener(this));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps past the loaded rows, such as on a footer, are ignored.
                if (position >= dataList.size()) {
                    return;
                }
                selected = position;
                Hashtable<String, String> row = dataList.get(position);
                promptTrade("撤单确认", "撤销委托" + row.get("1042") + "：" + OrderAdapter.describe(row) + "？",
                        null, getString(R.string.cancel), new CancelConfirmListener(HKCancel.this), null, null);
            }
        });
        loadMore(true);
    }

    /** Cancels the order picked in the list (the confirm's listener calls it). */
    public static void doCancel(HKCancel cancel) {
        // Checked again because the list may have reloaded between the tap and the confirm.
        if (cancel.selected < 0 || cancel.selected >= cancel.dataList.size()) {
            return;
        }
        Hashtable<String, String> row = cancel.dataList.get(cancel.selected);
        RequestPacket packet = TradeManager.createRequest("11114");
        // The five identifying fields are copied from the row; a missing field is sent as an empty
        // string.
        for (String key : new String[]{"1036", "1026", "1042", "1019", "1021"}) {
            packet.params.put(key, row.get(key) == null ? "" : row.get(key));
        }
        cancel.cancelRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.build())});
        cancel.registRequestListener(cancel.cancelRequest);
        cancel.sendRequest(cancel.cancelRequest, true);
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        // Only the cancel reply is handled here. It is parsed without a connection check, and the
        // prompt shows either success or the reply's message.
        if (request == cancelRequest) {
            RequestPacket reply = RequestPacket.parse(((ResponsePacket) response).message.payload);
            String message = reply.isSuccess() ? "撤单已报！" : reply.getMessage();
            listView.post(new PromptRunnable(this, message));
            if (reply.isSuccess()) {
                selected = -1;
                // Reloads with the same loadMore(true) call that init uses, so the cancelled
                // order's new state is shown.
                loadMore(true);
            }
        }
    }
}
