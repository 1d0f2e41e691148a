/*
 * Builds its content view in code as a lone FrameLayout and shows ResaleEntrustFragment in it,
 * passing the screen's extras on unchanged as the fragment's arguments.
 */
package com.android.dazhihui.ui.delegate.screen.newstock.convertiblebond;

import android.os.Bundle;
import android.widget.FrameLayout;

import app.trade.newstock.menu.ResaleEntrustFragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;

/**
 * The convertible bond resale (可转债回售) screen: the resale entrust page, handed the screen's
 * extras ("type": which resale it enters).
 */
public class ReSaleActivity extends DelegateBaseActivity {
    public ResaleEntrustFragment entrustFragment;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // The container takes the fragment_container id so the transaction below can find it by
        // that id.
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fragment_container);
        setContentView(container);
        entrustFragment = new ResaleEntrustFragment();
        // Without extras the fragment gets an empty Bundle, so its arguments are never null.
        entrustFragment.setArguments(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
        getSupportFragmentManager().beginTransaction().replace(container.getId(), entrustFragment).commitAllowingStateLoss();
    }
}
