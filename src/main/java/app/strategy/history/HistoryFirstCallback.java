/*
 * Wraps a request's result string in a Message with what = 0 and posts it to the
 * AppointmentFragment's handler, which picks the branch by that code.
 */
package app.strategy.history;

import android.os.Message;

import app.strategy.callback.Callback;

public class HistoryFirstCallback implements Callback{
    public final AppointmentFragment screen;

    public HistoryFirstCallback(AppointmentFragment screen) {
        this.screen = screen;
    }

    @Override
    public void deliver(String result) {
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = result;
        screen.handler.sendMessage(msg);
    }
}
