/*
 * Closes the picker's popup on click; unlike confirm, it restores no window alpha and reports no
 * date.
 */
package app.fund.dispatch;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {
  public final BirthPicker panel;

  public CancelClickListener(BirthPicker panel) {
    this.panel = panel;
  }

  @Override
  public void onClick(View v) {
    panel.popupWindow.dismiss();
  }
}
