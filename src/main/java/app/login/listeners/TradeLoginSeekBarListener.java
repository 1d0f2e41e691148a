/*
 * Shows the login screen's chosen time as the seek bar moves; the touch callbacks do nothing.
 */
package app.login.listeners;

import android.widget.SeekBar;

import com.android.dazhihui.ui.delegate.screen.TradeLogin;

public class TradeLoginSeekBarListener implements SeekBar.OnSeekBarChangeListener  {
    public final TradeLogin login;
    public TradeLoginSeekBarListener(TradeLogin login) {
        this.login = login;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress starts at 0, so the lower bound is added: 5 in minute mode, minDays in day
        // mode. E.g. progress 10 in minute mode shows 15.
        progress += login.minuteMode?5:login.minDays;
        login.timeText.setText(String.valueOf(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
