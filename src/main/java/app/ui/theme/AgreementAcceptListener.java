/*
 * Closes the protocol dialog and then records acceptance through
 * PrivateAgreementActivity.saveAgreement. It passes the activity, url and title captured at
 * construction, together with true; the fallback path in the confirm listener passes false in the
 * same slot.
 */
package app.ui.theme;

import com.android.dazhihui.ui.screen.PrivateAgreementActivity;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.melnero.ui.widget.ProtocolBaseDialog;

/**
 * Protocol accept listener.
 */
public class AgreementAcceptListener implements BaseDialog.DialogListener {

    public final PrivateAgreementActivity activity;
    public final ProtocolBaseDialog dialog;
    public final String url;
    public final String title;

    public AgreementAcceptListener(PrivateAgreementActivity activity, ProtocolBaseDialog dialog, String url, String title) {
        this.activity = activity;
        this.dialog = dialog;
        this.url = url;
        this.title = title;
    }

    @Override
    public void onListener() {
        dialog.dismiss();
        PrivateAgreementActivity.saveAgreement(activity, url, true, title);
    }
}
