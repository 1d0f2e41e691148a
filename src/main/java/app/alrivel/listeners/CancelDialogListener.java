/*
 * On dialog confirmation, passes the activity and the order map given at construction to the
 * static cancelOrder. The map is fixed per listener.
 */
package app.alrivel.listeners;

import com.android.dazhihui.ui.delegate.screen.alrivel.n.AlriVelCancelActivity;
import com.android.melnero.ui.widget.BaseDialog;

import java.util.Hashtable;

public class CancelDialogListener implements BaseDialog.DialogListener {

    private final AlriVelCancelActivity activity;

    /**
     * Raw Hashtable holding the order chosen for cancelling, passed through unchanged.
     */
    private final Hashtable map;

    public CancelDialogListener(AlriVelCancelActivity activity, Hashtable map) {
        this.activity = activity;
        this.map = map;
    }

    @Override
    public void onListener() {
        AlriVelCancelActivity.cancelOrder(activity, map);
    }
}
