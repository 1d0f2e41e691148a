/*
 * Runs when the user confirms an order on a fund input panel and sends one of two requests, chosen
 * by the price mode. Market mode builds 12584 and keeps it as entrustRequest. Otherwise it builds
 * 12560, which also carries selectedOrderCode, and keeps it as entrustRetryRequest. Both requests
 * carry the direction, the first account row, the stock and pending codes, and the mode code
 * picked by priceMode.
 */
package app.zenvevel.callback;

import com.android.melnero.ui.widget.BaseDialog;

import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

public class OrderConfirmListener implements BaseDialog.DialogListener {
    public final FundInputPanel page;

    public OrderConfirmListener(FundInputPanel page) {
        this.page = page;
    }

    @Override
    public void onListener() {
        if (page.isMarketPrice()) {
            // Every field the request reads must be set and at least one account row must exist.
            // If any check fails, nothing is sent.
            if (page.stockCode != null && page.pendingCode != null && page.entrustDirection != null && TradeManager.accountTable != null && TradeManager.accountTable.length > 0 && page.isMarketPrice()) {
                RequestPacket request = TradeManager.createRequest("12584");
                request.params.put("1026", page.entrustDirection);
                // Only the first account row is used: column 0 goes under 1021 and column 1 under
                // 1019.
                request.params.put("1021", TradeManager.accountTable[0][0]);
                request.params.put("1019", TradeManager.accountTable[0][1]);
                request.params.put("2285", page.stockCode);
                request.params.put("1040", page.pendingCode);
                // priceMode must be a valid index into entrustModeCodes. For example, mode 1 sends
                // entrustModeCodes[1] under 1213.
                request.params.put("1213", page.entrustModeCodes[page.priceMode]);
                DataPacket[] packets = {new DataPacket(request.build())};
                page.entrustRequest = new ValidationRequest(packets);
                page.registRequestListener(page.entrustRequest);
                // Passes false to sendRequest, while the cancel and stock-info requests elsewhere
                // pass true.
                page.sendRequest(page.entrustRequest, false);
            }
        } else if (page.stockCode != null && page.pendingCode != null && page.entrustDirection != null && page.selectedOrderCode != null && TradeManager.accountTable != null && TradeManager.accountTable.length > 0 && !page.isMarketPrice()) {
            RequestPacket request = TradeManager.createRequest("12560");
            request.params.put("1026", page.entrustDirection);
            request.params.put("1021", TradeManager.accountTable[0][0]);
            request.params.put("1019", TradeManager.accountTable[0][1]);
            request.params.put("2285", page.stockCode);
            request.params.put("1041", page.selectedOrderCode);
            request.params.put("1040", page.pendingCode);
            // The limit request puts the mode code under 2314 instead of the 1213 used by the
            // market request.
            request.params.put("2314", page.entrustModeCodes[page.priceMode]);
            DataPacket[] packets = {new DataPacket(request.build())};
            page.entrustRetryRequest = new ValidationRequest(packets);
            page.registRequestListener(page.entrustRetryRequest);
            page.sendRequest(page.entrustRetryRequest, false);
        }
        // Runs on every path, so the form is cleared even when a failed check skipped sending.
        page.resetAll();
    }
}
