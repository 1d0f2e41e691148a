/*
 * Dialog callback that performs the cancel action once the user confirms, by passing the held
 * HKCancel screen to the static HKCancel.doCancel.
 */
package app.ui.hk.listener;

import com.android.dazhihui.ui.delegate.screen.hk.HKCancel;
import com.android.melnero.ui.widget.BaseDialog;

public class CancelConfirmListener implements BaseDialog.DialogListener {
   public final HKCancel cancel;

   public CancelConfirmListener(HKCancel cancel) {
      this.cancel = cancel;
   }

   public void onListener() {
      HKCancel.doCancel(this.cancel);
   }
}
