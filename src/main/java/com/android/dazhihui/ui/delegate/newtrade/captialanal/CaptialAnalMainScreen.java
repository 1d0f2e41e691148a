/*
 * Hosts the capital analysis period page: onCreate inflates captial_anal_main_screen, binds the
 * trade_header DzhHeader to this activity and adds a CalveNiaPeriodFragment into trade_content.
 * The header is set up through createTitleObj, and its clicks reach OnChildClick, where tag 0
 * closes the screen.
 */
package com.android.dazhihui.ui.delegate.newtrade.captialanal;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.calvenia.period.CalveNiaPeriodFragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * Capital analysis (opened once its agreement is signed): the period statistics page under a
 * header whose right text shows the period's dates.
 */
public class CaptialAnalMainScreen extends DelegateBaseActivity
        implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    public DzhHeader screenView;

    /**
     * Fills the header's params with style 40, the title from the string resource, and this
     * activity as listener.
     */
    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        params.style = 40;
        params.title = getString(R.string.captial_anal_title);
        params.listener = this;
    }

    @Override
    public boolean OnChildClick(View v) {
        // Only a child whose tag is 0 finishes the activity; the method returns false for every
        // tag.
        if ((Integer) v.getTag() == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.captial_anal_main_screen);
        screenView = (DzhHeader) findViewById(R.id.trade_header);
        screenView.create(this, this);
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the one already added and adding again would stack a second copy.
        // commitAllowingStateLoss lets the commit run even after state was saved.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.trade_content, new CalveNiaPeriodFragment()).commitAllowingStateLoss();
        }
    }
}
