/*
 * Posts a failure result to the account fragment's handler as a message with what set to 1 and the
 * delivered text as obj, so it is handled on that handler's thread.
 */
package app.trade.cancel;

import android.os.Message;

import app.strategy.callback.Callback;

public class FailureCallback implements Callback {

    public final AccountFragment fragment;

    public FailureCallback(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void deliver(String hubName) {
        String tag = this.fragment.pendingTitle;
        Message message = Message.obtain();
        message.what = 1;
        message.obj = hubName;
        this.fragment.handler.sendMessage(message);
    }
}
