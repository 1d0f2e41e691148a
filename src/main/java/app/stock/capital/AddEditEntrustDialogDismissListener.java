/*
 * Closes the dialog whose button was pressed; the activity passed to the constructor is neither
 * kept nor used.
 */
package app.stock.capital;

import android.content.DialogInterface;

import com.android.dazhihui.ui.screen.stock.profit.AddEditEntrustActivity;

public class AddEditEntrustDialogDismissListener implements DialogInterface.OnClickListener {

   public AddEditEntrustDialogDismissListener(AddEditEntrustActivity activity) {
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
