/*
 * Maps the checked index of a settings radio group to the screen's action flag. Index 0 sets 1, 1
 * sets 2 and 2 sets 0; any other value leaves the flag unchanged.
 */
package app.stock.chart.detail;

import android.widget.RadioGroup;

import com.android.dazhihui.ui.screen.stock.SystemSetingScreen;

public class SystemSettingRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final SystemSetingScreen screen;

    public SystemSettingRadioListener(SystemSetingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        switch (checkedId) {
            case 0:
                screen.actionFlag = 1;
                break;
            case 1:
                screen.actionFlag = 2;
                break;
            case 2:
                screen.actionFlag = 0;
                break;
            default:
                break;
        }
    }
}
