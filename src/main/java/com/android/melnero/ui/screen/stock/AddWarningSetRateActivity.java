/*
 * Lets the user choose how often a price alert fires, storing the choice as an int in ConfigStore
 * under one group and key. init binds the two option rows, their check icons, the notice text and
 * the save button, then draws the stored choice and applies the theme. Tapping a row writes 0 or 1
 * and redraws at once, so the choice persists even without Save; Save and back both just finish.
 * updateRateView reads the stored value, shows one icon and hides the other, and builds an HTML
 * notice with the chosen phrase in red.
 */
package com.android.melnero.ui.screen.stock;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.ads.ConfigStore;
import app.ui.theme.LookFace;

import com.android.melnero.R;
import com.android.dazhihui.ui.screen.BaseActivity;

public class AddWarningSetRateActivity extends BaseActivity implements View.OnClickListener {
    public View titleLayout;
    public Button saveButton;
    public View oneTimeRow;
    public View everyDayTimeRow;
    public View oneTimeIcon;
    public View everyDayTimeIcon;
    public TextView noticeText;

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        // A null theme skips recoloring after the base call; ordinals other than 0 and 1 leave the
        // header as is.
        if (lookFace != null) {
            int ordinal = lookFace.ordinal();
            if (ordinal == 0) {
                if (this.titleLayout != null) {
                    this.titleLayout.setBackgroundColor(getResources().getColor(R.color.theme_black_head_bg_color));
                }
            } else if (ordinal == 1) {
                if (this.titleLayout != null) {
                    this.titleLayout.setBackgroundColor(getResources().getColor(R.color.theme_white_head_bg_color));
                }
            }
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.message_warn_set_rate_activity);
        this.titleLayout = findViewById(R.id.title_layout);
        View rightButton = findViewById(R.id.title_back);
        ((TextView) findViewById(R.id.title_str)).setText("提醒频率");
        rightButton.setOnClickListener(this);
        this.oneTimeRow = findViewById(R.id.one_time_rl);
        this.everyDayTimeRow = findViewById(R.id.every_day_time_rl);
        this.oneTimeIcon = findViewById(R.id.one_time_iv);
        this.everyDayTimeIcon = findViewById(R.id.every_day_time_iv);
        this.saveButton = (Button) findViewById(R.id.save);
        this.noticeText = (TextView) findViewById(R.id.warning_set_rate_notice);
        this.oneTimeRow.setOnClickListener(this);
        this.everyDayTimeRow.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);
        // Must follow the findViewById calls, since updateRateView uses oneTimeIcon,
        // everyDayTimeIcon and noticeText without null checks.
        updateRateView();
        changeLookFace(this.mLookFace);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Save writes nothing itself; the value was already stored when a row was tapped.
        if (vId == R.id.save || vId == R.id.title_back) {
            finish();
        } else if (vId == R.id.one_time_rl) {
            // The same string serves as both group and key, and updateRateView must read the same
            // pair to see this value.
            ConfigStore.getInstance().putInt("keyboard_add_warn_type_name", "keyboard_add_warn_type_name", 0);
            updateRateView();
        } else if (vId == R.id.every_day_time_rl) {
            ConfigStore.getInstance().putInt("keyboard_add_warn_type_name", "keyboard_add_warn_type_name", 1);
            updateRateView();
        }
    }

    // Stored rate: 0 = first time only, 1 = first time on each trading day
    public void updateRateView() {
        String rateText;
        // Any stored value other than 1, including the default 0 when nothing was saved, selects
        // the one-time option.
        if (ConfigStore.getInstance().getInt("keyboard_add_warn_type_name", "keyboard_add_warn_type_name", 0) == 1) {
            // INVISIBLE rather than GONE keeps the hidden icon's space, so the rows do not shift
            // when switching.
            this.oneTimeIcon.setVisibility(View.INVISIBLE);
            this.everyDayTimeIcon.setVisibility(View.VISIBLE);
            rateText = "每个交易日第一次";
        } else {
            this.oneTimeIcon.setVisibility(View.VISIBLE);
            this.everyDayTimeIcon.setVisibility(View.INVISIBLE);
            rateText = "第一次";
        }
        // fromHtml renders the font tag, so only rateText is red; for example, a stored 1 puts the
        // every-trading-day phrase in red inside the fixed sentence.
        this.noticeText.setText(Html.fromHtml("当股票多次达到提醒目标价时，仅" + "<font color='#e20a09'>" + rateText + "</font>" + "到价时提醒。"));
    }
}
