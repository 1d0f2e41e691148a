/*
 * Dialog callback that re-checks the login screen's sign info. An action of "8" checks signedInfo
 * and "0" checks unsignedInfo. Any other action does nothing.
 */
package app.trade.cancel;

import com.android.dazhihui.ui.delegate.screen.trade.TradeLoginInfoScreen;
import com.android.melnero.ui.widget.BaseDialog;

public class LoginInfoDialogListener implements BaseDialog.DialogListener
{
	public final TradeLoginInfoScreen screen;

	public final String action;

	public LoginInfoDialogListener(TradeLoginInfoScreen screen,String action)
	{
		this.screen=screen;
		this.action=action;
	}

	@Override
	public void onListener()
	{
		if(action.equals("8"))
		{
			screen.checkSignInfo(screen.signedInfo);
		}
		else if(action.equals("0"))
		{
			screen.checkSignInfo(screen.unsignedInfo);
		}
	}
}
