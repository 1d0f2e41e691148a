/*
 * String callback for the system settings screen; onResult takes no action on the value, and no
 * state is kept.
 */
package app.stock.chart.detail;

import app.format.StringCallback;

import com.android.dazhihui.ui.screen.stock.SystemSetingScreen;

public class SystemSettingValueListener implements StringCallback {

    public SystemSettingValueListener(SystemSetingScreen owner) {
        super();
    }

    @Override
    public void onResult(String num) {

    }
}
