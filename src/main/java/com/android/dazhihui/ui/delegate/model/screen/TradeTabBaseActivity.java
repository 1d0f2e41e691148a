/*
 * Base screen for trade pages that show a row of tabs above a ViewPager of fragments, with a
 * header whose style depends on the tab on screen. init lays out the views and reads the tab names
 * from the subclass's string array. It folds more than four names into three plus a "更多" entry,
 * then asks the subclass for one fragment per shown tab. It wires the navigator, indicator and
 * pager only when those counts agree. createTitleObj and OnChildClick both read the current pager
 * item, so the tab on screen decides the header style and what a header click does. tabNames is
 * cached by getTabNames and overwritten by init, so later callers see the shortened list.
 */
package com.android.dazhihui.ui.delegate.model.screen;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.fragment.app.FragmentPagerAdapter;

import app.trade.args.CommonHelper;
import app.main.client.store.db.TradeDatabase;
import app.net.protocol.ValidationRequest;
import app.fund.dispatch.TradeConstants;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.history.query.TradeTabFragmentAdapter;
import app.trade.history.query.TradeTabNavAdapter;
import app.trade.history.query.TradeTabPageListener;
import app.futures.contractbook.MarginExtensionFragment;
import app.newstock.query.AccountCheckListener;
import app.newstock.query.NewStockFragment;
import app.newstock.query.ShareholderConfirmListener;
import app.trade.newstock.menu.OneKeySubscribeFragment;
import app.ui.theme.BaseStockPage;
import app.ui.theme.LookFace;
import app.client.core.ui.widget.indicator.pager.ViewPagerIndicatorListener;
import app.client.core.ui.widget.indicator.navigator.CommonNavigator;
import app.client.core.ui.widget.indicator.navigator.TitleNavigatorAdapter;
import app.format.AppConfig;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.newstocktwo.NewStockTwoMainActivity;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.magicIndicator.view.MagicIndicator;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p>
 *     Trade form
 * </p>
 */
public abstract class TradeTabBaseActivity extends DelegateBaseActivity
        implements DzhHeader.HeaderListener,
        DzhHeader.HeaderClickListener {
    /**
     * Current Fragments.
     */
    public ArrayList<Fragment> fragments;
    /**
     * the header of this activity.
     */
    public DzhHeader header;
    /**
     * the Magic Indicator.
     */
    public MagicIndicator magicIndicator;
    /**
     * the ViewPager.
     */
    public ViewPager viewPager;
    /**
     * Page Adapter.
     */
    public FragmentPagerAdapter pagerAdapter;
    /**
     * Navigation title.
     */
    public TitleNavigatorAdapter titleAdapter;
    /**
     * the tabs array we are GOING to show currently.
     */
    public String[] tabNames;
    /**
     * the tabs count we are GOING to show currently.
     */
    public int tabCount;
    public int pageIndex;
    public int tabOffset = 0;
    /**
     * Current content view.
     */
    public FrameLayout contentLayout;
    /**
     * The tabs name which will show in more dialog view.
     */
    public ArrayList<String> moreTabNames = new ArrayList<String>();

    /**
     * 获取header参数
     */
    @Override
    public void getTitle(DzhHeader header) {
        // The header kept here is the one refreshed in changeLookFace; findViews also assigns it
        // from the layout.
        this.header = header;
    }

    /**
     * Get the page title.
     *
     * @return The page title.
     */
    public abstract String getHeaderTitle();

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams param) {
        String[] names = getTabNames();
        // Before findViews assigns viewPager, index 0 decides the style; after that, the current
        // pager item does.
        int page = viewPager == null ? 0 : viewPager.getCurrentItem();

        // With broker id 8624 the extension tab gets style 8232 and a question-mark icon; case 3
        // of OnChildClick has a matching branch for MarginExtensionFragment under the same broker
        // id.
        if (names[page].equals(getString(R.string.MarginContractExtensionMenu_Extension))
                && AppConfig.getBrokerId() == 8624) {
            param.style = 8232;
            param.rightDrawable = getResources().getDrawable(R.drawable.question_mark); // 问号
        } else if (AppConfig.getBrokerId() == 8627
                && names[page].equals(getString(R.string.MarginContractExtensionMenu_Extension))) {
            // For broker 8627 the same tab shows right-hand text instead, and sets title and
            // listener itself because the return skips the shared tail below.
            param.style = 16424;
            param.rightText = getResources().getString(R.string.extension_select_time_right);
            param.title = getHeaderTitle();
            param.clickListener = this;
            return;
        } else if (!names[viewPager == null ? 0 : viewPager.getCurrentItem()]
                .equals(getString(R.string.one_key_stock)) &&
                !names[viewPager != null ? viewPager.getCurrentItem() : 0]
                        .equals(getString(R.string.ConvertibleBondMenu_KZZSG))) {
            // Any tab other than the one-key-subscribe and convertible-bond tabs gets style 40;
            // those two fall to the else branch, which adds an account icon.
            param.style = 40;
        } else {
            param.style = 8232;
            param.rightDrawable = getResources().getDrawable(R.drawable.zhanghu); // 账户图标
        }
        param.title = getHeaderTitle();
        param.clickListener = this;
    }

    @Override
    public boolean OnChildClick(View v) {
        // The tag must be an Integer, or the cast throws. Tag 3 acts on the page now shown and tag
        // 0 closes the screen; every path returns false.
        int id = (Integer) v.getTag();
        switch (id) {
            case 3: { // 一键申购 选择股东账号
                // The current page decides the branch: the tip flow for MarginExtensionFragment
                // under broker 8624, or the shareholder dialog for the new-stock pages; any other
                // page does nothing.
                if (pagerAdapter.getItem(viewPager.getCurrentItem()) instanceof MarginExtensionFragment
                        && AppConfig.getBrokerId() == 8624) {
                    MarginExtensionFragment fragment = (MarginExtensionFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
                    // Nothing happens when not logged in. A stored tipText is shown at once;
                    // otherwise a request is built, the fragment is registered as its listener,
                    // and then it is sent.
                    if (TradeManager.isLoggedIn()) {
                        if (!TextUtils.isEmpty(fragment.tipText)) {
                            fragment.showMessage(fragment.tipText);
                        } else {
                            // 请求提示信息
                            RequestPacket packet = TradeManager.createPacket("12992");
                            packet.fields.put("1026", "1");
                            packet.fields.put("1206", "");
                            packet.fields.put("1277", "");
                            packet.fields.put("2315", "0");
                            DataPacket[] packets = {new DataPacket(packet.build())};
                            fragment.tipRequest = new ValidationRequest(packets);
                            fragment.registRequestListener(fragment.tipRequest);
                            fragment.sendRequest(fragment.tipRequest, false);
                        }
                    }
                } else if (pagerAdapter.getItem(viewPager.getCurrentItem()) instanceof NewStockFragment
                        || pagerAdapter.getItem(viewPager.getCurrentItem()) instanceof OneKeySubscribeFragment) {
                    // The page's host activity is cast to NewStockTwoMainActivity, so these
                    // fragments must live there or the cast throws; its shareholderAccounts and
                    // accountCheckBoxes are filled here for the listeners to use.
                    NewStockTwoMainActivity activity = (NewStockTwoMainActivity) pagerAdapter.getItem(viewPager.getCurrentItem()).getActivity();
                    LinearLayout accountLayout = null;
                    BaseDialog dialog = new BaseDialog();
                    dialog.title = "选择股东账号";
                    dialog.titleShown = true;
                    LinearLayout layout = new LinearLayout(activity);
                    layout.setOrientation(LinearLayout.VERTICAL);
                    // 统计类型为2或3的股东账号
                    int count = 0;
                    // Two passes over TradeManager.accountList: the first counts rows whose column
                    // 0 is "2" or "3" to size the array, the second copies those rows. Example:
                    // rows typed 1, 2, 3, 2 give count 3, and the last three rows are copied in
                    // order.
                    for (int k = 0; k < TradeManager.accountList.length; k++) {
                        if (TradeManager.accountList[k][0].equals("2") || TradeManager.accountList[k][0].equals("3")) {
                            count++;
                        }
                    }
                    // With no such rows, shareholderAccounts keeps whatever it held before; if
                    // that is null, the dialog gets a null content view.
                    if (count != 0) {
                        activity.shareholderAccounts = new String[count][3];
                        int index = 0;
                        for (int k = 0; k < TradeManager.accountList.length; k++) {
                            if (TradeManager.accountList[k][0].equals("2") || TradeManager.accountList[k][0].equals("3")) {
                                activity.shareholderAccounts[index] = TradeManager.accountList[k];
                                index++;
                            }
                        }
                    }
                    String[][] accounts = activity.shareholderAccounts;
                    if (accounts != null) {
                        int length = accounts.length;
                        TextView[] typeViews = new TextView[length];
                        TextView[] codeViews = new TextView[length];
                        activity.accountCheckBoxes = new CheckBox[length];
                        ArrayList<String> checkedCodes = new ArrayList<>();
                        boolean matched = false;
                        // A cache row matches when CommonHelper.concatEquals accepts the login
                        // account against column 0 and column 1 equals
                        // TradeConstants.currentAccount; the first match ends the scan.
                        if (TradeDatabase.accountCache != null) {
                            for (int k = 0; k < TradeDatabase.accountCache.length; k++) {
                                String key = TradeDatabase.accountCache[k][0];
                                if (CommonHelper.concatEquals(new StringBuilder(), TradeManager.loginAccount, "", key)) {
                                    TradeDatabase.getInstance();
                                    if (TradeDatabase.accountCache[k][1].equals(TradeConstants.currentAccount)) {
                                        matched = true;
                                        break;
                                    }
                                }
                            }
                        }
                        // On a match, column 3 of every account stored for this login and current
                        // account is pre-checked. Otherwise the default accounts for type "3" and
                        // then type "2" are used, skipping any that are null.
                        if (matched) {
                            for (int k = 0; k < TradeDatabase.accountCache.length; k++) {
                                if (CommonHelper.concatEquals(new StringBuilder(), TradeManager.loginAccount, "", TradeDatabase.accountCache[k][0]) && TradeDatabase.accountCache[k][1].equals(TradeConstants.currentAccount)) {
                                    checkedCodes.add(TradeDatabase.accountCache[k][3]);
                                }
                            }
                        } else {
                            String firstAccount = TradeManager.getDefaultAccount("3");
                            if (firstAccount != null) {
                                checkedCodes.add(firstAccount);
                            }
                            String secondAccount = TradeManager.getDefaultAccount("2");
                            if (secondAccount != null) {
                                checkedCodes.add(secondAccount);
                            }
                        }
                        LayoutInflater inflater = LayoutInflater.from(activity);
                        for (int k = 0; k < length; k++) {
                            // Each row shows the type name from column 0 and the code from column
                            // 1; its box starts unchecked and is checked if its code is in
                            // checkedCodes.
                            View itemView = inflater.inflate(R.layout.choose_account_item, null);
                            typeViews[k] = (TextView) itemView.findViewById(R.id.tv_type);
                            codeViews[k] = (TextView) itemView.findViewById(R.id.tv_code);
                            activity.accountCheckBoxes[k] = (CheckBox) itemView.findViewById(R.id.cb);
                            typeViews[k].setText(TradeManager.getAccountTypeName(activity.shareholderAccounts[k][0]));
                            codeViews[k].setText(activity.shareholderAccounts[k][1]);
                            activity.accountCheckBoxes[k].setChecked(false);
                            for (String code : checkedCodes) {
                                if (activity.shareholderAccounts[k][1].equals(code)) {
                                    activity.accountCheckBoxes[k].setChecked(true);
                                }
                            }
                            // The listener is attached after setChecked, so the preset state does
                            // not fire AccountCheckListener; k ties the box to its row in
                            // shareholderAccounts.
                            activity.accountCheckBoxes[k].setOnCheckedChangeListener(new AccountCheckListener(activity, k));
                            layout.addView(itemView);
                        }
                        accountLayout = layout;
                    }
                    dialog.contentView = accountLayout;
                    // Confirm passes the activity and dialog to ShareholderConfirmListener; cancel
                    // has no listener.
                    ShareholderConfirmListener confirmListener = new ShareholderConfirmListener(activity, dialog);
                    dialog.confirmText = "确定";
                    dialog.confirmShown = true;
                    dialog.confirmListener = confirmListener;
                    dialog.cancelText = "取消";
                    dialog.cancelShown = true;
                    dialog.cancelListener = null;
                    dialog.showDialog(activity);
                    return false;
                }
                return false;
            }
            case 0: {
                finish();
                return false;
            }
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        // header must already be set by findViews or getTitle, or this throws.
        header.refreshLookFace();
    }

    /**
     * 获取内容页所有的Fragments.
     *
     * @param fragments The fragments list.
     */
    public abstract void initFragments(ArrayList<Fragment> fragments);

    /**
     * 传入TabName的资源Id.
     *
     * @return The string array Id.
     */
    public abstract int getTabArrayId();

    /**
     * 设置初始tab索引.
     *
     * @return The tab index.
     */
    public int getDefaultTabIndex() {
        return 0;
    }

    /**
     * 是否设置tab数（<=4个显示，>4个用“更多”显示）.
     *
     * @return True if has "More" title.
     */
    public boolean shouldLimitTabs() {
        // Subclasses return false to show every tab in the indicator whatever the count.
        return true;
    }

    @Override
    public void init(Bundle bundle) {
        super.init(bundle);
        findViews();
        // This first getTabNames call loads and caches the full resource array. Example: six names
        // A–F become tabNames A, B, C, "更多", moreTabNames D, E, F, and tabCount 4.
        tabCount = getTabNames().length;
        //根据是否需要限制tab数量，对底部导航栏进行修改
        if (tabCount > 4 && shouldLimitTabs()) {
            List<String> names = Arrays.asList(getTabNames());
            tabNames = new String[4];
            for (int i = 0; i < 3; i++) {
                tabNames[i] = names.get(i);
            }
            tabNames[3] = "更多";
            moreTabNames.addAll(names.subList(3, tabCount));
            tabCount = 4;
        }
        // A single tab hides the indicator and both divider lines.
        if (tabCount == 1) {
            findViewById(R.id.magic_indicator).setVisibility(View.GONE);
            findViewById(R.id.divide_line).setVisibility(View.GONE);
            findViewById(R.id.divide_line1).setVisibility(View.GONE);
        }

        fragments = new ArrayList<Fragment>();
        // The subclass must add exactly tabCount fragments in tab order, counting the "更多" slot
        // when tabs are limited; otherwise nothing is wired, a log line is written and the pager
        // stays empty.
        initFragments(fragments);
        boolean setupOK = false;
        if (fragments != null && !fragments.isEmpty()
                && fragments.size() == tabCount) {
            CommonNavigator commonNavigator = new CommonNavigator(this);
            titleAdapter = new TradeTabNavAdapter(this);
            commonNavigator.setAdapter(titleAdapter);
            magicIndicator.setNavigator(commonNavigator);
            // The indicator follows page scrolls through this listener, and TradeTabPageListener
            // also receives page changes.
            viewPager.addOnPageChangeListener(new ViewPagerIndicatorListener(magicIndicator));

            pagerAdapter = new TradeTabFragmentAdapter(this, getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            // A limit equal to the fragment count keeps every page alive while the user moves
            // between tabs.
            viewPager.setOffscreenPageLimit(fragments.size());
            viewPager.addOnPageChangeListener(new TradeTabPageListener(this));
            setupOK = true;
        } else {
            Functions.log("TradeTabBaseActivity", "Tab菜单与界面无法匹配！");
        }
        if (setupOK) {
            // The default index is applied only after the adapter is set.
            viewPager.setCurrentItem(getDefaultTabIndex());
        }
    }

    public void onSetupComplete() {
    }

    public void findViews() {
        setContentView(R.layout.trade_tab_base);
        //Locate the views
        header = (DzhHeader) findViewById(R.id.tradeTabBase_Header);
        header.setup(this, this);
        contentLayout = (FrameLayout) findViewById(R.id.flContent);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        viewPager = (ViewPager) findViewById(R.id.tradeTabBase_ViewPage);

    }

    /**
     * 设置自定义View.
     *
     * @param view The view.
     */
    public void setCustomView(View view) {
        // A null view is ignored; otherwise any earlier custom view is replaced and the frame is
        // shown at full width and wrapped height.
        if (view == null) {
            return;
        }
        contentLayout.setVisibility(View.VISIBLE);
        contentLayout.removeAllViews();
        contentLayout.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 获取当前页面的Fragment.
     *
     * @return The fragment.
     */
    public BaseStockPage getCurrentFragment() {
        // Every fragment from initFragments must be a BaseStockPage, and init must have set
        // pagerAdapter, or this throws.
        return (BaseStockPage) pagerAdapter.getItem(viewPager.getCurrentItem());
    }

    /**
     * 获取当前的Tab名字.
     *
     * @return The tabs.
     */
    public String[] getTabNames() {
        // Resources are read only while tabNames is null; once init has shortened the array, this
        // returns the shortened list, not the resource array.
        if (tabNames == null) {
            tabNames = getResources().getStringArray(getTabArrayId());
        }
        return tabNames;
    }
}
