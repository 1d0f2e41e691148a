package app.login.listeners;

import app.trade.packet.RequestPacket;
import app.ui.theme.BaseStockPage;

import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.TradeTableData;
import com.android.melnero.ui.widget.BaseDialog;

import java.util.Hashtable;

/**
 * Base of the trade pages: trade requests go out through BaseFragment.sendRequest (NetworkManager's
 * trade channel) and the answers are shown as BaseDialog prompts.
 */
public class BaseTradeFragment<P> extends BaseStockPage<P> {

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
    }

    /** Reads the page's arguments when it is created; pages with their own arguments read them here. */
    public void readArguments() {
        setBundle(getArguments());
    }

    /** The host screen's loading dialog, for the pages that show and hide it themselves. */
    public android.app.Dialog loadingDialog() {
        return getLoadingDialog();
    }

    public void showMessage(String message) {
        promptTrade(null, message, null, null, null, null, null);
    }

    public void showError(String message) {
        showMessage(message);
    }

    /** A failed trade request: 1 timed out, 9 a network error. */
    public void promptRequestError(int errorType) {
        promptMessage(errorType == 1 ? "请求超时，请稍后重试。" : "网络异常，请检查网络后重试。");
    }

    /** A prompt by its number: 10 a password left empty, else as promptRequestError. */
    public void showErrorCode(int code) {
        if (code == 10) {
            promptMessage("请输入密码。");
        } else {
            promptRequestError(code);
        }
    }

    public void promptError(int code) {
        showErrorCode(code);
    }

    /** Opens a screen with these extras. */
    public void openPage(Class<?> screen, android.os.Bundle extras) {
        startActivity(screen, extras);
    }

    public void showAlert(String message) {
        showMessage(message);
    }

    public void showAlert(String message, boolean finishOnConfirm) {
        showResultMessage(message, finishOnConfirm);
    }

    public void promptMessage(String message) {
        showMessage(message);
    }

    /**
     * A prompt that closes the host screen on confirm when finishOnConfirm is set.
     */
    public void showResultMessage(String message, boolean finishOnConfirm) {
        promptTrade(null, message, null, null, finishOnConfirm ? this::finishHost : null, null, null);
    }

    public void showResultMessage(String message) {
        showResultMessage(message, false);
    }

    public void finishHost() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    public void refreshData() {
        refresh();
    }

    /**
     * A prompt with a title (default "提示"), a confirm button (default "确定"), a cancel button
     * when cancelText is given, and listeners for confirm, cancel and a dismiss by back key.
     */
    public void promptTrade(String title, String message, String confirmText, String cancelText,
                            BaseDialog.DialogListener confirmListener,
                            BaseDialog.DialogListener cancelListener,
                            BaseDialog.DialogListener dismissListener) {
        DelegateBaseActivity.prompt(getActivity(), title, message, confirmText, cancelText, confirmListener,
                cancelListener, dismissListener);
    }
    /**
     * The rows of the last trade table reply(s), by table position (see TradeTableData). The
     * store and get methods below are the one pair under the names the trade pages use.
     */
    public final TradeTableData tableData = new TradeTableData();

    public void fillPage(RequestPacket packet, int start) {
        tableData.store(packet, start);
    }

    public void storeResult(RequestPacket packet, int start) {
        fillPage(packet, start);
    }

    public void setTableData(RequestPacket packet, int start) {
        fillPage(packet, start);
    }

    public void appendPageData(RequestPacket packet, int start) {
        fillPage(packet, start);
    }

    public Hashtable<String, String> getRowData(int index) {
        return tableData.get(index);
    }

    public Hashtable<String, String> getRowValues(int index) {
        return getRowData(index);
    }

    public Hashtable<String, String> getTableRow(int index) {
        return getRowData(index);
    }

    public Hashtable<String, String> getRowMap(int index) {
        return getRowData(index);
    }

    public Hashtable<String, String> getRow(int index) {
        return getRowData(index);
    }

    public Hashtable<String, String> getProductAt(int index) {
        return getRowData(index);
    }
}
