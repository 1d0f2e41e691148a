/*
 * Dialog choice handler that writes the picked entry of choices into the screen's valueView and
 * closes the dialog. The which index reads straight from choices, so the array must line up with
 * the dialog's items.
 */
package app.ui.hk.listener;

import android.content.DialogInterface;

import com.android.dazhihui.ui.delegate.screen.hk.HKSetting;

public class SettingChoiceListener implements android.content.DialogInterface.OnClickListener {
   public final HKSetting setting;
   public final String[] choices;

   public SettingChoiceListener(HKSetting setting, String[] choices) {
      this.setting = setting;
      this.choices = choices;
   }

   public void onClick(DialogInterface dialog, int which) {
      this.setting.valueView.setText(this.choices[which]);
      dialog.dismiss();
   }
}
