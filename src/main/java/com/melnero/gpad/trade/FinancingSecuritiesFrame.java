/*
 * Runs the margin trading screen (financing buy and sell, securities lending and repayment).
 * dispatchBargainType opens the first page from the "bargain_type" intent extra. onMenuItemClick
 * matches each menu label to an entrust form, a query page or a panel, then sets a page title from
 * that label. Every page is held in the inherited currentPage field. Some routes reuse the page
 * already showing instead of building a new one. handleMessage sends three message codes to
 * currentPage, and initViews names the bargain type in the title only if bargainType is already
 * set when it runs.
 */
package com.melnero.gpad.trade;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TableLayout;

import com.melnero.gpad.trade.panel.CollateralTransferPanel;
import com.melnero.gpad.trade.panel.CreditAssetPanel;
import com.melnero.gpad.trade.panel.RepaymentPanel;
import com.melnero.gpad.trade.screen.BankTransferScreen;
import com.melnero.gpad.trade.screen.CapitalStocksScreen;
import com.melnero.gpad.trade.screen.TransferQueryScreen;
import com.melnero.gpad.ui.component.MenuItem;
import com.melnero.gpad.ui.component.SubMenuItem;
import com.guokaizq.dzh.R;

public class FinancingSecuritiesFrame extends TradeMainMenuFrame {
    /**
     * Indexed by bargainType - 1, in the same order as entrust codes 304 to 309. Type 1 maps to
     * "普通买入" and code 304, and type 6 maps to "买券还券" and code 309.
     */
    public static final String[] bargainTypeNames = {"普通买入", "普通卖出", "融资买入", "融资卖出", "卖券还款",
            "买券还券"};
    /**
     * 0 means no bargain type was given. Only 1 to 6 select an entrust form.
     */
    private int bargainType = 0;

    /**
     * Cash repayment (372) and direct repayment (373) share one RepaymentPanel. If one is already
     * current, it only switches page, so its state is kept. Otherwise a new panel is built and
     * shown.
     */
    private void openSubFrame(int page) {
        if (!(this.currentPage instanceof RepaymentPanel)) {
            this.currentPage = new RepaymentPanel(this.pageContainer, this, page);
            this.currentPage.show();
        } else {
            ((RepaymentPanel) this.currentPage).switchPage(page);
        }
    }

    @Override
    protected final void loadMenu() {
        // The menu tree is read from the XML file named by the tree_menu_filename2 string
        // resource.
        super.loadMenuXml(getString(R.string.tree_menu_filename2));
    }

    @Override
    public final TableLayout getTopMenuLayout() {
        // the menu table takes no layout space.
        this.topMenuLayout.setVisibility(View.GONE);
        return this.topMenuLayout;
    }

    @Override
    protected final void dispatchBargainType() {
        // Bundle.getInt returns 0 for a missing key, so an intent without "bargain_type" falls
        // through to the default page.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                this.bargainType = extras.getInt("bargain_type");
            }
        }
        if (this.bargainType != 0) {
            // For example, bargain_type 3 opens entrust form 306 (financing buy). Any value
            // outside 1 to 6 lands in default and shows the capital and holdings page.
            switch (this.bargainType) {
                case 1:
                    showEntrust(304, null);
                    return;
                case 2:
                    showEntrust(305, null);
                    return;
                case 3:
                    showEntrust(306, null);
                    return;
                case 4:
                    showEntrust(307, null);
                    return;
                case 5:
                    showEntrust(308, null);
                    return;
                case 6:
                    showEntrust(309, null);
                    return;
                default:
                    showDefaultPage();
                    return;
            }
        } else {
            showDefaultPage();
        }
    }

    @Override
    public final void showDefaultPage() {
        // Each call builds a fresh CapitalStocksScreen. Unlike showTransferQuery, it first sets
        // pageId and calls clearContent.
        this.pageId = 10;
        clearContent();
        this.currentPage = new CapitalStocksScreen(this.pageContainer, this);
        this.currentPage.show();
    }

    @Override
    public final void showTransferQuery() {
        // Always builds a new TransferQueryScreen, even if one is already current.
        this.currentPage = new TransferQueryScreen(this.pageContainer, this);
        this.currentPage.show();
    }

    @Override
    protected final void handleMessage(Message message) {
        // These three codes go to the current panel instead of the base class. currentPage must
        // already be set when they arrive, because it is used without a check.
        switch (message.what) {
            case 12027:
            case 12135:
            case 12327:
                this.currentPage.handleMessage(message);
                return;
            default:
                super.handleMessage(message);
                return;
        }
    }

    @Override
    public final void onSubMenuItemClick(SubMenuItem subMenuItem, int secondPosition, int thirdPosition) {
        super.onSubMenuItemClick(subMenuItem, secondPosition, thirdPosition);
    }

    @Override
    protected final void onMenuItemClick(MenuItem menuItem) {
        // Labels are matched exactly, and the first matching branch wins. Several labels lead to
        // the same page, for example "撤单" and "委托撤单" both open 310. A label that matches no branch
        // opens nothing, but it still gets a title below.
        String name = menuItem.getName();
        if (name.equals("普通买入")) {
            showEntrust(304, null);
        } else if (name.equals("普通卖出")) {
            showEntrust(305, null);
        } else if (name.equals("融资买入")) {
            showEntrust(306, null);
        } else if (name.equals("融资卖出")) {
            showEntrust(307, null);
        } else if (name.equals("卖券还款")) {
            showEntrust(308, null);
        } else if (name.equals("买券还券")) {
            showEntrust(309, null);
        } else if (name.equals("撤单") || name.equals("委托撤单")) {
            showPage(310);
        } else if (name.equals("现金还款")) {
            // Both repayment labels go through openSubFrame, so switching between them keeps one
            // panel.
            openSubFrame(372);
        } else if (name.equals("现券还券")) {
            openSubFrame(373);
        } else if (name.equals("资金股份")) {
            showDefaultPage();
        } else if (name.equals("当日委托")) {
            showPage(311);
        } else if (name.equals("当日成交")) {
            showPage(312);
        } else if (name.equals("未了结融资负债订单")) {
            showPage(317);
        } else if (name.equals("未了结融券负债订单")) {
            showPage(318);
        } else if (name.equals("历史委托")) {
            showPage(313);
        } else if (name.equals("历史成交")) {
            showPage(314);
        } else if (name.equals("信用资产查询")) {
            // Clicking again while the credit asset panel is showing leaves it as it is, without
            // rebuilding it.
            if (!(this.currentPage instanceof CreditAssetPanel)) {
                this.currentPage = new CreditAssetPanel(this.pageContainer, this);
                this.currentPage.show();
            }
        } else if (name.equals("资金流水查询") || name.equals("资金流水")) {
            showPage(315);
        } else if (name.equals("配号查询") || name.equals("新股配号")) {
            showNewStocks();
        } else if (name.equals("新股中签") || name.equals("中签查询")) {
            showWinning();
        } else if (name.equals("新股配售权益查询")) {
            showQuotaQuery();
        } else if (name.equals("可划转担保品查询") || name.equals("担保品证券查询")) {
            showPage(368);
        } else if (name.equals("银行转证券")) {
            // The three bank transfer labels pass subtypes 263, 264 and 265 to showQueryPage. That
            // method switches an open BankTransferScreen in place.
            showQueryPage(263);
        } else if (name.equals("证券转银行")) {
            showQueryPage(264);
        } else if (name.equals("银行余额")) {
            showQueryPage(265);
        } else if (name.equals("转账查询")) {
            showTransferQuery();
        } else if (menuItem.getName().equals("转账查询")) {
            showTransferQuery();
        } else if (menuItem.getName().equals("资金归集")) {
            showCapitalAllocation(274);
        } else if (menuItem.getName().equals("资金调拨") || name.equals("资金内转")) {
            showCapitalAllocation(275);
        } else if (menuItem.getName().equals("当日调拨流水") || name.equals("当日内转流水")) {
            showDailyTransfer();
        } else if (menuItem.getName().equals("历史调拨流水") || name.equals("历史内转流水")) {
            showHistoryTransfer();
        } else if (name.equals("担保品划转")) {
            // Like the credit asset panel, the collateral transfer panel is built only when it is
            // not already current.
            if (!(this.currentPage instanceof CollateralTransferPanel)) {
                this.currentPage = new CollateralTransferPanel(this.pageContainer, this);
                this.currentPage.show();
            }
        } else if (name.equals("担保品划转撤单")) {
            showPage(369);
        } else if (name.equals("融券券源查询")) {
            showPage(371);
        } else if (name.equals("可融资标的")) {
            showPage(354);
        } else if (name.equals("可融券标的")) {
            showPage(355);
            showPage(355);
        } else if (name.equals("担保品证券查询")) {
            showPage(368);
        } else if (name.equals("退出委托")) {
            showQuitDialog();
        } else if (name.equals("切换账号")) {
            showSwitchAccountDialog();
        } else if (name.equals("修改交易密码")) {
            showPasswordPage(356);
        } else if (name.equals("修改资金密码")) {
            showPasswordPage(303);
        } else if (name.equals("融资情况查询") || name.equals("未平仓融资查询")) {
            showPage(317);
        } else if (name.equals("融券情况查询") || name.equals("未平仓融券查询")) {
            showPage(318);
        } else if (name.equals("历史融资情况") || name.equals("已平仓融资查询")) {
            showPage(384);
        } else if (name.equals("历史融券情况") || name.equals("已平仓融券查询")) {
            showPage(385);
        } else if (name.equals("交割单查询")) {
            showPage(328);
        } else if (name.equals("信用上限查询")) {
            showPage(387);
        } else if (name.equals("新股申购额度查询")) {
            showQuotaQuery();
        }
        // Labels in this list share the title "融资融券-银证转账", and every other label gets "融资融券-" plus
        // itself. For example, "历史委托" gives "融资融券-历史委托". The list holds "银行余额查询", not "银行余额", so
        // "银行余额" gets "融资融券-银行余额".
        if (!name.equals("银行转证券") && !name.equals("证券转银行") && !name.equals("银行余额查询") && !name.equals("转账查询") && !name.equals("资金账号明细") && !name.equals("资金归集") && !name.equals("资金内转") && !name.equals("当日内转流水") && !name.equals("历史内转流水")) {
            setPageTitle("融资融券-" + name);
        } else {
            setPageTitle("融资融券-银证转账");
        }
    }

    @Override
    protected final void onConfirm() {
        super.onConfirm();
    }

    @Override
    public final void showQueryPage(int subType) {
        // When a bank transfer screen is already showing, setType changes its subtype, for example
        // from 263 to 264, instead of replacing the screen.
        if (this.currentPage instanceof BankTransferScreen) {
            ((BankTransferScreen) this.currentPage).setType(subType);
            return;
        }
        this.currentPage = new BankTransferScreen(this.pageContainer, this, subType);
        this.currentPage.show();
    }

    @Override
    public final void initViews() {
        super.initViews();
        // This range check keeps the array index within 0 to 5. For example, bargainType 2 gives
        // "融资融券-普通卖出", and 0 or 7 gives plain "融资融券".
        if (this.bargainType <= 0 || this.bargainType >= 7) {
            setPageTitle("融资融券");
        } else {
            setPageTitle("融资融券-" + bargainTypeNames[this.bargainType - 1]);
        }
    }
}
