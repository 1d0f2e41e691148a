/*
 * Validates the order form and asks the user to confirm it in a dialog. On confirmation it either
 * starts the appropriateness flow through CommonHelper or submits the order straight away.
 */
package app.pribera.trade;

import android.view.View;

import app.format.AppConfig;
import app.trade.args.CommonHelper;

import com.android.melnero.ui.widget.BaseDialog;

public class OperateClickListener implements View.OnClickListener {
	private final PribeRaEntrustFragment page;

	public OperateClickListener(PribeRaEntrustFragment page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		// The custom quantity keyboard is hidden first, if it is showing.
		if (page.quantityKeyboard != null && page.quantityKeyboard.isKeyboardShowing()) {
			page.quantityKeyboard.hideKeyboard();
		}
		// Declared final because the confirm listener below uses it after this method returns.
		final String code = CommonHelper.stockInputText(page.stockQueryView);
		String price = page.priceEdit.getText().toString();
		String count = page.operateEdit.getText().toString();
		// Code, quantity and price are all required. The one exception is an empty price, which is
		// accepted when the page is in five-mode with a selection.
		if (code == null || code.length() != 6 || count.length() == 0
				|| (price.length() == 0 && !page.isFiveModeWithSelection())) {
			page.showMessage("请输入完整的证券代码、委托价格和委托数量。");
			return;
		}
		BaseDialog dialog = new BaseDialog();
		dialog.title = page.buttonText;
		dialog.content = "证券代码：" + code + "\n委托价格：" + price + "\n委托数量：" + count;
		dialog.confirmText = "确定";
		dialog.cancelText = "取消";
		dialog.hasConfirmButton = true;
		dialog.hasCancelButton = true;
		dialog.confirmListener = new BaseDialog.DialogListener() {
			@Override
			public void onListener() {
				// The appropriateness flow runs only when screenId is 0, the config requires it
				// and an account row is selected. It receives the code and the first two columns
				// of that row. In every other case submitOrder(null) runs at once.
				if (page.screenId == 0 && AppConfig.isAppropriatenessRequired() && page.selectedAccountRow != null) {
					CommonHelper.resetSingletonInstance().start(page.getActivity(), page, code,
							page.selectedAccountRow[0], page.selectedAccountRow[1], "11", "21", "0");
				} else {
					page.submitOrder(null);
				}
			}
		};
		dialog.showSafely(page.getActivity());
	}
}
