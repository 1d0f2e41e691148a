/*
 * Click handler that dismisses the TipDialog it holds; TipDialog attaches it to its exit button.
 */
package app.ui.hk.listener;

import android.view.View;

public class DialogCloseListener implements android.view.View.OnClickListener {
   public final TipDialog dialog;

   public DialogCloseListener(TipDialog dialog) {
      this.dialog = dialog;
   }

   public void onClick(View v) {
      this.dialog.dismiss();
   }
}
