/*
 * Handles confirmation from the dialog by sending one of two trade requests built from the
 * activity's fields, then resetting the form. The activity's flags pick the branch. The advance
 * branch sends only when a held item matches the activity's markCode. Each branch builds a
 * RequestPacket and wraps it in a ValidationRequest. It stores that on the activity, registers it,
 * then sends it.
 */
package app.alrivel.listeners;

import app.format.FormatUtils;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.ui.delegate.screen.alrivel.n.AlriVelAdvanceActivity;
import com.android.melnero.ui.widget.BaseDialog;

import java.util.Hashtable;

public class AdvanceConfirmListener implements BaseDialog.DialogListener {

    private final AlriVelAdvanceActivity activity;

    public AdvanceConfirmListener(AlriVelAdvanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onListener() {
        // Advance is tested first, so if both flags are set, only the advance request is built.
        if (activity.isAdvanceSelected) {
            String mark_Code = activity.markCode;
            Hashtable<String, String> holdingHq = null;
            // The scan takes the first holding whose "1036" value equals markCode. With no
            // holdings or no match, holdingHq stays null, nothing is sent, and the form is still
            // reset below.
            if (activity.holdings != null && activity.holdings.size() > 0) {
                for (Hashtable<String, String> item : activity.holdings) {
                    String hq = item.get("1036");
                    if (hq.equals(mark_Code)) {
                        holdingHq = item;
                        break;
                    }
                }
            }
            if (holdingHq != null) {
                RequestPacket reqPacket = TradeManager.newRequest(String.valueOf(12200));
                reqPacket.fields.put("1038", activity.markStartDate);
                reqPacket.fields.put("1221", activity.quantity);
                reqPacket.fields.put("1036", activity.markCode);
                reqPacket.fields.put("1019", activity.account);
                reqPacket.fields.put("1684", activity.markRate);
                reqPacket.fields.put("1042", activity.tradeId);
                reqPacket.fields.put("1046", activity.dealDate);
                reqPacket.fields.put("1050", activity.dealId);
                reqPacket.fields.put("1040", activity.tradeNum);
                reqPacket.fields.put("1800", activity.callback);
                DataPacket[] req = {new DataPacket(reqPacket.build())};
                // The request is kept in offerRequest before it is registered and sent, so the
                // activity holds the same object it sent.
                activity.offerRequest = new ValidationRequest(req);
                activity.registRequestListener(activity.offerRequest);
                activity.sendRequest(activity.offerRequest, true);
            }
        } else if (activity.isOrderSelected) {
            // The picked date text is split on hyphens. The parts go to formatDateParts with the
            // yyyyMMdd pattern to give the value for "1287".
            String[] dates = activity.orderDateText.getText().toString().split("-");
            RequestPacket request = TradeManager.newRequest(String.valueOf(12204));
            request.fields.put("1038", activity.markStartDate);
            request.fields.put("1221", activity.quantity);
            request.fields.put("1039", activity.ownDate);
            request.fields.put("1059", activity.xiweiId);
            String entrustDate = FormatUtils.formatDateParts(dates, "yyyyMMdd");
            request.fields.put("1287", entrustDate);
            request.fields.put("1800", activity.callback);
            DataPacket[] req = {new DataPacket(request.build())};
            // The booking request is kept in its own bookingRequest field, apart from
            // offerRequest, then registered and sent the same way.
            activity.bookingRequest = new ValidationRequest(req);
            activity.registRequestListener(activity.bookingRequest);
            activity.sendRequest(activity.bookingRequest, true);
        }
        // This runs after either branch, and also when neither flag is set or no holding matched.
        activity.resetForm(true, false);
    }
}
