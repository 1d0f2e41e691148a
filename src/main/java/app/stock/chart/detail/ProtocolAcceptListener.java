package app.stock.chart.detail;

import app.store.LocalDataStore;

import com.android.dazhihui.ui.screen.stock.SystemSetingScreen;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * The accept button of the settings' agreement dialog: the agreement counts as agreed, and the
 * version it was agreed in is stored under YSXY_VERSION (the reject button, SystemVersionDialogListener,
 * stores the version as not agreed).
 */
public class ProtocolAcceptListener implements BaseDialog.DialogListener {
    public final String version;

    public ProtocolAcceptListener(SystemSetingScreen screen, String version) {
        this.version = version;
    }

    @Override
    public void onListener() {
        LocalDataStore.getInstance().setAgreed(true);
        LocalDataStore.getInstance().saveString("YSXY_VERSION", version);
        LocalDataStore.getInstance().closeCursorAndDatabase();
    }
}
