package com.melnero.gpad.trade;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.TableLayout;

import com.melnero.gpad.trade.panel.BankTransferPanel;
import com.melnero.gpad.trade.panel.CollateralTransferPanel;
import com.melnero.gpad.trade.panel.CreditAssetPanel;
import com.melnero.gpad.trade.panel.FundsSharesPanel;
import com.melnero.gpad.trade.panel.TransferQueryPanel;
import com.melnero.gpad.ui.component.MenuItem;
import com.melnero.gpad.ui.component.SubMenuItem;
import com.guokaizq.dzh.R;

public class FinancingSecuritiesFrame extends TradeMainMenuFrame {
    /**
     * Index is bargainType - 1, so the order must match cases 1 to 6 in dispatchBargainType and
     * the menu titles. For example, type 3 gives "融资买入" and page 306.
     */
    public static final String[] bargainTypeNames = {"普通买入", "普通卖出", "融资买入", "融资卖出", "卖券还款",
            "买券还券"};
    private int bargainType = 0;

    /**
     * An open RepaymentPanel is reused and only switches page. Any other panel is replaced by a
     * new RepaymentPanel.
     */
    private void openSubFrame(int paramInt) {
        if (!(this.currentPanel instanceof RepaymentPanel)) {
            this.currentPanel = new RepaymentPanel(this.contentContainer, this, paramInt);
            this.currentPanel.show();
        } else {
            ((RepaymentPanel) this.currentPanel).switchPage(paramInt);
        }
    }

    @Override
    protected final void setTitleFromResource() {
        super.loadTreeMenu(getString(R.string.tree_menu_filename2));
    }

    @Override
    public final TableLayout hideTable() {
        // 8 is View.GONE, so the menu table takes no layout space.
        this.menuTable.setVisibility(8);
        return this.menuTable;
    }

    @Override
    protected final void dispatchBargainType() {
        Intent localIntent = getIntent();
        if (localIntent != null) {
            Bundle localBundle = localIntent.getExtras();
            if (localBundle != null) {
                // A missing key reads as 0, which leads to the default query.
                this.bargainType = localBundle.getInt("bargain_type");
            }
        }
        if (this.bargainType != 0) {
            // Types 1 to 6 open pages 304 to 309 in the same order as bargainTypeNames. Any other
            // value falls back to the funds and shares query.
            switch (this.bargainType) {
                case 1:
                    showTradePage(304, null);
                    return;
                case 2:
                    showTradePage(305, null);
                    return;
                case 3:
                    showTradePage(306, null);
                    return;
                case 4:
                    showTradePage(307, null);
                    return;
                case 5:
                    showTradePage(308, null);
                    return;
                case 6:
                    showTradePage(309, null);
                    return;
                default:
                    showDefaultQuery();
                    return;
            }
        } else {
            showDefaultQuery();
        }
    }

    @Override
    public final void showDefaultQuery() {
        this.pageId = 10;
        clearContent();
        this.currentPanel = new FundsSharesPanel(this.contentContainer, this, (byte) 0);
        this.currentPanel.show();
    }

    @Override
    public final void showTransferQuery() {
        this.currentPanel = new TransferQueryPanel(this.contentContainer, this, (byte) 0);
        this.currentPanel.show();
    }

    @Override
    protected final void handleMessage(Message paramMessage) {
        // These three codes go to the current panel instead of the base class. currentPanel must
        // already be set when they arrive, because it is used without a check.
        switch (paramMessage.what) {
            case 12027:
            case 12135:
            case 12327:
                this.currentPanel.handleMessage(paramMessage);
                return;
            default:
                super.handleMessage(paramMessage);
                return;
        }
    }

    @Override
    public final void onSubItemClick(SubMenuItem paramSubMenuItem, int paramInt1, int paramInt2) {
        super.onSubItemClick(paramSubMenuItem, paramInt1, paramInt2);
    }

    @Override
    protected final void onMenuItemSelected(MenuItem paramMenuItem) {
        // Pages are chosen by exact title, so titles in the tree menu file must match these
        // literals. Several titles are aliases for one page. A title that matches nothing opens
        // nothing but still sets the frame title below.
        String str = paramMenuItem.getTitle();
        if (str.equals("普通买入")) {
            showTradePage(304, null);
        } else if (str.equals("普通卖出")) {
            showTradePage(305, null);
        } else if (str.equals("融资买入")) {
            showTradePage(306, null);
        } else if (str.equals("融资卖出")) {
            showTradePage(307, null);
        } else if (str.equals("卖券还款")) {
            showTradePage(308, null);
        } else if (str.equals("买券还券")) {
            showTradePage(309, null);
        } else if (str.equals("撤单") || str.equals("委托撤单")) {
            showQueryPage(310);
        } else if (str.equals("现金还款")) {
            openSubFrame(372);
        } else if (str.equals("现券还券")) {
            openSubFrame(373);
        } else if (str.equals("资金股份")) {
            showDefaultQuery();
        } else if (str.equals("当日委托")) {
            showQueryPage(311);
        } else if (str.equals("当日成交")) {
            showQueryPage(312);
        } else if (str.equals("未了结融资负债订单")) {
            showQueryPage(317);
        } else if (str.equals("未了结融券负债订单")) {
            showQueryPage(318);
        } else if (str.equals("历史委托")) {
            showQueryPage(313);
        } else if (str.equals("历史成交")) {
            showQueryPage(314);
        } else if (str.equals("信用资产查询")) {
            // Choosing this again while the panel is shown keeps the existing panel and its state.
            if (!(this.currentPanel instanceof CreditAssetPanel)) {
                this.currentPanel = new CreditAssetPanel(this.contentContainer, this);
                this.currentPanel.show();
            }
        } else if (str.equals("资金流水查询") || str.equals("资金流水")) {
            showQueryPage(315);
        } else if (str.equals("配号查询") || str.equals("新股配号")) {
            showPlacingNumberQuery();
        } else if (str.equals("新股中签") || str.equals("中签查询")) {
            showLotteryQuery();
        } else if (str.equals("新股配售权益查询")) {
            showSubscriptionQuery();
        } else if (str.equals("可划转担保品查询") || str.equals("担保品证券查询")) {
            showQueryPage(368);
        } else if (str.equals("银行转证券")) {
            showBusinessPage(263);
        } else if (str.equals("证券转银行")) {
            showBusinessPage(264);
        } else if (str.equals("银行余额")) {
            showBusinessPage(265);
        } else if (str.equals("转账查询")) {
            showTransferQuery();
        } else if (paramMenuItem.getTitle().equals("转账查询")) {
            showTransferQuery();
        } else if (paramMenuItem.getTitle().equals("资金归集")) {
            showFundAllocationPage(274);
        } else if (paramMenuItem.getTitle().equals("资金调拨") || str.equals("资金内转")) {
            showFundAllocationPage(275);
        } else if (paramMenuItem.getTitle().equals("当日调拨流水") || str.equals("当日内转流水")) {
            showTodayAllocationFlow();
        } else if (paramMenuItem.getTitle().equals("历史调拨流水") || str.equals("历史内转流水")) {
            showHistoryAllocationFlow();
        } else if (str.equals("担保品划转")) {
            // Same reuse rule as the credit asset panel: an open transfer panel is not rebuilt.
            if (!(this.currentPanel instanceof CollateralTransferPanel)) {
                this.currentPanel = new CollateralTransferPanel(this.contentContainer, this);
                this.currentPanel.show();
            }
        } else if (str.equals("担保品划转撤单")) {
            showQueryPage(369);
        } else if (str.equals("融券券源查询")) {
            showQueryPage(371);
        } else if (str.equals("可融资标的")) {
            showQueryPage(354);
        } else if (str.equals("可融券标的")) {
            showQueryPage(355);
            showQueryPage(355);
        } else if (str.equals("担保品证券查询")) {
            showQueryPage(368);
        } else if (str.equals("退出委托")) {
            exitTrade();
        } else if (str.equals("切换账号")) {
            switchAccount();
        } else if (str.equals("修改交易密码")) {
            showPasswordPage(356);
        } else if (str.equals("修改资金密码")) {
            showPasswordPage(303);
        } else if (str.equals("融资情况查询") || str.equals("未平仓融资查询")) {
            showQueryPage(317);
        } else if (str.equals("融券情况查询") || str.equals("未平仓融券查询")) {
            showQueryPage(318);
        } else if (str.equals("历史融资情况") || str.equals("已平仓融资查询")) {
            showQueryPage(384);
        } else if (str.equals("历史融券情况") || str.equals("已平仓融券查询")) {
            showQueryPage(385);
        } else if (str.equals("交割单查询")) {
            showQueryPage(328);
        } else if (str.equals("信用上限查询")) {
            showQueryPage(387);
        } else if (str.equals("新股申购额度查询")) {
            showSubscriptionQuery();
        }
        // Transfer-related titles share one frame title. Every other title is appended after the
        // "融资融券-" prefix.
        if (!str.equals("银行转证券") && !str.equals("证券转银行") && !str.equals("银行余额查询") && !str.equals("转账查询") && !str.equals("资金账号明细") && !str.equals("资金归集") && !str.equals("资金内转") && !str.equals("当日内转流水") && !str.equals("历史内转流水")) {
            setFrameTitle("融资融券-" + str);
        } else {
            setFrameTitle("融资融券-银证转账");
        }
    }

    @Override
    protected final void onConfirm() {
        super.onConfirm();
    }

    @Override
    public final void showBusinessPage(int paramInt) {
        // An open BankTransferPanel only switches page. Otherwise a new panel replaces the current
        // one.
        if (this.currentPanel instanceof BankTransferPanel) {
            ((BankTransferPanel) this.currentPanel).switchPage(paramInt);
            return;
        }
        this.currentPanel = new BankTransferPanel(this.contentContainer, this, paramInt, (byte) 0);
        this.currentPanel.show();
    }

    @Override
    public final void initViews() {
        super.initViews();
        // Only values 1 to 6 index bargainTypeNames. 0 or anything out of range gets the plain
        // title.
        if (this.bargainType <= 0 || this.bargainType >= 7) {
            setFrameTitle("融资融券");
        } else {
            setFrameTitle("融资融券-" + bargainTypeNames[this.bargainType - 1]);
        }
    }
}
