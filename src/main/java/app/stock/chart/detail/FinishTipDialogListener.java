/*
 * Dialog listener that finishes the held TipActivity when the dialog fires its callback.
 */
package app.stock.chart.detail;

import com.android.dazhihui.ui.screen.stock.TipActivity;
import com.android.melnero.ui.widget.BaseDialog;

public class FinishTipDialogListener implements BaseDialog.DialogListener {
  public final TipActivity activity;

  public FinishTipDialogListener(TipActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onListener() {
    activity.finish();
  }
}
