/*
 * Builds a tabbed trading screen. init binds five tab views, loads the tab names from a string
 * array, and takes the starting tab from the launching intent's "name" extra; showTab then swaps
 * the matching fragment into R.id.trade_content. Each fragment is tagged with its tab name, so it
 * is created once and later hidden or shown rather than rebuilt. currentTab and currentFragment
 * are shared state that the header click handler and back handling read to route refresh and back
 * actions to the visible fragment. init must run before any tab click, because showTab relies on
 * tabViews and header.
 */
package com.android.melnero.ui.delegate.screen.technology;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.trade.cancel.CancelOrderFragment;
import app.trade.cancel.TradeCancelFragment;
import app.trade.cancel.TradeQueryMenuFragment;
import app.format.AppConfig;
import app.trade.techmarket.TradeEntrustFragment;
import app.ui.theme.BaseStockPage;
import app.ui.theme.LookFace;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * 科创板交易
 */
public class TechnologyCommonStock extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    /** 交易菜单 */
    public String[] tabNames = new String[]{"盘后定价买", "盘后定价卖"};
    /** 当前的tab */
    public String currentTab = "";
    public Bundle bundle;//获取其它界面带过来的值,确定选中哪个tab
    /** 标题 */
    public DzhHeader header;
    /** fragment管理 */
    public FragmentManager fragmentManager;
    /** 当前fragment */
    public BaseStockPage currentFragment;
    /**
     * tab数组
     */
    public String[] menuNames;
    /**
     * Five tab views in layout order; showTab hides any slot beyond the loaded tab names.
     */
    public TextView[] tabViews;

    @Override
    public boolean OnChildClick(View v) {
        // The header tags its buttons with an Integer: 0 closes this screen, 3 refreshes the
        // current fragment, and any other tag is ignored.
        int menu_id = (Integer)v.getTag();
        switch (menu_id) {
            case 0:
                finish();
                break;

            case 3:
                // The buy and sell tabs both hold a TradeEntrustFragment, so the cast holds when
                // currentTab matches either one. The cancel tab may hold either cancel fragment
                // type depending on trade mode, hence the instanceof checks.
                if (getResources().getString(R.string.tradeTechnology_buy).equals(currentTab)) {
                    ((TradeEntrustFragment) currentFragment).onTitleButtonClick();
                } else if (getResources().getString(R.string.tradeTechnology_sell).equals(currentTab)) {
                    ((TradeEntrustFragment) currentFragment).onTitleButtonClick();
                } else if (getResources().getString(R.string.tradeTechnology_cancel).equals(currentTab)) {
                    if (currentFragment instanceof TradeCancelFragment) {
                        ((TradeCancelFragment) currentFragment).refresh();
                    } else if (currentFragment instanceof CancelOrderFragment) {
                        ((CancelOrderFragment) currentFragment).refreshList();
                    }
                }
                break;

            default:
                break;
        }
        // Returns true for every tag, including ignored ones.
        return true;
    }

    @Override
    public void changeLookFace(LookFace style) {
        super.changeLookFace(style);
        // Refreshes the header's look after the base activity's; header is assigned in init and in
        // getTitle.
        header.applyLookFace();
    }


    @Override
    public void createTitleObj(Context ct, final DzhHeader.HeaderParams args) {
        // The flag value is passed to the header as is; setting clickListener to this routes
        // header button clicks into OnChildClick.
        args.flags = 8232;
        args.clickListener = this;
        args.title = "撤单";
        args.icon = getResources().getDrawable(R.drawable.icon_refresh);

    }

    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }

    /**
     * tab onclick
     */
    public class TabClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String nickName = ((TextView)v).getText().toString();
            // Clicking the tab already shown does nothing, so the current fragment keeps its
            // state.
            if (currentTab.equals(nickName)) {
                return;
            }
            // Resets the entrust fragment's stock query view before leaving that tab.
            if (currentFragment instanceof TradeEntrustFragment) {
                ((TradeEntrustFragment) currentFragment).stockQueryView.reset();
            }
            showTab(nickName);
        }
    }

    //显示tab
    public final void showTab(String nickName) {
        currentTab = nickName;
        // menuNames is pointed at tabNames on each call, so both refer to the same array.
        menuNames = tabNames;
        for (int i = 0; i < tabViews.length; i++) {
            // With five views and, say, three names, views 3 and 4 are hidden and views 0 to 2 are
            // relabelled.
            if (i >= menuNames.length) {
                tabViews[i].setVisibility(View.GONE);
                continue;
            }
            tabViews[i].setText(menuNames[i]);
            tabViews[i].setTextColor(Color.BLACK);
            tabViews[i].setTextSize(15);
            // Every visible tab is first reset to black at size 15, then the selected one is
            // raised to the blue color at size 18.
            if (currentTab.equals(menuNames[i])) {
                tabViews[i].setTextColor(getResources().getColor(R.color.bule_color));
                tabViews[i].setTextSize(18);
            }
        }

        header.setTitle(currentTab);
        BaseStockPage previous = currentFragment;
        // Without a fragment manager, the tab bar and title still update but no fragment is
        // swapped; init sets the manager before its first showTab call.
        if (fragmentManager == null) {
            return;
        }
        // Fragments are added under their tab name as tag, so revisiting a tab reuses the existing
        // instance and its state.
        BaseStockPage fragment = (BaseStockPage) fragmentManager.findFragmentByTag(nickName);
        if (fragment == null) {
            if (getResources().getString(R.string.tradeTechnology_buy).equals(nickName)) {
                fragment = new TradeEntrustFragment();
                Bundle bundle = new Bundle();
                // Buy and sell share one fragment class and differ only by the "type" argument: 0
                // here and 1 for sell.
                bundle.putInt("type", 0);
                fragment.setArguments(bundle);
            } else if (getResources().getString(R.string.tradeTechnology_sell).equals(nickName)) {
                fragment = new TradeEntrustFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                fragment.setArguments(bundle);
            } else if (getResources().getString(R.string.tradeTechnology_cancel).equals(nickName)) {
                // A nonzero trade mode uses TradeCancelFragment with no arguments. Mode 0 uses
                // CancelOrderFragment with a category chosen by AppConfig.useShortCategory().
                if (AppConfig.getTradeMode() != 0) {
                    fragment = new TradeCancelFragment();
                } else {
                    fragment = new CancelOrderFragment();
                    Bundle bundle = new Bundle();
                    if (AppConfig.useShortCategory()) {
                        bundle.putInt("category", 2);
                    } else {
                        bundle.putInt("category", 11132);
                    }
                    fragment.setArguments(bundle);
                }
            } else if(getResources().getString(R.string.tradeTechnology_query).equals(nickName)){
                fragment = new TradeQueryMenuFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                fragment.setArguments(bundle);
            }
        }
        currentFragment = fragment;

        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (previous != null) {
            // The old fragment gets beforeHidden before its hide is queued in the same
            // transaction.
            previous.beforeHidden();
            ft.hide(previous);
        }
        // A fragment found by tag is already added and is only shown; a new one is added under its
        // tab name.
        if (!fragment.isAdded()) {
            ft.add(R.id.trade_content, fragment, nickName);
        } else {
            ft.show(fragment);
        }
        // show() runs before ft.commitAllowingStateLoss() is called on the transaction.
        if (currentFragment != null) {
            currentFragment.show();
        }
        // commitAllowingStateLoss lets the switch go through even after the activity has saved its
        // state, though the change may then be lost on restore.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.trade_common_stock_layout);
        bundle = getIntent().getExtras();

        header = (DzhHeader) findViewById(R.id.trade_header);
        // Five slots, matching the five tab views in the layout.
        tabViews = new TextView[5];
        tabViews[0] = (TextView) findViewById(R.id.tv_buy);
        tabViews[1] = (TextView) findViewById(R.id.tv_sell);
        tabViews[2] = (TextView) findViewById(R.id.tv_cancel);
        tabViews[3] = (TextView) findViewById(R.id.tv_cc);
        tabViews[4] = (TextView) findViewById(R.id.tv_search);
        // The resource array replaces the default tabNames, and its first entry is the fallback
        // starting tab.
        tabNames = getResources().getStringArray(R.array.tradeTechnologyMenu);
        currentTab = tabNames[0];
        TabClickListener l = new TabClickListener();

        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setOnClickListener(l);
        }

        if (bundle != null) {
            // A "name" extra selects the starting tab; without it the first name stays.
            currentTab = bundle.getString("name", tabNames[0]);
        }
        // The header is set up before showTab, because showTab writes the header title.
        header.setup(this, this);
        fragmentManager = getSupportFragmentManager();
        showTab(currentTab);
    }
    @Override
    public void onBackPressed() {
        // An entrust fragment handles back itself; otherwise the activity's default back runs.
        if (currentFragment instanceof TradeEntrustFragment) {
            ((TradeEntrustFragment) currentFragment).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}
