/*
 * Dialog callback that finishes the trade login info screen when the dialog's listener fires.
 */
package app.trade.cancel;

import com.android.dazhihui.ui.delegate.screen.trade.TradeLoginInfoScreen;
import com.android.melnero.ui.widget.BaseDialog;

public class LoginInfoFinishListener implements BaseDialog.DialogListener
{
	public final TradeLoginInfoScreen screen;

	public LoginInfoFinishListener(TradeLoginInfoScreen screen)
	{
		this.screen=screen;
	}

	@Override
	public void onListener()
	{
		screen.finish();
	}
}
