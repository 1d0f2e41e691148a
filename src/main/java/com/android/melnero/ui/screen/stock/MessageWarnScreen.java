/*
 * Hosts a two-tab warning page whose tab bar lives in the header. onTabChecked hides the previous
 * tab's fragment and then shows, hides or creates the fragment for the new position, each keyed by
 * a tag built from the position. Position 0 is backed by AddWarningFragment and position 1 by
 * WarnListFragment; each is created on first selection and later found again through
 * findFragmentByTag. mIndex and currentFragment carry the selection between calls, and
 * dispatchTouchEvent uses currentFragment to forward touches to the add page.
 */
package com.android.melnero.ui.screen.stock;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import app.trade.args.CommonHelper;
import app.ui.theme.BaseStockPage;
import app.ui.theme.LookFace;
import app.stock.chart.detail.AddWarningFragment;
import app.stock.chart.detail.WarnListFragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.melnero.R;
import com.android.melnero.ui.screen.AdvertBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

import java.util.ArrayList;

public class MessageWarnScreen extends AdvertBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener, DzhHeader.HeaderTabListener {
    public Fragment currentFragment;
    public DzhHeader header;
    /**
     * Position of the last checked tab, used to find the fragment to hide on the next tab change.
     */
    public int mIndex = 0;

    @Override
    public boolean OnChildClick(View v) {
        int id = ((Integer) v.getTag()).intValue();
        if (id == 0) {
            finish();
            return true;
        }
        return true;
    }

    @Override
    public void onTabChecked(CompoundButton indicator, int pos, boolean isChanged) {
        FragmentManager fjm = getSupportFragmentManager();
        // The outgoing fragment is looked up by the tag for mIndex and hidden only if it is
        // currently visible. A BaseStockPage gets beforeHidden before the hide transaction.
        this.currentFragment = fjm.findFragmentByTag(getFragmentTag(this.mIndex));
        Fragment mFragmentTo = fjm.findFragmentByTag(getFragmentTag(pos));
        if (this.currentFragment != null && this.currentFragment.isVisible()) {
            Fragment mFragmentFrom = this.currentFragment;
            if (mFragmentFrom instanceof BaseStockPage) {
                ((BaseStockPage) mFragmentFrom).beforeHidden();
            }
            FragmentTransaction hideTransaction = fjm.beginTransaction();
            hideTransaction.hide(this.currentFragment);
            hideTransaction.commitAllowingStateLoss();
        }
        // An existing target is shown when isChanged is true and hidden when it is false. A
        // missing target is created only when isChanged is true.
        if (mFragmentTo != null) {
            if (isChanged) {
                FragmentTransaction showTransaction = fjm.beginTransaction();
                showTransaction.show(mFragmentTo);
                showTransaction.commitAllowingStateLoss();
                if (mFragmentTo instanceof BaseStockPage) {
                    ((BaseStockPage) mFragmentTo).show();
                } else {
                    if (mFragmentTo instanceof BaseStockPage) {
                        ((BaseStockPage) mFragmentTo).beforeHidden();
                    }
                    FragmentTransaction hideTransaction = fjm.beginTransaction();
                    hideTransaction.hide(mFragmentTo);
                    hideTransaction.commitAllowingStateLoss();
                }
            } else {
                if (mFragmentTo instanceof BaseStockPage) {
                    ((BaseStockPage) mFragmentTo).beforeHidden();
                }
                FragmentTransaction hideTransaction = fjm.beginTransaction();
                hideTransaction.hide(mFragmentTo);
                hideTransaction.commitAllowingStateLoss();
            }
        } else if (isChanged) {
            // Position 0 builds the add page and position 1 the list page. The tag from
            // getFragmentTag(pos) lets later calls find this fragment instead of adding a second
            // one.
            if (pos == 0) {
                mFragmentTo = new AddWarningFragment();
            } else if (pos != 1) {
                mFragmentTo = null;
            } else {
                mFragmentTo = new WarnListFragment();
            }
            FragmentTransaction addTransaction = fjm.beginTransaction();
            addTransaction.add(R.id.frame, mFragmentTo, getFragmentTag(pos));
            addTransaction.commitAllowingStateLoss();
        }
        // Recorded after the transactions, so the next call looks up and hides this tab's
        // fragment.
        this.mIndex = pos;
        this.currentFragment = mFragmentTo;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        if (lookFace != null) {
            switch (lookFace) {
                case BLACK:
                    if (this.header != null) {
                        this.header.refreshLookFace();
                        return;
                    }
                    return;
                case WHITE:
                    if (this.header != null) {
                        this.header.refreshLookFace();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        params.type = 200;
        params.tabListener = this;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the add page is the current fragment, every touch on the activity is reported to
        // it first, and normal dispatch then proceeds.
        if (this.currentFragment != null && (this.currentFragment instanceof AddWarningFragment)) {
            ((AddWarningFragment) this.currentFragment).onTouchDispatch();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The tag depends only on pos, so each position maps to one fragment within this activity's
     * fragment manager.
     */
    public final String getFragmentTag(int pos) {
        return CommonHelper.concatStringInt("dzh:messageWarn:", pos);
    }

    @Override
    public void getTitle(DzhHeader dzhHeader) {
    }

    public void selectTab(int pos) {
        // Selects a tab through the header with -1 as the second argument, the same call init uses
        // for the first tab.
        this.header.checkTab(pos, -1);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        getIntent().getExtras();
        setContentView(R.layout.message_warn_screen);
        this.header = (DzhHeader) findViewById(R.id.dzhHeader);
        // Two labels, one for each of the two positions onTabChecked creates fragments for.
        ArrayList<String> list = new ArrayList<>();
        list.add("");
        list.add("");
        this.header.setOnCheckedChangeListener(this);
        this.header.initTabHeader(this, this, list);
        // Starts on position 0, the add-warning tab. The theme is applied only after the header is
        // assigned, because changeLookFace skips a null header.
        this.header.checkTab(0, -1);
        changeLookFace(mLookFace);
    }
}
