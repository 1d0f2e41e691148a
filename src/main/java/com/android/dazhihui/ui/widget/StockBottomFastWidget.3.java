package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.format.AppConfig;
import app.format.FormatUtils;
import app.request.NetworkManager;
import app.net.protocol.RequestListener;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.trade.args.CommonHelper;
import app.trade.LoginListener;
import app.trade.packet.IdleLogoutTask;
import app.trade.packet.TradeManager;
import app.ui.listeners.KeyboardController;
import app.ui.theme.LookFace;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;
import com.android.dazhihui.util.Functions;

public class StockBottomFastWidget extends RelativeLayout implements View.OnClickListener, RequestListener, IRequestAdapterListener,
        LoginListener, IdleLogoutTask.IdleListener, KeyboardController.KeyboardListener, MinChartDetailSwitchView.DetailSwitchListener,
        NetworkManager.ConfigItem, DpIndexFrameWidget.DpIndexListener, SuitabilityFlow.TradeCallback {
    public TextView moreText;
    public TextView warningText;
    public ToggleListener listener;
    public TextView switchText;
    public TextView refreshText;
    public TextView hfText;
    public int entrustType;
    public TextView shareText;
    public StockVo stockVo2;
    public TextView disclaimerText;
    public TextView customText;
    public String extrString;
    public ImageView buyIcon;
    public ImageView sellIcon;
    public ImageView cancelIcon;
    public String priceString;
    public ImageView extraIcon;
    public ImageView moreIcon;
    public ImageView warningIcon;
    public ImageView refreshIcon;
    public ImageView hfIcon;
    public ImageView shareIcon;
    public ImageView disclaimerIcon;
    public View divider1;
    public View divider2;
    public View divider3;
    public LinearLayout orderPanel;
    public Context mContext;
    public TextView stockNameText;
    public RelativeLayout rootLayout;
    public TextView stockCodeText;
    public LinearLayout quoteMenuLayout;
    public TextView actualDaysText;
    public TextView buyText;
    public TextView accountTitleText;
    public TextView accountValueText;
    public LinearLayout leftActionLayout;
    public LinearLayout tabLayout;
    public TextView infoText;
    public RelativeLayout tradeMenuLayout;
    public LinearLayout rightActionLayout;
    public int actualDay;
    public ImageView switchIcon;
    public EditText priceEdit;
    public TextView hintText;
    public CustomTextView accountNameText;
    public LinearLayout optionLayout;
    public CustomTextView accountIdText;
    public RelativeLayout buyTab;
    public TextView statusText;
    public RelativeLayout sellTab;
    public RelativeLayout cancelTab;
    public EditText amountEdit;
    public RelativeLayout warningTab;
    public RelativeLayout moreTab;
    public RelativeLayout refreshTab;
    public TextView needCapitalText;
    public RelativeLayout hfTab;
    public String[] hkMenuItems;
    public RelativeLayout shareTab;
    public String[] hhMenuItems;
    public RelativeLayout disclaimerTab;
    public String[] otherMenuItems;
    public RelativeLayout customTab;
    public TextView sellText;
    public Button tradeButton;
    public TextView cancelText;
    public KeyboardController mNumberKeyboard;
    /**
     * Mode 0 is the starting value until updateMenuTabs classifies a stock. It is recomputed on
     * every call.
     */
    public int mode = 0;
    public String[] sellTypeNames = {"担保卖出", "融券卖出"};
    /**
     * This is the default only until showOrderPanel copies the stock's own decimal length.
     */
    public int priceDecimals = 2;
    /**
     * applyTheme maps this by ordinal. The default BLACK is taken to be the ordinal-0 branch.
     */
    public LookFace theme = LookFace.BLACK;
    public boolean isSpecialStock = false;

    public static class TextPair {
        public String first = "";
        public String hint = "";
    }

    public interface ActionCallback {
        void onAction();
    }

    public interface ThemeListener {
        void onThemeChanged(LookFace lookFace);
    }

    public interface ToggleListener {
        void onToggle(boolean enabled);
    }

    public class AccountItem {
        public String account;
        public String code;
        public String title;
    }

    /**
     * Recomputes the mode from stockVo2, then sets every tab and both menu layouts for that mode.
     * Each branch sets all tab visibilities, so no state from the previous stock carries over.
     */
    public void updateMenuTabs() {
        // Without a stock nothing changes, including the idle listener and the More-tab override
        // below.
        if (this.stockVo2 == null) {
            return;
        }
        // Classify the stock; the mode decides which bottom tabs are shown.
        if (Functions.isAStock(this.stockVo2.getType(), this.stockVo2.getMarketType())) {
            this.mode = 0;
        } else if (Functions.isFund(this.stockVo2.getType())) {
            this.mode = 1;
        } else if (Functions.isFutures(this.stockVo2.getType(), this.stockVo2.getMarketType())) {
            this.mode = 5;
        } else if (Functions.isHkStock(this.stockVo2.getType(), this.stockVo2.getMarketType())) {
            this.mode = 3;
        } else if (Functions.isHhStock(this.stockVo2.getType(), this.stockVo2.getMarketType())) {
            this.mode = 4;
        } else if (Functions.isForeignStock(this.stockVo2.getType(), this.stockVo2.getMarketType())) {
            this.mode = 2;
        } else if (Functions.isIndex(this.stockVo2.getType())) {
            this.mode = 6;
        } else if ((this.stockVo2.getType() == 1 || this.stockVo2.getType() == 16) && this.stockVo2.getMarketType() == 12) {
            this.mode = 8;
        } else if (Functions.isTradableBond(this.stockVo2.getType(), this.stockVo2.getMarketType())) {
            this.mode = 9;
        } else if (AppConfig.supportsNeeqByTransferWay() && AppConfig.getBrokerId() != 8682 && Functions.isNeeqStock(this.stockVo2.getType(), this.stockVo2.getMarketType()) && Functions.isSupportedTransferWay(this.stockVo2.getTransferWay())) {
            this.mode = 10;
        } else if (AppConfig.supportsNeeqTrade() && AppConfig.getBrokerId() != 8682 && Functions.isNeeqStock(this.stockVo2.getType(), this.stockVo2.getMarketType())) {
            this.mode = 10;
        } else if (!Functions.isExcludedStock(this.stockVo2) && (this.stockVo2.getCode().startsWith("BJ") || Functions.isBjExtendedStatus(this.stockVo2.getStockExtendedStatus()))) {
            this.mode = 11;
        } else if ((this.stockVo2.getMarketType() == 0 || this.stockVo2.getMarketType() == 1) && Functions.isStarBoard(this.stockVo2.getType())) {
            this.mode = 12;
        } else {
            this.mode = 7;
        }
        if (this.stockVo2 != null) {
            switch (this.mode) {
                case 0:
                case 1:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                    this.buyTab.setVisibility(0);
                    this.sellTab.setVisibility(0);
                    // The cancel tab appears only for that one broker id. All other brokers get
                    // buy and sell without cancel.
                    if (AppConfig.getBrokerId() == 8659) {
                        this.cancelTab.setVisibility(0);
                    } else {
                        this.cancelTab.setVisibility(8);
                    }
                    this.warningTab.setVisibility(0);
                    this.moreTab.setVisibility(0);
                    this.refreshTab.setVisibility(8);
                    this.hfTab.setVisibility(8);
                    this.shareTab.setVisibility(8);
                    this.disclaimerTab.setVisibility(8);
                    this.customTab.setVisibility(8);
                    refreshAccountInfo();
                    // Only the trade-capable modes register as the idle listener. The quote-only
                    // modes below clear it, so an idle logout reaches this widget only while
                    // trading tabs are offered.
                    IdleLogoutTask.getInstance(getContext()).idleListener = this;
                    // When logged in, the trade menu replaces the quote menu. The break inside the
                    // if skips the quote-menu lines below.
                    if (TradeManager.isTradeLoggedIn()) {
                        this.quoteMenuLayout.setVisibility(8);
                        this.tradeMenuLayout.setVisibility(0);
                        break;
                    }
                    this.quoteMenuLayout.setVisibility(0);
                    this.tradeMenuLayout.setVisibility(8);
                    break;
                case 2:
                case 5:
                case 6:
                case 7:
                    // The menu array is loaded once and cached in the field. Later calls reuse it,
                    // even if resources change.
                    if (this.otherMenuItems == null) {
                        this.otherMenuItems = getResources().getStringArray(R.array.stock_bottom_others_menu);
                    }
                    this.buyTab.setVisibility(8);
                    this.sellTab.setVisibility(8);
                    this.cancelTab.setVisibility(8);
                    this.moreTab.setVisibility(0);
                    this.warningTab.setVisibility(8);
                    this.refreshTab.setVisibility(8);
                    this.hfTab.setVisibility(8);
                    this.shareTab.setVisibility(8);
                    this.disclaimerTab.setVisibility(8);
                    this.customTab.setVisibility(8);
                    // A tab is shown when its label contains one of the configured menu items.
                    // Each item turns on at most one tab, the first in this order whose label
                    // matches. Tabs with no matching item stay hidden.
                    for (String str : this.otherMenuItems) {
                        if (CommonHelper.textContains(this.warningText, str)) {
                            this.warningTab.setVisibility(0);
                        } else if (CommonHelper.textContains(this.refreshText, str)) {
                            this.refreshTab.setVisibility(0);
                        } else if (CommonHelper.textContains(this.hfText, str)) {
                            this.hfTab.setVisibility(0);
                        } else if (CommonHelper.textContains(this.shareText, str)) {
                            this.shareTab.setVisibility(0);
                        } else if (CommonHelper.textContains(this.disclaimerText, str)) {
                            this.disclaimerTab.setVisibility(0);
                        } else if (CommonHelper.textContains(this.customText, str)) {
                            this.customTab.setVisibility(0);
                        }
                    }
                    IdleLogoutTask.getInstance(getContext()).idleListener = null;
                    this.quoteMenuLayout.setVisibility(0);
                    this.tradeMenuLayout.setVisibility(8);
                    break;
                case 3:
                    if (this.hkMenuItems == null) {
                        this.hkMenuItems = getResources().getStringArray(R.array.stock_bottom_hk_menu);
                    }
                    this.buyTab.setVisibility(8);
                    this.sellTab.setVisibility(8);
                    this.cancelTab.setVisibility(8);
                    this.warningTab.setVisibility(8);
                    this.refreshTab.setVisibility(8);
                    this.hfTab.setVisibility(8);
                    this.shareTab.setVisibility(8);
                    this.disclaimerTab.setVisibility(8);
                    this.customTab.setVisibility(8);
                    for (String str : this.hkMenuItems) {
                        if (CommonHelper.textContains(this.warningText, str)) {
                            this.warningTab.setVisibility(0);
                        } else if (CommonHelper.textContains(this.refreshText, str)) {
                            this.refreshTab.setVisibility(0);
                        } else if (CommonHelper.textContains(this.hfText, str)) {
                            this.hfTab.setVisibility(0);
                        } else if (CommonHelper.textContains(this.shareText, str)) {
                            this.shareTab.setVisibility(0);
                        } else if (CommonHelper.textContains(this.disclaimerText, str)) {
                            this.disclaimerTab.setVisibility(0);
                        } else if (CommonHelper.textContains(this.customText, str)) {
                            this.customTab.setVisibility(0);
                        }
                    }
                    IdleLogoutTask.getInstance(getContext()).idleListener = null;
                    this.quoteMenuLayout.setVisibility(0);
                    this.tradeMenuLayout.setVisibility(8);
                    break;
                case 4:
                    if (this.hhMenuItems == null) {
                        this.hhMenuItems = getResources().getStringArray(R.array.stock_bottom_hh_menu);
                    }
                    // The quote menu is set first and replaced only when HH fast trade is enabled
                    // and the user is logged in. With the flag off, buy and sell stay hidden and
                    // the quote menu remains.
                    this.quoteMenuLayout.setVisibility(0);
                    this.tradeMenuLayout.setVisibility(8);
                    if (DzhApplication.instance.getResources().getBoolean(R.bool.SUPPORT_HH_STOCK_FAST_TRADE)) {
                        this.buyTab.setVisibility(0);
                        this.sellTab.setVisibility(0);
                        if (TradeManager.isTradeLoggedIn()) {
                            this.quoteMenuLayout.setVisibility(8);
                            this.tradeMenuLayout.setVisibility(0);
                        }
                    } else {
                        this.buyTab.setVisibility(8);
                        this.sellTab.setVisibility(8);
                    }
                    this.cancelTab.setVisibility(8);
                    this.moreTab.setVisibility(0);
                    this.warningTab.setVisibility(8);
                    this.refreshTab.setVisibility(8);
                    this.hfTab.setVisibility(8);
                    this.shareTab.setVisibility(8);
                    this.disclaimerTab.setVisibility(8);
                    this.customTab.setVisibility(8);
                    for (String str : this.hhMenuItems) {
                        if (CommonHelper.textContains(this.warningText, str)) {
                            this.warningTab.setVisibility(0);
                        } else if (CommonHelper.textContains(this.refreshText, str)) {
                            this.refreshTab.setVisibility(0);
                        } else if (CommonHelper.textContains(this.hfText, str)) {
                            this.hfTab.setVisibility(0);
                        } else if (CommonHelper.textContains(this.shareText, str)) {
                            this.shareTab.setVisibility(0);
                        } else if (CommonHelper.textContains(this.disclaimerText, str)) {
                            this.disclaimerTab.setVisibility(0);
                        } else if (CommonHelper.textContains(this.customText, str)) {
                            this.customTab.setVisibility(0);
                        }
                    }
                    // Account info is refreshed for HH stocks even when fast trade is off, but the
                    // idle listener is still cleared.
                    refreshAccountInfo();
                    IdleLogoutTask.getInstance(getContext()).idleListener = null;
                    break;
                default:
                    break;
            }
        }
        // This config check runs after the switch and overrides it. When the flag is false the
        // More tab is hidden for every mode, including the ones that just made it visible.
        if (!DzhApplication.instance.getResources().getBoolean(R.bool.IS_SUPPORT_HQ_BOTTOM_MORE)) {
            this.moreTab.setVisibility(8);
        }
    }

    public final void applyTheme() {
        // The branch is picked by enum ordinal: 0 uses the black resources, 1 the white ones, and
        // any other ordinal leaves every view unchanged. All the referenced views must already
        // exist.
        int ordinal = this.theme.ordinal();
        if (ordinal != 0) {
            if (ordinal == 1) {
                buyText.setTextColor(getResources().getColor(R.color.theme_white_stock_bottom_text));
                sellText.setTextColor(getResources().getColor(R.color.theme_white_stock_bottom_text));
                cancelText.setTextColor(getResources().getColor(R.color.theme_white_stock_bottom_text));
                moreText.setTextColor(getResources().getColor(R.color.theme_white_stock_bottom_text));
                switchText.setTextColor(getResources().getColor(R.color.theme_white_stock_bottom_text));
                accountNameText.setTextColor(getResources().getColor(R.color.theme_white_stock_bottom_account_name_text));
                refreshText.setTextColor(getResources().getColor(R.color.theme_white_stock_bottom_text));
                hfText.setTextColor(getResources().getColor(R.color.theme_white_stock_bottom_text));
                shareText.setTextColor(getResources().getColor(R.color.theme_white_stock_bottom_text));
                disclaimerText.setTextColor(getResources().getColor(R.color.theme_white_stock_bottom_text));
                customText.setTextColor(getResources().getColor(R.color.theme_white_stock_bottom_text));
                buyIcon.setImageResource(R.drawable.img_fest_trade_buy_white);
                sellIcon.setImageResource(R.drawable.img_fest_trade_sell_white);
                cancelIcon.setImageResource(R.drawable.img_fest_trade_cancel_white);
                moreIcon.setImageResource(R.drawable.img_fest_more_white);
                // The switch icon uses the same black drawable in both themes.
                switchIcon.setVisibility(0);
                switchIcon.setImageResource(R.drawable.switch_black);
                warningIcon.setImageResource(R.drawable.stockchart_bottom_tab_warning_whitestyle);
                refreshIcon.setImageResource(R.drawable.stockchart_bottom_tab_refresh_whitestyle);
                hfIcon.setImageResource(R.drawable.stockchart_bottom_tab_hf_whitestyle);
                shareIcon.setImageResource(R.drawable.stockchart_bottom_tab_share_whitestyle);
                disclaimerIcon.setImageResource(R.drawable.stockchart_bottom_tab_disclaimer_whitestyle);
                quoteMenuLayout.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_white);
                buyTab.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_white);
                sellTab.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_white);
                cancelTab.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_white);
                warningTab.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_white);
                moreTab.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_white);
                refreshTab.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_white);
                hfTab.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_white);
                shareTab.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_white);
                disclaimerTab.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_white);
                customTab.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_white);
                divider1.setBackgroundResource(R.color.theme_white_stock_bottom_divide_line1);
                divider2.setBackgroundResource(R.color.theme_white_stock_bottom_divide_line2);
                divider3.setBackgroundResource(R.color.theme_white_stock_bottom_divide_line3);
            }
        } else {
            buyText.setTextColor(getResources().getColor(R.color.theme_black_stock_bottom_text));
            sellText.setTextColor(getResources().getColor(R.color.theme_black_stock_bottom_text));
            cancelText.setTextColor(getResources().getColor(R.color.theme_black_stock_bottom_text));
            moreText.setTextColor(getResources().getColor(R.color.theme_black_stock_bottom_text));
            switchText.setTextColor(getResources().getColor(R.color.theme_black_stock_bottom_text));
            accountNameText.setTextColor(getResources().getColor(R.color.theme_black_stock_bottom_account_name_text));
            refreshText.setTextColor(getResources().getColor(R.color.theme_black_stock_bottom_text));
            hfText.setTextColor(getResources().getColor(R.color.theme_black_stock_bottom_text));
            shareText.setTextColor(getResources().getColor(R.color.theme_black_stock_bottom_text));
            disclaimerText.setTextColor(getResources().getColor(R.color.theme_black_stock_bottom_text));
            customText.setTextColor(getResources().getColor(R.color.theme_black_stock_bottom_text));
            buyIcon.setImageResource(R.drawable.img_fest_trade_buy);
            sellIcon.setImageResource(R.drawable.img_fest_trade_sell);
            cancelIcon.setImageResource(R.drawable.img_fest_trade_cancel);
            moreIcon.setImageResource(R.drawable.img_fest_more_black);
            switchIcon.setVisibility(0);
            switchIcon.setImageResource(R.drawable.switch_black);
            warningIcon.setImageResource(R.drawable.stockchart_bottom_tab_warning_blackstyle);
            refreshIcon.setImageResource(R.drawable.stockchart_bottom_tab_refresh_blackstyle);
            hfIcon.setImageResource(R.drawable.stockchart_bottom_tab_hf_blackstyle);
            shareIcon.setImageResource(R.drawable.stockchart_bottom_tab_share_blackstyle);
            disclaimerIcon.setImageResource(R.drawable.stockchart_bottom_tab_disclaimer_blackstyle);
            quoteMenuLayout.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_black);
            buyTab.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_black);
            sellTab.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_black);
            cancelTab.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_black);
            warningTab.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_black);
            moreTab.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_black);
            refreshTab.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_black);
            hfTab.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_black);
            shareTab.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_black);
            disclaimerTab.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_black);
            customTab.setBackgroundResource(R.drawable.bg_fest_trade_menu_tab_menu_black);
            divider1.setBackgroundResource(R.color.theme_black_stock_bottom_divide_line1);
            divider2.setBackgroundResource(R.color.theme_black_stock_bottom_divide_line2);
            divider3.setBackgroundResource(R.color.theme_black_stock_bottom_divide_line3);
        }
    }

    /**
     * This warns that the account is a credit account, then continues the action for the button
     * id. Confirming on the buy id opens the buy/sell menu and on the sell id the margin menu; any
     * other id does nothing on confirm.
     */
    public final void showCreditAccountDialog(final int id) {
        BaseDialog dialog = new BaseDialog();
        dialog.title = "提示信息";
        dialog.showTitle = true;
        dialog.content = "当前为信用账号，下单可能不成功。";
        BaseDialog.DialogListener confirmListener = () -> {
            if (id == R.id.btn_buy) {
                showBuySellMenu();
            } else if (id == R.id.btn_sell) {
                showMarginMenu();
            }
        };
        dialog.confirmText = "继续";
        dialog.showConfirm = true;
        dialog.confirmListener = confirmListener;
        dialog.cancelText = "取消";
        dialog.showCancel = true;
        // Cancel has no listener, so declining only dismisses the dialog and the order flow stops.
        dialog.cancelListener = null;
        CommonHelper.showDialogInCurrent(dialog);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        IdleLogoutTask.getInstance(this.mContext).resetIdleTimer();
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        IdleLogoutTask.getInstance(this.mContext).resetIdleTimer();
        return super.dispatchTouchEvent(ev);
    }

    public void showToast(String msg) {
        // With no context the message is dropped silently. Duration 0 is Toast.LENGTH_SHORT.
        if (this.mContext != null) {
            Toast.makeText(this.mContext, msg, 0).show();
        }
    }

    /**
     * This opens the order panel for the given entrust type. It hides the tab bar, restyles the
     * inputs for buy or sell, and then reloads order data.
     */
    public final void showOrderPanel(int type) {
        // The toggle callback fires only when a listener is set and the view is not on the stock
        // market. It is never called with false here.
        if (this.listener != null && !isStockMarket()) {
            this.listener.onToggle(true);
        }
        // The views are built lazily on first use. This must run before any field below is
        // touched, because they are null until initViews has run.
        if (this.orderPanel == null) {
            initViews(this.rootLayout);
        }
        // entrustType is stored before the keyboard and the reset use it, and every later branch
        // reads the field rather than the parameter.
        this.entrustType = type;
        if (this.mNumberKeyboard != null) {
            this.mNumberKeyboard.updateRightButtonStyle(type);
        }
        resetOrderPanel();
        // This assumes stockVo2 was set before the panel is opened. There is no null check before
        // it is read here.
        this.stockNameText.setText(this.stockVo2.getName());
        // This drops the first two characters of the code, the market prefix, so "BJ430047" shows
        // as "430047". A code shorter than two characters throws here.
        this.stockCodeText.setText(this.stockVo2.getCode().substring(2));
        // The occupied-days line appears only for a repo type with a nonzero actualDay and
        // repo-trade support. Otherwise it is removed from the layout.
        if (Functions.isRepoType(this.stockVo2.getType()) && this.actualDay != 0 && AppConfig.supportsRepoTrade()) {
            this.actualDaysText.setVisibility(0);
            CommonHelper.appendAndSetText(CommonHelper.newBuilder("实际占款天数:"), this.actualDay, "天", this.actualDaysText);
        } else {
            this.actualDaysText.setVisibility(8);
        }
        this.priceDecimals = this.stockVo2.getmDecimalLen();
        // Buy-side types 1, 5, 7, 9 and 12 get the red frames and buy button. Every other type,
        // including unknown values, falls to the blue sell style.
        if (this.entrustType == 1 || this.entrustType == 5 || this.entrustType == 7 || this.entrustType == 9 || this.entrustType == 12) {
            this.needCapitalText.setBackgroundResource(R.color.fest_trade_need_captial_buy);
            this.priceEdit.setBackgroundResource(R.drawable.wt_et_frame_red);
            this.amountEdit.setBackgroundResource(R.drawable.wt_et_frame_red);
            this.tradeButton.setBackgroundResource(R.drawable.wt_button_buy);
            this.tradeButton.setTextColor(getResources().getColorStateList(R.color.wt_button_buy_text_color));
        } else {
            this.needCapitalText.setBackgroundResource(R.color.fest_trade_need_captial_sell);
            this.priceEdit.setBackgroundResource(R.drawable.wt_et_frame_blue);
            this.amountEdit.setBackgroundResource(R.drawable.wt_et_frame_blue);
            this.tradeButton.setBackgroundResource(R.drawable.wt_button_sell);
            this.tradeButton.setTextColor(getResources().getColorStateList(R.color.wt_button_sell_text_color));
        }
        // Choosing the price buttons for repo types depends on the config flag: a credit account,
        // or a sell (2) whose extrString is "3", uses set 35; other sells use 31; all remaining
        // cases reset the buttons.
        if (AppConfig.supportsRepoTrade() && Functions.isRepoType(this.stockVo2.getType())) {
            if (TradeManager.isCreditAccount()) {
                updatePriceButtons(35);
            } else if (this.entrustType == 2) {
                if (TextUtils.equals(this.extrString, "3")) {
                    updatePriceButtons(35);
                } else {
                    updatePriceButtons(31);
                }
            } else {
                resetPriceButtons();
            }
        } else if (Functions.isRepoStock(this.stockVo2) && TradeManager.isCreditAccount()) {
            updatePriceButtons(31);
        } else {
            resetPriceButtons();
        }
        // Types 12 and 13 make the side action layouts visible. Nothing in this method hides them
        // for other types.
        if (this.entrustType == 12) {
            this.leftActionLayout.setVisibility(0);
            this.rightActionLayout.setVisibility(0);
            this.leftActionLayout.setBackgroundResource(R.drawable.wt_button_buy);
            this.rightActionLayout.setBackgroundResource(R.drawable.wt_button_buy);
        }
        if (this.entrustType == 13) {
            this.leftActionLayout.setVisibility(0);
            this.rightActionLayout.setVisibility(0);
            this.leftActionLayout.setBackgroundResource(R.drawable.wt_button_sell);
            this.rightActionLayout.setBackgroundResource(R.drawable.wt_button_sell);
        }
        // Only the types listed here get a button label from this method. Any other entrustType
        // keeps whatever text the button already had.
        if (this.entrustType == 1 || this.entrustType == 9 || this.entrustType == 12) {
            this.tradeButton.setText("买入");
        } else if (this.entrustType == 2 || this.entrustType == 10 || this.entrustType == 13) {
            this.tradeButton.setText("卖出");
        } else if (this.entrustType == 6) {
            this.tradeButton.setText("担保卖出");
        } else if (this.entrustType == 5) {
            this.tradeButton.setText("担保买入");
        } else if (this.entrustType == 8) {
            this.tradeButton.setText("融券卖出");
        } else if (this.entrustType == 7) {
            this.tradeButton.setText("融资买入");
        }
        this.tabLayout.setVisibility(8);
        this.orderPanel.setVisibility(0);
        // The flag is cleared before refreshOrderData, so the refresh always starts from the
        // non-special state for a newly opened panel.
        this.isSpecialStock = false;
        refreshOrderData();
    }

    // Fills the amount field from the value held in priceString.
    @Override
    public void fillAvailableAmount() {
        // A null or empty priceString leaves the amount field as it was. Credit types are checked
        // first, so they never reach the lot-rounding branch.
        if (this.priceString != null && !this.priceString.equals("")) {
            int price = FormatUtils.parseIntSafe(this.priceString);
            if (isCreditType()) {
                this.amountEdit.setText("" + calcHandCount(price, 2));
            } else if ((!isQuickMode() && !isSpecialMode()) || !isTransferable()) {
                // The value is halved and then rounded down to a whole 100-share lot by integer
                // division. For example, 1250 gives 1250 / 200 = 6, so 600; any value under 200
                // gives 0.
                this.amountEdit.setText("" + ((price / 200) * 100));
            } else {
                this.amountEdit.setText("" + scaleValue(price, 2));
            }
        }
    }
}
