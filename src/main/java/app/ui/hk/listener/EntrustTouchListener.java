/*
 * Touch handler for the HKEntrust count field that shows the custom keyboard, moves focus to
 * countEdit and logs the touch.
 */
package app.ui.hk.listener;

import android.view.MotionEvent;
import android.view.View;

import com.android.dazhihui.ui.delegate.screen.hk.HKEntrust;
import com.android.dazhihui.util.Functions;

public class EntrustTouchListener implements View.OnTouchListener {
   public final HKEntrust entrust;

   public EntrustTouchListener(HKEntrust entrust) {
      this.entrust = entrust;
   }

   public boolean onTouch(View view, MotionEvent event) {
      this.entrust.keyboard.showKeyboard();
      this.entrust.countEdit.requestFocus();
      Functions.log("mEtCount.setOnTouchListener");
      // Returning true consumes the event, so the view's own touch handling does not run after
      // this.
      return true;
   }
}
