/*
 * Dialog confirmation callback that shows a short "submitting, please wait" toast and then calls
 * ZenveVelWithStocksEntrust.sendOperation on the entrust screen given at construction.
 */
package app.zenvevel.callback;

import com.android.melnero.ui.delegate.screen.zenvevel.ZenveVelWithStocksEntrust;
import com.android.melnero.ui.widget.BaseDialog;

public class EntrustSubmitListener implements BaseDialog.DialogListener {

	public final ZenveVelWithStocksEntrust entrust;

	public EntrustSubmitListener(ZenveVelWithStocksEntrust entrust) {
		this.entrust = entrust;
	}

	@Override
	public void onListener() {
		entrust.showShortToast("  委托请求提交中，请稍等……");
		ZenveVelWithStocksEntrust.sendOperation(entrust);
	}

}
