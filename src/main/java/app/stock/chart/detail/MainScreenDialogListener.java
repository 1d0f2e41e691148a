/*
 * Forwards a dialog confirmation to the main screen by calling onConfirm on its controller.
 */
package app.stock.chart.detail;

import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.melnero.ui.widget.BaseDialog;

public class MainScreenDialogListener implements BaseDialog.DialogListener {
    public final MainScreen screen;

    public MainScreenDialogListener(MainScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onListener() {
        screen.controller.onConfirm();
    }
}
