/*
 * Click listener that dismisses the owning SmsCodeDialog, whatever view was clicked.
 */
package app.ui.listeners;

import android.view.View;

public class ToggleClickListener implements View.OnClickListener {
   public final SmsCodeDialog owner;

   public ToggleClickListener(SmsCodeDialog owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View v) {
      this.owner.dismiss();
   }
}
