/*
 * Handles both buttons of the detail screen's quanShang dialog by view id. Cancel only closes the
 * dialog. Delete closes it, changes a shared menu label, and stores the screen's entrustName under
 * offline_capital_my_show_quanshang.
 */
package app.elravel;

import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.stock.profit.EntrustDetailActivity;

public class QuanShangClickListener implements View.OnClickListener {

    public final EntrustDetailActivity detailActivity;

    public QuanShangClickListener(EntrustDetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            this.detailActivity.quanShangDialog.cancel();
        } else if (id == R.id.delete) {
            this.detailActivity.quanShangDialog.cancel();
            // menuItems is static, so every detail screen sees the new label, and the array needs
            // at least three entries.
            EntrustDetailActivity.menuItems[2] = "取消在“我”显示";
            this.detailActivity.dataStore.saveString("offline_capital_my_show_quanshang", this.detailActivity.entrustName);
            this.detailActivity.dataStore.closeCursorAndDatabase();
        }
    }
}
