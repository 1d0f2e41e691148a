/*
 * Handles confirmation of an entrust. In entrust mode 0 with AppConfig enabled it clears and
 * restarts the SuitabilityFlow singleton, passing the entrust screen twice, its market, the two
 * values of the zenveVel row picked by stockSpinner, a trade code from direction, an action code
 * from typeSpinner and "3". Otherwise it clears the stock code and resets the inputs, keeping
 * savedIndex.
 */
package app.ggt.ui;

import app.format.AppConfig;
import app.trade.appropriateness.listener.SuitabilityFlow;

import com.android.dazhihui.ui.delegate.screen.ggt.GgtEntrust;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * 委托确认对话框监听器
 */
public class EntrustConfirmListener implements BaseDialog.DialogListener {
    public final GgtEntrust entrust;

    public EntrustConfirmListener(GgtEntrust entrust) {
        this.entrust = entrust;
    }

    @Override
    public void onListener() {
        if (entrust.entrustMode == 0 && AppConfig.isEnabled()) {
            SuitabilityFlow.getInstance().clearState();
            String actionCode = "";
            // Positions 0, 1 and 2 map to "25", "26" and "27"; any other position leaves the code
            // empty, as does a direction other than 0 or 1.
            switch (entrust.typeSpinner.getSelectedItemPosition()) {
                case 0:
                    actionCode = "25";
                    break;
                case 1:
                    actionCode = "26";
                    break;
                case 2:
                    actionCode = "27";
                    break;
            }
            String tradeCode = "";
            if (entrust.direction == 0) {
                tradeCode = "13";
            } else if (entrust.direction == 1) {
                tradeCode = "14";
            }
            SuitabilityFlow.getInstance().start(entrust, entrust, entrust.market, entrust.zenveVel[entrust.stockSpinner.getSelectedItemPosition()][0], entrust.zenveVel[entrust.stockSpinner.getSelectedItemPosition()][1],
                    tradeCode, actionCode, "3");
        } else {
            entrust.setStockCode(null);
            int index = entrust.savedIndex;
            entrust.resetInputs();
            entrust.savedIndex = index;
        }
    }
}
