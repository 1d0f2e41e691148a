/*
 * Posts a request's result string to the protocol screen's pHandler with what = 1; the paired
 * callback uses 0, so the handler separates the two by code.
 */
package app.strategy.listener;

import android.os.Message;

import app.strategy.callback.Callback;

import com.android.melnero.ui.strategy.protocol.StrategyProtocolScreen;

public class ScreenFailureCallback implements Callback{
    public final StrategyProtocolScreen screen;

    public ScreenFailureCallback(StrategyProtocolScreen screen) {
        this.screen = screen;
    }

    @Override
    public void deliver(String result) {
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = result;
        screen.pHandler.sendMessage(msg);
    }
}
