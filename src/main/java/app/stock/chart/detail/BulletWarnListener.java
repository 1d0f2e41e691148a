/*
 * When the warning dialog's listener fires, stores 0 under "FIRST_WARN" in the local data store,
 * then closes its cursor and database, and only then closes the given TestBulletScreen.
 */
package app.stock.chart.detail;

import app.store.LocalDataStore;

import com.android.melnero.ui.screen.stock.TestBulletScreen;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * 警告对话框的监听器
 */
public class BulletWarnListener implements BaseDialog.DialogListener {
    public final TestBulletScreen screen;

    public BulletWarnListener(TestBulletScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onListener() {
        LocalDataStore store = LocalDataStore.getInstance();
        store.saveInt("FIRST_WARN", 0);
        store.closeCursorAndDatabase();
        TestBulletScreen.closeScreen(screen, true);
    }
}
