/*
 * Handles confirmation of an entrust. When buying with the suitability check on, it releases and
 * restarts the shared SuitabilityFlow with the stock code, the selected account row and two
 * derived type codes, then returns. Otherwise it sends the entrust check and clears the code field
 * while keeping requestSeq.
 */
package app.trade.ggt.declare;

import app.format.AppConfig;
import app.trade.appropriateness.listener.SuitabilityFlow;

import com.android.melnero.ui.widget.BaseDialog;

public class QueryConfirmListener implements BaseDialog.DialogListener {
    public final GgtEntrustFragment owner;

    public QueryConfirmListener(GgtEntrustFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onListener() {

        // Buying with the suitability check switched on goes through the suitability flow
        if (owner.buySell == 0 && AppConfig.isSuitabilityCheckEnabled()) {

            // The shared instance is released before start, so each start here follows a release.
            SuitabilityFlow.getInstance().release();

            String fundType = "";
            int selectedItemPosition = owner.entrustTypeSpinner.getSelectedItemPosition();
            // Entrust-type positions 0, 1 and 2 map to "25", "26" and "27"; any other position
            // leaves fundType empty.
            switch (selectedItemPosition) {
                case 0:
                    fundType = "25";
                    break;
                case 1:
                    fundType = "26";
                    break;
                case 2:
                    fundType = "27";
                    break;
            }

            String stockType = "";
            // marketType 0 gives "13" and 1 gives "14"; any other value leaves stockType empty.
            if (owner.marketType == 0) {
                stockType = "13";
            } else if (owner.marketType == 1) {
                stockType = "14";
            }
            SuitabilityFlow.getInstance().start(owner.getActivity(), owner, owner.lastStockCode, owner.accountRows[owner.accountSpinner.getSelectedItemPosition()][0],
                    owner.accountRows[owner.accountSpinner.getSelectedItemPosition()][1],
                    stockType, fundType, "3");

            return;
        }
        // The entrust check goes out before clearCodeText resets the form.
        owner.requestEntrustCheck(null);
        // Keep the request sequence across the reset
        int requestSeq = owner.requestSeq;
        owner.clearCodeText();
        owner.requestSeq = requestSeq;
    }
}
