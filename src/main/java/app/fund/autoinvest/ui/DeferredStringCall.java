/*
 * Runnable that passes its stored string to the stored target's execute when run, so a
 * one-argument call can be posted for later.
 */
package app.fund.autoinvest.ui;

public class DeferredStringCall implements Runnable {
   public final CommandTarget target;
   public final String argument;

   public DeferredStringCall(CommandTarget target, String argument) {
      this.target = target;
      this.argument = argument;
   }

   @Override
   public void run() {
      this.target.execute(this.argument);
   }
}
