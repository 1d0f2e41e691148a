/*
 * Copies the account number and market code of the picked spinner row into BondEntrustFragment, so
 * later orders and price queries use that account.
 */
package bond.entrust;

import app.trade.packet.TradeManager;

import com.android.dazhihui.ui.widget.DropDownEditTextView;

public class PriceSelectListener implements DropDownEditTextView.OnItemChangeListener {
	public final BondEntrustFragment owner;

	public PriceSelectListener(BondEntrustFragment owner) {
		this.owner = owner;
	}


	@Override
	public void onItemChange(String item, int pos) {
		if(item == null) return;
		BondEntrustFragment fragment = owner;
		// pos indexes TradeManager.accountTable directly, so spinner entries must stay in table
		// row order; a null item leaves both fields unchanged.
		fragment.accountNo = TradeManager.accountTable[pos][0];
		fragment.marketCode = TradeManager.accountTable[pos][1];
	}
}
