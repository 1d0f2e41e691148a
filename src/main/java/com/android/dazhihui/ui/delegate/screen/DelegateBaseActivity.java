package com.android.dazhihui.ui.delegate.screen;

import android.app.Activity;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.TradeTableData;
import com.android.melnero.ui.widget.BaseDialog;

import app.trade.packet.RequestPacket;

import java.util.Hashtable;

/**
 * Base of the trade (delegate) screens: BaseActivity's request contract (trade requests go
 * through NetworkManager's trade channel) plus the trade prompts, each a BaseDialog.
 */
public class DelegateBaseActivity extends BaseActivity {

    /**
     * A prompt with one confirm button.
     */
    public void promptTrade(String message) {
        promptTrade(null, message, null, null, null, null, null);
    }

    /** A failed trade request: 1 timed out, 9 a network error. */
    public void promptRequestError(int errorType) {
        promptTrade(errorType == 1 ? "请求超时，请稍后重试。" : "网络异常，请检查网络后重试。");
    }

    public void showErrorMessage(String message) {
        promptTrade(message);
    }

    /** A prompt by its number: 10 a password left empty, else as promptRequestError. */
    public void showWarning(int code) {
        if (code == 10) {
            promptTrade("请输入密码。");
        } else {
            promptRequestError(code);
        }
    }

    /** promptRequestError under the name the OTC entrust calls. */
    public void showNetError(int errorType) {
        promptRequestError(errorType);
    }

    /** The screens' name for promptRequestError: 1 timed out, 9 a network error. */
    public void onRequestError(int errorType) {
        promptRequestError(errorType);
    }

    /** Sends a trade request (the trade channel, as sendRequest does). */
    public void sendTradeRequest(app.net.protocol.Requestable request, boolean showLoading) {
        sendRequest(request, showLoading);
    }

    /**
     * A prompt with a title (default "提示"), a confirm button (default "确定"), a cancel button
     * when cancelText is given, and listeners for confirm, cancel and a dismiss by back key.
     */
    public void promptTrade(String title, String message, String confirmText, String cancelText,
                            BaseDialog.DialogListener confirmListener,
                            BaseDialog.DialogListener cancelListener,
                            BaseDialog.DialogListener dismissListener) {
        prompt(this, title, message, confirmText, cancelText, confirmListener,
                cancelListener, dismissListener);
    }

    /**
     * Shows a prompt: the title (default "提示"), the message, a confirm button (default "确定"),
     * a cancel button only when cancelText is given, and listeners for confirm, cancel and a
     * dismiss by the back key. Returns null when the activity cannot show it.
     */
    public static BaseDialog prompt(Activity activity, String title, String message,
                                    String confirmText, String cancelText,
                                    BaseDialog.DialogListener confirmListener,
                                    BaseDialog.DialogListener cancelListener,
                                    BaseDialog.DialogListener dismissListener) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(title == null ? activity.getString(R.string.warn) : title);
        dialog.setContent(message);
        dialog.setConfirmButton(confirmText == null ? activity.getString(R.string.confirm)
                : confirmText, confirmListener);
        if (cancelText != null) {
            dialog.setCancelButton(cancelText, cancelListener);
        }
        dialog.dismissListener = dismissListener;
        dialog.showSafely(activity);
        return dialog;
    }

    /**
     * A prompt that closes the screen on confirm when finishOnConfirm is set.
     */
    public void showMessage(String message, boolean finishOnConfirm) {
        showMessage(message, finishOnConfirm ? this::finish : null);
    }

    public void showPrompt(String message, boolean finishOnConfirm) {
        showMessage(message, finishOnConfirm);
    }

    public void showTipDialog(String message, boolean finishOnConfirm) {
        showMessage(message, finishOnConfirm);
    }

    public void showMessageDialog(String message, boolean finishOnConfirm) {
        showMessage(message, finishOnConfirm);
    }

    public void showTradeResult(String message, boolean finishOnConfirm) {
        showMessage(message, finishOnConfirm);
    }

    public void showResultDialog(String message, boolean finishOnConfirm) {
        showMessage(message, finishOnConfirm);
    }

    public void showTipDialog(String message, BaseDialog.DialogListener confirmListener) {
        showMessage(message, confirmListener);
    }

    public void showMessageDialog(String message, BaseDialog.DialogListener confirmListener) {
        showMessage(message, confirmListener);
    }

    public void showMessage(String message) {
        showMessage(message, (BaseDialog.DialogListener) null);
    }

    public void showMessage(String message, BaseDialog.DialogListener confirmListener) {
        promptTrade(null, message, null, null, confirmListener, null, null);
    }

    /**
     * A prompt with confirm and cancel buttons; with cancelable false the back key does not close it.
     */
    public void showConfirmDialog(String message, BaseDialog.DialogListener confirmListener,
                                  BaseDialog.DialogListener cancelListener, boolean cancelable) {
        if (isFinishing()) {
            return;
        }
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(getString(R.string.warn));
        dialog.setContent(message);
        dialog.setConfirmButton(getString(R.string.confirm), confirmListener);
        dialog.setCancelButton(getString(R.string.cancel), cancelListener);
        dialog.cancelable = cancelable;
        dialog.showSafely(this);
    }
    /**
     * The rows of the last trade table reply(s), by table position (see TradeTableData). The
     * store and get methods below are the one pair under the names the trade screens use.
     */
    public final TradeTableData tableData = new TradeTableData();

    public void saveTableData(RequestPacket packet, int start) {
        tableData.store(packet, start);
    }

    public void saveResponseData(RequestPacket packet, int start) {
        saveTableData(packet, start);
    }

    public void updatePageInfo(RequestPacket packet, int start) {
        saveTableData(packet, start);
    }

    public void handleTableData(RequestPacket packet, int start) {
        saveTableData(packet, start);
    }

    public void bindRows(RequestPacket packet, int start) {
        saveTableData(packet, start);
    }

    public void applyPaging(RequestPacket packet, int start) {
        saveTableData(packet, start);
    }

    public void setPageInfo(RequestPacket packet, int start) {
        saveTableData(packet, start);
    }

    public void storeTableData(RequestPacket packet, int start) {
        saveTableData(packet, start);
    }

    public void cacheResponse(RequestPacket packet, int start) {
        saveTableData(packet, start);
    }

    public void updateListPage(RequestPacket packet, int start) {
        saveTableData(packet, start);
    }

    public void saveResponse(RequestPacket packet, int start) {
        saveTableData(packet, start);
    }

    public Hashtable<String, String> getRowData(int index) {
        return tableData.get(index);
    }

    public Hashtable<String, String> getRowValues(int index) {
        return getRowData(index);
    }

    public Hashtable<String, String> getTableItem(int index) {
        return getRowData(index);
    }

    public Hashtable<String, String> getRowFields(int index) {
        return getRowData(index);
    }

    public Hashtable<String, String> getTableRowData(int index) {
        return getRowData(index);
    }

    public Hashtable<String, String> getRow(int index) {
        return getRowData(index);
    }
}
