/*
 * Click handler that opens the settings menu by passing its HKSetting screen to the static
 * HKSetting.showSettingMenu.
 */
package app.ui.hk.listener;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.hk.HKSetting;

public class SettingActionListener implements android.view.View.OnClickListener {
   public final HKSetting setting;

   public SettingActionListener(HKSetting setting) {
      this.setting = setting;
   }

   public void onClick(View view) {
      HKSetting.showSettingMenu(this.setting);
   }
}
