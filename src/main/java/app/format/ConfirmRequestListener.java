/*
 * Handles the confirm action of a dialog owned by a HomeScreen. When the owner's countdown is
 * negative or the stored count is not positive, it shows a non-cancelable loading dialog. If a
 * trade session is logged in, it also sends a ValidationRequest, and in every case it attaches a
 * listener to the handler's ResponseFuture. A result shows the response's message in a prompt,
 * while a timeout or network exception shows the shared HomeScreen.currentDialog again. Otherwise
 * nothing is sent and only suppressDismiss is set on that shared dialog.
 */
package app.format;

import app.main.client.format.HomeScreen;

import android.app.Activity;
import android.app.Dialog;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ValidationRequest;
import app.push.AppContext;
import app.request.NetworkManager;
import app.trade.appropriateness.listener.CachedResponseHandler;
import app.trade.packet.DataPacket;
import app.trade.packet.Request;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.melnero.ui.widget.BaseDialog;

public class ConfirmRequestListener implements BaseDialog.DialogListener {
    public final HomeScreen owner;
    /**
     * Compared with zero in onListener: a value of zero or less takes the request path whatever
     * the countdown is.
     */
    public final int count;
    public final Activity activity;

    public ConfirmRequestListener(HomeScreen owner, int count, Activity activity) {
        this.owner = owner;
        this.count = count;
        this.activity = activity;
    }

    @Override
    public void onListener() {
        // Either condition alone takes the request path. For example, countdownMillis 5000 with
        // count 0 still requests, while countdownMillis 0 with count 3 goes to the else branch.
        if (owner.countdownMillis < 0 || count <= 0) {
            // The flag is cleared as soon as this path is chosen, before any reply arrives.
            owner.isRequesting = false;
            final Activity activity = this.activity;
            // The loading dialog is shown only for a BaseActivity; for other activities or null
            // the request still proceeds without one. It is made non-cancelable so back cannot
            // hide it while waiting.
            if (activity != null && activity instanceof BaseActivity) {
                Dialog d = ((BaseActivity) activity).getLoadingDialog();
                d.setCancelable(false);
                d.show();
            }

            final CachedResponseHandler handler = new CachedResponseHandler();
            final Request.ResponseFuture finalFuture;
            // Without a login no packet is built or sent, but the listener below is still attached
            // to the handler's future.
            if (!TradeManager.isLoggedIn()) {
                finalFuture = handler.cache;
            } else {
                // Parameter keys and values are passed as given. The handler keeps the request and
                // is set as its listener before sending, so the reply is delivered to it.
                RequestPacket request = TradeManager.createRequest("22010");
                request.params.put("1026", "1");
                request.params.put("9006", "");
                request.params.put("2315", "0");
                request.params.put("1800", "");
                DataPacket[] dataPackets = new DataPacket[]{new DataPacket(request.build())};
                handler.request = new ValidationRequest(dataPackets);
                handler.request.setListener(handler);
                NetworkManager.getInstance().sendRequest(handler.request);
                finalFuture = handler.cache;
            }
            // The listener is assigned after sendRequest. onResult, handleTimeout and netException
            // each end by completing the future, while handleResponse does nothing.
            finalFuture.listener =     new Request.RequestListener() {
                @Override
                public void onResult(Object response) {
                    // The result object is cast to RequestPacket, so any other type passed here
                    // throws ClassCastException.
                    RequestPacket request = (RequestPacket) response;
                    owner.dismissLoading(activity);
                    // The prompt is skipped when no activity is current or the current one is
                    // finishing, but loading is still dismissed and the future still completed.
                    if (AppContext.getInstance().getCurrentActivity() != null &&
                            !AppContext.getInstance().getCurrentActivity().isFinishing()) {

                        String message;
                        // A failed packet shows its own message; a successful one shows field
                        // "1208" of row 0.
                        if (!request.isSuccess()) {
                            message = request.getMessage();
                        } else {
                            message = request.getString(0, "1208");
                        }

                        BaseDialog dialog = new BaseDialog();
                        dialog.title = "提示";
                        dialog.hasTitle = true;
                        dialog.content = message;
                        String confirmText = "确定";
                        dialog.confirmText = confirmText;
                        dialog.hasConfirm = true;
                        BaseDialog.DialogListener confirmListener = null;
                        dialog.confirmListener = confirmListener;
                        dialog.showSafely(activity);
                    }

                    if (finalFuture != null) {
                        finalFuture.complete();
                    }
                }

                @Override
                public void handleResponse(Requestable request, Response response) {
                }

                @Override
                public void handleTimeout(Requestable request) {
                    // Timeouts and network exceptions share this handling: loading is dismissed
                    // and the shared currentDialog is shown again, non-cancelable, on the same
                    // activity.
                    owner.dismissLoading(activity);
                    HomeScreen.currentDialog.setCancelable(false);
                    HomeScreen.currentDialog.showSafely(activity);
                    if (finalFuture != null) {
                        finalFuture.complete();
                    }

                }

                @Override
                public void netException(Requestable request, Exception ex) {
                    owner.dismissLoading(activity);
                    HomeScreen.currentDialog.setCancelable(false);
                    HomeScreen.currentDialog.showSafely(activity);
                    if (finalFuture != null) {
                        finalFuture.complete();
                    }

                }
            };
        } else {
            // When neither condition holds, no request is made and the only effect is this flag on
            // the shared dialog.
            HomeScreen.currentDialog.suppressDismiss = true;
        }
    }
}
