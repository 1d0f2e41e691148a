/*
 * Wraps a single showMessage call as a Runnable so it can be posted or run later. The fragment and
 * text are fixed when it is built.
 */
package app.pribera.trade;

import app.login.listeners.BaseTradeFragment;

public class ShowMessageRunnable implements Runnable {
    public final BaseTradeFragment fragment;
    public final String message;

    public ShowMessageRunnable(BaseTradeFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void run() {
        fragment.showMessage(message);
    }
}
