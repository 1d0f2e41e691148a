/*
 * Refreshes the entrust screen's options through GgtEntrust.refreshOptions when a spinner item is
 * selected in entrust mode 1; selections in other modes and an empty selection do nothing.
 */
package app.ggt.ui;

import android.view.View;
import android.widget.AdapterView;

import com.android.dazhihui.ui.delegate.screen.ggt.GgtEntrust;

/**
 * 委托下拉列表项选择监听器
 */
public class EntrustSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final GgtEntrust entrust;

    public EntrustSpinnerListener(GgtEntrust entrust) {
        this.entrust = entrust;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (entrust.entrustMode == 1) {
            GgtEntrust.refreshOptions(entrust);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
