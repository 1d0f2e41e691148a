package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.request.NetworkManager;
import common.app.base.net.protocol.ResultCallbackEx;
import app.net.protocol.ValidationRequest;
import app.fund.dispatch.RedirectHelper;
import app.fund.dispatch.RedirectServiceData;
import common.app.base.ui.biz.feature.appropriateness.listener.SuitabilityCallback;
import app.ui.hk.listener.TipDialog;
import common.app.base.ui.biz.login.TradeLoginListener;
import app.trade.packet.IdleLogoutTask;
import app.trade.packet.TradeManager;
import common.app.base.ui.config.UserDataCenter;
import common.app.base.ui.listeners.AccountClickListener;
import app.ui.listeners.KeyboardController;
import app.ui.theme.LookFace;
import app.belsavan.sync.BelsaVanManager;
import app.format.AppConfig;
import app.format.CanvasTextUtils;
import app.format.DensityUtil;
import app.format.FormatUtils;
import app.trade.args.CommonHelper;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.stock.belsavan.view.BelsaVanStockManage;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;
import com.android.dazhihui.util.Functions;
import java.util.ArrayList;

// Bottom fast-order bar of the stock screen: trade buttons, price and quantity inputs,
// self-select and share actions.
public class StockBottomFastWidget extends RelativeLayout implements View.OnClickListener, ResultCallbackEx, IRequestAdapterListener, TradeLoginListener, IdleLogoutTask.IdleListener, KeyboardController.KeyboardListener, MinChartDetailSwitchView.DetailSwitchListener, NetworkManager.ConfigItem, DpIndexFrameWidget.DpIndexListener, SuitabilityCallback {
    public RelativeLayout centerLayout;
    public RelativeLayout cancelLayout;
    public RelativeLayout buyLayout;
    public LinearLayout bottomPanel;
    public RelativeLayout fastLayout;
    public Button cancelButton;
    public Button actionButton;

    public StockVo stockVo;
    public TextView firstValueText;

    public EditText quantityEdit;
    public EditText priceEdit;

    public String priceText;
    public String priceText2 = "";
    public String lastPrice = "";

    public String[] defaultTexts = {"", ""};

    public int priceDecimals = 2;
    public LinearLayout contentLayout;
    public LinearLayout bottomLayout;
    public RelativeLayout bottomBar;
    public LinearLayout dpIndexLayout;
    public DpIndexFrameWidget dpIndexFrame;
    public ImageView iconView;
    public TextView changeView;
    public TextView marketView;
    public TextView nameView;
    public TextView stockCodeView;
    public TextView rateView;
    public TextView priceLabel;

    public CustomTextView accountText;
    public RelativeLayout layoutPrice;
    public TextView limitDownText;
    public ValidationRequest quoteHolder;
    public TextView actualDayView;
    public TextView hfTabText;
    public TextView amountText;

    public int actualDay;
    public ToggleListener tradeViewListener;

    public RelativeLayout rootLayout;
    public String[] moreMenuItems;
    public String[] unitNames;
    public View deliverView;

    public View anchorView;
    public ListView tradeTitleList;

    public ImageView entrustAddImage;
    public String extraParam;
    public RelativeLayout popupContentLayout;

    public TextView tradeEntrustSet;
    public TextView actualDayText;
    public ArrayList<AccountItem> accountItems;
    public int entrustType;
    public AccountAdapter accountAdapter;
    public PopupWindow popupWindow;
    public RelativeLayout anchorLayout;
    public ActionCallback refreshListener;
    public Context context;

    // Buy icons per theme: {normal buy, margin buy}, black theme first
    public int[][] tradeIcons = {{R.drawable.icon_ptbuy_black, R.drawable.icon_rzbuy_black},
            {R.drawable.icon_ptbuy_white, R.drawable.icon_rzbuy_white}};
    public LookFace theme = LookFace.BLACK;

    public static class TextPair {

        public String first = "";
        public String second = "";
    }

    public interface ActionCallback {
        void onRefresh();
    }

    public interface ToggleListener {
        void onToggle(boolean shown);
    }

    public class AccountItem {
        public String code;
        public String title;
        public String account;

    }

    public int mode = 0;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        int priceStep;
        if (id == R.id.ll_dpindex) {
            this.dpIndexFrame.toggle();
        } else if (id == R.id.trade_account_layout) {
            if (this.popupWindow == null) {
                this.popupWindow = new PopupWindow(this.context);
                this.popupWindow.setWidth(-2);
                this.popupWindow.setHeight(-2);
                this.popupWindow.setFocusable(true);
                this.popupWindow.setBackgroundDrawable(new ColorDrawable(0));
                this.popupContentLayout = (RelativeLayout) RelativeLayout.inflate(getContext(), R.layout.fest_trade_accout_pop_layout, null);
                this.tradeTitleList = (ListView) this.popupContentLayout.findViewById(R.id.trade_title_list);
                this.anchorView = this.popupContentLayout.findViewById(R.id.entrust_set_layout);
                if (AppConfig.getAppId() == 8650) {
                    this.anchorView.setVisibility(View.GONE);
                }
                this.tradeEntrustSet = (TextView) this.popupContentLayout.findViewById(R.id.trade_entrust_set);
                this.entrustAddImage = (ImageView) this.popupContentLayout.findViewById(R.id.entrust_add_image);
                this.deliverView = this.popupContentLayout.findViewById(R.id.deliver);
                this.tradeEntrustSet.setText("");
                this.entrustAddImage.setVisibility(View.VISIBLE);
                this.accountAdapter = new AccountAdapter(getContext());
                this.tradeTitleList.setAdapter(this.accountAdapter);
                this.popupWindow.setContentView(this.popupContentLayout);
                this.anchorView.setOnClickListener(this);
                this.tradeTitleList.setOnItemClickListener(new AccountClickListener(this));
            }

            if (AppConfig.getAppId() != 8650 || this.accountItems.size() != 0) {
                this.tradeTitleList.invalidate();
                priceStep = this.accountAdapter.getCount();
                if (priceStep > 5) {
                    priceStep = 5;
                }
                if (priceStep == 0) {
                    this.deliverView.setVisibility(View.GONE);
                } else {
                    this.deliverView.setVisibility(View.VISIBLE);
                }
                int ordinal = this.theme.ordinal();
                if (ordinal == 0) {
                    this.tradeTitleList.setDivider(new ColorDrawable(getResources().getColor(R.color.trade_list_pressed)));
                    this.deliverView.setBackgroundResource(R.color.trade_list_pressed);
                    this.tradeTitleList.setSelector(getResources().getDrawable(R.drawable.bg_fest_trade_menu_tab_menu_black));
                    this.popupContentLayout.setBackgroundResource(R.drawable.popshow_bg_black);
                } else if (ordinal == 1) {
                    this.tradeTitleList.setDivider(new ColorDrawable(getResources().getColor(R.color.theme_white_stock_bottom_divide_line4)));
                    this.deliverView.setBackgroundResource(R.color.theme_white_stock_bottom_divide_line4);
                    this.tradeTitleList.setSelector(getResources().getDrawable(R.drawable.bg_fest_trade_menu_tab_menu_white));
                    this.popupContentLayout.setBackgroundResource(R.drawable.popshow_bg_white);
                }
                if (this.popupWindow.isShowing()) {
                    this.popupWindow.dismiss();
                } else {
                    this.tradeTitleList.getLayoutParams().height = ((int) getResources().getDimension(R.dimen.item_height)) * priceStep;
                    if (AppConfig.getAppId() == 8650) {
                        this.popupWindow.showAsDropDown(this.anchorLayout, 0, (-this.tradeTitleList.getLayoutParams().height) - (((int) getResources().getDimension(R.dimen.item_height)) / 3) * 4);
                    } else {
                        this.popupWindow.showAsDropDown(this.anchorLayout, 0, ((-this.tradeTitleList.getLayoutParams().height) - ((int) getResources().getDimension(R.dimen.item_height))) - (((int) getResources().getDimension(R.dimen.item_height)) / 3) * 4);
                    }
                }
            }
        } else if (id == R.id.entrust_set_layout) {
            handleAccountEntrust(true, null, null);
            if (this.popupWindow.isShowing()) {
                this.popupWindow.dismiss();
            }
        } else if (id == R.id.btn_buy) {
            if (TradeManager.isTradeEnabled() && TradeManager.tradeMode == 1) {
                if (isQuickMode() || isSpecialMode() || isStockMarket()) {
                    onEntrustAction(id);
                } else {
                    showBuySellMenu();
                }
            } else if (TradeManager.isTradeEnabled() && TradeManager.tradeMode == 0) {
                if (isQuickMode() || isSpecialMode()) {
                    submitOrderType(9);
                } else if (Functions.isSpecialMarketType(this.stockVo.getMarketType())) {
                    submitOrderType(12);
                } else {
                    submitOrderType(1);
                }
            } else if (TradeManager.isTradeEnabled() && TradeManager.tradeMode == 2) {
                showOptionAccountDialog();
            } else if (AppConfig.isAdjustedTrade() && isQuickMode() || isSpecialMode()) {
                TradeManager.submitTrade(this.context, 1, this.stockVo.getCode().substring(2), null, 0);
            } else if (isQuickMode() || isSpecialMode()) {
                TradeManager.submitTrade(this.context, 1, this.stockVo.getCode().substring(2), null, 34);
            } else if (isStockMarket()) {
                TradeManager.submitTrade(this.context, 1, this.stockVo.getCode().substring(2), null, Functions.isPrimaryExchangeCode(this.stockVo.getCode()) ? 53 : 55);
            } else {
                TradeManager.submitTrade(this.context, 1, this.stockVo.getCode().substring(2), null, 0);
            }
        } else if (id == R.id.btn_sell) {
            if (TradeManager.isTradeEnabled() && TradeManager.tradeMode == 1) {
                if (isQuickMode() || isSpecialMode() || isStockMarket()) {
                    onEntrustAction(id);
                } else {
                    showMarginMenu();
                }
            } else if (TradeManager.isTradeEnabled() && TradeManager.tradeMode == 0) {
                if (isQuickMode() || isSpecialMode()) {
                    submitOrderType(10);
                } else if (Functions.isSpecialMarketType(this.stockVo.getMarketType())) {
                    submitOrderType(13);
                } else {
                    submitOrderType(2);
                }
            } else if (TradeManager.isTradeEnabled() && TradeManager.tradeMode == 2) {
                showOptionAccountDialog();
            } else if (AppConfig.isAdjustedTrade() && isQuickMode() || isSpecialMode()) {
                TradeManager.submitTrade(this.context, 1, this.stockVo.getCode().substring(2), null, 1);
            } else if (isQuickMode()) {
                TradeManager.submitTrade(this.context, 1, this.stockVo.getCode().substring(2), null, 35);
            } else if (isStockMarket()) {
                TradeManager.submitTrade(this.context, 1, this.stockVo.getCode().substring(2), null, Functions.isPrimaryExchangeCode(this.stockVo.getCode()) ? 54 : 56);
            } else {
                TradeManager.submitTrade(this.context, 1, this.stockVo.getCode().substring(2), null, 1);
            }
        } else if (id == R.id.btn_cancel) {
            if (isQuickMode() && !AppConfig.isAdjustedTrade()) {
                TradeManager.submitTrade(this.context, 1, this.stockVo.getCode().substring(2), null, 36);
            } else {
                TradeManager.submitTrade(this.context, 1, this.stockVo.getCode().substring(2), null, 2);
            }
        } else if (id == R.id.img_close) {
            if (this.tradeViewListener != null) {
                this.tradeViewListener.onToggle(false);
            }
            if (this.bottomPanel == null) {
                initViews(this.rootLayout);
            }
            this.bottomPanel.setVisibility(View.GONE);
            this.contentLayout.setVisibility(View.VISIBLE);
        } else if (id == R.id.img_price_down) {
            if (this.priceEdit.getText().toString() != null) {
                if (!CommonHelper.editTextEquals(this.priceEdit, "")) {
                    double price = CommonHelper.parseEditDouble(this.priceEdit);
                    if (!AppConfig.isHalfTickMode() || !Functions.isHalfTickType(this.stockVo.getType())) {
                        if (!Functions.usesThreeDecimals(this.stockVo) || !TradeManager.isMarginAccount()) {
                            if (price <= 0.0010d || this.priceDecimals != 4) {
                                if (price <= 0.0010d || this.priceDecimals != 3) {
                                    if (price <= 0.01d || this.priceDecimals != 2) {
                                        this.priceEdit.setText("");
                                        return;
                                    }
                                    CommonHelper.setDiffText(price, 0.01d, "", this.priceEdit);
                                    return;
                                }
                                CommonHelper.setDiffText(price, 0.001d, "", this.priceEdit);
                                return;
                            }
                            CommonHelper.setDiffText(price, 1.0E-4d, "", this.priceEdit);
                        } else if (price > 0.0d) {
                            float priceValue = Functions.parseFloatSafe(CanvasTextUtils.formatNumber(price - 0.001d, ""));
                            this.priceEdit.setText(Functions.formatDecimal((!(priceValue <= 0.0f) ? CommonHelper.concatFloat(priceValue, "") : ""), 3, new int[0]));
                        } else {
                            this.priceEdit.setText("");
                        }
                    } else if (TradeManager.isMarginAccount()) {
                        if (price > 0.0d) {
                            float priceValue = Functions.parseFloatSafe(CanvasTextUtils.formatNumber(price - 0.005d, ""));
                            EditText editText = this.priceEdit;
                            CharSequence charSequence = "";
                            if (!(priceValue <= 0.0f)) {
                                charSequence = CommonHelper.concatFloat(priceValue, "");
                            }
                            editText.setText(charSequence);
                        } else {
                            this.priceEdit.setText("");
                        }
                    } else if (this.entrustType == 2) {
                        if (price > 0.0d) {
                            if (TextUtils.equals(this.extraParam, "")) {
                                float priceValue = Functions.parseFloatSafe(CanvasTextUtils.formatNumber(price - 0.005d, ""));
                                EditText editText = this.priceEdit;
                                CharSequence charSequence = "";
                                if (!(priceValue <= 0.0f)) {
                                    charSequence = CommonHelper.concatFloat(priceValue, "");
                                }
                                editText.setText(charSequence);
                                return;
                            }
                            float priceValue = Functions.parseFloatSafe(CanvasTextUtils.formatNumber(price - 0.001d, ""));
                            EditText editText = this.priceEdit;
                            CharSequence charSequence = "";
                            if (!(priceValue <= 0.0f)) {
                                charSequence = CommonHelper.concatFloat(priceValue, "");
                            }
                            editText.setText(charSequence);
                            return;
                        }
                        this.priceEdit.setText("");
                    } else if (price > 0.0010d && this.priceDecimals == 3) {
                        CommonHelper.setDiffText(price, 0.001d, "", this.priceEdit);
                    } else if (price <= 0.01d || this.priceDecimals != 2) {
                        this.priceEdit.setText("");
                    } else {
                        CommonHelper.setDiffText(price, 0.01d, "", this.priceEdit);
                    }
                }

            }
        } else if (id == R.id.img_price_up) {
            if (this.priceEdit.getText().toString() != null && !CommonHelper.editTextEquals(this.priceEdit, "")) {
                double value = CommonHelper.parseEditDouble(this.priceEdit);
                if (!AppConfig.isHalfTickMode() || !Functions.isHalfTickType(this.stockVo.getType())) {
                    if (!Functions.usesThreeDecimals(this.stockVo) || !TradeManager.isMarginAccount()) {
                        priceStep = this.priceDecimals;
                        if (priceStep == 4) {
                            CommonHelper.setSumText(value, 1.0E-4d, "", this.priceEdit);
                            return;
                        } else if (priceStep == 3) {
                            CommonHelper.setSumText(value, 0.001d, "", this.priceEdit);
                            return;
                        } else {
                            CommonHelper.setSumText(value, 0.01d, "", this.priceEdit);
                            return;
                        }
                    }
                    this.priceEdit.setText(Functions.formatDecimal(CanvasTextUtils.formatNumber(value + 0.001d, ""), 3, new int[0]));
                } else if (TradeManager.isMarginAccount()) {
                    CommonHelper.setSumText(value, 0.005d, "", this.priceEdit);
                } else if (this.entrustType == 2) {
                    if (TextUtils.equals(this.extraParam, "")) {
                        CommonHelper.setSumText(value, 0.005d, "", this.priceEdit);
                    } else {
                        CommonHelper.setSumText(value, 0.001d, "", this.priceEdit);
                    }
                } else if (this.priceDecimals == 3) {
                    CommonHelper.setSumText(value, 0.001d, "", this.priceEdit);
                } else {
                    CommonHelper.setSumText(value, 0.01d, "", this.priceEdit);
                }
            } else if (AppConfig.isHalfTickMode() && Functions.isHalfTickType(this.stockVo.getType())) {
                if (TradeManager.isMarginAccount()) {
                    this.priceEdit.setText("");
                } else if (this.entrustType == 2) {
                    if (TextUtils.equals(this.extraParam, "")) {
                        this.priceEdit.setText("");
                    } else {
                        this.priceEdit.setText("");
                    }
                } else if (this.priceDecimals == 3) {
                    this.priceEdit.setText("");
                } else {
                    this.priceEdit.setText("");
                }
            } else if (!Functions.usesThreeDecimals(this.stockVo) || !TradeManager.isMarginAccount()) {
                priceStep = this.priceDecimals;
                if (priceStep == 4) {
                    this.priceEdit.setText("");
                } else if (priceStep == 3) {
                    this.priceEdit.setText("");
                } else {
                    this.priceEdit.setText("");
                }
            } else {
                this.priceEdit.setText("");
            }
        } else if (id == R.id.ll_add_price) {
            if (this.priceText2.equals("") || this.lastPrice.equals("")) {
                return;
            }
            String currentPrice = "";
            if (!CommonHelper.editTextEquals(this.priceEdit, "") && !CommonHelper.editTextEquals(this.priceEdit, "")) {
                currentPrice = this.priceEdit.getText().toString();
            }
            selectPriceLevel(1);
            currentPrice = addPrices(currentPrice, this.lastPrice).toString();
            this.priceEdit.setText(currentPrice);
            this.priceEdit.setSelection(currentPrice.length());
        } else if (id == R.id.ll_reduce_price) {
            if (this.priceText2.equals("") || this.lastPrice.equals("")) {
                return;
            }
            String currentPrice = "";
            if (!CommonHelper.editTextEquals(this.priceEdit, "") && !CommonHelper.editTextEquals(this.priceEdit, "")) {
                currentPrice = this.priceEdit.getText().toString();
            }
            selectPriceLevel(2);
            currentPrice = subtractPrices(currentPrice, this.lastPrice).toString();
            if (Float.parseFloat(currentPrice) < 0.0f) {
                currentPrice = "";
            }
            this.priceEdit.setText(currentPrice);
            this.priceEdit.setSelection(currentPrice.length());
        } else if (id == R.id.ll_zt) {
            if (!CommonHelper.textEquals(this.firstValueText, "") && !CommonHelper.textEquals(this.firstValueText, "")) {
                if ((Functions.usesThreeDecimals(this.stockVo) || Functions.usesThreeDecimalQuote(this.stockVo)) && TradeManager.isMarginAccount()) {
                    this.priceEdit.setText(Functions.formatDecimal(this.firstValueText.getText().toString(), 3, new int[0]));
                    CommonHelper.setCursorToEndText(this.priceEdit);
                    return;
                }
                CommonHelper.copyTextToEdit(this.firstValueText, this.priceEdit);
                this.priceEdit.setSelection(this.firstValueText.getText().toString().length());
            }
        } else if (id == R.id.ll_dt) {
            if (!CommonHelper.textEquals(this.limitDownText, "") && !CommonHelper.textEquals(this.limitDownText, "")) {
                if ((Functions.usesThreeDecimals(this.stockVo) || Functions.usesThreeDecimalQuote(this.stockVo)) && TradeManager.isMarginAccount()) {
                    this.priceEdit.setText(Functions.formatDecimal(this.limitDownText.getText().toString(), 3, new int[0]));
                    CommonHelper.setCursorToEndText(this.priceEdit);
                    return;
                }
                CommonHelper.copyTextToEdit(this.limitDownText, this.priceEdit);
                this.priceEdit.setSelection(this.limitDownText.getText().toString().length());
            }
        } else if (id == R.id.btn_qc) {
            if (this.priceText != null && !this.priceText.equals("")) {
                if (isCreditType() || ((isQuickMode() || isSpecialMode()) && isTransferable())) {
                    this.quantityEdit.setText(this.priceText);
                } else if (this.entrustType == 2 || this.entrustType == 6 || this.entrustType == 10) {
                    this.quantityEdit.setText(this.priceText);
                } else if (!TextUtils.isEmpty(this.priceText) && !TextUtils.equals(this.priceText, "")) {
                    try {
                        this.quantityEdit.setText("" + (Integer.parseInt(this.priceText) / 100 * 100));
                    } catch (Exception e) {
                        DensityUtil.logError("", e);
                    }
                }
            }
        } else if (id == R.id.btn_bc) {
            if (this.priceText != null && !this.priceText.equals("")) {
                priceStep = FormatUtils.parseIntSafe(this.priceText);
                if (isCreditType()) {
                    this.quantityEdit.setText("" + calcHandCount(priceStep, 2));
                } else if ((isQuickMode() || isSpecialMode()) && isTransferable()) {
                    this.quantityEdit.setText("" + scaleValue(priceStep, 2));
                } else {
                    this.quantityEdit.setText("" + priceStep / 200 * 100);
                }
            }
        } else if (id == R.id.btn_sc) {
            if (this.priceText != null && !this.priceText.equals("")) {
                priceStep = FormatUtils.parseIntSafe(this.priceText);
                if (isCreditType()) {
                    this.quantityEdit.setText("" + calcHandCount(priceStep, 3));
                } else if ((isQuickMode() || isSpecialMode()) && isTransferable()) {
                    this.quantityEdit.setText("" + scaleValue(priceStep, 3));
                } else {
                    this.quantityEdit.setText("" + priceStep / 300 * 100);
                }
            }
        } else if (id == R.id.btn_entrust) {
            showEntrustConfirm();
        } else if (id == R.id.btn_zx) {
            if (AppConfig.isBelsaVanEnabled()) {
                if (BelsaVanManager.getInstance().isSingleGroup()) {
                    if (BelsaVanManager.getInstance().isInSelectedGroup(this.stockVo.getCode())) {
                        BelsaVanManager.getInstance().removeStock(this.stockVo.getCode());
                        setDialogText("");
                    } else if (BelsaVanManager.getInstance().isGroupFull()) {
                        showMessage(getResources().getString(R.string.self_group_first_max_tip));
                    } else {
                        BelsaVanManager.getInstance().addStock(this.stockVo.getCode(), this.stockVo.getName());
                        setDialogText("");
                    }
                    updateSelfSelectIcon();
                } else {
                    BelsaVanStockManage.start(getContext(), this.stockVo.getCode(), this.stockVo.getName());
                }
            } else {
                if (UserDataCenter.getInstance().selfStocks.exitSelfStock(this.stockVo.getCode())) {
                    UserDataCenter.getInstance().getStore().removeSelfStock(this.stockVo.getCode());
                    setDialogText("");
                } else if (UserDataCenter.getInstance().getStore().addSelfStock(this.stockVo.getCode(), this.stockVo.getName())) {
                    setDialogText("");
                }
                updateSelfSelectIcon();
            }
        } else if (id == R.id.btn_more) {
            showMoreMenu();
        } else if (id == R.id.btn_yj) {
            openWarnScreen();
        } else if (id == R.id.btn_refresh) {
            if (this.refreshListener != null) {
                this.refreshListener.onRefresh();
            }
        } else if (id == R.id.btn_share) {
            showShareMenu();
        } else if (id == R.id.btn_hf) {
            stopRequestTimer();
        } else if (id == R.id.btn_sm) {
            new TipDialog(getContext()).show();
        } else if (id == R.id.shareWeixing) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("", false);
            bundle.putBoolean("", true);
            intent.putExtras(bundle);
            RedirectHelper.getRedirectIntent(new RedirectServiceData(this.context, intent, 5037));
        } else if (id == R.id.sharePengyou) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putBoolean("", true);
            bundle.putBoolean("", true);
            intent.putExtras(bundle);
            RedirectHelper.getRedirectIntent(new RedirectServiceData(this.context, intent, 5037));
        } else if (id == R.id.shareWeiBo) {
        } else {
            if (id == R.id.cancelView) {
                showShareMenu();
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        IdleLogoutTask.getInstance(getContext()).idleListener = null;
    }

}
