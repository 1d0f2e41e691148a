package com.android.dazhihui.ui.screen.stock;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.stock.chart.detail.SystemProtosConfirmListener;
import app.store.LocalDataStore;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.PrivateAgreementActivity;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * The privacy agreement screen of the system settings. Without a stored agreement version it
 * leads to the agreement page; with one it offers to withdraw the agreement.
 */
public class SystemProtosScreen extends BaseActivity {

    @Override
    public void init(Bundle bundle) {
        if (TextUtils.isEmpty(LocalDataStore.getInstance().getData("YSXY_VERSION"))) {
            startActivity(new Intent(this, PrivateAgreementActivity.class));
            finish();
            return;
        }
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle("提示");
        dialog.content = "撤回隐私政策授权后将退出登录并清除本地数据，确定撤回吗？";
        dialog.setConfirmButton(getString(R.string.confirm), new SystemProtosConfirmListener(this));
        dialog.setCancelButton(getString(R.string.cancel), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                SystemProtosScreen.this.finish();
            }
        });
        dialog.show(this);
    }

    /**
     * The agreement has been withdrawn: the screen closes.
     */
    public static void onConfirmed(SystemProtosScreen screen) {
        screen.finish();
    }
}
