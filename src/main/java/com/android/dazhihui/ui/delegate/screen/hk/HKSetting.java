/*
 * Sets up the HK trade settings page: init binds the header, fills the order-type value with the
 * first entry of the hk_order_types array and wires the three rows to their click listeners, each
 * given this screen. showSettingMenu opens a single-choice dialog over the same array, checking
 * the entry that matches the text now in valueView. It leaves the pick to SettingChoiceListener,
 * which receives the array so it can map a position back to its text.
 */
package com.android.dazhihui.ui.delegate.screen.hk;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.ui.hk.listener.LogoutClickListener;
import app.ui.hk.listener.ProtectorClickListener;
import app.ui.hk.listener.SettingActionListener;
import app.ui.hk.listener.SettingChoiceListener;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * The HK trade settings: the order type picked from a menu, the timeout protection (ProtectorForm)
 * and the logout of the trade session.
 */
public class HKSetting extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    public DzhHeader header;
    public TextView valueView;

    @Override
    public boolean OnChildClick(View view) {
        // A tag of 0 closes the screen; other tags are ignored, and false is returned either way.
        if (((Integer) view.getTag()).intValue() == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        params.style = 16424;
        params.title = "港股设置";
        params.listener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.hk_setting_layout);
        header = (DzhHeader) findViewById(R.id.addTitle);
        header.setup(this, this);
        valueView = (TextView) findViewById(R.id.tv_value);
        String[] choices = getResources().getStringArray(R.array.hk_order_types);
        // The shown type always starts as the first choice each time the screen is built.
        valueView.setText(choices[0]);
        findViewById(R.id.ll_setting).setOnClickListener(new SettingActionListener(this));
        findViewById(R.id.ll_protector).setOnClickListener(new ProtectorClickListener(this));
        findViewById(R.id.btn_logout).setOnClickListener(new LogoutClickListener(this));
    }

    /** The menu of the choices; the one picked shows in valueView. */
    public static void showSettingMenu(HKSetting setting) {
        String[] choices = setting.getResources().getStringArray(R.array.hk_order_types);
        // indexOf gives -1 when the shown text is not among the choices, and a checked position of
        // -1 leaves no item checked.
        int checked = java.util.Arrays.asList(choices).indexOf(setting.valueView.getText().toString());
        new AlertDialog.Builder(setting)
                .setTitle("默认委托类型")
                .setSingleChoiceItems(choices, checked, new SettingChoiceListener(setting, choices))
                .show();
    }
}
