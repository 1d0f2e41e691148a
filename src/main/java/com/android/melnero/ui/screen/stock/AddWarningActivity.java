/*
 * Shows an AddWarningFragment under a title bar whose back control closes the screen. init
 * inflates the layout, wires the back click, adds the fragment to the frame container and only
 * then applies the current theme. changeLookFace recolors the title bar for the first two theme
 * ordinals. Each touch reaching the activity is first reported to the fragment through
 * onTouchDispatch, then dispatched normally.
 */
package com.android.melnero.ui.screen.stock;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import app.ui.theme.LookFace;
import app.stock.chart.detail.AddWarningFragment;

import com.android.melnero.R;
import com.android.dazhihui.ui.screen.BaseActivity;

public class AddWarningActivity extends BaseActivity implements View.OnClickListener {
    public View titleLayout;
    public AddWarningFragment addWarningFragment;

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        if (lookFace != null) {
            // Only ordinals 0 and 1 recolor the title bar; any other ordinal leaves its current
            // background.
            int ordinal = lookFace.ordinal();
            if (ordinal == 0) {
                // titleLayout is null until init runs, so a theme change before then only calls
                // the base method.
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
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (this.addWarningFragment != null) {
            // This runs before super dispatch, so the fragment hears of every touch, even ones a
            // child view later consumes.
            this.addWarningFragment.onTouchDispatch();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.message_warn_activity);
        this.titleLayout = findViewById(R.id.title_layout);
        View rightButton = findViewById(R.id.title_back);
        ((TextView) findViewById(R.id.title_str)).setText(getString(R.string.gjyj));
        rightButton.setOnClickListener(this);
        FrameLayout frame = (FrameLayout) findViewById(R.id.frame);
        this.addWarningFragment = new AddWarningFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // add the fragment into the frame container
        transaction.add(R.id.frame, this.addWarningFragment, "mAddWarningFragment");
        // If state was already saved, this commits without throwing, and the add may be lost on
        // restore.
        transaction.commitAllowingStateLoss();
        // Called after titleLayout is found so the null checks in changeLookFace pass and the
        // header gets colored.
        changeLookFace(this.mLookFace);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_back) {
            finish();
        }
    }
}
