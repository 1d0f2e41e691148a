/*
 * Shows a four-tab bond screen whose tabs carry the BondTabType labels, each backed by a fragment
 * created the first time the tab is checked and then shown or hidden. start launches it with a
 * starting tab code and a sub-index. init reads these, sets up the header, selects the tab whose
 * code matches and applies the current skin. onTabChecked builds a fragment tag from the tab's
 * code and label, reuses any fragment under that tag, and otherwise creates one by type.
 * currentFragment follows the last shown or created fragment and is the only fragment
 * changeLookFace re-themes.
 */
package com.android.dazhihui.ui.screen.stock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import core.app.base.SkinManager;
import app.stock.chart.detail.MarketTableFragment;
import app.stock.chart.detail.BondTabType;
import app.dravotec.ui.PlaceholderFragment;
import core.app.base.ui.page.market.list.BondAnalysisFragment;
import app.ui.theme.BaseStockPage;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.DzhMainHeader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
* 可转债页面
*/
public class MarketKeZhuanZhaiScreen extends BaseActivity implements DzhMainHeader.OnTabCheckedListener {
    /** 头部切换 */
    public DzhMainHeader header;
    /**
     * The constructor defaults this to the FenXi code, but when there is an intent, init replaces
     * it with the intent's type extra, which is 0 when that extra is absent.
     */
    public int initialType;// 初始时,页签
    /**
     * Passed as child_index only when the TiaoKuan fragment is first created; later switches reuse
     * that fragment, so a new value does not reach it.
     */
    public int subType = 0;// 条款跟踪的页签比较特殊，需要另外一次指定条款跟踪
    /**
     * Set on every show and every creation, and set to null when no fragment gets built; hiding
     * never clears it.
     */
    public Fragment currentFragment;
    /**
     * Tab labels in header order; the tab position passed to onTabChecked indexes this list.
     */
    public List<String> tabNames;


    public static void start(Context context, int dataType, int extrasType) {
        Intent intent = new Intent(context, MarketKeZhuanZhaiScreen.class);
        intent.putExtra("type", dataType);
        intent.putExtra("subType", extrasType);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }



    public MarketKeZhuanZhaiScreen() {
        this.initialType = BondTabType.FenXi.code;
        this.subType = 0;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        // A null look still reaches the base class, but the fragment and header are skipped.
        if (lookFace != null) {
            if (currentFragment instanceof BaseStockPage) {
                BaseStockPage baseStockPage = (BaseStockPage) currentFragment;
                baseStockPage.changeLookFace(lookFace);
            }
            if (header != null) {
                header.refreshLookFace();
            }
        }

    }


    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.screen_kezhuanzhai);
        // 获取传递过来的消息
        Intent intent = getIntent();
        if (intent != null) {
            //初始页签类型
            this.initialType = intent.getIntExtra("type", 0);
            //子类型类型（暂用来处 条款跟踪）
            this.subType = intent.getIntExtra("subType", 0);
        }
        header = (DzhMainHeader) findViewById(R.id.header);
        header.setOnCheckedChangeListener(this);

        tabNames = new ArrayList<>();
        tabNames.add(BondTabType.FenXi.label);
        tabNames.add(BondTabType.HangQing.label);
        tabNames.add(BondTabType.BiaoDi.label);
        tabNames.add(BondTabType.TiaoKuan.label);
        header.initTabs(this, 9, tabNames);
        int currentIndex = 0;
        // 按初始类型查找对应页签
        BondTabType item = null;
        // The starting tab is found by matching initialType against each enum code and then
        // finding that enum's label in tabNames; no match falls back to the first tab.
        for (BondTabType tabType : BondTabType.values()) {
            if (initialType == tabType.code) {
                item = tabType;
                break;
            }
        }
        if (item != null) {
            currentIndex = tabNames.indexOf(item.label);
        }
        if(currentIndex<0){
            currentIndex = 0;
        }
        header.selectTab(currentIndex, -1);

        // The active skin is applied at the end of init so the header starts in the current look.
        SkinManager skinManager = SkinManager.getInstance();
        changeLookFace(skinManager.lookFace);
    }


    @Override
    public void onTabChecked(CompoundButton button, int label, boolean isChecked) {
        FragmentManager manager = getSupportFragmentManager();
        // The tab is resolved by its label, and the tag joins its code and label, e.g. code c and
        // label L give "MarketKeZhuanZhaiScreen,type:c,name:L", so the same tab always maps to the
        // same tag.
        BondTabType tabName =  BondTabType.fromLabel(tabNames.get(label));
        String fragmentTag = String.format(Locale.CHINESE,"MarketKeZhuanZhaiScreen,type:%d"+
                ",name:%s", tabName.code, tabName.label);
        Fragment fragment = manager.findFragmentByTag(fragmentTag);
        if (fragment != null) {
            // Checked: make it current, show it and call its show hook. Unchecked: hide it and
            // call beforeHidden.
            if (isChecked) {
                currentFragment = fragment;
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.show(fragment);
                transaction.commitAllowingStateLoss();
                if (fragment instanceof BaseStockPage) {
                    ((BaseStockPage) fragment).show();
                }
            } else {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.hide(fragment);
                transaction.commitAllowingStateLoss();
                if (fragment instanceof BaseStockPage) {
                    ((BaseStockPage) fragment).beforeHidden();
                }
            }
        } else if (isChecked) {
            BaseStockPage newFragment = null;
            BondTabType type = BondTabType.fromLabel(tabNames.get(label));

            if(type!=null){
                switch (type){
                    // FenXi gets an analysis fragment on a MarketVo of type 0; HangQing and BiaoDi
                    // get placeholders on types 77 and 78. All three set refreshAfterCreate.
                    case FenXi:{
                        Bundle bundle = new Bundle();
                        MarketVo marketVo = new MarketVo("综合分析", false, false, 0);
                        bundle.putParcelable("market_vo", marketVo);
                        bundle.putBoolean("refreshAfterCreate", true);
                        BondAnalysisFragment baseFragment = new BondAnalysisFragment();
                        baseFragment.setArguments(bundle);
                        newFragment = baseFragment;
                        break;
                    }
                    case HangQing:{
                        Bundle bundle = new Bundle();
                        MarketVo marketVo = new MarketVo("可转债", false, false, 77);
                        bundle.putParcelable("market_vo", marketVo);
                        bundle.putBoolean("refreshAfterCreate", true);
                        newFragment = PlaceholderFragment.newInstance(bundle);
                        break;
                    }
                    case BiaoDi:{
                        Bundle bundle = new Bundle();
                        MarketVo marketVo = new MarketVo("转债正股",false,false,78);
                        bundle.putParcelable("market_vo",marketVo);
                        bundle.putBoolean("refreshAfterCreate", true);
                        newFragment = PlaceholderFragment.newInstance(bundle);
                        break;
                    }
                    // TiaoKuan passes its bundle through setBundle rather than setArguments, hides
                    // the fragment's own header and sends subType as the child index.
                    case TiaoKuan:{
                        Bundle bundle = new Bundle();
                        MarketVo marketVo = new MarketVo("条款跟踪",true,false,0);

                        bundle.putParcelable("market_vo",marketVo);
                        bundle.putBoolean("IsShowDzhHeader",false);
                        bundle.putInt("child_index",subType);

                        MarketTableFragment baseFragment = new MarketTableFragment();
                        baseFragment.setBundle(bundle);
                        newFragment = baseFragment;
                        break;
                    }
                    // Any other type leaves newFragment null, so nothing is added.
                    default:{

                        break;
                    }

                }
            }

            // currentFragment is replaced even when no fragment was built.
            currentFragment = newFragment;
            if (newFragment != null) {
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(R.id.container, newFragment, fragmentTag);
                transaction.commitAllowingStateLoss();
            }
        }
    }


}
