/*
 * Saves the new stock tip checkbox state under a local integer key, inverted: unchecked stores 1
 * and checked stores 0.
 */
package app.trade.cancel;

import android.widget.CompoundButton;

import app.store.LocalDataStore;

/**
 * 新股提示勾选监听：将勾选状态保存到本地
 */
public class NewStockTipCheckListener implements CompoundButton.OnCheckedChangeListener {
    public NewStockTipCheckListener(AccountFragment fragment) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LocalDataStore.getInstance().saveInt("newstock_type_threeban_newtip", !isChecked ? 1 : 0);
    }
}
