/*
 * When a shareholder account is picked from the drop-down, copies columns 0 and 1 of the matching
 * row of TradeManager.shareholderAccounts into the page's accountCode and shareholderCode.
 */
package app.trade.techmarket;

import app.trade.packet.TradeManager;

import com.android.dazhihui.ui.widget.DropDownEditTextView;

public class DropDownSelectListener implements DropDownEditTextView.OnItemChangeListener {
    public final TradeEntrustFragment page;

    public DropDownSelectListener(TradeEntrustFragment page0) {
        this.page = page0;
    }

    @Override // com.android.dazhihui.ui.widget.DropDownEditTextView.OnItemChangeListener
    public void onItemChange(String text, int index) {
        // A null text leaves both codes unchanged; index must be a valid row of
        // shareholderAccounts.
        if (text != null) {
            this.page.accountCode = TradeManager.shareholderAccounts[index][0];
            this.page.shareholderCode = TradeManager.shareholderAccounts[index][1];
        }
    }
}
