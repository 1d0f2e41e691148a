/*
 * Runnable that shows the stored message through HKCancel.promptTrade when it runs, so the prompt
 * can be handed to a Handler or executor and shown later.
 */
package app.ui.hk.listener;

import com.android.dazhihui.ui.delegate.screen.hk.HKCancel;

public class PromptRunnable implements Runnable {
   public final HKCancel cancel;
   public final String message;

   public PromptRunnable(HKCancel cancel, String message) {
      this.cancel = cancel;
      this.message = message;
   }

   public void run() {
      this.cancel.promptTrade(this.message);
   }
}
