/*
 * Hosts three tabs for a margin account: transfer in, transfer out, and repay, each backed by a
 * fragment in `R.id.trade_content`. `init` shows only the tabs that are named in the
 * `CollateralMenu` array and reads the starting tab from the intent extra "type". Every tab
 * change, from `init` or from `TabClickListener`, goes through `showTab`. `showTab` restyles the
 * tabs, sets the header, then reuses or creates the fragment and swaps it in with a single
 * transaction. `tabIndex`, `currentFragment` and `lookFace` are shared with the header's click
 * handling, which refreshes or restyles the fragment that is showing.
 */
package com.android.dazhihui.ui.delegate.screen.margin;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ads.AppSettings2;
import app.core.main.ui.trade.screen.margin.CollateralTransferFragment;
import app.futures.contractbook.MarginEntrustPage;
import app.futures.contractbook.MarginRepayFragment2;
import app.fund.dispatch.RedirectHelper;
import app.fund.dispatch.RedirectServiceData;
import app.ui.theme.BaseStockPage;
import app.ui.theme.LookFace;
import app.ui.theme.StyleMode;
import app.format.AppConfig;
import app.login.listeners.BaseTradeFragment;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

public class MarginColScreen extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    public DzhHeader header;
    public TextView[] tabViews;
    public String[] menuItems;
    public FragmentManager fragmentManager;
    /**
     * The fragment now showing. `showTab` hides it before it replaces this field.
     */
    public BaseStockPage currentFragment;
    public Bundle arguments;
    /**
     * The list style, card or list, read from `AppSettings2`; only the repay tab uses it, to
     * choose the header icon and its layout.
     */
    public StyleMode lookFace;
    public int tabIndex = 0;
    /**
     * The tab that was shown before, compared with the new one to choose the slide direction.
     */
    public int lastIndex;
    @Override
    public void getTitle(DzhHeader lefttitle) {
        header = lefttitle;
    }

    @Override
    public boolean OnChildClick(View v) {
        // Tag 2 toggles the card or list style, but only on the repay tab. Tag 3 refreshes the
        // current tab's fragment. Tag 0 closes the screen.
        switch ((Integer) v.getTag()) {
            case 0:
                MarginColScreen.this.finish();
                break;
            case 2:
                if (tabIndex == 2) {
                    // The stored style is changed through `CommonHelper.adjustAndGet` and read
                    // back. The header icon and the repay fragment are then set to the new mode.
                    AppSettings2 instance = CommonHelper.adjustAndGet(1, lookFace.value,AppSettings2.getInstance());
                    lookFace = instance.styleMode;
                    if (lookFace == StyleMode.ORIGINAL) header.setMoreImage(getResources().getDrawable(R.drawable.card));
                    else if (lookFace == StyleMode.NEW) header.setMoreImage(getResources().getDrawable(R.drawable.list));
                    if (currentFragment instanceof MarginRepayFragment2) {
                        ((MarginRepayFragment2) currentFragment).setViewState(lookFace);
                    }
                }
                break;
            case 3:
                // The transfer tabs reload through `BaseTradeFragment.refreshData`, and the repay
                // tab reloads through its own `reload`.
                if (tabIndex == 0 || tabIndex == 1) {
                    ((BaseTradeFragment) currentFragment).refreshData();
                } else if (tabIndex == 2) {
                    ((MarginRepayFragment2) currentFragment).reload();
                }
                break;
        }
        return true;
    }

    @Override
    public void changeLookFace(LookFace theme) {
        super.changeLookFace(theme);

        header.applyLookFace();
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.margin_col_layout);
        arguments = getIntent().getExtras();

        header = (DzhHeader) findViewById(R.id.trade_header);
        tabViews = new TextView[3];
        tabViews[0] = (TextView) findViewById(R.id.tv_in);
        tabViews[1] = (TextView) findViewById(R.id.tv_out);
        tabViews[2] = (TextView) findViewById(R.id.tv_cancel);
        // The menu array is read only if no items were set before; tabs that match none of the
        // three strings stay in their layout visibility.
        if (menuItems == null) menuItems = getResources().getStringArray(R.array.CollateralMenu);
        String[] menu = menuItems;
        Resources r = getResources();
        for (int i = 0; i < menu.length; i++) {
            if (menu[i].equals(r.getString(R.string.CollateralMenu_In))) {
                tabViews[0].setText(menu[i]);
                tabViews[0].setVisibility(View.VISIBLE);
            } else if (menu[i].equals(r.getString(R.string.CollateralMenu_Out))) {
                tabViews[1].setText(menu[i]);
                tabViews[1].setVisibility(View.VISIBLE);
            } else if (menu[i].equals(r.getString(R.string.CollateralMenu_Cancel))) {
                tabViews[2].setText(menu[i]);
                tabViews[2].setVisibility(View.VISIBLE);
            }
        }
        TabClickListener listener = new TabClickListener();
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setOnClickListener(listener);
        }
        // The extra "type" picks the starting tab and defaults to 0, transfer in.
        if (arguments != null) tabIndex = arguments.getInt("type", 0);
        header.setup(this, this);
        // The manager has to be set before `showTab`, or `showTab` would return before it places
        // any fragment.
        fragmentManager = getSupportFragmentManager();
        showTab(tabIndex,false);
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams headerParams) {
        // The header type depends on the header style setting; both types show the refresh image
        // set below.
        if (AppConfig.isNewHeaderStyle()) headerParams.type = 10280;
        else headerParams.type = 8232;
        headerParams.listener = this;
        headerParams.title = "";
        headerParams.rightImage = getResources().getDrawable(R.drawable.icon_refresh);
        AppSettings2 instance = AppSettings2.getInstance();
        lookFace = instance.styleMode;
        if (lookFace == StyleMode.ORIGINAL)
            header.setMoreImage(getResources().getDrawable(R.drawable.card));
        else if (lookFace == StyleMode.NEW)
            header.setMoreImage(getResources().getDrawable(R.drawable.list));
    }

    public class TabClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_in) {
                // Clicking the tab that is already shown does nothing. The transfer tabs clear the
                // "more" icon, and the repay tab sets it from the current style.
                if (tabIndex == 0) return;
                tabIndex = 0;
                header.setMoreImage(null);
            } else if (id == R.id.tv_out) {
                if (tabIndex == 1) return;
                tabIndex = 1;
                header.setMoreImage(null);
            } else if (id == R.id.tv_cancel) {
                if (tabIndex == 2) return;
                tabIndex = 2;
                AppSettings2 instance = AppSettings2.getInstance();
                lookFace = instance.styleMode;
                if (lookFace == StyleMode.ORIGINAL)
                    header.setMoreImage(getResources().getDrawable(R.drawable.card));
                else if (lookFace == StyleMode.NEW)
                    header.setMoreImage(getResources().getDrawable(R.drawable.list));
            }
            // Leaving a transfer fragment clears its input, so it is empty when the tab is shown
            // again; the fragment itself stays alive.
            if (currentFragment instanceof CollateralTransferFragment) {
                CollateralTransferFragment fragment = (CollateralTransferFragment) currentFragment;
                if (fragment.contentView != null) {
                    fragment.inputText.setText("");
                }
            }
            // Tab clicks switch with no slide animation.
            showTab(tabIndex,false);
        }
    }

    public final void showTab(int index, boolean ease) {
        this.tabIndex = index;
        // Only visible tabs are restyled: each goes to black at 15, then the selected one goes to
        // blue at 18.
        for (int i = 0; i < tabViews.length; i++) {
            if (tabViews[i].getVisibility() == View.VISIBLE) {
                tabViews[i].setTextColor(Color.BLACK);
                tabViews[i].setTextSize(15);
                if (tabIndex == i) {
                    tabViews[i].setTextColor(getResources().getColor(R.color.bule_color));
                    tabViews[i].setTextSize(18);
                }
            }
        }
            switch (tabIndex) {
                case 0:
                    header.setTitle("");
                    header.setMoreImage(null);
                    break;
                case 1:
                    header.setTitle("");
                    header.setMoreImage(null);
                    break;
                case 2:
                    header.setTitle("");
                    AppSettings2 instance = AppSettings2.getInstance();
                    lookFace = instance.styleMode;
                    if (lookFace == StyleMode.ORIGINAL)
                        header.setMoreImage(getResources().getDrawable(R.drawable.card));
                    else if (lookFace == StyleMode.NEW)
                        header.setMoreImage(getResources().getDrawable(R.drawable.list));
                    break;
            }

        BaseStockPage fragment = currentFragment;
        // Without a fragment manager only the tab styling and header change.
        if(fragmentManager==null)return;
            // A fragment added earlier under this index's tag is reused, so its state survives tab
            // switches; a new one is built only when none is found.
            currentFragment = (BaseStockPage) CommonHelper.fragmentByKey(index, "", fragmentManager);

        if (currentFragment == null) {
            switch (index) {
                case 0:
                    // For broker 8671 both transfer tabs use `MarginEntrustPage`; other brokers
                    // get a redirect-built `CollateralTransferFragment`. The "category" argument
                    // is 12130 for broker 8646 and 12350 for the rest, and "type" selects in or
                    // out.
                    if(AppConfig.getBrokerId() == 8671) currentFragment = new MarginEntrustPage();
                    else currentFragment = (BaseStockPage) RedirectHelper.getRedirectFragment(new RedirectServiceData(10002, CollateralTransferFragment.class, ""));
                    Bundle args0 = new Bundle();
                    if (AppConfig.getBrokerId() == 8646) args0.putInt("category", 12130);
                    else args0.putInt("category", 12350);
                    args0.putInt("type", CollateralTransferFragment.TYPE_IN);
                    currentFragment.setArguments(args0);
                    break;
                case 1:
                    if(AppConfig.getBrokerId() == 8671) currentFragment = new MarginEntrustPage();
                    else currentFragment = (BaseStockPage) RedirectHelper.getRedirectFragment(new RedirectServiceData(10002, CollateralTransferFragment.class, "out"));
                    Bundle args3 = new Bundle();
                    if (AppConfig.getBrokerId() == 8646) args3.putInt("category", 12130);
                    else args3.putInt("category", 12350);
                    args3.putInt("type", CollateralTransferFragment.TYPE_OUT);
                    currentFragment.setArguments(args3);
                    break;
                case 2:
                    // The repay tab always uses `MarginRepayFragment2` with category 12180.
                    currentFragment = new MarginRepayFragment2();
                    Bundle args4 = new Bundle();
                    args4.putInt("category", 12180);
                    currentFragment.setArguments(args4);
                    break;
            }
        }
            FragmentManager manager = fragmentManager;
            FragmentTransaction ft = manager.beginTransaction();
            if (ease) {
                // The slide direction follows the tab order. For example, going from tab 2 to tab
                // 0 (`lastIndex` 2 > 0) slides right, and going from tab 0 to tab 2 slides left.
                if (lastIndex > index)
                    ft.setCustomAnimations(R.anim.slide_right_enter, R.anim.slide_right_exit);
                else
                    ft.setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit);
            }
            if (fragment != null) {
                // The outgoing fragment is told before it is hidden, and it is hidden rather than
                // removed, so it can be shown again later.
                fragment.beforeHidden();
                ft.hide(fragment);
            }
            // A new fragment is added under its index tag so that `fragmentByKey` finds it next
            // time; one that is already added is only shown.
            if (!currentFragment.isAdded()) {
                ft.add(R.id.trade_content, currentFragment, CommonHelper.fragmentTag(index, ""));
            } else {
                ft.show(currentFragment);
            }
            // `lastIndex` is recorded before the commit, so the next switch compares against this
            // tab.
            lastIndex = index;

            if (currentFragment != null) {
                currentFragment.show();
            }
            // Commits even after the activity state has been saved, so a tab switch at that point
            // does not throw.
            ft.commitAllowingStateLoss();
    }
}
