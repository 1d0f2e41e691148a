/*
 * Logout button handler for HKSetting. It clears local trade data, resets the login session, logs
 * out everything through TradeManager with the screen as argument, and then closes the screen.
 */
package app.ui.hk.listener;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.hk.HKSetting;
import app.trade.TradeLoginManager;
import app.trade.packet.TradeManager;

public class LogoutClickListener implements android.view.View.OnClickListener {
   public final HKSetting setting;

   public LogoutClickListener(HKSetting setting) {
      this.setting = setting;
   }

   public void onClick(View v) {
      TradeManager.clearLocalData();
      TradeLoginManager.getInstance().resetSession();
      TradeManager.logoutAll(this.setting);
      this.setting.finish();
   }
}
