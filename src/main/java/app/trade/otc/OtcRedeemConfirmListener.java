/*
 * Confirm-button handler for the OTC redeem dialog; it passes its redeem screen and a null second
 * argument to the static OtcRedeem.sendRedeemRequest.
 */
package app.trade.otc;

import com.android.dazhihui.ui.delegate.screen.otc.OtcRedeem;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * 场外基金赎回 - 赎回请求对话框的确认按钮监听器.
 */
public class OtcRedeemConfirmListener implements BaseDialog.DialogListener{

	private final OtcRedeem redeem;

	public OtcRedeemConfirmListener(OtcRedeem redeem){
		this.redeem = redeem;
	}

	@Override
	public void onListener() {
		OtcRedeem.sendRedeemRequest(redeem, null);
	}
}
