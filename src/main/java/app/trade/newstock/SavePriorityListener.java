package app.trade.newstock;

import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.melnero.ui.widget.BaseDialog;

import java.util.LinkedList;

/**
 * Saves the priorities chosen on the page in one multi-row request, one row per item: its code
 * (1036), the key its list row came with (1800) and the priority (3204). The function is the one
 * after the list's own (12926, 12940 in accountMode 1). The reply is read by the page's
 * submitListener branch, which lists the items again in their new order.
 */
public class SavePriorityListener implements BaseDialog.DialogListener {
    public final PrioritySettingFragment owner;

    public SavePriorityListener(PrioritySettingFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onListener() {
        LinkedList<PrioritySettingFragment.PriorityItem> items = owner.adapter.items;
        RequestPacket packet = TradeManager.createRequest(TradeManager.accountMode == 1 ? "12942" : "12928");
        packet.startTable(items.size());
        for (int i = 0; i < items.size(); i++) {
            PrioritySettingFragment.PriorityItem item = items.get(i);
            packet.startRow(i);
            packet.setField("1036", item.code);
            packet.setField("1800", item.extra);
            packet.setField("3204", String.valueOf(item.priority));
            packet.endRow(i);
        }
        packet.endTable(items.size());
        owner.submitListener = new ValidationRequest(new DataPacket[]{new DataPacket(packet.buildRequest())});
        owner.registRequestListener(owner.submitListener);
        owner.sendRequest(owner.submitListener, true);
    }
}
