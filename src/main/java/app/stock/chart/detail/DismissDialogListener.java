/*
 * On each click, calls dismiss on the dialog field of the screen given at construction, so the
 * screen must have set that field before the first click.
 */
package app.stock.chart.detail;

import android.view.View;

import com.android.melnero.ui.screen.stock.MessageCenterSettingScreen;

/** Click listener that dismisses the dialog of MessageCenterSettingScreen */
public class DismissDialogListener implements View.OnClickListener {

    private final MessageCenterSettingScreen screen;

    public DismissDialogListener(MessageCenterSettingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.dialog.dismiss();
    }
}
