/*
 * QuantityListener for the quantity keyboard that only keeps a reference to its HKEntrust screen
 * and declares no methods of its own.
 */
package app.ui.hk.listener;

import app.ui.listeners.QuantityKeyboardController;

import com.android.dazhihui.ui.delegate.screen.hk.HKEntrust;

public class EntrustCallbackAdapter implements QuantityKeyboardController.QuantityListener {
   public final HKEntrust entrust;

   public EntrustCallbackAdapter(HKEntrust entrust) {
      this.entrust = entrust;
   }
}
