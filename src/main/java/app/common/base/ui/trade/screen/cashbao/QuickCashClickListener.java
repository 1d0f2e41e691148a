/*
 * Three gates come before any sending: the trimmed amount must not be empty, it must not exceed
 * screen.availableAmount, and the user must confirm. Only the last one builds the 11116 packet,
 * which is kept in screen.orderRequest.
 */
package app.common.base.ui.trade.screen.cashbao;

import android.view.View;

import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.ui.delegate.screen.cashbao.GalviLiaQuickCash;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * The quick-cash screen's submit button: checks the amount against what may be withdrawn (the
 * 12124 reply with entrust type 76), asks for confirmation, then sends the quick-cash order
 * (11116, entrust type 76) for the cash-treasure product of the 12310 reply.
 */
public class QuickCashClickListener implements View.OnClickListener {
    public final GalviLiaQuickCash screen;

    public QuickCashClickListener(GalviLiaQuickCash screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        final String amount = screen.amountEdit.getText().toString().trim();
        if (amount.length() == 0) {
            screen.promptTrade("请输入快取金额。");
            return;
        }
        double available;
        // If availableAmount is null or not a number, parsing throws and the limit falls back to
        // 0, so any positive amount is then refused.
        try {
            available = Double.parseDouble(screen.availableAmount);
        } catch (Exception e) {
            available = 0;
        }
        // For example, available "500.00" and amount "600" give 600 > 500, so the order is
        // refused; "500" passes, because only a strictly greater amount is stopped.
        if (Double.parseDouble(amount) > available) {
            screen.promptTrade("快取金额不能大于可快取金额。");
            return;
        }
        screen.promptTrade("快速取现", "快取金额：" + amount + "\n是否确认快取？", "确定", "取消",
                new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        RequestPacket packet = TradeManager.createRequest("11116");
                        packet.params.put("1026", "76");
                        // accountNo and stockCode are read from the screen when the user confirms.
                        packet.params.put("1115", screen.accountNo);
                        packet.params.put("1090", screen.stockCode);
                        // The amount is sent as the trimmed text that was typed, not as the parsed
                        // double.
                        packet.params.put("1040", amount);
                        screen.orderRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.build())});
                        screen.registRequestListener(screen.orderRequest);
                        screen.sendRequest(screen.orderRequest, true);
                    }
                }, null, null);
    }
}
