/*
 * Wraps a request's result string in a Message with what = 1 and posts it to the
 * AppointmentFragment's handler, which picks the branch by that code.
 */
package app.strategy.history;

import android.os.Message;

import app.strategy.callback.Callback;

public class HistoryOneCallback implements Callback{
    public final AppointmentFragment screen;

    public HistoryOneCallback(AppointmentFragment screen) {
        this.screen = screen;
    }

    @Override
    public void deliver(String result) {
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = result;
        screen.handler.sendMessage(msg);
    }
}
