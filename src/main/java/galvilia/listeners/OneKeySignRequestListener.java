/*
 * Dialog callback that starts one-key signing. When AppConfig asks for suitability, it first
 * starts the CommonHelper flow for the status's fund code. Otherwise it calls sendSignRequest
 * directly with null.
 */
package galvilia.listeners;

import android.text.TextUtils;

import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaOneKeySignActivity;
import com.android.melnero.ui.widget.BaseDialog;
import app.format.AppConfig;
import app.trade.args.CommonHelper;

public class OneKeySignRequestListener implements BaseDialog.DialogListener {
    public final GalviLiaOneKeySignActivity activity;

    public OneKeySignRequestListener(GalviLiaOneKeySignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onListener() {
        // requestSeq is set to 1 before either branch, so both the suitability path and the direct
        // sign start at step 1.
        activity.requestSeq = 1;
        if (AppConfig.needSuitability()) {
            // An empty or null fund code is passed on as an empty string; otherwise
            // status.fundCode is read again and passed on, along with the fixed codes "8", "3" and
            // "2".
            String fundAccount = activity.status.fundCode;
            CommonHelper.resetSingletonInstance().start(
                    activity, activity,
                    TextUtils.isEmpty(fundAccount) ? "" : activity.status.fundCode,
                    null, null, "8", "3", "2"
            );
        } else {
            activity.sendSignRequest(null);
        }
    }
}
