/*
 * Switches the keep-login seek bar from days to minutes; a click while already in minute mode does
 * nothing. It saves the day position to defaultMode, labels the range from 5 to maxOnlineMinutes,
 * and marks the today option selected.
 */
package trade.jzlogin.listeners;

import android.graphics.Color;
import android.view.View;

import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.jzlogin.TradeLoginJz;

public class KeepLoginOnClick implements View.OnClickListener {
    public final TradeLoginJz screen;

    public KeepLoginOnClick(TradeLoginJz screen) {
        this.screen = screen;
    }

    @Override public void onClick(View v) {
        if (!screen.isMinuteMode) {
            screen.isMinuteMode = true;
            // Saved before the range changes, so KeepLoginOffClick can restore the day position
            // later.
            screen.defaultMode = screen.onlineSeekBar.getProgress();
            screen.unitText.setText("");
            screen.minText.setText("5");
            CommonHelper.setTextFromBuilderIntText(new StringBuilder(), screen.maxOnlineMinutes, "", screen.maxText);

            screen.todayText.setTextColor(Color.BLACK);
            screen.todayImage.setImageResource(R.drawable.keeplogining_selected);
            screen.daysText.setTextColor(screen.getResources().getColor(R.color.keeplogining_textcolor_unselected));
            screen.daysImage.setImageResource(R.drawable.keeplogining_unselected);

            // Minute mode starts at 5, matching TimeSeekBarListener. For example, a 60-minute
            // maximum gives a bar of 0 to 55, and the bar returns to its last minute position.
            screen.onlineSeekBar.setMax(screen.maxOnlineMinutes - 5);
            screen.onlineSeekBar.setProgress(screen.fallbackTime);
        }
    }
}
