/*
 * Keeps the activity's selectedIndex in step with the institution spinner.
 * InstitutionSubmitListener later uses that index to pick a code from institutionCodes.
 */
package app.trade.otc;

import android.view.View;
import android.widget.AdapterView;

import com.android.dazhihui.ui.delegate.screen.otc.OtcInstitutionGuoSheng;

/**
 * 登记机构，下拉菜单显示切换
 */
public class InstitutionSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final OtcInstitutionGuoSheng activity;

    public InstitutionSpinnerListener(OtcInstitutionGuoSheng activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedIndex = position;
    }

    /**
     * When nothing is selected, selectedIndex keeps its last value.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
