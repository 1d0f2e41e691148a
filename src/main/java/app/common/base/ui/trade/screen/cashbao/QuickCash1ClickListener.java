/*
 * A tap first checks that both inputs are filled, then shows a confirmation built from them. Only
 * the confirm button builds the 11116 packet. That packet is stored in the screen's cancelRequest
 * field before it is registered and sent, so each confirmed tap replaces the request kept there.
 */
package app.common.base.ui.trade.screen.cashbao;

import android.view.View;

import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.ui.delegate.screen.cashbao.GalviLiaQuickCash1;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * The quick-cash (shares) screen's submit button: sends the quick-cash order (11116, entrust type
 * 76) for the product in the inputs (the selected row of the 12310 list, or its first row) with
 * the amount typed, after a confirmation.
 */
public class QuickCash1ClickListener implements View.OnClickListener {
    public final GalviLiaQuickCash1 screen;

    public QuickCash1ClickListener(GalviLiaQuickCash1 screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // Code and amount are trimmed and captured here, at tap time, so edits made while the
        // dialog is open do not change what is sent.
        final String code = screen.stockCodeEdit.getText().toString().trim();
        final String amount = screen.amountEdit.getText().toString().trim();
        // Input made only of spaces counts as empty after trimming, and the prompt names whatever
        // label operateText shows.
        if (code.length() == 0 || amount.length() == 0) {
            screen.promptTrade("证券代码和" + screen.operateText.getText() + "都必须填写。");
            return;
        }
        screen.promptTrade(screen.title, "证券代码：" + code + "\n证券名称：" + screen.stockNameEdit.getText()
                        + "\n" + screen.operateText.getText() + "：" + amount + "\n是否确认快取？", "确定", "取消",
                new BaseDialog.DialogListener() {
                    @Override
                    public void onListener() {
                        RequestPacket packet = TradeManager.createRequest("11116");
                        packet.params.put("1026", "76");
                        // A null accountNo is sent as an empty field instead.
                        packet.params.put("1115", screen.accountNo == null ? "" : screen.accountNo);
                        packet.params.put("1090", code);
                        // Unlike code and amount, this field is read when the user confirms, not
                        // when the button was tapped.
                        packet.params.put("1089", screen.regiEdit.getText().toString());
                        packet.params.put("1040", amount);
                        screen.cancelRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.build())});
                        screen.registRequestListener(screen.cancelRequest);
                        screen.sendRequest(screen.cancelRequest, true);
                    }
                }, null, null);
    }
}
