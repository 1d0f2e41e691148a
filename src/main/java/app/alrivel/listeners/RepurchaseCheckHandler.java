/*
 * Process-wide singleton that sends query "12376" when the user is logged in and shows the
 * caller's loading dialog. On a successful reply it opens AlriVelMain if any record's third field
 * is "1", else AlriVelAgreementSign. The latest request and context are shared state. A reply to
 * the latest request clears the context, and so do timeouts and network errors. hideLoading reads
 * that context, so it must run before the context is cleared.
 */
package app.alrivel.listeners;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.request.NetworkManager;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.alrivel.n.AlriVelAgreementSign;
import com.android.dazhihui.ui.delegate.screen.alrivel.n.AlriVelMain;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.util.Functions;

public class RepurchaseCheckHandler implements RequestListener {

    /**
     * The latest request sent. Replies are compared against it by identity, so a reply to an older
     * request is told apart.
     */
    public ValidationRequest request;

    public Context context;

    private RepurchaseCheckHandler() {
        this.request = null;
    }

    /**
     * The instance is built when this holder class is first initialized, on the first getInstance
     * call. The JVM runs that once, even across threads.
     */
    public static class InstanceHolder {
        public static final RepurchaseCheckHandler INSTANCE = new RepurchaseCheckHandler();
    }

    public static RepurchaseCheckHandler getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Stores the latest context, which replaces any earlier one. Nothing is stored, sent or shown
     * unless the user is logged in.
     */
    public void queryAgreement(Context context) {
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        this.context = context;
        RequestPacket reqPacket = TradeManager.newRequest("12376");
        reqPacket.fields.put("1026", "3");
        DataPacket[] req = {new DataPacket(reqPacket.build())};
        this.request = new ValidationRequest(req);
        this.request.setListener(this);
        NetworkManager.getInstance().send(this.request);

        // The loading dialog is shown only for a BaseActivity context and only if it is not
        // already showing. It stays cancelable by the user.
        if (this.context != null && this.context instanceof BaseActivity) {
            Dialog dialog = ((BaseActivity) this.context).getLoadingDialog();
            if (!dialog.isShowing()) {
                dialog.setCancelable(true);
                dialog.show();
            }
        }
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        // This runs first, while the stored context is still set, so the dialog it belongs to is
        // dismissed.
        hideLoading();
        // The context is copied to a local before the field may be cleared, so the rest of the
        // method still has it.
        final Context context = this.context;
        // Only the reply to the latest request clears the context. An older reply leaves it for a
        // newer query still in flight.
        if (request == this.request) {
            this.context = null;
        }
        final DataPacket message = ((ResponsePacket) response).message;
        if (DataPacket.checkConnected(message, context)) {
            RequestPacket reqPacket = RequestPacket.parse(message.payload);
            // Replies to older requests are parsed but otherwise ignored.
            if (request == this.request) {
                if (!reqPacket.isSuccess()) {
                    Toast.makeText(context, reqPacket.getErrorMessage(), Toast.LENGTH_LONG).show();
                    return;
                }

                // With no rows nothing is opened and no message is shown.
                if (reqPacket.getRowCount() > 0) {
                    String replyType = Functions.decodeString(reqPacket.getValue(0, "1326"));
                    // Field "1326" of row 0 is decoded and split into records on "|" and into
                    // fields on ",". For "a,b,0|c,d,1" the second record has "1" third, so
                    // AlriVelMain opens.
                    String[] lines = replyType.split("\\|");
                    for (String line : lines) {
                        String[] fields = line.split(",");
                        // Records with fewer than three fields are skipped rather than failing on
                        // the index.
                        if (fields.length >= 3 && "1".equals(fields[2])) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("name_Mark", context.getString(R.string.TradeMenu_AlriVel));
                            intent.setClass(context, AlriVelMain.class);
                            intent.putExtras(bundle);
                            context.startActivity(intent);
                            return;
                        }
                    }
                    // Reached only when no record's third field is "1".
                    Intent intent = new Intent(context, AlriVelAgreementSign.class);
                    context.startActivity(intent);
                }
            }
        }
    }

    /**
     * Timeouts and network errors drop the stored context. A reply to the latest request drops it too.
     */
    @Override
    public void handleTimeout(Requestable request) {
        hideLoading();
        this.context = null;
    }

    @Override
    public void netException(Requestable request, Exception e) {
        hideLoading();
        this.context = null;
    }

    public final void hideLoading() {
        // It dismisses without checking isShowing. With a null or non-BaseActivity context it does
        // nothing.
        if (context != null && context instanceof BaseActivity) {
            Dialog dialog = ((BaseActivity) context).getLoadingDialog();
            dialog.setCancelable(true);
            dialog.dismiss();
        }
    }
}
