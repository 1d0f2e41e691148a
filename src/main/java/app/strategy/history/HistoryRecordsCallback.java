/*
 * Wraps a request's result string in a Message with what = 3 and posts it to the
 * AppointmentFragment's handler, which picks the branch by that code.
 */
package app.strategy.history;

import android.os.Message;

import app.strategy.callback.Callback;

public class HistoryRecordsCallback implements Callback{
    public final AppointmentFragment screen;

    public HistoryRecordsCallback(AppointmentFragment screen) {
        this.screen = screen;
    }

    @Override
    public void deliver(String result) {
        Message msg = Message.obtain();
        msg.what = 3;
        msg.obj = result;
        screen.handler.sendMessage(msg);
    }
}
