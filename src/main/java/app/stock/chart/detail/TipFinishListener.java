/*
 * Dialog handler that turns off the global setting, records FIRST_WARN as 1 in the local store,
 * closes the store's database and finishes the tip activity.
 */
package app.stock.chart.detail;

import app.store.LocalDataStore;
import app.ui.web.GlobalSettings;

import com.android.dazhihui.ui.screen.stock.TipActivity;
import com.android.melnero.ui.widget.BaseDialog;

public class TipFinishListener implements BaseDialog.DialogListener {
    public final TipActivity activity;


    public TipFinishListener(TipActivity tipActivity) {
        this.activity = tipActivity;
    }

    @Override
    public void onListener() {
        GlobalSettings.getInstance().setEnabled(false);
        LocalDataStore ds = LocalDataStore.getInstance();
        ds.saveInt("FIRST_WARN", 1);
        ds.closeCursorAndDatabase();
        // The activity finishes last, after the store has been written and closed.
        this.activity.finish();
    }
}
