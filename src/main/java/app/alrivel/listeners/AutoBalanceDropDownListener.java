/*
 * When the dropdown selection changes, loads the balance status for the account at the same index
 * in accountList. The dropdown order must match that list.
 */
package app.alrivel.listeners;

import com.android.dazhihui.ui.delegate.screen.alrivel.n.AlriVelAutoBalanceSetting;
import com.android.dazhihui.ui.widget.DropDownEditTextView;

public class AutoBalanceDropDownListener implements DropDownEditTextView.OnItemChangeListener {

    private final AlriVelAutoBalanceSetting setting;

    public AutoBalanceDropDownListener(AlriVelAutoBalanceSetting setting) {
        this.setting = setting;
    }

    @Override
    public void onItemChange(String text, int index) {
        setting.loadBalanceStatus(setting.accountList.get(index));
    }
}
