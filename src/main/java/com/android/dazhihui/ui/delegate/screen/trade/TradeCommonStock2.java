/*
 * Hosts a four-tab trading screen (buy, sell, cancel, holdings) and shows one fragment page at a
 * time in trade_content. init and onNewIntent read the intent extras, bind the tab views, attach
 * one shared click listener and call initData, which copies the extras into fields and opens the
 * requested tab via showTab. showTab restyles the tab labels, sets the header title and "more"
 * icon, and finds or creates the page for the tab, then hides the old page and shows the new one.
 * Header button clicks reach OnChildClick, which acts on currentPage according to currentTab, so
 * those two fields must always describe the same tab.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ads.AppSettings2;
import app.ui.theme.BaseStockPage;
import app.ui.theme.LookFace;
import app.ui.theme.StyleMode;
import app.ggt.ui.CancelEntrustScreen;
import app.trade.cancel.CancelOrderFragment;
import app.trade.cancel.HoldingFragment;
import app.trade.cancel.TradeCancelFragment;
import app.trade.stockview.EntrustFragment;
import app.format.AppConfig;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

public class TradeCommonStock2 extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    public Bundle args;
    public String stockAccount;
    public String stockAmount;
    public String stockCode;
    public String stockPrice;
    /**
     * Tab index 0..3, in the same order as defaultTitles, tabViews and tabIndicators: 0 buy, 1
     * sell, 2 cancel, 3 holdings.
     */
    public int currentTab = 0;
    /**
     * Tab shown by the previous showTab call; only used to pick the slide direction of the next
     * animated switch.
     */
    public int lastTab;
    public DzhHeader header;
    public final String[] defaultTitles = {"买入", "卖出", "撤单", "持仓"};

    public TextView[] tabViews;
    public View[] tabIndicators;
    public FragmentManager fragmentManager;

    /**
     * Page fragment currently visible; showTab hides it on the next switch, and header actions
     * cast it according to currentTab.
     */
    public BaseStockPage currentPage;
    public StyleMode styleMode;
    public String[] titles;
    /**
     * Read from the "sh_sz_type" extra and copied into the arguments of each page showTab creates,
     * except TradeCancelFragment, which gets no arguments.
     */
    public int shSzType;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.trade_common_layout);
        // initData reads from args without a null check, so the launching intent must carry
        // extras.
        this.args = getIntent().getExtras();

        findViews();
        setTabListeners();
        initData();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Runs the same setup as init with the new extras; pages already added are found again by
        // tag in showTab and reused, not rebuilt.
        this.args = intent.getExtras();

        findViews();
        setTabListeners();
        initData();
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        this.header.applyLookFace();
    }

    /**
     * Fills both arrays in tab-index order; showTab and the click listener depend on index i
     * meaning the same tab in each array.
     */
    public final void findViews() {
        this.header = (DzhHeader) findViewById(R.id.trade_header);
        this.tabViews = new TextView[4];
        this.tabIndicators = new View[4];

        tabViews[0] = findViewById(R.id.tv_buy);
        tabIndicators[0] = findViewById(R.id.vBuy);
        tabViews[1] = findViewById(R.id.tv_sell);
        tabIndicators[1] = findViewById(R.id.vSell);
        tabViews[2] = findViewById(R.id.tv_cancel);
        tabIndicators[2] = findViewById(R.id.vCancel);
        tabViews[3] = findViewById(R.id.tv_cc);
        tabIndicators[3] = findViewById(R.id.vCc);
        // showTab overwrites this label from defaultTitles on every call.
        this.tabViews[3].setText("持仓");
        ((RelativeLayout) findViewById(R.id.ll_search)).setVisibility(View.GONE);
    }

    public final void setTabListeners() {
        TabClickListener listener = new TabClickListener();
        for (int i = 0; i < this.tabViews.length; i++) {
            this.tabViews[i].setOnClickListener(listener);
        }
    }

    public final void initData() {
        this.styleMode = AppSettings2.getInstance().styleMode;
        // Bundle.getInt returns 0 for a missing key, so without "type" the screen opens on the buy
        // tab.
        this.currentTab = this.args.getInt("type");
        this.stockCode = this.args.getString("scode");
        this.stockAccount = this.args.getString("saccount");
        this.stockPrice = this.args.getString("sprice");
        // The "amount" value is read but not stored; stockAmount stays null.
        this.args.getString("amount");
        this.shSzType = this.args.getInt("sh_sz_type");
        this.header.setup(this, this);
        // Must be set before showTab, which returns early without touching fragments when
        // fragmentManager is null.
        this.fragmentManager = getSupportFragmentManager();
        showTab(this.currentTab, false);
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        // The header layout type is picked by a config flag; the numbers are passed through as
        // they stand.
        if (AppConfig.useExtendedHeader())
            params.type = 10280;
        else
            params.type = 8232;
        params.listener = this;
        params.title = "撤单";
        params.refreshImage = getResources().getDrawable(R.drawable.icon_refresh);
        this.styleMode = AppSettings2.getInstance().styleMode;
        // Card icon for ORIGINAL, list icon for NEW; any other mode leaves moreImage unset.
        if (this.styleMode == StyleMode.ORIGINAL)
            params.moreImage = getResources().getDrawable(R.drawable.card);
        else if (this.styleMode == StyleMode.NEW)
            params.moreImage = getResources().getDrawable(R.drawable.list);
    }

    @Override
    public boolean OnChildClick(View widget) {
        // The tag of the clicked header child must be an Integer: 0 closes the screen, 2 switches
        // the page style, 3 submits or refreshes; any other tag is consumed with no action.
        switch (((Integer) widget.getTag()).intValue()) {
            case 0:
                finish();
                return true;
            case 2:
                //点击风格转换
                this.styleMode = CommonHelper.adjustAndGet(1, this.styleMode.value, AppSettings2.getInstance()).styleMode;
                if (this.styleMode == StyleMode.ORIGINAL)
                    this.header.setMoreImage(getResources().getDrawable(R.drawable.card));
                else if (this.styleMode == StyleMode.NEW)
                    this.header.setMoreImage(getResources().getDrawable(R.drawable.list));

                // Only the cancel page (when it is a CancelEntrustScreen) and the holdings page
                // receive the new mode; the buy and sell pages are left as they are.
                if (this.currentTab == 2) {
                    if (this.currentPage instanceof CancelEntrustScreen) {
                        ((CancelEntrustScreen) this.currentPage).setViewState(this.styleMode);
                    }
                } else if (this.currentTab == 3) {
                    // Both branches do the same cast, which holds because showTab only creates a
                    // HoldingFragment for tab 3.
                    if (AppConfig.useNewHoldingPage()) {
                        ((HoldingFragment) this.currentPage).applyViewMode(this.styleMode);
                    } else {
                        ((HoldingFragment) this.currentPage).applyViewMode(this.styleMode);
                    }

                }
                return true;
            case 3:
                // On buy or sell this button submits the order form; on cancel it refreshes
                // whichever of the three cancel page types is shown; on holdings it reloads the
                // data.
                if (this.currentTab == 0 || this.currentTab == 1) {
                    if ((this.currentPage instanceof EntrustFragment)) {
                        final EntrustFragment ef = (EntrustFragment) this.currentPage;
                        ef.submit();
                    }
                } else if (this.currentTab == 2) {
                    if ((this.currentPage instanceof TradeCancelFragment)) {
                        ((TradeCancelFragment) this.currentPage).refresh();
                    } else if ((this.currentPage instanceof CancelOrderFragment)) {
                        ((CancelOrderFragment) this.currentPage).refreshData();
                    } else if ((this.currentPage instanceof CancelEntrustScreen)) {
                        ((CancelEntrustScreen) this.currentPage).refreshData();
                    }

                } else if (this.currentTab == 3) {
                    if (AppConfig.useNewHoldingPage()) {
                        ((HoldingFragment) this.currentPage).reloadData(true);
                    } else {
                        ((HoldingFragment) this.currentPage).reloadData(true);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /** The tab again for the stock now set (stockCode): DialogConfirmListener's confirm. */
    public void refresh(int tab, boolean anim) {
        showTab(tab, anim);
    }

    /**
     * Switches to tab and records it as currentTab. Example: from lastTab 3 to tab 1 with anim
     * true, 3 > 1 selects the slide_right pair; from 0 to 2 it selects slide_left.
     */
    public final void showTab(int tab, boolean anim) {
        this.currentTab = tab;
        titles = defaultTitles;
        for (int i = 0; i < this.tabViews.length; i++) {
            this.tabViews[i].setText(titles[i]);
            // Every tab is first reset to the unselected style, then only the tab equal to
            // currentTab gets the blue colour, 18sp text and a visible indicator.
            this.tabViews[i].setTextColor(-13421773);
            this.tabViews[i].setTextSize(15.0F);
            this.tabIndicators[i].setVisibility(View.INVISIBLE);
            if (this.currentTab == i) {
                this.tabViews[i].setTextColor(getResources().getColor(R.color.bule_color));
                this.tabViews[i].setTextSize(18.0F);
                this.tabIndicators[i].setVisibility(View.VISIBLE);
            }
        }
        switch (this.currentTab) {
            case 0:
                // Buy and sell show no "more" icon; cancel always shows the style icon, and
                // holdings shows it only when the new holding page is enabled.
                header.setTitle("买入");
                header.setMoreImage(null);
                break;
            case 1:
                header.setTitle("卖出");
                header.setMoreImage(null);
                break;
            case 2:
                header.setTitle("撤单");
                this.styleMode = AppSettings2.getInstance().styleMode;
                if (this.styleMode == StyleMode.ORIGINAL)
                    header.setMoreImage(getResources().getDrawable(R.drawable.card));
                else if (this.styleMode == StyleMode.NEW)
                    header.setMoreImage(getResources().getDrawable(R.drawable.list));

                break;
            case 3:
                header.setTitle("持仓");
                if (AppConfig.useNewHoldingPage()) {
                    this.styleMode = AppSettings2.getInstance().styleMode;
                    if (this.styleMode == StyleMode.ORIGINAL)
                        header.setMoreImage(getResources().getDrawable(R.drawable.card));
                    else if (this.styleMode == StyleMode.NEW)
                        header.setMoreImage(getResources().getDrawable(R.drawable.list));
                }

                break;
        }

        // Keep the outgoing page so it can be hidden in the same transaction that shows the new
        // one.
        BaseStockPage old = this.currentPage;
        if (this.fragmentManager == null) {
            return;
        }

        // The tag used when adding a page is built from the same tab index, so a page added once
        // is found here and reused with its state kept.
        this.currentPage = (BaseStockPage) CommonHelper.fragmentByKey(tab, "", this.fragmentManager);
        if (this.currentPage == null) {
            // Buy and sell share EntrustFragment and differ only in the "type" argument (0 or 1);
            // both set "isHsgtTrade" to true.
            switch (tab) {
                case 0:
                    this.currentPage = new EntrustFragment();
                    Bundle b = CommonHelper.intBoolBundle("type", 0, "isHsgtTrade", true);
                    b.putInt("sh_sz_type", shSzType);
                    this.currentPage.setArguments(b);
                    break;
                case 1:
                    this.currentPage = new EntrustFragment();
                    Bundle b2 = CommonHelper.intBoolBundle("type", 1, "isHsgtTrade", true);
                    b2.putInt("sh_sz_type", shSzType);
                    this.currentPage.setArguments(b2);
                    break;
                case 2:
                    // cancelPageType 0 selects CancelEntrustScreen with its category and market
                    // arguments; any other value selects TradeCancelFragment.
                    if (AppConfig.cancelPageType() == 0) {

                        this.currentPage = new CancelEntrustScreen();
                        Bundle bundle = CommonHelper.intBundle("category", 12656);
                        bundle.putInt("sh_sz_type", shSzType);
                        this.currentPage.setArguments(bundle);
                    } else {
                        this.currentPage = new TradeCancelFragment();
                    }
                    break;
                case 3:
                    if (AppConfig.useNewHoldingPage()) {
                        this.currentPage = new HoldingFragment();
                    } else {
                        this.currentPage = new HoldingFragment();
                    }
                    Bundle bundle = CommonHelper.intBundle("category", 12654);
                    bundle.putInt("sh_sz_type", shSzType);
                    this.currentPage.setArguments(bundle);
                    break;
            }
        }

        FragmentTransaction transaction = this.fragmentManager.beginTransaction();
        if (anim) {
            // A lower target tab slides in from the right, an equal or higher one from the left.
            if (this.lastTab > tab) {
                transaction.setCustomAnimations(R.anim.slide_right_enter, R.anim.slide_right_exit);
            } else {
                transaction.setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit);
            }
        }
        if (old != null) {
            // The outgoing page is told before the hide is queued, so it can act before it leaves
            // the screen.
            old.beforeHidden();
            transaction.hide(old);
        }
        // A page found by tag is already attached and only needs showing; a new one is added under
        // the tab-based tag for later lookups.
        if (this.currentPage.isAdded()) {
            transaction.show(this.currentPage);
        } else {
            transaction.add(R.id.trade_content, this.currentPage, CommonHelper.concatInt(tab, ""));
        }
        // Stored before commit so the next call compares against this tab.
        this.lastTab = tab;
        if (this.currentPage != null) {
            this.currentPage.show();
        }
        // Commits even after the activity state has been saved, at the cost of the change being
        // lost if the state is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // On buy or sell the back press goes only to the order page, and the activity does not
        // finish through this path.
        if ((this.currentPage instanceof EntrustFragment)) {
            final EntrustFragment ef = (EntrustFragment) this.currentPage;
            ef.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    public class TabClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A click on the tab already selected returns at once; otherwise the header icon is
            // set and an event recorded before the switch.
            int itemId = v.getId();
            if (itemId == R.id.tv_buy) {
                if (TradeCommonStock2.this.currentTab == 0) {
                    return;
                }
                TradeCommonStock2.this.currentTab = 0;
                header.setMoreImage(null);
                Functions.recordEvent("", 1350);
            } else if (itemId == R.id.tv_sell) {
                if (TradeCommonStock2.this.currentTab == 1) {
                    return;
                }
                TradeCommonStock2.this.currentTab = 1;
                header.setMoreImage(null);
                Functions.recordEvent("", 1351);
            } else if (itemId == R.id.tv_cancel) {
                if (TradeCommonStock2.this.currentTab == 2) {
                    return;
                }
                TradeCommonStock2.this.currentTab = 2;
                TradeCommonStock2.this.styleMode = AppSettings2.getInstance().styleMode;
                if (TradeCommonStock2.this.styleMode == StyleMode.ORIGINAL) {
                    header.setMoreImage(getResources().getDrawable(R.drawable.card));
                } else if (TradeCommonStock2.this.styleMode == StyleMode.NEW) {
                    header.setMoreImage(getResources().getDrawable(R.drawable.list));
                }
                Functions.recordEvent("", 1352);
            } else if (itemId == R.id.tv_cc) {
                if (TradeCommonStock2.this.currentTab == 3) {
                    return;
                }
                TradeCommonStock2.this.currentTab = 3;
                if (AppConfig.useNewHoldingPage()) {
                    TradeCommonStock2.this.styleMode = AppSettings2.getInstance().styleMode;
                    if (TradeCommonStock2.this.styleMode == StyleMode.ORIGINAL)
                        header.setMoreImage(getResources().getDrawable(R.drawable.card));
                    else if (TradeCommonStock2.this.styleMode == StyleMode.NEW)
                        header.setMoreImage(getResources().getDrawable(R.drawable.list));
                }

            }
            // currentPage still refers to the outgoing page here, so onTabChanged is called on the
            // buy or sell page being left.
            if (TradeCommonStock2.this.currentPage instanceof EntrustFragment) {
                EntrustFragment fragment = (EntrustFragment) TradeCommonStock2.this.currentPage;
                fragment.onTabChanged();
            }
            // Performs the actual switch without animation; showTab sets the header icon again and
            // updates lastTab.
            showTab(TradeCommonStock2.this.currentTab, false);
        }
    }
}
