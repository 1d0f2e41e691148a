package app.stock.chart.detail;

import android.content.Intent;

import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.screen.stock.SearchStockScreen;
import com.android.dazhihui.ui.screen.stock.SelfStockEditScreen;
import com.android.melnero.ui.widget.BaseDialog;

import java.util.Vector;

public class SelfStockUploadListener implements BaseDialog.DialogListener {
    public final SelfStockEditScreen screen;
    public final boolean finishOnDone;
    public final boolean openSearch;

    public SelfStockUploadListener(SelfStockEditScreen screen, boolean finishOnDone, boolean openSearch) {
        this.screen = screen;
        this.finishOnDone = finishOnDone;
        this.openSearch = openSearch;
    }

    @Override
    public void onListener() {
        Vector<String> v = new Vector<>();
        for (SelfStock s : screen.selfStockManager.getSelfStockVectorByShallowCopy()) {
            v.add(s.getCode());
        }
        SelfSelectedStockManager.mSelfActionFlag = 1;
        screen.showShortToast("正在进行自选股上传");
        screen.selfStockManager.syncSelectedStks_3003_Upload(2, v);
        if (this.finishOnDone) {
            screen.finish();
        } else if (this.openSearch) {
            screen.startActivity(new Intent(screen, SearchStockScreen.class));
        }
    }
}
