/*
 * Hosts a five-tab trading screen (buy, sell, cancel, positions, query) whose content area swaps
 * fragments. init reads the starting tab and order data from the intent extras, wires every tab
 * label to one shared click listener, and calls showTab. Both the listener and showTab write
 * currentTab, and showTab restyles the labels, sets the header title and more-icon, then finds or
 * creates the tab's fragment, hides the previous one and shows it. Header clicks reach
 * OnChildClick, which closes the screen, toggles the list style on the cancel and position tabs,
 * or refreshes the current fragment.
 */
package com.android.melnero.ui.delegate.screen.margin;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ads.AppSettings2;
import app.futures.contractbook.CancelListFragmentAlt;
import app.futures.contractbook.MarginQueryMenuFragment;
import app.futures.contractbook.MarginRepayFragment2;
import app.futures.contractbook.OrderFragment;
import app.futures.contractbook.PositionFragment;
import app.trade.args.CommonHelper;
import app.trade.history.query.TradeBaseTableFragment;
import app.trade.stockview.EntrustFragment;
import app.ui.theme.BaseStockPage;
import app.ui.theme.LookFace;
import app.ui.theme.StyleMode;
import app.format.AppConfig;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

public class MarginCommonScreen extends DelegateBaseActivity implements DzhHeader.ChildClickListener2, DzhHeader.ChildClickListener {
    public Bundle extras;//买卖时带进来的数据
    public DzhHeader header;//标题
    public LinearLayout menuLayout;//交易菜单

    /**
     * Set in init just before the first showTab; while it is null, showTab only restyles the tabs
     * and header and returns before touching fragments.
     */
    public FragmentManager fragmentManager;
    public String stockCode;
    public String account;
    public String price;
    public String amount;

    //当前选项卡索引
    public int currentTab = 0;
    /**
     * Index passed to the previous showTab; it starts at 0 and is compared with the next index to
     * choose the slide direction.
     */
    public int lastTab;
    /**
     * Label per tab index; the order must match tabViews, tabIndicators and the switch cases in
     * showTab, which reads one entry per tab view.
     */
    public final String[] tabNames = {"买入", "卖出", "撤单", "持仓", "查询"};
    public String[] tabTitles;

    public TextView[] tabViews;//选项卡
    public View[] tabIndicators;
    /**
     * Fragment currently shown; null until the first showTab, and used as the fragment to hide on
     * the next switch.
     */
    public BaseStockPage currentFragment;

    //切换View的模式
    public StyleMode viewStyle;

    /**
     * Shared by all five tab labels; it maps the clicked view's id to a tab index and ignores a
     * click on the tab already selected.
     */
    public class TabClickListener implements View.OnClickListener {//选项卡点击事件

        @Override
        public void onClick(View view) {
            int id= view.getId();
			if (id == R.id.tv_buy) {//买入
				// Re-selecting the current tab returns here, so the fragment is not hidden and
				// re-shown for nothing.
				if (currentTab == 0) {
					return;
				}
				currentTab = 0;
				header.setMoreImage(null);
			} else if (id == R.id.tv_sell) {//卖出
				if (currentTab == 1) {
					return;
				}
				currentTab = 1;
				header.setMoreImage(null);
			} else if (id == R.id.tv_cancel) {//撤单
				if (currentTab == 2) {
					return;
				}
				currentTab = 2;

				// The style is read fresh on each switch, since OnChildClick may have toggled it
				// while another tab was open.
				viewStyle = AppSettings2.getInstance().styleMode;
				if(viewStyle== StyleMode.ORIGINAL){
					header.setMoreImage(getResources().getDrawable(R.drawable.card));

				}else if(viewStyle== StyleMode.NEW){
					header.setMoreImage(getResources().getDrawable(R.drawable.list));
				}
			} else if (id == R.id.tv_cc) {//持仓
				if (currentTab == 3) {
					return;
				}
				currentTab = 3;
				viewStyle = AppSettings2.getInstance().styleMode;

				if(viewStyle== StyleMode.ORIGINAL){
					header.setMoreImage(getResources().getDrawable(R.drawable.card));

				}else if(viewStyle== StyleMode.NEW){
					header.setMoreImage(getResources().getDrawable(R.drawable.list));
				}
			} else if (id == R.id.tv_search) {//查询
				if (currentTab == 4) {
					return;
				}
				currentTab = 4;
				header.setMoreImage(null);
			}


            // The outgoing fragment is told first, so an order fragment's input panel does not
            // stay open over the next tab.
            if (currentFragment instanceof OrderFragment) {

                ((OrderFragment) currentFragment).inputPanel.hide();

            }else if(currentFragment instanceof  EntrustFragment)
            {
                ((EntrustFragment) currentFragment).onTabChanged();
            }

            // An id matching no branch leaves currentTab unchanged and simply re-shows the same
            // tab.
            showTab(currentTab, false);
        }
    }

    @Override
    public void init(Bundle bundle) {//页面初始化
        super.init(bundle);
        setContentView(R.layout.trade_common_layout);

        // The extras drive the start tab and order data; the query tab reads "title" and "menu"
        // from them again later.
        extras = getIntent().getExtras();//取出数据
        header = (DzhHeader) findViewById(R.id.trade_header);
        menuLayout = (LinearLayout) findViewById(R.id.ll_festmenu);  //交易菜单
        tabViews = new TextView[5];
        tabIndicators = new View[5];

        tabViews[0] = (TextView) findViewById(R.id.tv_buy);
        tabIndicators[0] = findViewById(R.id.vBuy);
        tabViews[1] = (TextView) findViewById(R.id.tv_sell);
        tabIndicators[1] = findViewById(R.id.vSell);
        tabViews[2] = (TextView) findViewById(R.id.tv_cancel);
        tabIndicators[2] = findViewById(R.id.vCancel);
        tabViews[3] = (TextView) findViewById(R.id.tv_cc);
        tabIndicators[3] = findViewById(R.id.vCc);
        tabViews[4] = (TextView) findViewById(R.id.tv_search);
        tabIndicators[4] = findViewById(R.id.vSearch);

        // The position label is forced visible here, whatever visibility the layout gives it.
        tabViews[3].setVisibility(View.VISIBLE);


        TabClickListener listener = new TabClickListener();
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setOnClickListener(listener);
        }

        // The "type" value is the start tab index, 0 to 4, in the same order as tabNames.
        currentTab = extras.getInt("type");
        stockCode = extras.getString("scode");
        account = extras.getString("saccount");
        price = extras.getString("sprice");
        amount = extras.getString("amount");

        header.setup(this, this);
        // The trade menu is hidden only for the start tab; later tab switches never change its
        // visibility.
        if (currentTab == 2 || currentTab == 4) {
            menuLayout.setVisibility(View.GONE);
        }

        // Assigned before showTab, which otherwise exits before any fragment is added.
        fragmentManager = getSupportFragmentManager();
        showTab(currentTab, false);
    }

    /**
     * Selects tab index, updating currentTab, labels, header and fragment; withAnimation adds a
     * slide whose direction compares lastTab with index.
     */
    public final void showTab(int index, boolean withAnimation) {//查看选项卡

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        currentTab = index;
        tabTitles = tabNames;

        // Each tab is reset to the normal look first, then only the selected one is turned blue,
        // larger and given a visible indicator.
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setText(tabTitles[i]);

            tabViews[i].setTextColor(0xff333333);
            tabViews[i].setTextSize(15);
            tabIndicators[i].setVisibility(View.INVISIBLE);
            if (currentTab == i) {
                tabViews[i].setTextColor(getResources().getColor(R.color.bule_color));
                tabViews[i].setTextSize(18);
                tabIndicators[i].setVisibility(View.VISIBLE);
            }
        }


        switch (currentTab) {
            case 0: // 普通买入、买入

                // Only these channel codes get the short titles; all others get the longer buy and
                // sell titles.
                if (AppConfig.getChannelCode() == 8606||AppConfig.getChannelCode() == 8623||AppConfig.getChannelCode() == 8646||AppConfig.getChannelCode() == 8663) {
                    header.setTitle("买入");
                } else {
                    header.setTitle("普通买入");
                }
                header.setMoreImage(null);
                break;
            case 1:// 普通卖出、卖出
                if (AppConfig.getChannelCode() == 8606||AppConfig.getChannelCode() == 8623||AppConfig.getChannelCode() == 8646||AppConfig.getChannelCode() == 8663) {
                    header.setTitle("卖出");
                } else {
                    header.setTitle("普通卖出");
                }

                header.setMoreImage(null);
                break;
            case 2:// 撤单
                header.setTitle("撤单");

                viewStyle = AppSettings2.getInstance().styleMode;
                if(viewStyle== StyleMode.ORIGINAL){
                    header.setMoreImage(getResources().getDrawable(R.drawable.card));

                }else if(viewStyle== StyleMode.NEW){
                    header.setMoreImage(getResources().getDrawable(R.drawable.list));
                }
                break;
            case 3:// 持仓
                header.setTitle("持仓");

                viewStyle = AppSettings2.getInstance().styleMode;
                if(viewStyle== StyleMode.ORIGINAL){
                    header.setMoreImage(getResources().getDrawable(R.drawable.card));

                }else if(viewStyle== StyleMode.NEW){
                    header.setMoreImage(getResources().getDrawable(R.drawable.list));
                }
                break;
            case 4:// 查询
                // An empty or absent "title" extra falls back to the account-query string
                // resource.
                if (TextUtils.isEmpty(getIntent().getExtras().getString("title"))) {
                    header.setTitle(getString(R.string.MarginMenuMain_ZHCX));
                } else {
                    header.setTitle(getIntent().getExtras().getString("title"));
                }

                break;
            default:
                break;
        }

        BaseStockPage fragmentNeedHide = currentFragment;
        if (fragmentManager == null) {
            return;
        }
        // Fragments are looked up by the same key used as the tag when they are added below, so
        // each tab's fragment is created once and reused afterwards.
        BaseStockPage fragmentWillShow = (BaseStockPage) CommonHelper.fragmentByKey(index, "", fragmentManager);

        if (fragmentWillShow == null) {
            switch (index) {
                case 0: // 买入、普通买入
                    fragmentWillShow = new EntrustFragment();
                    Bundle argsBuy = new Bundle();
                    argsBuy.putInt("type", 0);
                    fragmentWillShow.setArguments(argsBuy);

                    break;
                case 1:// 卖出、普通卖出
                    fragmentWillShow = new EntrustFragment();
                    Bundle argsSell = new Bundle();
                    argsSell.putInt("type", 1);
                    fragmentWillShow.setArguments(argsSell);
                    break;
                case 2:// 撤单、可撤委托

                    // The cancel mode setting decides which fragment serves the cancel tab; this
                    // choice is made only when that tab's fragment is first created.
                    if ( AppConfig.getCancelMode() == 0) {
                        fragmentWillShow = new MarginRepayFragment2();
                        Bundle extraitem = new Bundle();
                        extraitem.putInt("category", 12140);
                        fragmentWillShow.setArguments(extraitem);
                    } else {
                        fragmentWillShow = new CancelListFragmentAlt();
                    }

                    break;
                case 3:// 持仓
                    fragmentWillShow = new PositionFragment();
                    break;
                case 4:// 查询
                    // A "menu" extra other than -1 is passed to the query menu fragment; -1 or no
                    // extra uses the default constructor.
                    if (getIntent().getExtras().getInt("menu", -1) != -1) {
                        fragmentWillShow = MarginQueryMenuFragment.newInstance(getIntent().getExtras().getInt("menu", -1));
                    } else {
                        fragmentWillShow = new MarginQueryMenuFragment();
                    }

                    break;
            }
        }

        currentFragment = fragmentWillShow;

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (withAnimation) {
            // Moving to a lower index slides right, otherwise left; for example going from tab 3
            // to tab 1 uses the right-slide animations.
            if (lastTab > index) {
                fragmentTransaction.setCustomAnimations(R.anim.slide_right_enter, R.anim.slide_right_exit);
            } else {
                fragmentTransaction.setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit);
            }
        }
        // On the very first call there is no previous fragment, so only the add step runs.
        if (fragmentNeedHide != null) {
            fragmentNeedHide.beforeHidden();
            fragmentTransaction.hide(fragmentNeedHide);
        }

        // A fragment added earlier is just shown again, keeping its state, instead of being added
        // a second time.
        if (!fragmentWillShow.isAdded()) {
            fragmentTransaction.add(R.id.trade_content, fragmentWillShow,
                    CommonHelper.concatInt(index, ""));
        } else {
            fragmentTransaction.show(fragmentWillShow);
        }
        lastTab = index;


        // show() runs before the transaction is committed, so the fragment may not yet be visible
        // when it is called.
        if (currentFragment != null) {
            currentFragment.show();
        }


        // Committing with state loss allowed avoids an exception if a tab switch happens after the
        // activity state has been saved.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Order and entrust fragments handle Back themselves, so the screen does not close; other
        // tabs fall through to the activity's default.
        if (currentFragment instanceof OrderFragment) {
            ((OrderFragment) currentFragment).onBackPressed();
        } else if (currentFragment instanceof EntrustFragment) {
            currentFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public boolean OnChildClick(View view) {
        // The header tags its clickable parts: 0 closes the screen, 2 is the more-icon, 3 the
        // refresh icon; other tags do nothing.
        int id = (Integer) view.getTag();
        switch (id) {
            case 0:
                this.finish();
                break;

            case 2:
                // The style toggle only applies to the cancel and position tabs, the ones whose
                // more-icon is set.
                if (currentTab == 2 || currentTab == 3) {
                    int style = AppSettings2.getInstance().styleMode.value;
                    // Subtracting from 1 flips the value, so a stored style of 0 becomes 1 and 1
                    // becomes 0.
                    int alterStyle = 1 - style;
                    AppSettings2.getInstance().setViewStyle(alterStyle);

                    //改变图标
                    viewStyle = AppSettings2.getInstance().styleMode;
                    if(viewStyle== StyleMode.ORIGINAL){
                        header.setMoreImage(getResources().getDrawable(R.drawable.card));

                    }else if(viewStyle== StyleMode.NEW){
                        header.setMoreImage(getResources().getDrawable(R.drawable.list));
                    }

                    // The new style is pushed to the open fragment so it redraws at once, not just
                    // on the next visit.
                    if (currentTab == 2) {
                        ((TradeBaseTableFragment) currentFragment).setViewState(viewStyle);
                    } else if (currentTab == 3) {
                        ((PositionFragment) currentFragment).setViewStyle(viewStyle);
                    }
                }
                break;

            case 3:

                // Refresh picks the method that matches the fragment type that the tab currently
                // holds.
                if (currentTab == 0 || currentTab == 1) {
                    if (currentFragment instanceof EntrustFragment) {
                        ((EntrustFragment) currentFragment).refresh();
                    } else {
                        ((OrderFragment) currentFragment).refresh();
                    }
                } else if (currentTab == 2) {
                    // Which fragment holds the cancel tab depends on the cancel mode chosen in
                    // showTab, so both types are checked.
                    if (currentFragment instanceof CancelListFragmentAlt) {
                        ((CancelListFragmentAlt) currentFragment).refresh();
                    } else if (currentFragment instanceof MarginRepayFragment2) {
                        ((MarginRepayFragment2) currentFragment).reload();
                    }
                } else if (currentTab == 3) {
                    if (currentFragment instanceof PositionFragment) {
                        ((PositionFragment) currentFragment).refresh(false);
                    }
                }

                break;
        }
        // Always reports the click as handled, including for tags that match no case.
        return true;
    }

    @Override
    public void changeLookFace(LookFace lookface) {
        super.changeLookFace(lookface);
        // The header is refreshed after the base class applies the new look so its colours follow
        // the theme.
        header.refreshLookFace();
    }

    @Override
    public void createTitleObj(Context mContext, DzhHeader.TitleConfig config) {
        if (AppConfig.isAltTitleStyle()) {
            // The header style number depends only on the app's title-style setting.
            config.style = 10280;
        } else {
            config.style = 8232;
        }
        config.listener = this;
        // This title is a placeholder; each showTab call sets the title for the tab it shows.
        config.title = "撤单";
        config.rightIcon = getResources().getDrawable(R.drawable.icon_refresh);

        //切换View的模式
        if(viewStyle== StyleMode.ORIGINAL){
            config.moreIcon = getResources().getDrawable(R.drawable.card);

        }else if(viewStyle== StyleMode.NEW){
            config.moreIcon = getResources().getDrawable(R.drawable.list);
        }
    }

    @Override
    public void getTitle(DzhHeader header) {
        // The header passed in replaces the one found in init, so later calls use whichever header
        // object it hands back.
        this.header = header;
    }
}
