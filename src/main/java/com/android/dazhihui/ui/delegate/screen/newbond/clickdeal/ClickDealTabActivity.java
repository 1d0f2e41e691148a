/*
 * Hosts the tabbed click-deal screen. It builds one fragment per name in the NewBondClickMenu
 * string array, and it changes the header's more and right images whenever the visible tab
 * changes. initFragments compares each tab name with string resources to pick the fragment class
 * and its arguments. onSetupComplete and OnChildClick both find the visible tab through
 * getTabNames()[pageIndex]. They share quoteMode: onSetupComplete loads it from AppSettings2 when
 * the NewBondClickMenu_CD tab is shown, and a click with tag 2 replaces it on that tab.
 */
package com.android.dazhihui.ui.delegate.screen.newbond.clickdeal;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.trade.args.CommonHelper;
import app.ads.AppSettings2;
import app.format.AppConfig;
import app.ui.theme.StyleMode;
import app.trade.cancel.CancelOrderFragment;
import app.bond.dealobject.DealReplyFragment;
import app.trade.newbond.entrust.BondEntrustFragment;
import app.trade.newbond.entrust.NewBondClickQueryFragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

import java.util.ArrayList;

/** 点击成交 */
public class ClickDealTabActivity extends TradeTabBaseActivity {
    //跳转
    public static void start(Context context) {
        Intent intent = new Intent(context, ClickDealTabActivity.class);
        context.startActivity(intent);
    }
    /**
     * 设置tab栏
     */
    @Override
    public int getTabArrayId() {
        return R.array.NewBondClickMenu;
    }

    @Override
    public void onSetupComplete() {
        //根据当前tab切换顶部按钮
        Resources res = getResources();
        // pageIndex indexes the same name array that initFragments walks. A name that matches none
        // of the known strings falls to the final branch, which clears both header images.
        String visibleTab = getTabNames()[pageIndex];
        if (visibleTab.equals(res.getString(R.string.NewBondClickMenu_BJSB))) {
            header.setMoreImage(null);
            header.setRightImage(null);
            // The instanceof check guards the cast. Each time this tab is set up, the entrust
            // fragment's fuzzy query input is reset and its direction group goes back to the buy
            // button.
            if (getCurrentFragment() instanceof BondEntrustFragment){
                ((BondEntrustFragment)getCurrentFragment()).fuzzyQueryView.reset();
                ((BondEntrustFragment)getCurrentFragment()).directionGroup.check(R.id.rb_buy);
            }
        } else if (visibleTab.equals(res.getString(R.string.NewBondClickMenu_CD))) {
            // The more image follows the saved style: ORIGINAL shows the card icon and NEW shows
            // the list icon. Any other mode leaves the previous more image in place. The refresh
            // icon is always shown on this tab.
            quoteMode = AppSettings2.getInstance().styleMode;
            if (quoteMode == StyleMode.ORIGINAL) {
                header.setMoreImage(getResources().getDrawable(R.drawable.card));
            } else if (quoteMode == StyleMode.NEW) {
                header.setMoreImage(getResources().getDrawable(R.drawable.list));
            }
            header.setRightImage(getResources().getDrawable(R.drawable.icon_refresh));
        } else {
            header.setMoreImage(null);
            header.setRightImage(null);
        }
    }
    public StyleMode quoteMode;
    @Override
    public boolean OnChildClick(View v) {
        Resources res = getResources();
        String visibleTab = getTabNames()[pageIndex];
        // Header views carry integer tags. Tag 0 closes the screen, tag 2 switches the display
        // style, and tag 3 refreshes; both 2 and 3 act only on the NewBondClickMenu_CD tab. Any
        // other tag does nothing, and true is returned in every case.
        int tag = (Integer) v.getTag();
        switch (tag) {
            case 0:
                finish();
                break;
            case 2:
                if (visibleTab.equals(res.getString(R.string.NewBondClickMenu_CD))) {
                    AppSettings2 set = AppSettings2.getInstance();
                    // adjustAndGet receives 1, the current mode's value and the settings instance,
                    // and the styleMode of the settings it returns becomes the new mode. The
                    // header icon and the CancelOrderFragment view state are then updated to match
                    // it.
                    quoteMode = CommonHelper.adjustAndGet(1, quoteMode.value, set).styleMode;
                    if (quoteMode == StyleMode.ORIGINAL) {
                        header.setMoreImage(getResources().getDrawable(R.drawable.card));
                    } else if (quoteMode == StyleMode.NEW) {
                        header.setMoreImage(getResources().getDrawable(R.drawable.list));
                    }
                    ((CancelOrderFragment) getCurrentFragment()).setViewState(quoteMode);
                }
                break;
            case 3:
                if (visibleTab.equals(res.getString(R.string.NewBondClickMenu_CD))) {
                    if (getCurrentFragment() instanceof CancelOrderFragment) {
                        ((CancelOrderFragment) getCurrentFragment()).refresh();
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }
    /**
     * 设置顶部样式、点击事件监听和标题
     *
     * @param context 上下文
     * @param config  titleObj
     */
    @Override
    public void createTitleObj(Context context, DzhHeader.TitleConfig config) {
        // The header type is chosen by the header style flag, and the two numbers are passed as
        // they stand. The activity is registered as the header's listener.
        if (AppConfig.isNewHeaderStyle()) {
            config.type = 10280;
        } else {
            config.type = 8232;
        }
        config.listener = this;
        config.title = getString(R.string.NewBondBusinessMenu_DJCJ);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // This is assigned after super.init returns, so any value the base init set is replaced
        // with 1.
        tabOffset = 1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume clears the right image. Only onSetupComplete, when it runs on the
        // NewBondClickMenu_CD tab, puts the refresh icon back.
        header.setRightImage(null);
    }

    @Override
    public String getHeaderTitle() {
        return getString(R.string.NewBondBusinessMenu_DJCJ);
    }

    @Override
    public void initFragments(ArrayList<Fragment> fragments) {
        Resources res = getResources();
        for (String tabName : getTabNames()) {
            // Every fragment's bundle carries its tab name under name_Mark. The reply tab also
            // gets a category number, and the NewBondClickMenu_CD tab gets its own category plus
            // new_bond_type 3. A name matching none of the four strings adds no fragment.
            Bundle bundle = CommonHelper.stringBundle("name_Mark", tabName);
            if(tabName.equals(res.getString(R.string.NewBondClickMenu_BJSB))){
                Fragment fragment = new BondEntrustFragment();
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }else if (tabName.equals(res.getString(R.string.NewBondClickMenu_BJHF))) {
                Fragment fragment = new DealReplyFragment();
                bundle.putInt("category", 0x56aa);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            } else if (tabName.equals(res.getString(R.string.NewBondClickMenu_CD))) {
                Fragment fragment = new CancelOrderFragment();
                bundle.putInt("category", 0x1001);
                bundle.putInt("new_bond_type", 3);
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }  else if (tabName.equals(res.getString(R.string.NewBondClickMenu_CX))) {
                Fragment fragment = new NewBondClickQueryFragment();
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
        }
    }
}
