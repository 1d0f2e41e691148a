/*
 * Hosts a bond's full history in two tabs under a header and a TitleIndicator. start passes the
 * selected tab, code, deal type, close price and decimal length as extras. init reads them, builds
 * the indicator and shows the chosen tab through showFragment. showFragment reuses a fragment
 * found by its tag or creates one, gives it a fresh Bundle with the same values, and places it in
 * bottom_container. currentFragment tracks the visible page so pause, resume and theme changes are
 * forwarded to it.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.stock.chart.detail.BondDealHistoryFragment;
import app.stock.chart.detail.BondHistoryFragment;
import app.ui.theme.BaseStockPage;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.TitleIndicator;

import java.util.ArrayList;

public class BondHistoryListScreen extends BaseActivity
        implements TitleIndicator.OnTabReselectedListener
                   , DzhHeader.HeaderListener, DzhHeader.HeaderClickListener{

    public TitleIndicator titleIndicator;
    public static  StockVo stockInfo;

    public DzhHeader header;

    public BaseStockPage currentFragment;
    public String stockCode;
    public byte dealType;
    public int closePrice;
    public int decimalLength;
    public int selectedTab;

    /**
     * Maps a tab label to its position in the list built by init; any other label gives -1.
     */
    public static int indexOfTab(String tab) {
        int index = 0;
        switch (tab) {
            case "申报信息":
                index = 0;
                break;
            case "成交信息":
                index = 1;
                break;
            default:
                index = -1;
                break;
        }
        return index;
    }

    public static void start(Context context, String code, int itemType, byte dealType, int closePrice, int decimalLength) {
        Intent intent = new Intent(context, BondHistoryListScreen.class);
        // NEW_TASK is added so the screen can be started from any Context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("select", itemType);
        intent.putExtra("code", code);
        intent.putExtra("dealType", dealType);
        intent.putExtra("decimalLength", decimalLength);
        intent.putExtra("closePrice", closePrice);
        context.startActivity(intent);
    }

    /**
     * The fragment manager destroys the current fragment along with the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Only an attached fragment is told it is being hidden; one still waiting on its
        // transaction is skipped.
        Fragment fragment = currentFragment;
        if (fragment != null && fragment.isAdded()) {
            currentFragment.beforeHidden();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors onPause so the attached page is shown again when the screen returns.
        if (currentFragment != null && currentFragment.isAdded()) {
            currentFragment.show();
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bond_history);
        Intent intent = getIntent();
        // Missing extras default to tab 0 and to 0 for the prices, decimals and deal type.
        selectedTab = intent.getIntExtra("select", 0);
        decimalLength = intent.getIntExtra("decimalLength", 0);
        closePrice = intent.getIntExtra("closePrice", 0);
        stockCode = intent.getStringExtra("code");
        dealType = intent.getByteExtra("dealType", (byte) 0);

        header = (DzhHeader) findViewById(R.id.header);
        header.setup(this, this);

        titleIndicator = (TitleIndicator) findViewById(R.id.title_indicator);
        titleIndicator.setTabDisplayNumber( 5);
        titleIndicator.setChangeSelectedTextSize(true);
        titleIndicator.setVisibility(View.VISIBLE);
        ArrayList<String> strList = new ArrayList<>();
        strList.add("申报信息");
        strList.add("成交信息");
        // The label order here must match indexOfTab and the cases in showFragment.
        titleIndicator.setTitles(strList, selectedTab);
        titleIndicator.setOnTabReselectedListener(this);

        int index = selectedTab;
        showFragment(index);
    }

    public final void showFragment(int index) {
        // Example: index 1 gives the tag "BondHistoryListScreen position:1", so a fragment the
        // manager already holds under that tag is reused instead of recreated.
        String fragmentTag = "BondHistoryListScreen position:" + index;
        currentFragment = (BaseStockPage) getSupportFragmentManager().findFragmentByTag(fragmentTag);

        if (currentFragment == null) {
            switch (index) {
                case 0:
                    currentFragment = new BondHistoryFragment();
                    break;
                case 1:
                // Any index other than 0, including -1, falls through to the deal history page.
                default:
                    currentFragment = new BondDealHistoryFragment();
                    break;
            }
        }

        // The bundle is rebuilt on every call, so a reused fragment also receives the current
        // values.
        Bundle bundle = new Bundle();
        bundle.putString("code", stockCode);
        bundle.putByte("dealType", dealType);
        bundle.putInt("closePrice", closePrice);
        bundle.putInt("decimalLength", decimalLength);

        currentFragment.setBundle(bundle);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // replace removes whatever page was in bottom_container, so only one tab's fragment is
        // attached at a time.
        ft.replace(R.id.bottom_container, currentFragment, fragmentTag);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onTabReselected(int index) {
        showFragment(index);
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        // A null theme stops after the base class. Otherwise the current page, indicator and
        // header are refreshed before the style-specific changes.
        if (lookFace == null) {
            return;
        }
        if (currentFragment != null){
            currentFragment.changeLookFace(lookFace);
        }
        if (titleIndicator != null){
            titleIndicator.refresh();
        }
        if (header != null){
            header.refresh();
        }
        // ordinal 1 is the white style, 0 the black style
        switch (lookFace.ordinal()) {
            case 1:
                // The white style tints the back arrow drawable, and the black style gives the
                // indicator a dark background.
                DrawableCompat.setTint(getResources().getDrawable(R.drawable.back_arrow), getResources().getColor(R.color.white_style_text_black));
                break;
            case 0:
                titleIndicator.setBackgroundResource(R.color.black_style_black3);
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        params.style = 40;
        params.title = "全部历史";
        params.clickListener = this;
    }

    @Override
    public boolean OnChildClick(View v) {
        // Tag 0 on a header child closes the screen, and any click is reported as handled.
        int tag = ((Integer) v.getTag()).intValue();
        if (tag == 0) {
            finish();
        }
        return true;
    }

    @Override
    public void getTitle(DzhHeader header) {
        // Keeps the header passed in by the header callback in place of the one found in init.
        this.header = header;
    }
}
