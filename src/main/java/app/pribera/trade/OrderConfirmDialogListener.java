/*
 * Opens the OrderConfirmEntrust screen when the dialog's listener fires, passing the code,
 * quantity, price and screen id that were captured when the listener was made. The values are
 * fixed at construction, so later changes to the table's input fields do not reach the started
 * screen.
 */
package app.pribera.trade;

import android.os.Bundle;

import com.android.dazhihui.ui.delegate.screen.pribera.OrderConfirmEntrust;
import com.android.dazhihui.ui.delegate.screen.pribera.ThreeMarketTableNew;
import com.android.melnero.ui.widget.BaseDialog;

public class OrderConfirmDialogListener
		implements BaseDialog.DialogListener {
	private final ThreeMarketTableNew table;
	private final String scode;
	private final String snum;
	private final String sPrice;
	private final int screenId;

	public OrderConfirmDialogListener(ThreeMarketTableNew table, String scode, String snum, String sPrice, int screenId) {
		this.table = table;
		this.scode = scode;
		this.snum = snum;
		this.sPrice = sPrice;
		this.screenId = screenId;
	}

	@Override
	public void onListener() {
		// The keys scode, snum, sPrice and screenId are what the started screen reads them under,
		// so renaming one breaks the hand-off.
		Bundle bundle = new Bundle();
		bundle.putString("scode", scode);
		bundle.putString("snum", snum);
		bundle.putString("sPrice", sPrice);
		bundle.putInt("screenId", screenId);
		table.startActivity(OrderConfirmEntrust.class, bundle);
	}
}
