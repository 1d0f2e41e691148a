/*
 * On dialog confirm, either starts a suitability flow or submits the entrust at once. Screen ids 6
 * and 8 take the flow path only when AppConfig.isSupported() is true; every other case calls
 * submitEntrust(null).
 */
package app.pribera.trade;

import app.trade.appropriateness.listener.SuitabilityFlow;
import app.trade.args.CommonHelper;
import app.format.AppConfig;

import com.android.dazhihui.ui.delegate.screen.pribera.OrderWithEachOtherEntrust;
import com.android.melnero.ui.widget.BaseDialog;

public class EachOtherConfirmListener
  implements BaseDialog.DialogListener
{
  public final OrderWithEachOtherEntrust entrust;

  public EachOtherConfirmListener(OrderWithEachOtherEntrust entrust)
  {
    this.entrust = entrust;
  }

  @Override
  public void onListener()
  {
    if (((this.entrust.screenId == 6) || (this.entrust.screenId == 8)) && (AppConfig.isSupported())) {
      // Refreshed first because its first two entries become the account arguments of the flow.
      this.entrust.selectedAccount = this.entrust.getSelectedAccount();
      // The screen is passed as both of the first two flow arguments, followed by the stock code
      // text and the fixed values "11", "28" and "0".
      SuitabilityFlow flow = CommonHelper.resetSingletonInstance();
      flow.start(
        this.entrust, this.entrust, CommonHelper.stockInputText(this.entrust.stockQueryView),
        this.entrust.selectedAccount[0], this.entrust.selectedAccount[1], 
        "11", "28", 
        "0");
    }
    else
      this.entrust.submitEntrust(null);
  }
}
