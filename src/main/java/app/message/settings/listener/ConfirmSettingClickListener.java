/*
 * Click handler for a settings dialog's confirm button. It calls TradeManager.launch with the
 * settings screen and the code 3, then dismisses the dialog once that call returns.
 */
package app.message.settings.listener;

import android.app.Dialog;
import android.view.View;

import app.trade.packet.TradeManager;

import com.android.melnero.ui.screen.stock.jiuzhou_message.screen.MessageSettingScreen;

/**
 * 确认设置按钮点击监听器
 */
public class ConfirmSettingClickListener implements View.OnClickListener {

    public final MessageSettingScreen screen;
    public final Dialog dialog;

    public ConfirmSettingClickListener(MessageSettingScreen screen, Dialog dialog) {
        this.screen = screen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        TradeManager.launch(screen, 3);
        dialog.dismiss();
    }
}
