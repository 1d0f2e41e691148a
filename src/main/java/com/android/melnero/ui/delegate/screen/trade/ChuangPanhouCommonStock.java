/*
 * Hosts four tabs (after-hours buy, after-hours sell, cancel and query) in one content container,
 * keeping one fragment per tab and switching between them by hide and show. init wires the tab
 * views to a shared TabClickListener and opens tab 0. Each tap stores the new index in tabIndex
 * and calls switchTab, which restyles the labels, reuses the fragment tagged with that index or
 * creates one, and commits the change. Header taps reach OnChildClick: tag 0 closes, tag 2 on the
 * cancel tab flips the stored cancel style, and tag 3 refreshes the fragment of the current tab.
 */
package com.android.melnero.ui.delegate.screen.trade;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.ads.AppSettings2;
import app.trade.args.CommonHelper;
import app.trade.cancel.CancelOrderFragment;
import app.trade.cancel.TradeCancelFragment;
import app.trade.cancel.TradeQueryMenuFragment;
import app.trade.techmarket.TradeEntrustFragment;
import app.format.AppConfig;
import app.ui.theme.BaseStockPage;
import app.ui.theme.LookFace;
import app.ui.theme.StyleMode;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.DzhHeader.HeaderClickListener;
import com.android.dazhihui.ui.widget.DzhHeader.HeaderListener;
import com.android.dazhihui.ui.widget.DzhHeader.HeaderParams;

public class ChuangPanhouCommonStock extends DelegateBaseActivity implements HeaderListener, HeaderClickListener {

    public DzhHeader header;
    /**
     * Labels in tab order; each index matches tabViews and the fragment tag built in switchTab.
     */
    public final String[] tabLabels = new String[]{"盘后买入", "盘后卖出", "撤单", "查询"};

    /**
     * Selected tab, 0 to 3. TabClickListener writes it before calling switchTab, and OnChildClick
     * reads it to choose which action applies.
     */
    public int tabIndex = 0;

    public FragmentManager fragmentManager;

    /**
     * The fragment on screen. It is null until the first switchTab and is hidden at the next
     * switch.
     */
    public BaseStockPage currentFragment;

    public TextView[] tabViews;
    /**
     * Index of the last committed tab, used only to pick the slide direction; it starts at 0.
     */
    public int lastTabIndex;

    public String[] currentTitles;

    /**
     * Style last read from AppSettings2. It stays null until the cancel tab or the header toggle
     * reads it, so createTitleObj sets no more icon if it runs before then.
     */
    public StyleMode stockType;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.trade_common_stock_layout);
        header = (DzhHeader) findViewById(R.id.trade_header);

        tabViews = new TextView[4];
        tabViews[0] = (TextView) findViewById(R.id.tv_buy);
        tabViews[1] = (TextView) findViewById(R.id.tv_sell);
        tabViews[2] = (TextView) findViewById(R.id.tv_cancel);
        tabViews[3] = (TextView) findViewById(R.id.tv_search);
        // The shared layout has a fifth tab view, which this screen hides.
        findViewById(R.id.tv_cc).setVisibility(View.GONE);
        TabClickListener listener = new TabClickListener();

        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setOnClickListener(listener);
        }
        header.setup(this, this);

        fragmentManager = getSupportFragmentManager();
        // Runs after fragmentManager is stored, because switchTab returns right after restyling
        // the tabs while the manager is null.
        switchTab(tabIndex, false);

    }

    @Override
    public boolean OnChildClick(View view) {
        int tag = ((Integer) view.getTag()).intValue();
        switch (tag) {
            case 0:
                finish();
                break;
            case 2:
                if (tabIndex == 2) {
                    // 在两种撤单样式之间切换
                    int style = 1 - AppSettings2.getInstance().styleMode.value;
                    // The value computed above as 1 - value turns 0 into 1 and 1 into 0. It is
                    // saved and then read back, so stockType matches the stored mode.
                    AppSettings2.getInstance().setStyle(style);
                    stockType = AppSettings2.getInstance().styleMode;
                    if (stockType == StyleMode.ORIGINAL) {
                        header.setMoreImage(getResources().getDrawable(R.drawable.card));
                    } else if (stockType == StyleMode.NEW) {
                        header.setMoreImage(getResources().getDrawable(R.drawable.list));
                    }
                    // Only CancelOrderFragment follows the new style; TradeCancelFragment, used
                    // when the trade mode is not 0, is left as it is.
                    if (currentFragment instanceof CancelOrderFragment) {
                        CancelOrderFragment fragment = (CancelOrderFragment) currentFragment;
                        fragment.setViewState(stockType);
                    }
                }
                break;
            case 3:
                // On tabs 0 and 1 the current fragment is cast to TradeEntrustFragment without a
                // check. The cancel tab dispatches on the fragment type, and the query tab does
                // nothing.
                if (tabIndex == 0 || tabIndex == 1) {
                    ((TradeEntrustFragment) currentFragment).refresh();
                } else if (tabIndex == 2) {
                    if (currentFragment instanceof TradeCancelFragment) {
                        ((TradeCancelFragment) currentFragment).refresh();
                    } else if (currentFragment instanceof CancelOrderFragment) {
                        ((CancelOrderFragment) currentFragment).reload();
                    }

                }
                break;
            default:
                break;
        }
        // Returns true for every tag.
        return true;
    }

    public final void switchTab(int index, boolean isAnim) {
        // Keeps the soft keyboard hidden on every switch.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        tabIndex = index;
        currentTitles = tabLabels;
        // For example, with index 2, labels 0, 1 and 3 become black at size 15, and label 2
        // becomes bule_color at size 18.
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setText(currentTitles[i]);
            tabViews[i].setTextColor(Color.BLACK);
            tabViews[i].setTextSize(15.0f);
            if (tabIndex == i) {
                tabViews[i].setTextColor(getResources().getColor(R.color.bule_color));
                tabViews[i].setTextSize(18.0f);
            }
        }
        header.setTitle(getString(R.string.TradeMenu_ChuangBoard));

        // Captured before currentFragment is replaced, so the outgoing fragment can be hidden
        // below.
        BaseStockPage preFragment = currentFragment;
        if (fragmentManager == null) {
            return;
        }
        // Looks up a fragment by the same index-and-empty-suffix key used as its tag when it is
        // added, so each tab's fragment is created once and then reused. Callers here pass only 0
        // to 3, and each of those gets a fragment.
        BaseStockPage nextFragment = (BaseStockPage) CommonHelper.fragmentByKey(index, "", fragmentManager);
        if (nextFragment == null) {
            switch (index) {
                case 0:
                case 1:
                    nextFragment = new TradeEntrustFragment();
                    Bundle entrustArgs = new Bundle();
                    // Buy and sell share TradeEntrustFragment, told apart by type 0 or 1, and both
                    // get category true.
                    entrustArgs.putBoolean("category", true);
                    entrustArgs.putInt("type", index);
                    nextFragment.setArguments(entrustArgs);
                    break;
                case 2:
                    // Trade mode 0 builds CancelOrderFragment with category 2 and special_flag 3;
                    // any other mode builds TradeCancelFragment with no arguments.
                    if (AppConfig.getTradeMode() == 0) {
                        nextFragment = new CancelOrderFragment();
                        Bundle cancelArgs = new Bundle();
                        cancelArgs.putInt("category", 2);
                        cancelArgs.putInt("special_flag", 3);
                        nextFragment.setArguments(cancelArgs);
                    } else {
                        nextFragment = new TradeCancelFragment();
                    }
                    break;
                case 3:
                    nextFragment = new TradeQueryMenuFragment();
                    Bundle queryArgs = new Bundle();
                    queryArgs.putInt("type", 3);
                    nextFragment.setArguments(queryArgs);
                    break;
            }
        }

        currentFragment = nextFragment;
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (isAnim) {
            // Moving to a lower index slides right and any other move slides left, so going from
            // tab 3 to tab 1 uses the slide_right pair. This applies only when isAnim is true, and
            // every call here passes false.
            if (lastTabIndex > index) {
                transaction.setCustomAnimations(R.anim.slide_right_enter, R.anim.slide_right_exit);
            } else {
                transaction.setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit);
            }
        }
        // beforeHidden runs on the outgoing fragment before it is hidden; on the first switch
        // there is no outgoing fragment.
        if (preFragment != null) {
            preFragment.beforeHidden();
            transaction.hide(preFragment);
        }
        // The first visit adds the fragment under its index tag so the lookup above finds it
        // later; later visits only show it.
        if (!nextFragment.isAdded()) {
            transaction.add(R.id.trade_content, nextFragment, CommonHelper.concatInt(index, ""));
        } else {
            transaction.show(nextFragment);
        }
        lastTabIndex = index;
        if (currentFragment != null) {
            // show() runs on the fragment before the transaction is committed.
            currentFragment.show();
        }

        // commitAllowingStateLoss avoids IllegalStateException after state is saved, but the
        // switch may be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Maps the tapped view to its tab index and returns early on the tab already selected, so
     * switchTab runs only on a real change.
     */
    public class TabClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            int resId = v.getId();
            if (resId == R.id.tv_buy) {
                if (ChuangPanhouCommonStock.this.tabIndex == 0) {
                    return;
                }
                ChuangPanhouCommonStock.this.tabIndex = 0;
            } else if (resId == R.id.tv_sell) {
                if (ChuangPanhouCommonStock.this.tabIndex == 1) {
                    return;
                }
                ChuangPanhouCommonStock.this.tabIndex = 1;
            } else if (resId == R.id.tv_cancel) {
                if (ChuangPanhouCommonStock.this.tabIndex == 2) {
                    return;
                }
                ChuangPanhouCommonStock.this.tabIndex = 2;
            } else if (resId == R.id.tv_search) {
                if (ChuangPanhouCommonStock.this.tabIndex == 3) {
                    return;
                }
                ChuangPanhouCommonStock.this.tabIndex = 3;
            }
            //显示更多按钮
            if (resId == R.id.tv_cancel) {
                //撤单显示列表卡片更多按钮
                stockType = AppSettings2.getInstance().styleMode;
                // Only the cancel tab gets a more icon, card for ORIGINAL and list for NEW; every
                // other tab clears it with null.
                if (stockType == StyleMode.ORIGINAL) {
                    header.setMoreImage(getResources().getDrawable(R.drawable.card));
                } else if (stockType == StyleMode.NEW) {
                    header.setMoreImage(getResources().getDrawable(R.drawable.list));
                }
            } else {
                header.setMoreImage(null);
            }

            // Runs before switchTab replaces currentFragment, so it resets the stock query view of
            // the buy or sell tab being left.
            if (ChuangPanhouCommonStock.this.currentFragment instanceof TradeEntrustFragment) {
                TradeEntrustFragment entrustFragment = (TradeEntrustFragment) ChuangPanhouCommonStock.this.currentFragment;
                entrustFragment.stockQueryView.reset();
            }


            switchTab(ChuangPanhouCommonStock.this.tabIndex, false);
        }
    }

    @Override
    public void createTitleObj(Context context, HeaderParams params) {
        params.mode = 10280;
        params.clickListener = this;
        // A fixed starting title; switchTab replaces it with TradeMenu_ChuangBoard on every call.
        params.title = "撤单";
        params.rightIcon = getResources().getDrawable(R.drawable.icon_refresh);
        if (stockType == StyleMode.ORIGINAL) {
            params.moreIcon = getResources().getDrawable(R.drawable.card);
        } else if (stockType == StyleMode.NEW) {
            params.moreIcon = getResources().getDrawable(R.drawable.list);
        }
    }

    @Override
    public void getTitle(DzhHeader headerComponent) {
        // Keeps the header instance that the callback passes in.
        header = headerComponent;
    }

    @Override
    public void changeLookFace(LookFace lookface) {
        super.changeLookFace(lookface);
        header.refreshLookFace();
    }
}
