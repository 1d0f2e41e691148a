/*
 * Confirm handler for the protocol screen. It logs out of trading if a session is active, clears
 * the agreed flag and the cache, and then notifies the screen. On a first run it also deletes the
 * stored YSXY_VERSION entry, saves YSXY as 0, closes the store's database and resets the
 * application session.
 */
package app.stock.chart.detail;

import app.cache.core.CacheManager;
import app.store.LocalDataStore;
import app.format.AppConfig;
import app.trade.TradeLoginManager;
import app.trade.packet.TradeManager;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.ui.screen.stock.SystemProtosScreen;
import com.android.melnero.ui.widget.BaseDialog;

public class SystemProtosConfirmListener implements BaseDialog.DialogListener {

    public final SystemProtosScreen screen;

    public SystemProtosConfirmListener(SystemProtosScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onListener() {
        // Logout and the trade session reset run only when a trade login is active.
        if (TradeManager.isLoggedIn()) {
            TradeManager.logout();
            TradeLoginManager.getInstance().resetSession();
        }
        
        LocalDataStore.getInstance().setAgreed(false);
        CacheManager.getInstance().reset();
        SystemProtosScreen.onConfirmed(screen);

        if (AppConfig.isFirstRun()) {
            LocalDataStore store = LocalDataStore.getInstance();
            store.deleteData("YSXY_VERSION");
            store.saveInt("YSXY", 0);
            // The cursor and database are closed only after both writes are done.
            store.closeCursorAndDatabase();
            DzhApplication.instance.resetSession();
        }
    }
}
