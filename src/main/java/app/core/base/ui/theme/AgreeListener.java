package app.core.base.ui.theme;

import app.format.AppConfig;

import com.android.dazhihui.ui.screen.PrivateAgreementActivity;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * The accept button of the agreement dialog: records the acceptance and enters the app.
 */
public class AgreeListener implements BaseDialog.DialogListener {
    public final PrivateAgreementActivity activity;

    public AgreeListener(PrivateAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onListener() {
        activity.saveAgreementAndEnter(AppConfig.getClientVersion(), true, "");
    }
}
