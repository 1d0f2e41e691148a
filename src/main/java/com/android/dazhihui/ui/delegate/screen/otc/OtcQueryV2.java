/*
 * Puts the header on top and shows a CancelOrderFragment, configured only with category 12692, in
 * the layout's fragment_container; all listing happens inside that fragment.
 */
package com.android.dazhihui.ui.delegate.screen.otc;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.trade.cancel.CancelOrderFragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

/** The OTC menu's product query: the OTC products (12692) in one list under the header. */
public class OtcQueryV2 extends DelegateBaseActivity implements DzhHeader.HeaderListener,
        DzhHeader.HeaderClickListener {

    public DzhHeader header;
    public CancelOrderFragment productPage;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.activity_dzhheader);
        header = (DzhHeader) findViewById(R.id.dzhheader);
        header.setup(this, this);
        // The fragment gets no argument beyond category, so any other setting comes from the
        // fragment itself.
        productPage = new CancelOrderFragment();
        Bundle args = new Bundle();
        args.putInt("category", 12692);
        productPage.setArguments(args);
        // replace rather than add, so a second run of init swaps in the new page instead of
        // stacking another; commitAllowingStateLoss lets the commit go through even after state
        // was saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, productPage).commitAllowingStateLoss();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        params.type = 40;
        params.title = getResources().getString(R.string.HZ_OTCCPCX);
        params.clickListener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
    }

    @Override
    public boolean OnChildClick(View v) {
        if ((Integer) v.getTag() == 0) {
            finish();
        }
        return false;
    }
}
