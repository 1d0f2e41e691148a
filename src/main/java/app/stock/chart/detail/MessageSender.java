package app.stock.chart.detail;

import android.os.Message;

import app.format.StringCallback;

/**
 * Builds a Message {what=3, obj=result} and sends it to the home
 * fragment's handler.
 */
public class MessageSender implements StringCallback {
    public final HomeFragment owner;

    public MessageSender(HomeFragment homeFragment) {
        owner = homeFragment;
    }

    @Override // app.format.StringCallback
    public void onResult(String result) {
        // Message.obtain draws from the platform pool; result reaches the handler as obj
        // unchanged, null included.
        Message msg = Message.obtain();
        msg.what = 3;
        msg.obj = result;
        owner.messageHandler.sendMessage(msg);
    }
}
