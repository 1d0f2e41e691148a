/*
 * Watches the code field of BondEntrustFragment and, on every change, either starts the stock
 * query or writes straight into the fragment's public fields to clear the previous lookup.
 */
package bond.entrust;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 代码满6位时查询，否则清空委托信息
 */
public class CodeTextWatcher implements TextWatcher {
	public final BondEntrustFragment owner;

	public CodeTextWatcher(BondEntrustFragment owner) {
		this.owner = owner;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		int length = s.length();
		// Only a length of exactly six queries; a seventh character or a deletion resets the
		// account, market, holder code, price, amount and name, so values from the old code cannot
		// be sent with the new one.
		if (length == 6) {
			BondEntrustFragment.queryStockName(owner, s.toString());
		} else {
			BondEntrustFragment fragment = owner;
			fragment.numEdit.setText("");
			fragment.priceEdit.setText("");
			fragment.countText.setText("--");
			fragment.marketCode = "";
			fragment.holderCode = null;
			fragment.accountNo = "";
			fragment.nameText.setText("");
			fragment.daysLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
