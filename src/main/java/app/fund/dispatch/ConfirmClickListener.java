/*
 * Handles the picker's confirm button: it restores full window alpha if the picker was dimmed,
 * closes the popup, and then reports the chosen date to the picker's listener.
 */
package app.fund.dispatch;

import android.os.Handler;
import android.view.View;

public class ConfirmClickListener implements View.OnClickListener {
  public final BirthPicker panel;

  public ConfirmClickListener(BirthPicker panel) {
    this.panel = panel;
  }

  @Override
  public void onClick(View v) {
    if (panel.dimmed) {
      panel.setWindowAlpha(1.0f);
    }
    panel.popupWindow.dismiss();
    // Report the date once the popup has finished closing
    new Handler().postDelayed(
        new Runnable() {
          @Override
          public void run() {
            // The parts are joined with hyphens and no padding, so year "1990", month "5" and day
            // "3" give "1990-5-3".
            panel.listener.onDateSelected(panel.selectedYear + "-" + panel.selectedMonth + "-" + panel.selectedDay);
          }
        }, 500L);
  }
}
