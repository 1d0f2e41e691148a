/*
 * On dialog confirmation, runs the static submitEntrust with the activity given at construction.
 */
package app.alrivel.listeners;

import com.android.dazhihui.ui.delegate.screen.alrivel.n.AlriVelEntrustActivity;
import com.android.melnero.ui.widget.BaseDialog;

public class EntrustDialogListener implements BaseDialog.DialogListener {

    private final AlriVelEntrustActivity activity;

    public EntrustDialogListener(AlriVelEntrustActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onListener() {
        AlriVelEntrustActivity.submitEntrust(activity);
    }
}
