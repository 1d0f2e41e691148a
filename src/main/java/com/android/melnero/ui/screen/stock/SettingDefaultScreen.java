/*
 * Lets the user choose a default start screen and a begin/end time window, both stored in the
 * private "DefaultScreen" preferences file. init loads the six stored values into public fields,
 * shows them as a checked radio button and two "h:mm" labels, and attaches the tab and time
 * listeners, each of which receives this activity. The header's save action writes those same
 * fields back in one commit, so the fields are the only state shared between loading, the
 * listeners and saving. Nothing is persisted until save is pressed.
 */
package com.android.melnero.ui.screen.stock;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.trade.args.CommonHelper;
import app.ui.theme.LookFace;
import app.stock.chart.detail.SettingTabChangeListener;
import app.stock.chart.detail.StartTimeClickListener;
import app.stock.chart.detail.TimePickClickListener;
import app.stock.chart.detail.TimePickerDialog2;
import app.format.AppConfig;

import com.android.melnero.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

public class SettingDefaultScreen extends BaseActivity implements DzhHeader.ChildClickListener2 {
    public DzhHeader header;
    public RadioGroup radioGroup = null;

    public RelativeLayout beginTimeLayout;

    public RelativeLayout endTimeLayout;
    public TextView beginTimeText;
    public TextView endTimeText;
    public TimePickerDialog2 pageSelector = null;

    /**
     * Stored page flag; 0 selects the home tab and is also the default when nothing has been
     * saved.
     */
    public int pageSwitch = 0;

    /**
     * Only consulted when pageSwitch is 268435456: non-zero checks the market button, zero checks
     * the self button.
     */
    public int pageTabIndex = 0;

    /**
     * Loaded with default 9 when unset, as is endHour with 16, so the first window shown is 9:00
     * to 16:00.
     */
    public int beginHour = 0;

    public int beginMinute = 0;

    public int endHour = 0;

    public int endMinute = 0;

    public SharedPreferences preferences = null;

    /**
     * Created on the first save and reused for any later save in the same activity.
     */
    public SharedPreferences.Editor preferencesEditor = null;

    @Override
    public void init(Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below, or those lookups find
        // nothing.
        setContentView(R.layout.setting_default_page);
        this.preferences = getSharedPreferences("DefaultScreen", Context.MODE_PRIVATE);
        this.pageSwitch = this.preferences.getInt("Page_Switch_Tag", 0);
        this.pageTabIndex = this.preferences.getInt("Page_Tab_Index_Tag", 0);
        this.beginHour = this.preferences.getInt("Begin_Hour_Tag", 9);
        this.beginMinute = this.preferences.getInt("Begin_Minute_Tag", 0);
        this.endHour = this.preferences.getInt("End_Hour_Tag", 16);
        this.endMinute = this.preferences.getInt("End_Minute_Tag", 0);
        this.header = (DzhHeader) findViewById(R.id.customHeader);
        this.header.create(this, this);
        this.radioGroup = (RadioGroup) findViewById(R.id.rgScreen);
        this.beginTimeLayout = (RelativeLayout) findViewById(R.id.rl_begintime);
        this.endTimeLayout = (RelativeLayout) findViewById(R.id.rl_endtime);
        this.beginTimeText = (TextView) findViewById(R.id.tv_begintime);
        this.endTimeText = (TextView) findViewById(R.id.tv_endtime);
        this.pageSelector = new TimePickerDialog2(this);
        if (!AppConfig.isMineTabEnabled()) {
            findViewById(R.id.rbMine).setVisibility(View.GONE);
        }
        setTimeText(this.beginTimeText, this.beginHour, this.beginMinute);
        setTimeText(this.endTimeText, this.endHour, this.endMinute);
        // Attached before the switch below, so the initial check() also reaches this listener
        // whenever it changes the selection.
        this.radioGroup.setOnCheckedChangeListener(new SettingTabChangeListener(this));
        // Stored page flag selects which tab is checked
        switch (this.pageSwitch) {
            // A stored flag matching none of these cases leaves no button checked.
            case 0:
                this.radioGroup.check(R.id.rbHome);
                break;
            case 268435456:
                if (this.pageTabIndex != 0) {
                    this.radioGroup.check(R.id.rbMarket);
                    break;
                } else {
                    this.radioGroup.check(R.id.rbSelf);
                    break;
                }
            case 536870912:
                this.radioGroup.check(R.id.rbInfo);
                break;
            case 805306368:
                this.radioGroup.check(R.id.rbTrade);
                break;
            case 1073741824:
                this.radioGroup.check(R.id.rbMine);
                break;
        }
        this.beginTimeLayout.setOnClickListener(new StartTimeClickListener(this));
        this.endTimeLayout.setOnClickListener(new TimePickClickListener(this));
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        this.header.changeLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleConfig titleConfig) {
        // Header flags passed through as a fixed value.
        titleConfig.flags = 16680;
        titleConfig.rightText = "保存";
        titleConfig.title = getString(R.string.SystemSettingMenu_DefaultScreen);
        titleConfig.childClickListener = new DzhHeader.ChildClickListener() {
            @Override
            public boolean OnChildClick(View view) {
                // The tapped view's Integer tag picks the action: 0 closes without saving, 3
                // saves; any other tag does nothing, and true is returned in every case.
                switch (((Integer) view.getTag()).intValue()) {
                    case 0:
                        SettingDefaultScreen.this.finish();
                        break;
                    case 3:
                        if (SettingDefaultScreen.this.preferencesEditor == null) {
                            SettingDefaultScreen.this.preferencesEditor = SettingDefaultScreen.this.preferences.edit();
                        }
                        // All six values are written together, so a save always stores a
                        // consistent tab choice and time window.
                        SettingDefaultScreen.this.preferencesEditor.putInt("Page_Switch_Tag", SettingDefaultScreen.this.pageSwitch);
                        SettingDefaultScreen.this.preferencesEditor.putInt("Page_Tab_Index_Tag", SettingDefaultScreen.this.pageTabIndex);
                        SettingDefaultScreen.this.preferencesEditor.putInt("Begin_Hour_Tag", SettingDefaultScreen.this.beginHour);
                        SettingDefaultScreen.this.preferencesEditor.putInt("Begin_Minute_Tag", SettingDefaultScreen.this.beginMinute);
                        SettingDefaultScreen.this.preferencesEditor.putInt("End_Hour_Tag", SettingDefaultScreen.this.endHour);
                        SettingDefaultScreen.this.preferencesEditor.putInt("End_Minute_Tag", SettingDefaultScreen.this.endMinute);
                        // commit() writes synchronously before the toast appears; the screen stays
                        // open afterwards.
                        SettingDefaultScreen.this.preferencesEditor.commit();
                        SettingDefaultScreen.showToast(SettingDefaultScreen.this, "保存成功");
                        break;
                }
                return true;
            }
        };
    }

    @Override
    public void getTitle(DzhHeader dzhHeader) {
    }

    public final void setTimeText(TextView timeText, int hour, int minute) {
        // Pads only the minute: hour 9, minute 5 gives "9:05"; hour 16, minute 30 gives "16:30",
        // since minutes of 10 or more go through unchanged.
        timeText.setText(new StringBuilder().append(hour).append(":").append(minute < 10 ? CommonHelper.concatStringInt("0", minute) : Integer.valueOf(minute)).toString());
    }

    public static void showToast(SettingDefaultScreen activity, String tip) {
        // Long toast, centred on the screen rather than at its usual position.
        Toast toast = Toast.makeText(activity, tip, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static boolean isBeforeTime(SettingDefaultScreen activity, int beginHour, int beginMinute, int endHour, int endMinute) {
        // Compares both times as minutes since midnight: 9:00 is 540 and 16:00 is 960, so the
        // result is true; equal times give false.
        return (beginHour * 60) + beginMinute < (endHour * 60) + endMinute;
    }
}
