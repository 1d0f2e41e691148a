/*
 * Confirmation handler for a settings reset. When logged in, it first clears trade data and the
 * trade session. It then marks the agreement as not accepted, clears AppConfig and restarts the
 * settings screen. When AppInfo calls for a version reset, it also deletes the YSXY_VERSION entry,
 * saves 0 under another key, closes the database and resets the application session.
 */
package app.stock.chart.detail;

import app.format.AppInfo;
import app.format.AppConfig;
import app.store.LocalDataStore;
import app.trade.TradeLoginManager;
import app.trade.packet.TradeManager;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.ui.screen.stock.SystemSetingScreen;
import com.android.melnero.ui.widget.BaseDialog;

public class SettingsConfirmListener implements BaseDialog.DialogListener {
    public final SystemSetingScreen screen;

    public SettingsConfirmListener(SystemSetingScreen screen) {
        this.screen = screen;
    }

    public void onListener() {
        if (TradeManager.isLoggedIn()) {
            TradeManager.clearTradeData();
            TradeLoginManager.getInstance().resetSession();
        }
        LocalDataStore.getInstance().setAgreed(false);
        AppConfig.getInstance().clear();
        SystemSetingScreen.restartScreen(this.screen);
        if (AppInfo.shouldResetVersion()) {
            LocalDataStore db = LocalDataStore.getInstance();
            db.deleteData("YSXY_VERSION");
            db.saveInt("", 0);
            db.closeCursorAndDatabase();
            DzhApplication.instance.resetSession();
        }
    }
}
