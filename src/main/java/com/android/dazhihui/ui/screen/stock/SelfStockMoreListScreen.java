/*
 * Hosts tabbed pages in one activity and swaps fragments in the R.id.frame container as the
 * TabIndicatorLayout reports checks. init reads the starting tab from the "mode" extra, shows that
 * tab and then selects it on the indicator. onTabChecked passes ids 1002 to 1006 to showTab, while
 * id 1001 refreshes the visible page instead. showTab hides the page for currentTab, then shows
 * the page for the new id or creates it on first use, and records the id as currentTab. Pages are
 * found again only through the tag from fragmentTag, so each id must keep the same tag.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.trade.args.CommonHelper;
import app.ui.theme.BaseStockPage;
import app.ui.theme.LookFace;
import app.stock.chart.detail.MarketTabFragment;
import app.stock.chart.detail.NewsListFragment;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.TabIndicatorLayout;

public class SelfStockMoreListScreen extends BaseActivity implements TabIndicatorLayout.OnCheckedChangeListener {
    /**
     * Id of the tab whose fragment was shown last; showTab reads it to find the page to hide and
     * then overwrites it.
     */
    public int currentTab;
    public TabIndicatorLayout tabIndicator;

    /**
     * Builds the fragment tag from a fixed prefix and the tab id, so each tab id maps to one tag;
     * showTab and onTabChecked both look pages up by this tag, so pages must be added and found
     * through this method.
     */
    public final String fragmentTag(int tabId) {
        return CommonHelper.concatStringInt("dzh:ZiJinTab2:", tabId);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.self_stock_money_activity);
        this.tabIndicator = (TabIndicatorLayout) findViewById(R.id.tab_indicator);
        findViewById(R.id.root);
        this.tabIndicator.setOnCheckedChangeListener(this);
        Intent intent = getIntent();
        // Starts at 1004 and keeps that value when there is no intent or the intent has no "mode"
        // extra.
        this.currentTab = 1004;
        if (intent != null) {
            this.currentTab = intent.getIntExtra("mode", 1004);
        }
        // Shows the page before the indicator is told which tab is selected; currentTab already
        // equals the requested id, so on first launch showTab finds no old page and creates the
        // fragment.
        onTabChecked(this.currentTab);
        this.tabIndicator.selectTab(this.currentTab);
        changeLookFace(mLookFace);
    }

    @Override
    public void onTabChecked(int id) {
        switch (id) {
            case 1002:
                showTab(id, true);
                return;
            case 1003:
                showTab(id, true);
                return;
            case 1004:
                showTab(id, true);
                return;
            case 1005:
                showTab(id, true);
                return;
            case 1006:
                showTab(id, true);
                return;
            // Switches no page: it refreshes the page for currentTab only when that page is
            // visible, and leaves currentTab unchanged.
            case 1001:
                FragmentManager fm = getSupportFragmentManager();
                Fragment current = fm.findFragmentByTag(fragmentTag(this.currentTab));
                if (current != null && current.isVisible()) {
                    ((BaseStockPage) current).refresh();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * With isCheck true the page for id is shown, or created and added under its tag when none
     * exists; with false an existing page is hidden and nothing is created.
     */
    public final void showTab(int id, boolean isCheck) {
        Fragment current;
        FragmentManager fm = getSupportFragmentManager();
        Fragment old = fm.findFragmentByTag(fragmentTag(this.currentTab));
        Fragment fragment = fm.findFragmentByTag(fragmentTag(id));
        // hide the page that is shown now before switching
        if (old != null && old.isVisible()) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.hide(old);
            ft.commit();
            // beforeHidden runs right after the hide is committed so the page can stop its own
            // work; commit is asynchronous, so the fragment may still be showing when this call
            // runs.
            if (old instanceof BaseStockPage) {
                ((BaseStockPage) old).beforeHidden();
            }
        }
        if (fragment != null) {
            if (isCheck) {
                FragmentTransaction ft2 = fm.beginTransaction();
                ft2.show(fragment);
                ft2.commit();
                if (fragment instanceof BaseStockPage) {
                    ((BaseStockPage) fragment).show();
                }
            } else {
                FragmentTransaction ft3 = fm.beginTransaction();
                ft3.hide(fragment);
                ft3.commit();
                if (fragment instanceof BaseStockPage) {
                    ((BaseStockPage) fragment).beforeHidden();
                }
            }
        } else if (isCheck) {
            switch (id) {
                case 1002:
                    current = new MarketTabFragment();
                    ((MarketTabFragment) current).marketType = id;
                    break;
                case 1003:
                    current = new MarketTabFragment();
                    ((MarketTabFragment) current).marketType = id;
                    break;
                case 1004:
                    current = new MarketTabFragment();
                    ((MarketTabFragment) current).marketType = id;
                    break;
                case 1005:
                    current = NewsListFragment.newInstance(2, String.valueOf(1), getResources().getString(R.string.stock_self_news), false, true);
                    break;
                case 1006:
                    current = new MarketTabFragment();
                    ((MarketTabFragment) current).marketType = id;
                    break;
                default:
                    current = null;
                    break;
            }
            FragmentTransaction ft4 = fm.beginTransaction();
            ft4.add(R.id.frame, current, fragmentTag(id));
            ft4.commit();
        }
        // Set even when nothing was shown or added, so the next call treats this id as the old
        // page.
        this.currentTab = id;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (DzhApplication.instance == null) {
            throw null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (DzhApplication.instance == null) {
            throw null;
        }
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        // Only BLACK and WHITE reach the indicator, and only after init has bound it; other values
        // get just the base handling.
        if (lookFace != null) {
            switch (lookFace) {
                case BLACK:
                    if (this.tabIndicator != null) {
                        this.tabIndicator.applyLookFace(lookFace);
                        return;
                    }
                    return;
                case WHITE:
                    if (this.tabIndicator != null) {
                        this.tabIndicator.applyLookFace(lookFace);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }
}
