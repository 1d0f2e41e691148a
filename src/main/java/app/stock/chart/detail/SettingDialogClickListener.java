/*
 * Click handler that opens page 3 through TradeManager from the message-center settings screen,
 * then dismisses that screen's dialog.
 */
package app.stock.chart.detail;

import android.view.View;

import app.trade.packet.TradeManager;

import com.android.melnero.ui.screen.stock.MessageCenterSettingScreen;

public class SettingDialogClickListener implements View.OnClickListener {
    public final MessageCenterSettingScreen screen;

    public SettingDialogClickListener(MessageCenterSettingScreen messageCenterSettingScreen) {
        this.screen = messageCenterSettingScreen;
    }

    public void onClick(View view) {
        TradeManager.openPage(this.screen, 3);
        this.screen.dialog.dismiss();
    }
}
