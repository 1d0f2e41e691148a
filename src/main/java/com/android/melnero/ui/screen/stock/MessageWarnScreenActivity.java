/*
 * Shows a WarnListFragment under a plain title bar. init sets the title text, wires the back view
 * to finish through onClick, adds the fragment into R.id.frame with a fixed tag, and then applies
 * the current theme. changeLookFace only recolours the title bar background with the black or
 * white head colour.
 */
package com.android.melnero.ui.screen.stock;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ui.theme.LookFace;
import app.stock.chart.detail.WarnListFragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.melnero.R;
import com.android.dazhihui.ui.screen.BaseActivity;

public class MessageWarnScreenActivity extends BaseActivity implements View.OnClickListener {
    public View titleLayout;
    public WarnListFragment listFragment;

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        if (lookFace != null) {
            switch (lookFace) {
                case BLACK:
                    if (this.titleLayout != null) {
                        this.titleLayout.setBackgroundColor(getResources().getColor(R.color.theme_black_head_bg_color));
                        return;
                    }
                    return;
                case WHITE:
                    if (this.titleLayout != null) {
                        this.titleLayout.setBackgroundColor(getResources().getColor(R.color.theme_white_head_bg_color));
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.message_warn_activity);
        this.titleLayout = findViewById(R.id.title_layout);
        View titleBack = findViewById(R.id.title_back);
        TextView titleStr = (TextView) findViewById(R.id.title_str);
        titleStr.setText(getString(R.string.gjyj));
        titleBack.setOnClickListener(this);
        FrameLayout frame = (FrameLayout) findViewById(R.id.frame);
        // A new fragment is added on each init call under the same tag. It is committed allowing
        // state loss, so the add does not throw if the activity state has already been saved.
        this.listFragment = new WarnListFragment();
        FragmentManager fjm = getSupportFragmentManager();
        FragmentTransaction transaction = fjm.beginTransaction();
        transaction.add(R.id.frame, this.listFragment, "mMessageWarnListFragment");
        transaction.commitAllowingStateLoss();
        // Called last so that titleLayout is already set; before that, the null check would skip
        // the colour.
        changeLookFace(mLookFace);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back view is given this listener, so this id check is the one path that closes
        // the screen.
        if (id == R.id.title_back) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
