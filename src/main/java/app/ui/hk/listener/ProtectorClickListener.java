/*
 * Click handler that asks the HKSetting screen to open ProtectorForm through its startActivity
 * overload that takes a class.
 */
package app.ui.hk.listener;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.ProtectorForm;
import com.android.dazhihui.ui.delegate.screen.hk.HKSetting;

public class ProtectorClickListener implements android.view.View.OnClickListener {
   public final HKSetting setting;

   public ProtectorClickListener(HKSetting setting) {
      this.setting = setting;
   }

   public void onClick(View v) {
      this.setting.startActivity(ProtectorForm.class);
   }
}
