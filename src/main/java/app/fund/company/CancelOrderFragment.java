/*
 * Shows a confirmation dialog for a bound order record and, once the user confirms, sends a
 * cancellation request and reports its result. onBindItem lists the record's fields in the dialog;
 * the confirm listener builds request "11902" from the item, keeps it in pendingRequest, then
 * registers and sends it. handleResponse matches replies against pendingRequest by identity. It
 * shows the returned text and reloads the list on success, or shows the error message otherwise.
 * adjustRequest adds two freshly generated keys and a fixed "1214" value to each request passed
 * through it.
 */
package app.fund.company;

import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.util.Functions;

import java.util.Hashtable;

import app.trade.args.CommonHelper;
import app.trade.otc.model.OtcProductForm;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.TradeRecord;
import app.trade.packet.TradeManager;

/**
 * Cancel order fragment.
 *
 * <p>Shows a cancel confirmation dialog for the selected order and
 * submits the cancellation request.</p>
 */
public class CancelOrderFragment extends FundQueryFragment {

    /**
     * The most recently sent cancel request; replaced on every confirm, so only the latest one is
     * matched in handleResponse.
     */
    public ValidationRequest pendingRequest;

    @Override
    public RequestPacket adjustRequest(RequestPacket req) {
        // A separate key is generated for each of the two params rather than one value being
        // reused.
        String hash = TradeManager.newKey();
        req.params.put("1022", hash);
        String hash2 = TradeManager.newKey();
        req.params.put("1023", hash2);
        req.params.put("1214", "1");
        return req;
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        // The base class handles every response first; only the cancel reply gets the extra
        // handling below.
        super.handleResponse(request, response);
        DataPacket data = ((ResponsePacket) response).message;
        // Identity comparison: a late reply to an earlier cancel, after pendingRequest was
        // replaced, is ignored here.
        if (request == pendingRequest) {
            RequestPacket res = RequestPacket.parse(data.payload);
            if (res.isSuccess()) {
                // On success the text from field "1208" of row 0 is shown, then the list is reset
                // and fetched again.
                showError(Functions.nonNull(res.getValue(0, "1208")));
                resetAndReload();
            } else {
                showError(res.getErrorMessage());
            }
        }
    }

    @Override
    public void onBindItem(OtcProductForm item, TradeRecord data, String[] fieldCodes,
            String[] fieldNames) {
        // Show cancel order confirmation dialog
        BaseDialog dialogWindow = new BaseDialog();
        dialogWindow.title = "撤单提示";
        dialogWindow.hasTitle = true;
        DialogModel dialog = DialogModel.create();
        Hashtable<String, String> values = data.fields;
        // fieldNames is the key into the record and the formatter, and fieldCodes is the label
        // shown; fieldNames must be at least as long as fieldCodes. A blank or whitespace-only
        // value such as "  " is shown as "--".
        for (int i = 0; i < fieldCodes.length; i++) {
            String value = CommonHelper.isBlankAfterTrim(values.get(fieldNames[i])) ? "--"
                    : TradeManager.formatField(fieldNames[i], values.get(fieldNames[i]));
            dialog.add(fieldCodes[i], value);
        }
        dialogWindow.setTable(dialog.getTableList());
        dialogWindow.content = "是否确定撤单?";
        dialogWindow.warnStyle = true;
        dialogWindow.buttonMode = 2;
        dialogWindow.confirmText = "撤单";
        dialogWindow.hasConfirmButton = true;
        dialogWindow.confirmListener = new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                // When not logged in, confirming closes nothing here and sends no request.
                if (!TradeManager.isLoggedIn()) {
                    return;
                }
                String orderNo = Functions.nonNull(item.name);
                // Null item fields become empty strings so every param is still put into the
                // request.
                String type = item.type == null ? "" : item.type;
                String price = item.price == null ? "" : item.price;
                String dkBh = item.limit == null ? "" : item.limit;
                RequestPacket req = TradeManager.newRequest("11902");
                req.params.put("1090", orderNo);
                req.params.put("1092", "0");
                req.params.put("1042", type);
                req.params.put("1038", price);
                req.params.put("1800", dkBh);
                DataPacket[] packets = {new DataPacket(req.encode())};
                // Assigned before sending so handleResponse can recognise the reply by identity.
                pendingRequest = new ValidationRequest(packets);
                registRequestListener(pendingRequest);
                sendRequest(pendingRequest, true);
            }
        };
        dialogWindow.cancelText = "取消";
        dialogWindow.hasCancelButton = true;
        // No cancel callback.
        dialogWindow.cancelListener = null;
        dialogWindow.showSafely(getActivity());
    }
}
