/*
 * Positive-button handler for a multi-choice dialog over items. It rebuilds selectedNames from
 * checkedStates, then either starts a SuitabilityFlow session or submits the selection directly.
 * It depends on ElecSignMultiChoiceListener having updated both collections while the user toggled
 * entries.
 */
package galvilia.listeners;

import android.content.DialogInterface;

import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaElectronSign;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.format.AppConfig;

public class ElecSignMultiChoiceConfirmListener implements DialogInterface.OnClickListener {
    public final GalviLiaElectronSign sign;
    public final String[] items;

    public ElecSignMultiChoiceConfirmListener(GalviLiaElectronSign sign, String[] items) {
        this.sign = sign;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With no names selected, it prompts and returns without rebuilding or submitting
        // anything.
        if (sign.selectedNames.isEmpty()) {
            sign.promptTrade("");
            return;
        }
        // Rebuild the selection from the checked states
        sign.selectedNames.clear();
        // checkedStates and items share indexes, so items needs at least as many entries as
        // checkedStates.
        for (int i = 0; i < sign.checkedStates.length; i++) {
            if (sign.checkedStates[i]) {
                sign.selectedNames.add(items[i]);
            }
        }
        // The suitability session runs only when verification is required and AppConfig reports
        // support. Its state is cleared before start.
        if (sign.verifyRequired && AppConfig.isSupported()) {
            SuitabilityFlow.getAltInstance().clearState();
            // signType 0 and every other value pass different trailing arguments to start.
            if (sign.signType == 0) {
                SuitabilityFlow session = SuitabilityFlow.getAltInstance();
                GalviLiaElectronSign target = sign;
                session.start(target, sign, null, null, null, "23", "14", "3");
            } else {
                SuitabilityFlow session = SuitabilityFlow.getAltInstance();
                GalviLiaElectronSign target = sign;
                session.start(target, sign, null, null, null, "23", "15", "0");
            }
        } else {
            sign.submitSelected(null);
        }
    }
}
