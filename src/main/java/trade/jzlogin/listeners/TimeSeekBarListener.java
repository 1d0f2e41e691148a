/*
 * Shows the online time as the seek bar moves. The value is the progress plus the mode's minimum:
 * 5 in minute mode or minOnlineDays in day mode. For example, progress 10 in minute mode shows 15.
 */
package trade.jzlogin.listeners;

import android.widget.SeekBar;

import com.android.dazhihui.ui.delegate.screen.jzlogin.TradeLoginJz;

public class TimeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final TradeLoginJz screen;

    public TimeSeekBarListener(TradeLoginJz screen) {
        this.screen = screen;
    }

    @Override public void onStartTrackingTouch(SeekBar sb) {}
    @Override public void onStopTrackingTouch(SeekBar sb) {}
    @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        int minVal = screen.isMinuteMode ? 5 : screen.minOnlineDays;
        screen.onlineTimeValueText.setText(String.valueOf(minVal + progress));
    }
}
