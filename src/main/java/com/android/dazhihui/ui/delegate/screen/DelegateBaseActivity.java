package com.android.dazhihui.ui.delegate.screen;

import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.melnero.ui.widget.BaseDialog;

import app.ui.listeners.DialogFactory;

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

    /**
     * A prompt with a title (default "提示"), a confirm button (default "确定"), a cancel button
     * when cancelText is given, and listeners for confirm, cancel and a dismiss by back key.
     */
    public void promptTrade(String title, String message, String confirmText, String cancelText,
                            BaseDialog.DialogListener confirmListener,
                            BaseDialog.DialogListener cancelListener,
                            BaseDialog.DialogListener dismissListener) {
        DialogFactory.prompt(this, title, message, confirmText, cancelText, confirmListener,
                cancelListener, dismissListener);
    }

    /**
     * A prompt that closes the screen on confirm when finishOnConfirm is set.
     */
    public void showMessage(String message, boolean finishOnConfirm) {
        showMessage(message, finishOnConfirm ? this::finish : null);
    }

    public void showMessage(String message) {
        showMessage(message, (BaseDialog.DialogListener) null);
    }

    public void showMessage(String message, BaseDialog.DialogListener confirmListener) {
        promptTrade(null, message, null, null, confirmListener, null, null);
    }
}
