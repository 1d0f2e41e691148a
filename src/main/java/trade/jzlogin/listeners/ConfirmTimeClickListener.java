/*
 * Confirms the online-time popup. It stores the number shown as minutes, refreshes the display,
 * and closes the popup.
 */
package trade.jzlogin.listeners;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.jzlogin.TradeLoginJz;

public class ConfirmTimeClickListener implements View.OnClickListener {
    public final TradeLoginJz screen;

    public ConfirmTimeClickListener(TradeLoginJz screen) {
        this.screen = screen;
    }

    @Override public void onClick(View v) {
        if (screen.isMinuteMode) {
            screen.onlineTime = Integer.parseInt(screen.onlineTimeValueText.getText().toString());
        } else {
            // In day mode the value is converted to minutes; for example, 3 days becomes 4320.
            // parseInt throws NumberFormatException if the text is not an integer.
            screen.onlineTime = Integer.parseInt(screen.onlineTimeValueText.getText().toString()) * 24 * 60;
        }
        screen.refreshOnlineTime();
        screen.onlineTimePopup.dismiss();
    }
}
