/*
 * Shows a tabbed market screen in which each header tab owns one fragment, created the first time
 * the tab is checked. A volume bar below the content appears only for some market types. init
 * builds the tab list from the parallel name and type arrays (cut to two entries for one app
 * code), picks the starting tab from the launch intent and selects it on the header. onTabChecked
 * finds the tab's fragment by the tag from getTabTag, then shows it, hides it or creates it, and
 * sets the volume bar and container margin. changeLookFace re-themes the header, the fragment at
 * currentIndex, the root background and the volume bar.
 */
package com.android.dazhihui.ui.screen.stock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.stock.chart.detail.MarketListFragment;
import app.dravotec.ui.ParityListFragment;
import app.ui.theme.BaseStockPage;
import app.ui.theme.LookFace;
import app.format.AppConfig;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.melnero.ui.model.stock.GGTMenuVo;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.DzhMainHeader;
import com.android.dazhihui.ui.widget.GGTVolumeDataView;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.List;

/**
 * 港股通页面
 */
public class MarketGGTScreen extends BaseActivity implements DzhMainHeader.OnTabCheckedListener {

    /** 当前显示fragment index */
    public int currentIndex;
    public DzhMainHeader header;
    public View rootView;
    public View fragmentContainer;
    public GGTVolumeDataView volumeView;

    /**
     * menuNames and menuTypes are parallel arrays, where entry i of one pairs with entry i of the
     * other, so they must keep the same length. Each type is stored as the item's urlPath string
     * and parsed back to an int for the market list and for the volume bar check.
     */
    public String[] menuNames = {"沪港通", "深港通", "沪股通", "深股通", "AH股"};
    public int[] menuTypes = {207, 2314, 58, 59, 0};
    /**
     * Built from the arrays in init only while still null, so a list set before init is kept and
     * the arrays are then ignored.
     */
    public List<GGTMenuVo.MenuItem> menuItems;


    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.market_ggt_screen);
        rootView = findViewById(R.id.root_view);

        header = (DzhMainHeader) findViewById(R.id.dzhMainHeader);
        header.setOnCheckedChangeListener(this);
        fragmentContainer = findViewById(R.id.fragmentContent);
        volumeView = (GGTVolumeDataView) findViewById(R.id.ggt_vol_view_new);
        int where = AppConfig.getAppCode();
        // For app code 8664 both arrays are replaced by two-entry ones, leaving only the first two
        // tabs; this must happen before menuItems is built from them.
        if (8664 == where) {
            menuNames = new String[]{"沪港通", "深港通"};
            menuTypes = new int[]{207, 2314};
        }
        List<String> titleNames = new ArrayList<>();

        if (menuItems == null) {
            menuItems = new ArrayList<>();
            for (int i = 0; i < menuNames.length; i++) {
                GGTMenuVo.MenuItem menuItem = new GGTMenuVo.MenuItem();
                menuItem.fname = menuNames[i];
                menuItem.urlPath = String.valueOf(menuTypes[i]);
                menuItems.add(menuItem);
            }
        }
        for (int i = 0; i < menuItems.size(); i++) {
            titleNames.add(menuItems.get(i).fname);
        }
        header.initTabs(this, 9, titleNames);
        // 获取传递过来的消息
        Intent intent = getIntent();
        if (intent != null) {
            // 页面上传数据：哪个页签
            int type = intent.getIntExtra("type", 0);
            // Only launch types 207 and 208 choose a tab, and each looks the tab up by its title;
            // indexOf returns -1 when no title matches.
            if (type == 207) {// 207沪港通 208AH股
                currentIndex = titleNames.indexOf("港股通");
            } else if (type == 208) {
                currentIndex = titleNames.indexOf("AH股");
            }
            // A title that is not found falls back to the first tab; with any other type,
            // currentIndex keeps its present value (0 on a new instance).
            if (currentIndex < 0) {
                currentIndex = 0;
            }
        }
        header.selectTab(currentIndex, -1);
    }

    @Override
    public void onTabChecked(CompoundButton button, int label, boolean isChecked) {
        FragmentManager manager = getSupportFragmentManager();
        // Tags depend only on the tab position, so a fragment added earlier for this label is
        // found again and reused instead of being created twice.
        Fragment fragment = manager.findFragmentByTag(getTabTag(label));
        // A positive countid records a statistics hit on every check and uncheck of the tab; init
        // does not set countid on the items it builds.
        if (menuItems.get(label).countid > 0) {
            Functions.statisticsCount("", menuItems.get(label).countid);
        }
        if (fragment != null) {
            // Checked: show the fragment, call its show hook and make it current. Unchecked: hide
            // it and call beforeHidden, leaving currentIndex unchanged.
            if (isChecked) {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.show(fragment);
                // commitAllowingStateLoss lets a tab switch go through even after the activity
                // state has been saved, instead of throwing.
                transaction.commitAllowingStateLoss();
                if (fragment instanceof BaseStockPage) {
                    ((BaseStockPage) fragment).show();
                }
                currentIndex = label;
            } else {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.hide(fragment);
                transaction.commitAllowingStateLoss();
                if (fragment instanceof BaseStockPage) {
                    ((BaseStockPage) fragment).beforeHidden();
                }
            }
        } else {
            // A fragment is only created on a check; unchecking a tab that was never created does
            // nothing here.
            if (isChecked) {
                Fragment newfragment = null;
                // The AH股 title gets the parity list with empty arguments. Every other tab gets a
                // market list built from its title and its urlPath parsed as an int, e.g. 沪港通 with
                // urlPath "207" gives a MarketVo of type 207.
                if (menuItems.get(label).fname.equals("AH股")) {
                    Bundle bundle = new Bundle();
                    newfragment = new ParityListFragment();
                    newfragment.setArguments(bundle);
                } else {
                    // If urlPath is not an integer, the exception is dropped and newfragment stays
                    // null, so nothing is added, yet currentIndex still moves to this label.
                    try {
                        Bundle bundle = new Bundle();
                        MarketVo marketVo = new MarketVo(menuItems.get(label).fname, false, false,
                                Integer.valueOf(menuItems.get(label).urlPath));
                        bundle.putParcelable("market_vo", marketVo);
                        bundle.putBoolean("isNotShowMenuPopupWindow", true);
                        newfragment = new MarketListFragment();
                        newfragment.setArguments(bundle);
                    } catch (Exception e) {
                    }
                }
                if (newfragment != null) {
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.add(R.id.fragmentContent, newfragment, getTabTag(label));
                    transaction.commitAllowingStateLoss();
                }
                currentIndex = label;
            }
        }

        // This part runs on both checks and unchecks, so when the header reports one tab off and
        // another on, whichever call comes last decides the bar's visibility.
        int subType = 0;
        // AH股 skips parsing and keeps subType 0; an unparsable urlPath also leaves 0, which hides
        // the bar.
        if (!menuItems.get(label).fname.equals("AH股")) {
            try {
                subType = Integer.valueOf(menuItems.get(label).urlPath);
            } catch (Exception e) {
            }
        }
        // Types 207, 2314, 42, 58 and 59 show the volume bar and raise the container's bottom
        // margin to the dip30 dimension. For example, 深股通 (59) shows the bar, while AH股 (0) hides
        // it and resets the margin to 0.
        if (subType == 207 || subType == 2314 || subType == 42 || subType == 58 || subType == 59) {
            if (volumeView.getVisibility() != View.VISIBLE) {
                volumeView.setVisibility(View.VISIBLE);
            }
            // The container's current layout params are changed in place; the cast assumes its
            // parent is a RelativeLayout and throws otherwise.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fragmentContainer
                    .getLayoutParams();
            layoutParams.bottomMargin = getResources().getDimensionPixelOffset(R.dimen.dip30);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fragmentContainer
                    .getLayoutParams();
            layoutParams.bottomMargin = 0;
            volumeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void changeLookFace(LookFace type) {
        // header is null before init. In that case nothing is re-themed.
        if (header != null) {
            header.refreshLookFace();
            FragmentManager manager = getSupportFragmentManager();
            // Only the fragment at currentIndex is re-themed; hidden fragments of other tabs are
            // not touched here.
            Fragment fragment = manager.findFragmentByTag(getTabTag(currentIndex));
            if (fragment != null && fragment instanceof BaseStockPage) {
                BaseStockPage newsPage = (BaseStockPage) fragment;
                newsPage.changeLookFace(type);
            }
        }
        if (rootView != null) {
            // The BLACK look gets a dark background, and any other look gets white.
            if (type == LookFace.BLACK) {
                rootView.setBackgroundColor(0xff11141a);
            } else {
                rootView.setBackgroundColor(0xffffffff);
            }
        }
        // The volume bar is re-themed even while hidden, so it matches the theme when shown.
        if (volumeView != null) {
            volumeView.applyTheme(type);
        }
    }

    /**
     * Used both when adding and when finding fragments, so the same position always yields the
     * same tag.
     */
    public final String getTabTag(int position) {
        return CommonHelper.concatStringInt("dzh:TabGGT:", position);
    }

}
