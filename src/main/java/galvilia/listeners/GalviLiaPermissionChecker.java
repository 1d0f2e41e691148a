/*
 * Asks the server for the cash-treasure status, then either opens GalviLiaMenu or offers to open
 * the service. A PermissionLoader is wrapped in a FinishListener, and the mapped listener is
 * executed with a SignStarter. The mapper dismisses the loading dialog and passes the status on to
 * onResult. Timeouts and network errors dismiss the dialog in their own handlers and show a toast
 * instead.
 */
package galvilia.listeners;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.trade.packet.FinishListener;
import app.trade.packet.ResultListener;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaMenu;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * GalviLiaMenu opens only when the status reports all four of open, enabled, redeem and purchase.
 * Otherwise the user is asked to open the service.
 */
public class GalviLiaPermissionChecker {

    /**
     * Keeps no state, so a new checker per call is enough.
     */
    public static GalviLiaPermissionChecker create() {
        return new GalviLiaPermissionChecker();
    }

    public void checkPermissionAndOpen(Activity activity) {
        // The loader keeps only the activity, which its reply handler uses for the connection
        // check and error toasts.
        PermissionLoader loader = new PermissionLoader(this, activity);
        FinishListener<GalviLiaStatus> finishListener = new FinishListener<>(loader);

        Dialog loadingDialog = app.format.PriceFormat.showLoadingDialog(activity);

        // 收到结果后先关闭加载框
        FinishListener mapped = finishListener.map(new FinishListener.TaskMapper() {
            @Override
            public Object apply(Object result) {
                GalviLiaStatus galviLiaStatus = (GalviLiaStatus) result;
                loadingDialog.dismiss();
                return galviLiaStatus;
            }
        });

        ResultListener resultListener = new SignStarter(activity) {
            @Override
            public void onResult(Object msg) {
                GalviLiaStatus status = (GalviLiaStatus) msg;
                // All four flags are needed: for example, enabled, open and redeem true with
                // purchase false still shows the open-service dialog. extraPermission is not
                // consulted.
                if (status.openPermission && status.enabled && status.redeemPermission && status.purchasePermission) {
                    // 进入 GalviLiaMenu
                    Intent intent = new Intent();
                    intent.setClass(activity, GalviLiaMenu.class);
                    activity.startActivity(intent);
                } else {
                    String warnText = activity.getString(R.string.warn);
                    // The dialog's confirm and cancel go to OneKeySignStartListener, which receives
                    // the status, and EmptyDialogListener.
                    OneKeySignStartListener openListener = new OneKeySignStartListener(this, status);
                    EmptyDialogListener cancelListener = new EmptyDialogListener(this);
                    BaseDialog dialog = new BaseDialog();
                    // The title is set only when the warn resource is non-empty; otherwise the
                    // dialog has none.
                    if (!TextUtils.isEmpty(warnText)) {
                        dialog.title = warnText;
                        dialog.hasTitle = true;
                    }
                    dialog.content = "您尚未开通现金宝权限，请先开通。";
                    String confirmText = "去开通";
                    // The button texts are non-empty literals, so the confirm and cancel buttons
                    // are always added.
                    if (!TextUtils.isEmpty(confirmText)) {
                        dialog.confirmText = confirmText;
                        dialog.hasConfirmButton = true;
                        dialog.confirmListener = openListener;
                    }
                    String cancelText = "取消";
                    if (!TextUtils.isEmpty(cancelText)) {
                        dialog.cancelText = cancelText;
                        dialog.hasCancelButton = true;
                        dialog.cancelListener = cancelListener;
                    }
                    dialog.showSafely(activity);
                }
            }

            @Override
            public void handleTimeout(Requestable requester) {
                // The mapper only handles a status result, so each error handler dismisses the
                // loading dialog itself before showing its toast.
                loadingDialog.dismiss();
                app.format.PriceFormat.showToast((Context) activity, "网络超时，请稍候再试。");
            }

            @Override
            public void netException(Requestable requester, Exception error) {
                loadingDialog.dismiss();
                app.format.PriceFormat.showToast((Context) activity, "网络异常，请稍候再试。");
            }

            public void handleResponse(Requestable requester, Response response) {
            }
        };
        mapped.execute(resultListener);
    }

    /** The listener of the status reply: it opens from the activity that asked. */
    public abstract static class SignStarter implements ResultListener {
        public final Activity activity;

        public SignStarter(Activity activity) {
            this.activity = activity;
        }
    }
}
