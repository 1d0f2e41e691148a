/*
 * Click handler that switches the login screen's time picker from minutes to days, keeping a
 * separate slider position for each unit.
 */
package app.login.listeners;

import android.graphics.Color;
import android.view.View;

import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.TradeLogin;

public class TradeLoginDayListener implements View.OnClickListener {
    public final TradeLogin login;

    public TradeLoginDayListener(TradeLogin login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        // Does nothing in day mode. The minute position is saved, and the range becomes maxDays -
        // minDays because the seek bar listener adds minDays back: e.g. minDays 1 and maxDays 7
        // give max 6, and progress 6 shows 7.
        if (login.minuteMode) {
            login.minuteMode = false;
            // Backup
            login.savedMinuteProgress = login.onlineSeekBar.getProgress();

            login.unitText.setText("天");
            CommonHelper.setTextFromBuilderIntText(new StringBuilder(),login.minDays,"",login.minText);
            CommonHelper.setTextFromBuilderIntText(new StringBuilder(),login.maxDays,"",login.maxText);

            login.daysText.setTextColor(Color.BLACK);
            login.daysImage
                    .setImageResource(R.drawable.keeplogining_selected);

            login.todayText.setTextColor(login.getResources().getColor(R.color.keeplogining_textcolor_unselected));
            login.todayImage
                    .setImageResource(R.drawable.keeplogining_unselected);

            // setMax runs before the day position is restored, so that position is not clamped to
            // the previous maximum.
            login.onlineSeekBar.setMax(login.maxDays- login.minDays);
            // Restore
            login.onlineSeekBar.setProgress(login.savedDayProgress);
        }
    }
}
