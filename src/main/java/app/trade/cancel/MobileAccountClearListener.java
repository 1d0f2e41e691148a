/*
 * Dialog callback that opens the modify screen via MobileAccountManagerScreen.openModifyScreen,
 * passing the held screen, when the dialog's listener fires.
 */
package app.trade.cancel;

import com.android.dazhihui.ui.delegate.screen.trade.MobileAccountManagerScreen;
import com.android.melnero.ui.widget.BaseDialog;

public class MobileAccountClearListener implements BaseDialog.DialogListener
{
	public final MobileAccountManagerScreen screen;

	public MobileAccountClearListener(MobileAccountManagerScreen screen)
	{
		this.screen=screen;
	}

	@Override
	public void onListener()
	{
		MobileAccountManagerScreen.openModifyScreen(screen);
	}
}
