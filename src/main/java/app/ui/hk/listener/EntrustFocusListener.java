/*
 * Ties the HKEntrust custom keyboard to a field's focus: the keyboard is shown when the field
 * gains focus and hidden when it loses it.
 */
package app.ui.hk.listener;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.hk.HKEntrust;

public class EntrustFocusListener implements View.OnFocusChangeListener {
   public final HKEntrust entrust;

   public EntrustFocusListener(HKEntrust entrust) {
      this.entrust = entrust;
   }

   public void onFocusChange(View view, boolean focus) {
      if (focus) {
         this.entrust.keyboard.showKeyboard();
      } else {
         this.entrust.keyboard.hideKeyboard();
      }

   }
}
