/*
 * Posts a success result to the account fragment's handler as a message with what set to 0 and the
 * delivered text as obj, while FailureCallback posts the same with what set to 1.
 */
package app.trade.cancel;

import android.os.Message;

import app.strategy.callback.Callback;

public class SuccessCallback implements Callback {

    public final AccountFragment fragment;

    public SuccessCallback(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void deliver(String text) {
        String tag = this.fragment.pendingTitle;
        Message message = Message.obtain();
        message.what = 0;
        message.obj = text;
        this.fragment.handler.sendMessage(message);
    }
}
