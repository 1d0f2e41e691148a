/*
 * Click handler that switches the login screen's time picker from days to minutes, keeping a
 * separate slider position for each unit.
 */
package app.login.listeners;

import android.graphics.Color;
import android.view.View;

import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.TradeLogin;

public class TradeLoginMinuteListener implements View.OnClickListener {
    public final TradeLogin login;
    public TradeLoginMinuteListener(TradeLogin login) {
        this.login = login;
    }

    @Override
    public void onClick(View v) {
        // Does nothing in minute mode. The minimum is fixed at 5, so the range is maxMinutes - 5
        // and the seek bar listener adds 5 back: e.g. maxMinutes 60 gives max 55, and progress 55
        // shows 60.
        if (!login.minuteMode) {
            login.minuteMode = true;
            // Backup
            login.savedDayProgress = login.onlineSeekBar.getProgress();
            login.unitText.setText("分钟");
            login.minText.setText("5");
            CommonHelper.setTextFromBuilderIntText(new StringBuilder(),login.maxMinutes,"",login.maxText);

            login.todayText.setTextColor(Color.BLACK);
            login.todayImage
                    .setImageResource(R.drawable.keeplogining_selected);

            login.daysText.setTextColor(login.getResources().getColor(R.color.keeplogining_textcolor_unselected));
            login.daysImage
                    .setImageResource(R.drawable.keeplogining_unselected);

            login.onlineSeekBar.setMax(login.maxMinutes- 5);
            // Restore
            login.onlineSeekBar.setProgress(login.savedMinuteProgress);

        }
    }
}
