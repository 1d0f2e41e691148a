/*
 * Switches the keep-login seek bar from minutes to days; a click while already in day mode does
 * nothing. It saves the minute position, relabels the range with the day bounds, swaps the
 * selected and unselected styles of the two options, and restores the day position from
 * defaultMode.
 */
package trade.jzlogin.listeners;

import android.graphics.Color;
import android.view.View;

import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.jzlogin.TradeLoginJz;

public class KeepLoginOffClick implements View.OnClickListener {
    public final TradeLoginJz screen;

    public KeepLoginOffClick(TradeLoginJz screen) {
        this.screen = screen;
    }

    @Override public void onClick(View v) {
        if (screen.isMinuteMode) {
            screen.isMinuteMode = false;
            // Read before setMax and setProgress below change the bar's position, so the minute
            // setting survives the switch.
            screen.fallbackTime = screen.onlineSeekBar.getProgress();
            screen.unitText.setText("");
            CommonHelper.setTextFromBuilderIntText(new StringBuilder(), screen.minOnlineDays, "", screen.minText);
            CommonHelper.setTextFromBuilderIntText(new StringBuilder(), screen.maxOnlineDays, "", screen.maxText);
            screen.daysText.setTextColor(Color.BLACK);
            screen.daysImage.setImageResource(R.drawable.keeplogining_selected);
            screen.todayText.setTextColor(screen.getResources().getColor(R.color.keeplogining_textcolor_unselected));
            screen.todayImage.setImageResource(R.drawable.keeplogining_unselected);
            // The bar counts steps above the minimum, and TimeSeekBarListener adds minOnlineDays
            // back. For example, days 1 to 7 give a maximum of 6.
            screen.onlineSeekBar.setMax(screen.maxOnlineDays - screen.minOnlineDays);
            screen.onlineSeekBar.setProgress(screen.defaultMode);
        }
    }
}
