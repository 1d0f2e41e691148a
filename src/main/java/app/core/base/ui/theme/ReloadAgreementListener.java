package app.core.base.ui.theme;

import app.format.AppConfig;

import com.android.dazhihui.ui.screen.PrivateAgreementActivity;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * The confirm button of the "privacy policy updated" notice: shows the agreement again from the
 * stored agreement text, as a first start does.
 */
public class ReloadAgreementListener implements BaseDialog.DialogListener {
    public final PrivateAgreementActivity activity;
    public final String tipJson;

    public ReloadAgreementListener(PrivateAgreementActivity activity, String tipJson) {
        this.activity = activity;
        this.tipJson = tipJson;
    }

    @Override
    public void onListener() {
        if (AppConfig.isKjxyAgreement()) {
            activity.showKjxyDialog(tipJson);
        } else {
            activity.parseTipJson(tipJson);
        }
    }
}
