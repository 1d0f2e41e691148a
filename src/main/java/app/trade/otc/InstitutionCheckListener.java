/*
 * Resets the institution page when the user switches between the unopened and opened radio
 * buttons. It reloads the table for the new status and empties the institution code and name lists
 * and the dropdown.
 */
package app.trade.otc;

import android.widget.RadioGroup;

import com.android.dazhihui.ui.widget.DropDownEditTextView;

/**
 * 开户状态切换监听
 */
public class InstitutionCheckListener implements RadioGroup.OnCheckedChangeListener {

    public final OtcInstitutionFragment page;

    public InstitutionCheckListener(OtcInstitutionFragment page) {
        this.page = page;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        page.resetState();
        page.requestPage(true);
        page.institutionCodes.clear();
        page.institutionNames.clear();
        // 清空登记机构
        DropDownEditTextView dropdown = page.institutionDropdown;
        dropdown.items = null;
        dropdown.editText.setText("");
        // Both indexes go to -1, so no stale item stays selected once the items are dropped.
        dropdown.selectedIndex = -1;
        dropdown.previousIndex = -1;
    }

}
