/*
 * Dialog handler that clears the agreed flag, stores the version string under YSXY_VERSION and
 * then closes the store's database.
 */
package app.stock.chart.detail;

import app.store.LocalDataStore;

import com.android.dazhihui.ui.screen.stock.SystemProtosScreen;
import com.android.melnero.ui.widget.BaseDialog;

public class VersionSaveListener implements BaseDialog.DialogListener {

    public final String verstion;

    /**
     * Only the version string is kept. The screen argument is not stored.
     */
    public VersionSaveListener(SystemProtosScreen screen, String iVersion) {
        this.verstion = iVersion;
    }

    @Override
    public void onListener() {
        LocalDataStore.getInstance().setAgreed(false);
        LocalDataStore.getInstance().saveString("YSXY_VERSION", this.verstion);
        LocalDataStore.getInstance().closeCursorAndDatabase();
    }
}
