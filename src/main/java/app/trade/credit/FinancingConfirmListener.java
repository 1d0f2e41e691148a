/*
 * Confirm handler for a financing prompt. When fired, it puts the product code given at
 * construction, two fixed marker numbers and a title from the owner's resources into a bundle,
 * then opens XwrFragmentActivity.
 */
package app.trade.credit;

import android.os.Bundle;

import com.android.dazhihui.R;
import com.android.melnero.ui.delegate.screen.xwr.XwrFragmentActivity;
import com.android.melnero.ui.widget.BaseDialog;

public class FinancingConfirmListener implements BaseDialog.DialogListener {

	public final FinancingFragment owner;

	public final String code;

	public FinancingConfirmListener(FinancingFragment owner, String code) {
		super();
		this.owner = owner;
		this.code = code;
	}

	@Override
	public void onListener() {
		Bundle bundle = new Bundle();
		bundle.putString("code", this.code);
		bundle.putInt("id_Mark", 12770);
		bundle.putInt("mark_type", 4001);
		bundle.putString("name_Mark", this.owner.getResources().getString(R.string.XWRMenu_ZYRZ));
		this.owner.startActivity(XwrFragmentActivity.class, bundle);
	}

}
