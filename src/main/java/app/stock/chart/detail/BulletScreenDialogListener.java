/*
 * Dialog listener that calls BulletScreen.finishWithUpdate on the held screen, passing false.
 */
package app.stock.chart.detail;

import com.android.dazhihui.ui.screen.stock.BulletScreen;
import com.android.melnero.ui.widget.BaseDialog;

public class BulletScreenDialogListener implements BaseDialog.DialogListener {
  public final BulletScreen screen;

  public BulletScreenDialogListener(BulletScreen screen) {
    this.screen = screen;
  }

  @Override
  public void onListener() {
    BulletScreen.finishWithUpdate(screen, false);
  }
}
