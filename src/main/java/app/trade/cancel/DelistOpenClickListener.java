/*
 * Handles the submit click on the delist or risk open screen. It gathers the ticked accounts and
 * then either starts the suitability check flow or shows the screen's own confirmation dialog with
 * the selection.
 */
package app.trade.cancel;

import android.view.View;

import app.trade.appropriateness.listener.SuitabilityFlow;
import app.format.AppConfig;

import com.android.dazhihui.ui.delegate.screen.trade.DelistOrRiskOpen;

import java.util.ArrayList;

public class DelistOpenClickListener implements View.OnClickListener {

    public final DelistOrRiskOpen screen;

    public DelistOpenClickListener(DelistOrRiskOpen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        // A null or empty item list means the click does nothing; checkBoxes[i] pairs with
        // items.get(i).
        if (this.screen.items != null && !this.screen.items.isEmpty()) {
            ArrayList arrayList = new ArrayList();
            for (int i = 0; i < this.screen.checkBoxes.length; i = i + 1) {
                if (this.screen.checkBoxes[i].isChecked()) {
                    arrayList.add(this.screen.items.get(i));
                }
            }
            if (arrayList.isEmpty()) {
                // With no account ticked, the user is asked to check the accounts to be opened.
                this.screen.showMessage("请勾选需要开通的账号！");
                return;
            } else {
                // The shared alternate flow instance is released before each new start.
                SuitabilityFlow.getAltInstance().release();
                // When appropriateness checks are required, the selected list is not passed on:
                // the flow gets only the screen. openTypeCode "0" chooses between the two code
                // strings passed to start.
                if (AppConfig.requiresAppropriateness()) {
                    if (this.screen.openTypeCode.equals("0")) {
                        SuitabilityFlow.getAltInstance().start(this.screen, this.screen, null, null, null, "23", "12", "0");
                        return;
                    } else {
                        SuitabilityFlow.getAltInstance().start(this.screen, this.screen, null, null, null, "23", "13", "0");
                        return;
                    }
                } else {
                    // Without the check, the selection goes straight to the screen's confirmation
                    // dialog together with its confirmMessage.
                    DelistOrRiskOpen delistOrRiskOpen = this.screen;
                    delistOrRiskOpen.showConfirmDialog(delistOrRiskOpen.confirmMessage, arrayList);
                    return;
                }
            }
        }
    }
}
