/*
 * Shows the trade account's login and security details taken from static strings, and lets the
 * user change a security setting. init looks up the views, decides from the channel id which rows
 * to show, and fills them from the static fields. The checkbox starts from a flag in
 * PreferenceStore and is then handed to SecurityCheckedListener. The change row opens account
 * verification. onResume refreshes only the customer info line.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.format.AppConfig;
import app.format.PreferenceStore;
import app.trade.cancel.AccountVerifyClickListener2;
import app.trade.cancel.SecurityCheckedListener;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

public class Security extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    /**
     * These static strings are shared by every instance. init reads all of them once, so they must
     * be filled before the screen is created or it shows stale values; customerInfo is also
     * re-read on each resume.
     */
    public static String currentTime;
    public static String lastLoginTime;
    public DzhHeader header;
    public RelativeLayout changeLayout = null;
    public RelativeLayout checkLayout = null;
    public LinearLayout timeLayout = null;
    public LinearLayout machineLayout = null;
    public LinearLayout dateLayout = null;
    public LinearLayout addressLayout = null;
    public LinearLayout ipLayout = null;
    public LinearLayout macLayout = null;
    public TextView infoTextView;
    public TextView machineTextView;
    public TextView dateTextView;
    public TextView timeText;
    public TextView addressTextView;
    public TextView ipTextView;
    public TextView macTextView;
    public CheckBox checkBox;
    public static String customerInfo = null;
    public static String machineText = null;
    public static String dateText = null;
    public static String addressText = null;
    public static String ipText = null;
    public static String macText = null;
    public static String unusedText;

    @Override
    public boolean OnChildClick(View v) {
        // The header tags its buttons with Integer indexes. Index 0 closes the screen and any
        // other index does nothing.
        int index = ((Integer) v.getTag()).intValue();
        switch (index) {
            case 0:
                finish();
                break;
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        this.header.refreshLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams headerParams) {
        // Channel 8650 gets the last-login title, and every other channel gets the
        // security-setting title.
        if (AppConfig.getChannelId() == 8650) {
            headerParams.title = getString(R.string.TradeStockMoreMenu_LastLogin);
        } else {
            headerParams.title = getString(R.string.TradeStockMoreMenu_SecuritySetting);
        }
        headerParams.style = 40;
        headerParams.clickListener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.security);
        this.ipTextView = (TextView) findViewById(R.id.tv_ip);
        this.macTextView = (TextView) findViewById(R.id.tv_mac);
        this.timeText = (TextView) findViewById(R.id.tv_time);
        this.addressTextView = (TextView) findViewById(R.id.tv_address);
        this.machineTextView = (TextView) findViewById(R.id.tv_machine);
        this.infoTextView = (TextView) findViewById(R.id.tv_infomation);
        this.changeLayout = (RelativeLayout) findViewById(R.id.rel_change);
        this.checkLayout = (RelativeLayout) findViewById(R.id.relCheck);
        this.checkBox = (CheckBox) findViewById(R.id.btnCheck);
        this.dateLayout = (LinearLayout) findViewById(R.id.ll_date);
        this.dateTextView = (TextView) findViewById(R.id.tv_date);
        this.machineLayout = (LinearLayout) findViewById(R.id.ll_machine);
        this.timeLayout = (LinearLayout) findViewById(R.id.ll_time);
        this.addressLayout = (LinearLayout) findViewById(R.id.ll_address);
        this.ipLayout = (LinearLayout) findViewById(R.id.ll_ip);
        this.macLayout = (LinearLayout) findViewById(R.id.ll_mac);
        this.header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        this.header.setup(this, this);
        // Tapping the change row starts account verification through AccountVerifyClickListener2,
        // which gets this activity as its context.
        this.changeLayout.setOnClickListener(new AccountVerifyClickListener2(this));
        // On channel 8654 the check row is hidden. For the other channels this step leaves its
        // visibility as the layout sets it.
        if (AppConfig.getChannelId() == 8654) {
            this.checkLayout.setVisibility(View.GONE);
        }
        PreferenceStore store = PreferenceStore.getInstance(this);
        // The checkbox mirrors the stored flag. The change listener is attached only afterwards,
        // so setting this initial state does not fire SecurityCheckedListener and write the value
        // back.
        if (store.getFlag("", true)) {
            this.checkBox.setChecked(true);
        } else {
            this.checkBox.setChecked(false);
        }
        this.checkBox.setOnCheckedChangeListener(new SecurityCheckedListener(this, store));
        // Channels 8617 and 8650 show the change row plus the date, time, IP and MAC rows, and
        // hide the machine and address rows. Channel 8617 also hides the check row.
        if (AppConfig.getChannelId() == 8617 || AppConfig.getChannelId() == 8650) {
            this.changeLayout.setVisibility(View.VISIBLE);
            if (AppConfig.getChannelId() == 8617) {
                this.checkLayout.setVisibility(View.GONE);
            }
            this.dateLayout.setVisibility(View.VISIBLE);
            this.machineLayout.setVisibility(View.GONE);
            this.timeLayout.setVisibility(View.VISIBLE);
            this.addressLayout.setVisibility(View.GONE);
            this.ipLayout.setVisibility(View.VISIBLE);
            this.macLayout.setVisibility(View.VISIBLE);
        }
        // A null static value gives an empty TextView, because setText treats null as empty text.
        this.infoTextView.setText(customerInfo);
        this.machineTextView.setText(machineText);
        // Channels 8617 and 8650 show the last login time in the time row, and all other channels
        // show the current time.
        if (AppConfig.getChannelId() == 8617 || AppConfig.getChannelId() == 8650) {
            this.timeText.setText(lastLoginTime);
        } else {
            this.timeText.setText(currentTime);
        }
        this.addressTextView.setText(addressText);
        this.ipTextView.setText(ipText);
        this.macTextView.setText(macText);
        this.dateTextView.setText(dateText);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only customerInfo is re-read here. Changes to the other static fields made while the
        // screen is paused stay hidden until it is created again.
        this.infoTextView.setText(customerInfo);
    }
}
