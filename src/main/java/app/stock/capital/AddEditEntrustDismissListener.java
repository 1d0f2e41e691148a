/*
 * Dismisses the dialog on any button click, whichever button it was; the constructor's activity
 * argument is discarded.
 */
package app.stock.capital;

import android.content.DialogInterface;

import com.android.dazhihui.ui.screen.stock.profit.AddEditEntrustActivity;

public class AddEditEntrustDismissListener implements DialogInterface.OnClickListener {

   public AddEditEntrustDismissListener(AddEditEntrustActivity activity) {
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
