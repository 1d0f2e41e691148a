/*
 * On confirm, sends the cancel request again with the same parameters and the flag false. The
 * screen's dataType and stockCodes are not touched.
 */
package app.ggt.ui;

import com.android.melnero.ui.widget.BaseDialog;

import java.util.Hashtable;

public class ReloadConfirmListener implements BaseDialog.DialogListener {
    public final CancelEntrustScreen screen;
    public final Hashtable params;

    public ReloadConfirmListener(CancelEntrustScreen screen, Hashtable params) {
        this.screen = screen;
        this.params = params;
    }

    @Override
    public void onListener() {
        CancelEntrustScreen.sendCancelRequest(screen, params, false);
    }
}
