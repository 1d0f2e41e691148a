/*
 * Handles the reply to the 13138 request that DealObjectSelectDialog sends. Every outcome (a
 * reply, a timeout or a network exception) first hides the dialog's loading bar. Only a reply that
 * passes the connection check and reports success fills the list: the dialog's dealObjects are
 * replaced with parsed records, sorted with DealObjectComparator, and the adapter is refreshed.
 * The handler writes straight into the dialog's public list and adapter, so it relies on
 * onCreateView having created both before the reply arrives.
 */
package app.bond.dealobject;

import java.util.Collections;

import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;

/**
 * 13138 交易对手列表请求的响应处理
 */
public class DealObjectResponseHandler implements RequestListener {
    public final DealObjectSelectDialog dialog;

    public DealObjectResponseHandler(DealObjectSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleResponse(Requestable request, Response response) {

        DealObjectSelectDialog.hideLoading(dialog);

        ResponsePacket message = (ResponsePacket) response;
        DataPacket messagePacket = message.message;
        boolean connected = DataPacket.checkConnected(messagePacket, dialog.getContext());
        // The payload is parsed before the connection check, so parsing also runs on replies that
        // fail the check.
        RequestPacket packet = RequestPacket.parse(messagePacket.payload);
        if (connected) {
            if (!packet.isSuccess()) {
                return;
            }

            int count = packet.getCount();
            // A count of zero keeps the previously shown records, because the list is cleared only
            // when new records exist.
            if (count > 0) {
                dialog.dealObjects.clear();
                for (int i = 0; i < count; i++) {
                    DealObjectRecord dealObjectRecord = new DealObjectRecord();
                    dealObjectRecord.fields = packet.records[i];
                    // Each record keeps its whole fields map, and only the value under key 9037 is
                    // handed to parseFields.
                    dealObjectRecord.parseFields(dealObjectRecord.fields.get("9037"));
                    dialog.dealObjects.add(dealObjectRecord);
                }
                // Sorting happens after all records are added, so the adapter is notified once
                // with the final order.
                Collections.sort(dialog.dealObjects, new DealObjectComparator());
                dialog.dealAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void handleTimeout(Requestable request) {
        DealObjectSelectDialog.hideLoading(dialog);
    }

    @Override
    public void netException(Requestable request, Exception e) {
        DealObjectSelectDialog.hideLoading(dialog);
    }
}
