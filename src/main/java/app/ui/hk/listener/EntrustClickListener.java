/*
 * Click handler that asks the screen to refresh its entrust with refreshEntrust(false, true). It
 * is built as an inner subclass of HKEntrust.BaseClickListener through entrust.super().
 */
package app.ui.hk.listener;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.hk.HKEntrust;

public class EntrustClickListener extends HKEntrust.BaseClickListener {
   public final HKEntrust entrust;

   public EntrustClickListener(HKEntrust entrust) {
      entrust.super();
      this.entrust = entrust;
   }

   public void onClick(View view) {
      this.entrust.refreshEntrust(false, true);
   }
}
