/*
 * Copies the seat code and account code of the chosen shareholder-account row into the owning
 * deal-report fragment each time the account selector changes.
 */
package app.trade.consult.dealreport;

import com.android.dazhihui.ui.delegate.screen.newbond.AccountSelectView;

import app.trade.packet.TradeManager;

/**
 * OnItemChangeListener listener
 */
public class ConsultAccountSelectListener implements AccountSelectView.OnItemChangeListener {
    public final ConsultDealReportFragment owner;

    public ConsultAccountSelectListener(ConsultDealReportFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(String item, int position) {
        // A null item leaves the fragment's previous codes unchanged.
        if (item == null) {
            return;
        }
        // position indexes TradeManager.shareholderAccounts directly. Column 0 becomes seatCode
        // and column 1 becomes accountCode.
        owner.seatCode = TradeManager.shareholderAccounts[position][0];
        owner.accountCode = TradeManager.shareholderAccounts[position][1];
    }
}
