package com.android.dazhihui.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.request.NetworkManager;
import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.ValidationRequest;
import app.store.LocalDataStore;
import app.push.AppContext;
import app.ui.listeners.CheckBoxClickListener;
import app.ui.listeners.KeyboardController;
import app.ui.listeners.LinkSpan;
import app.web.WebNavigator;
import app.ui.theme.LookFace;
import app.belsavan.sync.BelsaVanManager;
import app.fund.dispatch.AccountInfo;
import app.fund.dispatch.LofFundDialog;
import app.fund.dispatch.TradeConstants;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.trade.TradeLoginManager;
import app.trade.packet.IdleLogoutTask;
import app.trade.packet.TradeManager;
import app.format.AppConfig;
import app.format.FormatUtils;
import app.trade.args.CommonHelper;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;
import com.android.dazhihui.util.Functions;
import java.util.ArrayList;

public class StockBottomFastWidget extends RelativeLayout implements View.OnClickListener, RequestListener, IRequestAdapterListener,
    TradeLoginManager.LoginListener, IdleLogoutTask.IdleListener, KeyboardController.KeyboardListener,
    MinChartDetailSwitchView.ChangeListener, NetworkManager.ConfigItem, DpIndexFrameWidget.DpIndexListener,
    SuitabilityFlow.TradeCallback {

  public int[][] buyIcons = {
      {R.drawable.icon_ptbuy_black, R.drawable.icon_rzbuy_black},
      {R.drawable.icon_ptbuy_white, R.drawable.icon_rzbuy_white}};

  public ValidationRequest dataSource = null;

  public Context context;

  public CustomTextView accountText;
  public CustomTextView nameText;

  public int mode = 0;

  public LinearLayout bottomPanel;

  public RelativeLayout headerLayout;
  public LinearLayout topLayout;
  public LinearLayout contentLayout;
  public LinearLayout amountLayout;

  public RelativeLayout bottomLayout;
  public RelativeLayout buyLayout;
  public RelativeLayout sellLayout;
  public RelativeLayout stockInfoLayout;
  public RelativeLayout selfSelectLayout;
  public TextView buyTabText;
  public ImageView iconView;
  public TextView amountText2;

  public TextView hintView;

  public EditText quantityEdit;
  public EditText priceEdit;

  public RelativeLayout cancelLayout;
  public TextView backTipText;
  public ImageView cancelTabImage;
  public ImageView arrowImage;

  public RelativeLayout bottomBar2;

  public TextView hintAccountType;

  public TextView hintAccount;

  public TextView changeView2;

  public TextView hintText;

  public TextView priceText3;
  public TextView codeText;

  public DpIndexFrameWidget dpIndexWidget;
  public KeyboardController keyboardController;

  // 弹出框
  public PopupWindow popupWindow;
  public View popupContentView;
  public ArrayList<AccountItem> accountItems;
  public String[] tabTitles;

  public TextView stockCodeView;
  public TextView stockNameView;
  public TextView selfSelectLabel;
  public ImageView selfSelectIcon;

  public ToggleListener tradeViewListener;
  public ThemeListener changeFaceListener;
  public ActionCallback refreshListener;
  public ImageView helpImage;

  public LinearLayout nationalDebtLayout;
  public TextView actualDayView;

  public String[] defaultTexts = {"", ""};
  public int entrustType;
  public StockVo stockVo;
  public String accountCode;
  public String accountName;
  public String pendingEntrustId;
  public String extraParam;
  public Dialog confirmDialog;
  public int actualDay;
  public boolean agreementNeeded;
  public boolean agreementChecked;
  public String agreementTitle;
  public String agreementText;

  public FrameLayout insideContent;

  public LookFace theme = LookFace.BLACK;
  // 为 true 时账号以掩码形式显示
  public boolean hideAccount = false;
  public boolean specialFundMode = false;

  public LofFundDialog dialogHelper;
  public boolean confirmEnabled = true;

  @Override
  public void onAccountChanged() {
    getChangingAccountDialog().cancel();
    showMessage("切换账号成功。");

    // 刷新界面
    refreshOptionItems();
    WebNavigator.getInstance().closeActivities(true);
  }

  public final boolean isQuickMode() {
    return mode == 10;
  }

  public final void showEntrustConfirm() {
    if (accountName == null || accountCode == null) {
      showMessage("未匹配到股东账号，无法进行交易。");
      return;
    }
    if (CommonHelper.editTextLength(quantityEdit) == 0
        || CommonHelper.editTextLength(priceEdit) == 0) {
      showMessage("");
      return;
    }

    if (confirmDialog == null) {
      confirmDialog = new Dialog(context);
      View contentView =
          LayoutInflater.from(context).inflate(R.layout.fest_trade_entrust_confirm_dialog, null);
      confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      confirmDialog.getWindow().setContentView(contentView);
      dialogTitleView = (TextView) contentView.findViewById(R.id.tv_title);
      accountView = (TextView) contentView.findViewById(R.id.tv_account);
      stockNameView = (TextView) contentView.findViewById(R.id.tv_stockname);
      stockCodeView = (TextView) contentView.findViewById(R.id.tv_stockcode);
      countView = (TextView) contentView.findViewById(R.id.tv_count);
      priceView = (TextView) contentView.findViewById(R.id.tv_price);
      actualDayView = (TextView) contentView.findViewById(R.id.tv_actual_day);
      actionButton = (Button) contentView.findViewById(R.id.btn_entrust);
      cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
      nationalDebtLayout = (LinearLayout) contentView.findViewById(R.id.lay_nationalDebt);
      hintView = (TextView) contentView.findViewById(R.id.tv_hint);
      insideContent = (FrameLayout) contentView.findViewById(R.id.flInsideContent);
      actionButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (!confirmEnabled) {
            BaseDialog dialog = new BaseDialog();
            dialog.title = "";
            dialog.hasTitle = true;
            dialog.content = "";
            dialog.confirmText = "";
            dialog.hasConfirmButton = true;
            dialog.confirmListener = null;
            CommonHelper.showDialogInCurrent(dialog);
            return;
          }
          if (specialFundMode
              && AppConfig.isSpecialAccountEnabled()
              && AppConfig.isSpecialTradeEnabled()
              && entrustType == 1) {
            if (dialogHelper == null) {
              dialogHelper = new LofFundDialog((Activity) context);
            }
            dialogHelper.showDialog(
                priceText3.getText().toString(), codeText.getText().toString(), new BaseDialog.DialogListener() {
                  @Override
                  public void onListener() {

                    SuitabilityFlow.getInstance().submitConfirm(
                        codeText.getText().toString(),
                        priceText3.getText().toString(),
                        "1",
                        "1",
                        accountCode,
                        TradeConstants.accountId,
                        TradeConstants.accountName);
                    submitByMode(StockBottomFastWidget.this, "1");
                  }

                });
          } else {
            submitByMode(StockBottomFastWidget.this, null);
          }
        }
      });

      cancelButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          confirmDialog.dismiss();
        }
      });
    }
    // 委托提示信息：
    if ((entrustType == 1 || entrustType == 5) && isMarginMode()) {
      Object hint = TradeManager.getTradeHint(AppContext.getInstance().getContext());
      if (hint instanceof String && !TextUtils.isEmpty((String) hint)) {
        String value = (String) hint;
        hintView.setVisibility(View.VISIBLE);
        hintView.setText(value);
      } else if (hint instanceof String[]) {
        String[] value = (String[]) hint;
        if (value.length == 4) {
          agreementTitle = value[0];
          agreementText = value[1];
          agreementChecked = value[2].equals("1");
          agreementNeeded = value[3].equals("1");
          insideContent.setVisibility(View.VISIBLE);
          LayoutInflater layoutInflater =
              LayoutInflater.from(AppContext.getInstance().getContext());
          View view = layoutInflater.inflate(R.layout.protocol_check_item, null);
          insideContent.addView(view);
          if (!TextUtils.isEmpty(agreementTitle)
              && !TextUtils.isEmpty(agreementText)
              && agreementTitle.contains("")
              && agreementTitle.contains("")) {
            agreementTitle =
                getResources().getString(R.string.kcbkzz_title_startpart) + agreementTitle;
            String functionString =
                agreementTitle.substring(
                    agreementTitle.indexOf(""), agreementTitle.indexOf(""));
            SpannableString ss = new SpannableString(agreementTitle);
            int start = ss.toString().indexOf("");
            int end = ss.toString().indexOf("") + 1;
            LinkSpan span = new LinkSpan(this, functionString);
            ss.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextView hintLabel = ((TextView) view.findViewById(R.id.tv_hint));
            ImageView imageView = ((ImageView) view.findViewById(R.id.img_check));
            if (agreementNeeded) {
              confirmEnabled = false;
              imageView.setVisibility(View.VISIBLE);
              imageView.setOnClickListener(new CheckBoxClickListener(this, imageView));
            }
            hintLabel.setText(ss);
            hintLabel.setMovementMethod(LinkMovementMethod.getInstance());
          }
        }
      }
    } else {
      insideContent.setVisibility(View.GONE);
      hintView.setVisibility(View.GONE);
    }

    // 显示数据：
    accountView.setText(accountName);
    stockNameView.setText(stockVo.getName());
    stockCodeView.setText(stockVo.getCode().substring(2));
    countView.setText(quantityEdit.getText().toString());
    priceView.setText(priceEdit.getText().toString());

    if (Functions.isSZHA(stockVo.getType(), stockVo.getMarketType()) && AppConfig.isNationalDebtEnabled()) {
      nationalDebtLayout.setVisibility(View.VISIBLE);
      actualDayView.setText((actualDay == 0 ? "--" : actualDay) + "");
    } else {
      nationalDebtLayout.setVisibility(View.GONE);
    }
    String title = "", amountText = "";
    switch (entrustType) {
      case 1:
      case 9:
      case 12:
        amountText = "";
        title = "";
        break;
      case 2:
      case 10:
      case 13:
        amountText = "";
        title = "委托卖出确认";
        break;
      case 5:
        amountText = "";
        title = "";
        break;
      case 6:
        title = "担保品卖出确认";
        amountText = "";
        break;
      case 7:
        title = "";
        amountText = "";
        break;
      case 8:
        title = "融券卖出确认";
        amountText = "";
        break;
      default:
        amountText = "";
        break;
    }
    if (entrustType == 1
        || entrustType == 5
        || entrustType == 7
        || entrustType == 9
        || entrustType == 12) {
      actionButton.setBackgroundResource(R.drawable.fest_trade_confirm_dialog_buy_bg);
      actionButton.setTextColor(getResources().getColorStateList(R.color.wt_button_buy_text_color));
    } else {
      actionButton.setBackgroundResource(R.drawable.fest_trade_confirm_dialog_sell_bg);
      actionButton.setTextColor(
          getResources().getColorStateList(R.color.wt_button_sell_text_color));
    }
    // 设置标题
    dialogTitleView.setText(title);
    actionButton.setText(amountText);
    // 显示弹窗
    confirmDialog.show();
  }

  public TextView dialogTitleView;
  public TextView accountView;
  public TextView countView;
  public TextView priceView;
  public Button actionButton;
  public Button cancelButton;

  public static class TextPair {
    public String first = "";
    public String hint = "";
  }

  public final boolean isMarginMode() {
    return AppConfig.isMarginTradeEnabled()
        && Functions.toTypeCode(pendingEntrustId).equals("3");
  }

  public final boolean isTransferable() {
    return Functions.isSpecialTransferWay(stockVo.getTransferWay());
  }

  public final boolean isCreditType() {
    return "22".equals(extraParam);
  }

  public void refreshOptionItems() {
    accountItems = new ArrayList<>();
    AccountInfo current = TradeLoginManager.getInstance().currentAccount;
    String[][] accounts = LocalDataStore.accounts;
    if (accounts != null && accounts.length > 0) {
      for (int index = accounts.length - 1; index >= 0; index--) {
        String[][] allAccounts = LocalDataStore.accounts;
        String account = allAccounts[index][2];
        String type = allAccounts[index][0];
        String title;
        if (allAccounts[index].length > 6) {
          title = allAccounts[index][6];
        } else {
          title = "";
        }
        if (type.equals("1")) {
          if (AppConfig.isCreditLogin()) {
            continue;
          }
          title = CommonHelper.joinText(title, "");
        }
        if ((!AppConfig.isCreditLogin() || !TradeConstants.creditAccountId.equals(account))
            && (TradeManager.isLoggedIn() && current != null
                && (!current.account.equals(account) || !("" + current.type).equals(type))
                || !TradeManager.isLoggedIn())) {
          AccountItem item = new AccountItem();
          item.account = account;
          item.title = title;
          item.code = type;
          accountItems.add(item);
        }
      }
    }
    if (!TradeManager.isLoggedIn()) {
      accountText.setText("");
      nameText.setText("");
    } else if (AppConfig.getChannelCode() == 8606 && TradeManager.loginType == 1) {
      accountText.setText(TradeConstants.accountName);
      if (hideAccount) {
        nameText.setText(FormatUtils.maskAccount(TradeConstants.creditAccountId));
      } else {
        nameText.setText(TradeConstants.creditAccountId);
      }
    } else {
      if (current.type == 1) {
        accountText.setText(TradeConstants.accountName + "");
      } else {
        accountText.setText(TradeConstants.accountName);
      }
      if (hideAccount) {
        nameText.setText(FormatUtils.maskAccount(TradeConstants.accountId));
      } else {
        nameText.setText(TradeConstants.accountId);
      }
    }
  }

  public final void updateSelfSelectIcon() {
    if (stockVo != null) {
      switch (theme.ordinal()) {
        case 0:
          if (AppConfig.isThemeCustomEnabled()) {
            if (BelsaVanManager.Holder.instance.isSingleGroupMode()) {
              if (BelsaVanManager.Holder.instance.isStockSelected(stockVo.getCode())) {
                selfSelectIcon.setImageResource(R.drawable.stockchart_bottom_tab_selfdel_blackstyle);
                selfSelectLabel.setText("");
              } else {
                selfSelectIcon.setImageResource(R.drawable.stockchart_bottom_tab_selfadd_blackstyle);
                selfSelectLabel.setText("");
              }
            } else {
              if (BelsaVanManager.Holder.instance.isStockInAnyGroup(stockVo.getCode())) {
                selfSelectIcon.setImageResource(R.drawable.self_stock_multiple_group_contain);
              } else {
                selfSelectIcon.setImageResource(R.drawable.self_stock_multiple_group_black);
              }
              selfSelectLabel.setText("");
            }
          } else {
            if (SelfSelectedStockManager.getInstance().exitSelfStock(stockVo.getCode())) {
              selfSelectIcon.setImageResource(R.drawable.stockchart_bottom_tab_selfdel_blackstyle);
              selfSelectLabel.setText("");
            } else {
              selfSelectIcon.setImageResource(R.drawable.stockchart_bottom_tab_selfadd_blackstyle);
              selfSelectLabel.setText("");
            }
          }
          selfSelectLabel.setTextColor(getResources().getColor(
              R.color.theme_black_stock_bottom_text));
          break;
        case 1:
          if (AppConfig.isThemeCustomEnabled()) {
            if (BelsaVanManager.Holder.instance.isSingleGroupMode()) {
              if (BelsaVanManager.Holder.instance.isStockSelected(stockVo.getCode())) {
                selfSelectIcon.setImageResource(R.drawable.stockchart_bottom_tab_selfdel_whitestyle);
                selfSelectLabel.setText("");
              } else {
                selfSelectIcon.setImageResource(R.drawable.stockchart_bottom_tab_selfadd_whitestyle);
                selfSelectLabel.setText("");
              }
            } else {
              if (BelsaVanManager.Holder.instance.isStockInAnyGroup(stockVo.getCode())) {
                selfSelectIcon.setImageResource(R.drawable.self_stock_multiple_group_contain);
              } else {
                selfSelectIcon.setImageResource(R.drawable.self_stock_multiple_group_white);
              }
              selfSelectLabel.setText("");
            }
          } else {
            if (SelfSelectedStockManager.getInstance().exitSelfStock(stockVo.getCode())) {
              selfSelectIcon.setImageResource(R.drawable.stockchart_bottom_tab_selfdel_whitestyle);
              selfSelectLabel.setText("");
            } else {
              selfSelectIcon.setImageResource(R.drawable.stockchart_bottom_tab_selfadd_whitestyle);
              selfSelectLabel.setText("");
            }
          }
          selfSelectLabel.setTextColor(getResources().getColor(
              R.color.theme_white_stock_bottom_text));
          break;
      }
    }
  }

  public void setStockVo(StockVo vo) {
    if(bottomPanel != null) {
      bottomPanel.setVisibility(View.GONE);
    }

    if(bottomPanel != null && bottomPanel.getVisibility() == View.VISIBLE) {
      if (tradeViewListener != null) {
        tradeViewListener.onShowStateChanged(false);
      }
    }
    contentLayout.setVisibility(View.VISIBLE);
    this.stockVo = vo;
    if(Functions.isSZHA(vo.getType(),stockVo.getMarketType())){
      AppConfig.isNationalDebtEnabled();
    }

    this.accountName = null;
    this.accountCode = null;
    this.extraParam = null;

    updateSelfSelectIcon();

    refreshStockView();
  }

  public final boolean isStockMarket() {
    return Functions.isStockMarketType(stockVo.getMarketType());
  }

  public void setTradeViewShowState(ToggleListener e) {
    this.tradeViewListener = e;
  }

  public void setChangeFaceListener(ThemeListener e) {
    this.changeFaceListener = e;
  }

  public void setRefreshListener(ActionCallback e) {
    this.refreshListener = e;
  }

  public void setActualDay(int actualDay) {
    this.actualDay = actualDay;
  }

  public class AccountItem {
    // code 取自 accounts[i][0]，account 取自 accounts[i][2]，
    // title 取自 accounts[i][6]
    public String title;
    public String account;
    public String code;
  }

  public interface ActionCallback {
    void onRefresh();
  }

  public interface ThemeListener {
    void onThemeChanged(LookFace theme);
  }

  public interface ToggleListener {
    void onShowStateChanged(boolean shown);
  }

  @Override
  public void registRequestListener(Requestable request) {
    requestAdapter.registRequestListener(request);
  }

  @Override
  public void removeRequest(Requestable request) {
    requestAdapter.removeRequest(request);
  }

  @Override
  public void sendRequest(Requestable request) {
    requestAdapter.sendRequest(request);
  }

  @Override
  public void setAutoRequest(Requestable request) {
    requestAdapter.setAutoRequest(request);
  }

  public static void accessSwitchTradeType(StockBottomFastWidget widget, int type) {
    widget.switchTradeType(type);
  }

  public static void accessSelectTab(StockBottomFastWidget widget, int index) {
    widget.selectTab(index);
  }

}
