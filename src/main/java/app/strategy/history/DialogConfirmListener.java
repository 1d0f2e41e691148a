/*
 * Confirm callback for a dialog that passes its AppointmentFragment to the static
 * cancelAppointment method when the user confirms.
 */
package app.strategy.history;

import com.android.melnero.ui.widget.BaseDialog;

/**
 * 对话框确认回调
 */

public class DialogConfirmListener implements BaseDialog.DialogListener{
    public final AppointmentFragment screen;

    public DialogConfirmListener(AppointmentFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onListener() {
        AppointmentFragment.cancelAppointment(screen);
    }
}
