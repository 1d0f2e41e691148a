package app.login.listeners;

import app.ui.listeners.DialogFactory;
import app.ui.theme.BaseStockPage;

import com.android.melnero.ui.widget.BaseDialog;

/**
 * Base of the trade pages: trade requests go out through BaseFragment.sendRequest (NetworkManager's
 * trade channel) and the answers are shown as BaseDialog prompts.
 */
public class BaseTradeFragment extends BaseStockPage {

    public void showMessage(String message) {
        promptTrade(null, message, null, null, null, null, null);
    }

    /**
     * A prompt with a title (default "提示"), a confirm button (default "确定"), a cancel button
     * when cancelText is given, and listeners for confirm, cancel and a dismiss by back key.
     */
    public void promptTrade(String title, String message, String confirmText, String cancelText,
                            BaseDialog.DialogListener confirmListener,
                            BaseDialog.DialogListener cancelListener,
                            BaseDialog.DialogListener dismissListener) {
        DialogFactory.prompt(getActivity(), title, message, confirmText, cancelText, confirmListener,
                cancelListener, dismissListener);
    }
}
