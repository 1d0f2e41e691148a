/*
 * Records how long each market server took to reach validation. The address being checked is
 * matched against the screen's handlers, and the elapsed time is stored as text and sent to the
 * screen's handler as message 1, with body "index,time".
 */
package app.stock.chart.detail;

import android.os.Message;

import com.android.dazhihui.network.ConnectionHandler;
import com.android.dazhihui.ui.screen.stock.SelectHostScreen;

/**
 * 选择服务器页面——记录各服务器的连接耗时。
 */
public class HostPingHandler implements ConnectionHandler.ConnectionValidator {

    public final SelectHostScreen screen;

    public HostPingHandler(SelectHostScreen owner) {
        this.screen = owner;
    }

    @Override
    public boolean isValid(String ip, int port) {
        // A finishing screen rejects the connection and records nothing.
        if (screen.isFinishing())
            return false;
        int i = 0;
        // Search by IP:port
        while (true) {
            ConnectionHandler[] handlers = screen.marketHandlers;
            // An address that matches no handler is accepted without recording a time.
            if (i >= handlers.length) {
                return true;
            }
            ConnectionHandler server = handlers[i];
            if (server.host.equals(ip) && server.port == port) {
                break;
            }
            i++;
        }
        // Elapsed time since this server's start time; a start of 1000 and a current time of 1250
        // give "250ms".
        screen.speeds[i] = (System.currentTimeMillis() - screen.startTimes[i]) + "ms";
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = i + "," + screen.speeds[i];
        screen.handler.sendMessage(msg);
        return true;
    }
}
