/*
 * Opens the popup for choosing how long a trade login stays active. On the first click it builds
 * the popup and stores its views in fields on the login screen. It then attaches listeners for the
 * seek bar, the minute and day options and the confirm button, and sets the scale from the current
 * online time. Later clicks only update the minute-mode flag and show the same popup below the
 * header.
 */
package app.login.listeners;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import app.trade.args.CommonHelper;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.screen.TradeLogin;

/**
 * 保持登录时长的 点击监听
 */
public class OnlineTimeClickListener implements View.OnClickListener {

	private final TradeLogin login;

	public OnlineTimeClickListener(TradeLogin login) {
		this.login = login;
	}

	@Override
	public void onClick(View view) {
		TradeLogin login = this.login;
		View contentView;
		// The online time is held in minutes, as the 1440 test and the division into days below
		// show.
		int onlineTime = login.onlineTime;
		contentView = login.getLayoutInflater().inflate(R.layout.online_time_set_layout, null);
		// 不足 1440 分钟（一天）时按分钟设置
		login.minuteMode = onlineTime < 1440;

		if (login.onlineTimePopup == null) {
			// Both -1 sizes are match-parent, and true makes the popup focusable.
			login.onlineTimePopup = new PopupWindow(contentView, -1, -1, true);

			login.todayLayout = (LinearLayout) contentView.findViewById(R.id.ll_today);
			login.todayText = (TextView) contentView.findViewById(R.id.tv_today);
			login.todayImage = (ImageView) contentView.findViewById(R.id.img_today);

			login.daysLayout = (LinearLayout) contentView.findViewById(R.id.ll_days);
			login.daysText = (TextView) contentView.findViewById(R.id.tv_days);
			login.daysImage = (ImageView) contentView.findViewById(R.id.img_days);

			login.unitText = (TextView) contentView.findViewById(R.id.tv_dw);

			login.minText = (TextView) contentView.findViewById(R.id.mintext);
			login.maxText = (TextView) contentView.findViewById(R.id.maxtext);
			login.onlineSeekBar = (SeekBar) contentView.findViewById(R.id.online_set_Seekbar);
			login.timeText = (TextView) contentView.findViewById(R.id.timetext);
			login.confirmButton = (Button) contentView.findViewById(R.id.online_confirm_bt);

			// The confirm listener receives the whole login screen, which gives it access to the
			// view fields filled in here.
			login.confirmButton.setOnClickListener(new ValidityTimeClickListener(login));

			login.onlineTimePopup.setFocusable(true);
			login.onlineTimePopup.setTouchable(true);
			login.onlineTimePopup.setOutsideTouchable(true);
			CommonHelper.setPopupBackgroundColor(-1308622848, login.onlineTimePopup);
			login.onlineSeekBar.setOnSeekBarChangeListener(
					new TradeLoginSeekBarListener(login));
			login.todayLayout.setOnClickListener
					(new TradeLoginMinuteListener(login));
			login.daysLayout.setOnClickListener
					(new TradeLoginDayListener(login));


			// The minute scale runs from 5 up to maxMinutes, so the seek bar's progress is the
			// minutes minus 5; for example, 30 minutes sets progress 25.
			if (login.minuteMode) {
				login.unitText.setText("分钟");
				login.minText.setText("5");
				CommonHelper.setTextFromBuilderIntText(new StringBuilder(),
						login.maxMinutes, "",
						login.maxText);
				login.todayText.setTextColor(-16777216);
				login.todayImage.setImageResource(R.drawable.keeplogining_selected);
				login.daysText.setTextColor(login.getResources().getColor(R.color.keeplogining_textcolor_unselected));
				login.daysImage.setImageResource(R.drawable.keeplogining_unselected);
				login.onlineSeekBar.setMax(login.maxMinutes - 5);
				login.onlineSeekBar.setProgress(onlineTime - 5);
			} else {
				login.unitText.setText("天");
				CommonHelper.setTextFromBuilderIntText(new StringBuilder(),
						login.minDays, "",
						login.minText);
				CommonHelper.setTextFromBuilderIntText(new StringBuilder(),
						login.maxDays, "",
						login.maxText);
				login.daysText.setTextColor(-16777216);
				login.daysImage.setImageResource(R.drawable.keeplogining_selected);
				login.todayText.setTextColor(login.getResources().getColor(R.color.keeplogining_textcolor_unselected));
				login.todayImage.setImageResource(R.drawable.keeplogining_unselected);
				// The day scale runs from minDays to maxDays, and the minutes are divided down to
				// whole days; for example, 4320 minutes with minDays 1 gives progress 2.
				login.onlineSeekBar.setMax(login.maxDays - login.minDays);
				login.onlineSeekBar.setProgress(onlineTime / 24 / 60 - login.minDays);
			}
		}
		// Shown anchored under the header on every click, whether the popup was just built or
		// reused.
		login.onlineTimePopup.showAsDropDown(login.header);
	}

}
