/*
 * Wraps one promptTrade call on the each-other entrust screen with a fixed message, so it can be
 * run later as a Runnable.
 */
package app.pribera.trade;

import com.android.dazhihui.ui.delegate.screen.pribera.OrderWithEachOtherEntrust;

public class EachOtherPromptTask
  implements Runnable
{
  public final OrderWithEachOtherEntrust entrust;
  public final String message;

  public EachOtherPromptTask(OrderWithEachOtherEntrust entrust, String message)
  {
    this.entrust = entrust;
    this.message = message;
  }

  @Override
  public void run() {
    this.entrust.promptTrade(this.message);
  }
}
