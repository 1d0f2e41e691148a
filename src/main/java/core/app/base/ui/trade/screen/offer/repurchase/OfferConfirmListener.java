/*
 * Sends the request chosen on the continue screen once the user confirms. The request's function
 * number is the activity's setupCode, and its fields come from the chosen holding on the activity.
 * The request is wrapped in a ValidationRequest, kept in modifyRequest or openRequest depending on
 * modifyMode, then registered and sent through the activity.
 */
package core.app.base.ui.trade.screen.offer.repurchase;

import app.format.FormatUtils;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.ui.delegate.screen.alrivel.n.AlrivelContinueActivity;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * Sends the confirmed continue setting (setupCode) for the chosen holding: in modify mode with its
 * end date as yyyyMMdd (1287) as the modify request, else as the open/close request.
 */
public class OfferConfirmListener implements BaseDialog.DialogListener {
    private final AlrivelContinueActivity activity;

    public OfferConfirmListener(AlrivelContinueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onListener() {
        // setupCode becomes the function number, so one listener serves every setting the screen
        // offers.
        RequestPacket packet = TradeManager.newRequest(String.valueOf(activity.setupCode));
        packet.fields.put("1036", activity.codeMark);
        packet.fields.put("1019", activity.account);
        packet.fields.put("1021", activity.accountType);
        packet.fields.put("1221", activity.num);
        packet.fields.put("1038", activity.markStartDate);
        packet.fields.put("1800", activity.callbackName);
        if (activity.modifyMode) {
            // The date text is split on "-" and joined again as yyyyMMdd, giving eight digits.
            packet.fields.put("1287", FormatUtils.formatDateParts(
                    activity.orderDateText.getText().toString().split("-"), "yyyyMMdd"));
        }
        ValidationRequest request = new ValidationRequest(new DataPacket[]{new DataPacket(packet.build())});
        // Kept on the activity before sending, so the request is already stored when its reply
        // comes back.
        if (activity.modifyMode) {
            activity.modifyRequest = request;
        } else {
            activity.openRequest = request;
        }
        // Registered before the send so the reply reaches the activity's listener.
        activity.registRequestListener(request);
        activity.sendRequest(request, true);
    }
}
