package app.stock.chart.detail;

import app.store.LocalDataStore;
import app.format.AppConfig;

import com.android.dazhihui.ui.screen.stock.TipActivity;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * 提示页面——对话框确认监听，保存 FIRST_WARN 后关闭页面。
 */
public class TipWarnConfirmListener implements BaseDialog.DialogListener {

    public final TipActivity activity;

    public TipWarnConfirmListener(TipActivity owner) {
        this.activity = owner;
    }

    /**
     * Agreement is recorded both in AppConfig and as FIRST_WARN = 0 in LocalDataStore. closeCursorAndDatabase() is
     * called before the page finishes.
     */
    @Override
    public void onListener() {
        AppConfig.getInstance().setWarnAgreed(true);
        LocalDataStore instance = LocalDataStore.getInstance();
        instance.saveInt("FIRST_WARN", 0);
        instance.closeCursorAndDatabase();
        activity.finish();
    }
}
