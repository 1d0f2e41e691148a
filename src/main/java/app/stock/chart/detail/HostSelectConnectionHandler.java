/*
 * Passes only the context to ConnectionHandler and overrides onError with an empty body, so
 * connection errors are dropped.
 */
package app.stock.chart.detail;

import android.content.Context;

import com.android.dazhihui.network.ConnectionHandler;
import com.android.dazhihui.ui.screen.stock.SelectHostScreen;

public class HostSelectConnectionHandler extends ConnectionHandler {
    public HostSelectConnectionHandler(SelectHostScreen screen, Context context) {
      super(context);
    }

    @Override
    public void onError(Exception exception) {}
}
