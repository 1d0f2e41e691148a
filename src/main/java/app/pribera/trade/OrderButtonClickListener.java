/*
 * Validates the entrust form and shows a confirm dialog with the code, price and quantity. The
 * confirmed order is handed to SubmitTransferListener.
 */
package app.pribera.trade;

import android.view.View;

import app.trade.args.CommonHelper;

import com.android.melnero.ui.widget.BaseDialog;

public class OrderButtonClickListener implements View.OnClickListener {
	private final EntrustFragment page;

	public OrderButtonClickListener(EntrustFragment page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		// The price selector keyboard is hidden first, if it is showing.
		if (page.priceSelector != null && page.priceSelector.isKeyboardShowing()) {
			page.priceSelector.hideKeyboard();
		}
		String code = CommonHelper.stockInputText(page.stockFuzzyQueryView);
		String price = page.priceInput.getText().toString();
		String number = page.orderNum.getText().toString();
		// Unlike the operate button, all three values are required here, including the price.
		if (code == null || code.length() != 6 || price.length() == 0 || number.length() == 0) {
			page.showMessage("请输入完整的证券代码、委托价格和委托数量。");
			return;
		}
		BaseDialog dialog = new BaseDialog();
		dialog.title = page.buttonText;
		dialog.content = "证券代码：" + code + "\n委托价格：" + price + "\n委托数量：" + number;
		dialog.confirmText = "确定";
		dialog.cancelText = "取消";
		dialog.hasConfirmButton = true;
		dialog.hasCancelButton = true;
		// Confirming hands the order to SubmitTransferListener for this page; cancelling just
		// closes the dialog.
		dialog.confirmListener = new SubmitTransferListener(page);
		dialog.showSafely(page.getActivity());
	}
}
