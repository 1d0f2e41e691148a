/*
 * Wraps one promptTrade call on an order-confirm screen with a fixed message, so the call can be
 * run later as a Runnable.
 */
package app.pribera.trade;

import com.android.dazhihui.ui.delegate.screen.pribera.OrderConfirmEntrust;

public class ConfirmPromptTask
  implements Runnable
{
  public final OrderConfirmEntrust entrust;
  public final String message;

  public ConfirmPromptTask(OrderConfirmEntrust entrust, String message)
  {
    this.entrust = entrust;
    this.message = message;
  }

  @Override
  public void run() {
    this.entrust.promptTrade(this.message);
  }
}
