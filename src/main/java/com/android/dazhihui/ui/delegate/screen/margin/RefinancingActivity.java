/*
 * Hosts three tabs in a DzhHeader and swaps a fragment into flContent for each one. init registers
 * three titles, selects tab 0 and shows its fragment. After that, onCheckedChanged switches
 * fragments only when a tab becomes checked. switchFragment reuses a fragment already held by the
 * FragmentManager for that position, or creates the one for that position. It hides the previous
 * fragment, adds or shows the new one, and commits. currFragment tracks the fragment currently
 * shown, so the next switch can hide it.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.trade.args.CommonHelper;
import app.ui.theme.BaseStockPage;
import app.ui.theme.LookFace;
import core.app.main.ui.trade.screen.margin.MarginEntrustFragment;
import app.futures.contractbook.MarginQueryMenuFragment;
import core.app.main.ui.trade.screen.margin.MarginTradeFragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

import java.util.ArrayList;
import java.util.List;

/** 融资 */
public class RefinancingActivity extends DelegateBaseActivity implements DzhHeader.OnCheckedChangeListener, DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    public DzhHeader header;
    public FragmentManager fragmentManager;
    public BaseStockPage currFragment;
    /**
     * The header receives this list in init, so there is one tab per entry.
     */
    public List<String> titles = new ArrayList<String>();

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.refinancing_activity_layout);
        header = (DzhHeader) findViewById(R.id.dzhHeader);
        titles.add("");
        titles.add("");
        titles.add("");

        header.setOnCheckedChangeListener(this);
        header.setupWithTitles(this, this, titles);
        header.setTabSelection(0, 0);
        // This assignment has to come before switchFragment(0), because switchFragment returns
        // early while fragmentManager is null.
        fragmentManager = getSupportFragmentManager();
        switchFragment(0);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, int pos,
                                 boolean isChecked) {
        // Unchecking a tab also fires this callback, but only the newly checked tab causes a
        // switch.
        if (isChecked) {
            switchFragment(pos);
        }
    }

    @Override
    public void changeLookFace(LookFace pkFrom) {
        super.changeLookFace(pkFrom);
        header.refreshSkin();
    }

    /**
     * 描述：切换Tab页面
     */
    public final void switchFragment(int pos) {
        BaseStockPage lastFragment = currFragment;
        FragmentManager fm = fragmentManager;
        if (fm == null) {
            return;
        }
        // A new fragment is created only when the lookup for this position returns null, so a tab
        // already added keeps its instance and state.
        BaseStockPage fragment = (BaseStockPage) CommonHelper.fragmentByKey(pos,"",fm);
        if (fragment == null) {
            switch (pos) {
                case 0:
                    fragment = new MarginTradeFragment();
                    break;
                case 1:
                    fragment = new MarginEntrustFragment();
                    break;
                case 2:
                    fragment = new MarginQueryMenuFragment();
                    Bundle bundle = new Bundle();
                    // Only the query-menu tab gets an argument, type 1.
                    bundle.putInt("type", 1);
                    fragment.setArguments(bundle);
                    break;
            }
        }
        currFragment = fragment;
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The previous fragment is told through beforeHidden and then hidden in the same
        // transaction that shows the new one.
        if (lastFragment != null) {
            lastFragment.beforeHidden();
            fragmentTransaction.hide(lastFragment);
        }
        if (!fragment.isAdded()) {
            // The first time a fragment is used, it is added with a tag built from its position.
            // After that it is only shown.
            fragmentTransaction.add(R.id.flContent, fragment,CommonHelper.concatInt(pos, ""));
        } else {
            fragmentTransaction.show(fragment);
        }
        if (currFragment != null) {
            // show() is called on the page before the transaction is committed.
            currFragment.show();
        }
        // commitAllowingStateLoss does not throw if the activity state is already saved, but the
        // change may then be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public boolean OnChildClick(View view) {
        // Tag 0 on a header child closes the activity. Every other tag is ignored.
        int pos = ((Integer) view.getTag()).intValue();
        switch (pos) {
            case 0:
                finish();
                break;
        }
        return false;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleConfig options) {
        // Only the style and click listener are set. No title text is given here, because the
        // header shows the tab titles.
        options.style = 200;
        options.clickListener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {

    }

}
