package app.core.base.ui.theme;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.ui.screen.PrivateAgreementActivity;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * The reject button of the agreement dialog: without acceptance the app does not start, so the
 * session ends and the agreement page closes.
 */
public class RejectListener implements BaseDialog.DialogListener {
    public final PrivateAgreementActivity activity;

    public RejectListener(PrivateAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onListener() {
        DzhApplication.instance.resetSession();
        activity.finish();
    }
}
