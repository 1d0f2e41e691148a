/*
 * Callback for a protocol dialog's confirm action, with three possible outcomes. If a protocol
 * name is present, it opens a reconfirmation dialog and forwards every captured value unchanged.
 * With no name and AppConfig.shouldExitApp() true, it resets the application session and finishes
 * the activity. Otherwise it saves the agreement with a false flag. All ten values are fixed at
 * construction, and only protocolName decides which branch runs.
 */
package app.ui.theme;

import android.text.TextUtils;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.ui.screen.PrivateAgreementActivity;
import com.android.melnero.ui.widget.BaseDialog;

import app.format.AppConfig;

import java.util.List;
import java.util.Map;

/**
 * Protocol confirm listener.
 */
public class AgreementConfirmListener implements BaseDialog.DialogListener {

    /**
     * These are forwarded as a group to showReconfirmDialog; only agreementKey and agreementFlag
     * are also used by the save fallback.
     */
    public final PrivateAgreementActivity activity;
    public final String protocolName;
    public final String protocolTitle;
    public final String protocolUrl;
    public final List protocolNames;
    public final List protocolItems;
    public final List protocolExtras;
    public final String agreementFlag;
    public final Map agreementParams;
    public final String agreementKey;

    public AgreementConfirmListener(
            PrivateAgreementActivity activity,
            String protocolName,
            String protocolTitle,
            String protocolUrl,
            List protocolNames,
            List protocolItems,
            List protocolExtras,
            String agreementFlag,
            Map agreementParams,
            String agreementKey
    ) {
        this.activity = activity;
        this.protocolName = protocolName;
        this.protocolTitle = protocolTitle;
        this.protocolUrl = protocolUrl;
        this.protocolNames = protocolNames;
        this.protocolItems = protocolItems;
        this.protocolExtras = protocolExtras;
        this.agreementFlag = agreementFlag;
        this.agreementParams = agreementParams;
        this.agreementKey = agreementKey;
    }

    @Override
    public void onListener() {
        // TextUtils.isEmpty counts both null and "" as empty, so either value leads to the
        // exit-or-save branch instead of reconfirmation.
        if (!TextUtils.isEmpty(protocolName)) {
            PrivateAgreementActivity.showReconfirmDialog(
                    activity,
                    protocolName,
                    protocolTitle,
                    protocolUrl,
                    protocolNames,
                    protocolItems,
                    protocolExtras,
                    agreementFlag,
                    agreementParams,
                    agreementKey
            );
        } else {
            if (AppConfig.shouldExitApp()) {
                // The session is reset before the activity is finished, so nothing in the finish
                // path runs with the old session.
                DzhApplication.instance.resetSession();
                activity.finish();
            } else {
                // agreementKey goes in the slot where the accept listener passes its url, and
                // agreementFlag goes where it passes the title.
                PrivateAgreementActivity.saveAgreement(activity, agreementKey, false, agreementFlag);
            }
        }
    }
}
