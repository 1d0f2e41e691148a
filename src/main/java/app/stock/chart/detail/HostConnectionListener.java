/*
 * Host validator for the host selection screen. Unless that screen is finishing, it stores the
 * prefix and port as ScrectScreen's current address, then sends message 2 to the screen's handler
 * at once and message 3 after 300 ms. While the screen is finishing it returns false and rejects
 * the host.
 */
package app.stock.chart.detail;

import android.os.Message;

import app.trade.args.CommonHelper;

import com.android.dazhihui.network.ConnectionHandler;
import com.android.dazhihui.ui.screen.stock.ScrectScreen;
import com.android.dazhihui.ui.screen.stock.SelectHostScreen;

public class HostConnectionListener implements ConnectionHandler.ConnectionValidator {
    public final SelectHostScreen screen;

    public HostConnectionListener(SelectHostScreen screen) {
        this.screen = screen;
    }

    public boolean isValid(String prefix, int port) {
        if (this.screen.isFinishing()) {
            return false;
        }
        ScrectScreen.currentDiaoduAddress = CommonHelper.appendTextInt(CommonHelper.newBuilder(prefix), prefix.contains(":") ? "" : "", port);
        Message msg = Message.obtain();
        msg.what = 2;
        this.screen.handler.sendMessage(msg);
        Message msg2 = Message.obtain();
        msg2.what = 3;
        this.screen.handler.sendMessageDelayed(msg2, 300);
        return true;
    }
}
