package com.android.dazhihui.ui.widget;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.format.AppConfig;
import app.format.FormatUtils;
import app.push.AppContext;
import app.request.NetworkManager;
import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ValidationRequest;
import app.ui.listeners.KeyboardController;
import app.ui.theme.FontSizeMode;
import app.ui.theme.LookFace;
import app.trade.TradeLoginManager;
import app.trade.appropriateness.listener.SuitabilityFlow;
import com.app.base.ui.trade.args.EntrustArgs;
import app.trade.packet.DataPacket;
import app.trade.packet.IdleLogoutTask;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import com.app.common.util.TextOps;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.RequestAdapter;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;
import com.android.dazhihui.util.Functions;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;

public class StockBottomFastWidget extends RelativeLayout implements View.OnClickListener, RequestListener, IRequestAdapterListener,
        TradeLoginManager.LoginListener, IdleLogoutTask.IdleListener, KeyboardController.KeyboardListener, MinChartDetailSwitchView.SwitchListener, NetworkManager.ConfigItem, DpIndexFrameWidget.IndexListener,
        SuitabilityFlow.TradeCallback {

    public static class TextPair {
        public String first = "";
        public String second = "";
    }

    public interface ActionCallback {
        void onAction();
    }

    public interface ThemeListener {
        void onThemeChanged(LookFace look);
    }

    public interface ToggleListener {
        void onResult2(boolean z);
    }

    public class AccountItem {
        public String account;
        public String name;
        public String title;
    }

    public TextView       stockNameText;
    public RelativeLayout accountLayout;
    public ArrayList<AccountItem> accountItems;
    public TextView       stockCodeText;
    public PopupWindow    accountPopup;
    public ToggleListener tradeViewListener;
    public TextView       latestPriceText;
    public AccountAdapter accountAdapter;
    public ThemeListener  themeListener;
    public TextView       changeText;
    public ListView       accountListView;
    public ActionCallback actionCallback;
    public TextView       changePercentText;
    public View           accountAnchor;
    public int            entrustType;
    public TextView       highPriceText;
    public ImageView      accountArrow;
    public StockVo        stockVo;
    public TextView       lowPriceText;
    public TextView       accountText;
    public TextView       volumeText;
    public View           buyMenuAnchor;
    public String         pendingCode;
    public ImageView      buyIcon;
    public RelativeLayout buyMenuLayout;
    public String         pendingName;
    public ImageView      sellIcon;
    public PopupWindow    buyMenuPopup;
    public String         pendingPrice;
    public ImageView      moreIcon;
    public RelativeLayout sellMenuLayout;
    public String         priceText;
    public ImageView      refreshIcon;
    public PopupWindow    sellMenuPopup;
    public int            fixedPrice;
    public ImageView      closeIcon;
    public RelativeLayout moreMenuLayout;
    public ImageView      switchIcon;
    public PopupWindow    moreMenuPopup;
    public boolean        keyboardShown;
    public ImageView      collapseIcon;
    public LinearLayout   quickMenuLayout;
    public String         accountType;
    public ImageView      expandIcon;
    public PopupWindow    quickMenuPopup;
    public ImageView      indexIcon;
    public MenuAdapter    buyMenuAdapter;
    public String[][]     quoteTable;
    public ImageView      chartIcon;
    public MenuAdapter    sellMenuAdapter;
    public ImageView      tradeIcon;
    public MenuAdapter    moreMenuAdapter;
    public ImageView      hideIcon;
    public ListView       buyMenuListView;
    public View           topDivider;
    public ListView       sellMenuListView;
    public View           middleDivider;
    public ListView       moreMenuListView;
    public View           bottomDivider;
    public Dialog         confirmDialog;
    public EntrustArgs    entrustArgs;
    public TextView       confirmTitleText;
    public TextView       confirmAccountText;
    public TextView       confirmCodeText;
    public Dialog         changingAccountDialog;
    public LinearLayout   tradeLayout;
    public TextView       confirmNameText;
    public Toast          toast;
    public Context        context;
    public TextView       bidPriceText;
    public TextView       confirmPriceText;
    public TextView       hintText;
    public RelativeLayout headerLayout;
    public TextView       askPriceText;
    public TextView       confirmAmountText;
    public LinearLayout   quoteLayout;
    public TextView       tradeTitleText;
    public TextView       confirmTotalText;
    public String         lastMessage;
    public TextView       quoteNameText;
    public ImageView      tradeCloseIcon;
    public Button         confirmButton;
    public String         lastCode;
    public TextView       quotePriceText;
    public ImageView      priceDownButton;
    public Button         cancelButton;
    public boolean        requesting;
    public TextView       quoteChangeText;
    public ImageView      priceUpButton;
    public LinearLayout   confirmLayout;
    public boolean        accountChanged;
    public DpIndexFrameWidget dpIndexFrameWidget;
    public LinearLayout   priceLayout;
    public FrameLayout    contentFrame;
    public LinearLayout   bottomBar;
    public TextView       referencePriceText;
    public TextView       resultText;
    public RelativeLayout buyLayout;
    public LinearLayout   amountLayout;
    public int            selectedIndex;
    public ValidationRequest quoteHolder;
    public TextView       referencePriceLabel;
    public Dialog         resultDialog;
    public ValidationRequest holdingsRequest;
    public ImageView      arrowIcon;
    public EditText       priceEdit;
    public TextView       resultMessageText;
    public int            requestCount;
    public CustomTextView buyText;
    public LinearLayout   amountButtonLayout;
    public Button         resultButton;
    public ValidationRequest maxAmountRequest;
    public CustomTextView sellText;
    public LinearLayout   totalLayout;
    public Dialog         tipDialog;
    public RelativeLayout sellLayout;
    public TextView       priceLabel;
    public TextView       tipText;
    public RelativeLayout moreLayout;
    public TextView       amountLabel;
    public Button         tipConfirmButton;
    public RelativeLayout refreshLayout;
    public EditText       amountEdit;
    public Button         tipCancelButton;
    public ValidationRequest cancelRequest;
    public RelativeLayout closeLayout;
    public TextView       maxAmountText;
    public RelativeLayout switchLayout;
    public TextView       totalLabel;
    public RelativeLayout collapseLayout;
    public TextView       totalText;
    public String[]       menuLabels;
    public RelativeLayout expandLayout;
    public LinearLayout   quantityLayout;
    public String[]       sellMenuLabels;
    public RelativeLayout indexLayout;
    public Button         allButton;
    public String[]       moreMenuItems;
    public RelativeLayout chartLayout;
    public Button         halfButton;
    public String[]       quickMenuItems;
    public RelativeLayout tradeButtonLayout;
    public Button         thirdButton;
    public TextView       openPriceText;
    public Button         quarterButton;
    public TextView       closePriceText;
    public KeyboardController keyboardController;
    public int[][]        moreIcons;
    public int            currentTab = 0;
    public String[]       buyLabels = { "", "" };
    public String[]       sellLabels = { "", "" };
    // rows follow the theme (black, white), columns the trade kind
    public int[][]        buyIcons = {
            { R.drawable.icon_ptbuy_black, R.drawable.icon_rzbuy_black },
            { R.drawable.icon_ptbuy_white, R.drawable.icon_rzbuy_white } };
    public int[][]        sellIcons = {
            { R.drawable.icon_ptsell_black, R.drawable.icon_rqsell_black },
            { R.drawable.icon_ptsell_white, R.drawable.icon_rqsell_white } };
    public int            priceDecimals = 2;
    public String         remarkText = "";
    public final TextPair unitPair = new TextPair();
    public String         referencePrice = "0";
    public String         previousPrice = "0";
    public LookFace       theme = LookFace.BLACK;
    public FontSizeMode   fontSizeMode = FontSizeMode.NORMAL;
    public boolean        entrusting = false;
    public boolean        confirmShown = false;
    public BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            StockBottomFastWidget.notifyBroadcast(StockBottomFastWidget.this);
        }
    };
    public boolean        autoRefresh = true;
    public ValidationRequest positionRequest = null;
    public ValidationRequest dataSource = null;
    public ValidationRequest entrustRequest = null;
    public RequestAdapter requestAdapter = new RequestAdapter() {
        @Override
        public void handleResponseEx(Requestable request, Response response) {
            StockBottomFastWidget.this.handleResponse(request, response);
        }

        @Override
        public void handleTimeoutEx(Requestable request) {
            StockBottomFastWidget widget = StockBottomFastWidget.this;
            if (request == widget.entrustRequest) {
                widget.showMessage("\u59d4\u6258\u8bf7\u6c42\u8d85\u65f6\uff0c\u8bf7\u81f3\u5f53\u65e5\u59d4\u6258\u67e5\u8be2\u754c\u9762\u67e5\u770b\u662f\u5426\u63d0\u4ea4\u6210\u529f\u3002");
            }
            widget.onRequestEnd(request);
        }

        @Override
        public void netExceptionEx(Requestable request, Exception e) {
            StockBottomFastWidget widget = StockBottomFastWidget.this;
            if (request == widget.entrustRequest) {
                widget.showMessage("\u59d4\u6258\u8bf7\u6c42\u5f02\u5e38\uff0c\u8bf7\u81f3\u5f53\u65e5\u59d4\u6258\u67e5\u8be2\u754c\u9762\u67e5\u770b\u662f\u5426\u63d0\u4ea4\u6210\u529f\u3002");
            }
            widget.onRequestEnd(request);
        }
    };
    public Handler handle_object = new Handler() {
        @Override
        public void handleMessage(Message message) {
            int what = message.what;
            if (what == 0) {
                StockBottomFastWidget widget = StockBottomFastWidget.this;
                widget.pendingPrice = null;
                widget.pendingName = null;
                widget.pendingCode = null;
                widget.bottomBar.setVisibility(0);
                LinearLayout tradeLayout = StockBottomFastWidget.this.tradeLayout;
                if (tradeLayout != null) {
                    tradeLayout.setVisibility(8);
                }
                StockBottomFastWidget.this.restoreBottomBar();
            } else {
                int scale = 2;
                if (what == 1) {
                    // recompute the total shown for the entered price and amount
                    if (Functions.isBondType(StockBottomFastWidget.this.stockVo.getType()) && AppConfig.isStockTradeEnabled()) {
                        if (TradeManager.isEnabled()) {
                            if (TextOps.textLength(StockBottomFastWidget.this.amountEdit) == 0) {
                                StockBottomFastWidget.this.totalText.setVisibility(4);
                            } else {
                                StockBottomFastWidget widget = StockBottomFastWidget.this;
                                String amount = widget.amountEdit.getText().toString();
                                BigDecimal decimal;
                                try {
                                    BigDecimal amountDecimal = new BigDecimal(amount);
                                    decimal = widget.remarkText.equals("")
                                            ? amountDecimal.multiply(new BigDecimal("1000")).setScale(0, 4)
                                            : widget.remarkText.equals("")
                                            ? amountDecimal.multiply(new BigDecimal("100")).setScale(0, 4)
                                            : amountDecimal.multiply(new BigDecimal("100")).setScale(0, 4);
                                } catch (Exception e) {
                                    decimal = new BigDecimal(0);
                                }
                                String total = decimal.toString();
                                StockBottomFastWidget.this.totalText.setVisibility(0);
                                StockBottomFastWidget.this.totalText.setText("" + total + "");
                            }
                        } else {
                            StockBottomFastWidget widget = StockBottomFastWidget.this;
                            if (widget.entrustType == 2) {
                                if (widget.fixedPrice > 0 && TextOps.textLength(widget.amountEdit) != 0) {
                                    String total = Functions.multiply(TextOps.appendInt(new StringBuilder(),
                                            StockBottomFastWidget.this.fixedPrice, ""),
                                            StockBottomFastWidget.this.amountEdit.getText().toString()).toString();
                                    StockBottomFastWidget.this.totalText.setVisibility(0);
                                    TextOps.setJoinedText("", total, StockBottomFastWidget.this.totalText);
                                } else {
                                    StockBottomFastWidget.this.totalText.setVisibility(4);
                                }
                            } else if (!TextOps.textEquals(widget.priceEdit, "") && StockBottomFastWidget.this.priceEdit.length() != 0
                                    && TextOps.textLength(StockBottomFastWidget.this.amountEdit) != 0) {
                                String total = Functions.multiply(StockBottomFastWidget.this.priceEdit.getText().toString(),
                                        StockBottomFastWidget.this.amountEdit.getText().toString()).toString();
                                StockBottomFastWidget.this.totalText.setVisibility(0);
                                TextOps.setJoinedText("", total, StockBottomFastWidget.this.totalText);
                            } else {
                                StockBottomFastWidget.this.totalText.setVisibility(4);
                            }
                        }
                    } else if (Functions.isRepoType(StockBottomFastWidget.this.stockVo.getType()) && TradeManager.isEnabled()) {
                        if (!TextOps.textEquals(StockBottomFastWidget.this.priceEdit, "")
                                && StockBottomFastWidget.this.priceEdit.length() != 0
                                && TextOps.textLength(StockBottomFastWidget.this.amountEdit) != 0) {
                            StockBottomFastWidget widget = StockBottomFastWidget.this;
                            String price = widget.priceEdit.getText().toString();
                            String amount = StockBottomFastWidget.this.amountEdit.getText().toString();
                            if (Functions.hasCustomPriceDecimals(widget.stockVo) && TradeManager.isEnabled()) {
                                scale = widget.priceDecimals;
                            }
                            BigDecimal priceDecimal = new BigDecimal(price);
                            BigDecimal amountDecimal = new BigDecimal(amount);
                            String remark = widget.remarkText;
                            String total = Functions.formatDecimal((remark != null && remark.equals("")
                                    ? TextOps.divideScaled("10", priceDecimal.multiply(amountDecimal), scale, 4)
                                    : priceDecimal.multiply(amountDecimal).setScale(scale, 4)).toString(), 0, new int[0]);
                            StockBottomFastWidget.this.totalText.setVisibility(0);
                            TextOps.setJoinedText("", total, StockBottomFastWidget.this.totalText);
                        } else {
                            StockBottomFastWidget.this.totalText.setVisibility(4);
                        }
                    } else if (StockBottomFastWidget.this.isStockMarket()) {
                        StockBottomFastWidget widget = StockBottomFastWidget.this;
                        if (widget.amountEdit.getText().length() != 0 && widget.priceEdit.getText().length() != 0
                                && widget.unitPair.first.length() != 0 && TextOps.textToFloat(widget.priceEdit) != 0.0F
                                && TextOps.textToFloat(widget.amountEdit) != 0.0F && Float.parseFloat(widget.unitPair.first) != 0.0F) {
                            BigDecimal priceDecimal = new BigDecimal(widget.priceEdit.getText().toString());
                            BigDecimal amountDecimal = new BigDecimal(widget.amountEdit.getText().toString());
                            BigDecimal unitDecimal = new BigDecimal(widget.unitPair.first);
                            BigDecimal total = priceDecimal.multiply(amountDecimal).multiply(unitDecimal).setScale(2, 4);
                            widget.totalText.setVisibility(0);
                            widget.totalText.setText("" + total);
                        } else {
                            widget.totalText.setVisibility(4);
                            widget.totalText.setText("");
                        }
                    } else if (!TextOps.textEquals(StockBottomFastWidget.this.priceEdit, "")
                            && StockBottomFastWidget.this.priceEdit.length() != 0
                            && TextOps.textLength(StockBottomFastWidget.this.amountEdit) != 0) {
                        String total = Functions.multiply(StockBottomFastWidget.this.priceEdit.getText().toString(),
                                StockBottomFastWidget.this.amountEdit.getText().toString()).toString();
                        StockBottomFastWidget.this.totalText.setVisibility(0);
                        TextOps.setJoinedText("", total, StockBottomFastWidget.this.totalText);
                    } else {
                        StockBottomFastWidget.this.totalText.setVisibility(4);
                    }
                } else if (what == 2) {
                    StockBottomFastWidget.refreshWidget(StockBottomFastWidget.this);
                } else if (what == 3) {
                    StockBottomFastWidget.selectMenu(StockBottomFastWidget.this, 0);
                    if (StockBottomFastWidget.this.referencePrice.equals("0")) {
                        StockBottomFastWidget.this.referencePriceText.setText("");
                        StockBottomFastWidget.this.referencePriceLabel.setText("");
                    } else {
                        StockBottomFastWidget widget = StockBottomFastWidget.this;
                        widget.referencePriceText.setText(widget.referencePrice);
                        StockBottomFastWidget widget1 = StockBottomFastWidget.this;
                        widget1.referencePriceLabel.setText(widget1.referencePrice);
                    }
                }
            }
        }
    };

    public StockBottomFastWidget(Context context) {
        super(context);
        init(context);
    }

    public static void notifyBroadcast(StockBottomFastWidget widget) {
        widget.handleBroadcast();
    }

    public static Dialog changingAccountDialogOf(StockBottomFastWidget widget) {
        return widget.getChangingAccountDialog();
    }

    public static void hideKeyboard(StockBottomFastWidget widget) {
        AppContext.getInstance().getCurrentActivity().getWindow().setSoftInputMode(3);
        ((InputMethodManager) AppContext.getInstance().getCurrentActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(widget.priceEdit.getWindowToken(), 0);
    }

    private Dialog getChangingAccountDialog() {
        if (changingAccountDialog == null) {
            (changingAccountDialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar))
                    .setContentView(R.layout.trade_relogin_dialog);
            changingAccountDialog.getWindow().getAttributes().gravity = 17;
            changingAccountDialog.setCancelable(true);
        }
        return changingAccountDialog;
    }

    // keeps the system soft keyboard from showing when the field gets focus
    private void setInputType(EditText editText) {
        AppContext.getInstance().getCurrentActivity().getWindow().setSoftInputMode(3);
        Method method = null;
        try {
            method = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
        } catch (Exception e) {
            try {
                method = EditText.class.getMethod("setSoftInputShownOnFocus", boolean.class);
            } catch (NoSuchMethodException e2) {
                method = null;
            }
        }
        if (method != null) {
            method.setAccessible(false);
            try {
                method.invoke(editText, false);
            } catch (Exception e) {
                editText.setInputType(0);
            }
        } else {
            editText.setInputType(0);
        }
    }

    public final void updatePriceButtons() {
        if (this.priceDecimals == 4) {
            if (this.entrustType == 1 || this.entrustType == 5 || this.entrustType == 7
                    || this.entrustType == 9 || this.entrustType == 12) {
                this.priceUpButton.setBackgroundResource(R.drawable.wt_price_up_pressed_red4);
                this.priceDownButton.setBackgroundResource(R.drawable.wt_price_down_pressed_red4);
            } else {
                this.priceUpButton.setBackgroundResource(R.drawable.wt_price_up_pressed_blue4);
                this.priceDownButton.setBackgroundResource(R.drawable.wt_price_down_pressed_blue4);
            }
        } else if (this.priceDecimals == 3) {
            if (this.entrustType == 1 || this.entrustType == 5 || this.entrustType == 7
                    || this.entrustType == 9 || this.entrustType == 12) {
                this.priceUpButton.setBackgroundResource(R.drawable.wt_price_up_red2);
                this.priceDownButton.setBackgroundResource(R.drawable.wt_price_down_red2);
            } else {
                this.priceUpButton.setBackgroundResource(R.drawable.wt_price_up_blue2);
                this.priceDownButton.setBackgroundResource(R.drawable.wt_price_down_blue2);
            }
        } else {
            if (this.entrustType == 1 || this.entrustType == 5 || this.entrustType == 7
                    || this.entrustType == 9 || this.entrustType == 12) {
                this.priceUpButton.setBackgroundResource(R.drawable.wt_price_up_red);
                this.priceDownButton.setBackgroundResource(R.drawable.wt_price_down_red);
            } else {
                this.priceUpButton.setBackgroundResource(R.drawable.wt_price_up_blue);
                this.priceDownButton.setBackgroundResource(R.drawable.wt_price_down_blue);
            }
        }
    }

    public void showWidget() {
        bringToFront();
        if (this.tradeViewListener != null && this.tradeLayout != null
                && this.tradeLayout.getVisibility() == VISIBLE) {
            this.tradeViewListener.onResult2(true);
        } else if (this.tradeViewListener != null) {
            this.tradeViewListener.onResult2(false);
        }

        if (this.dpIndexFrameWidget != null) {
            this.dpIndexFrameWidget.autoRequestAdapter.startAutoRequestPeriod();
            NetworkManager.getInstance().registerListener(this.dpIndexFrameWidget.networkListener);
        }
    }

    /**
     * 查询账户信息
     */
    public final void requestAccountInfo() {
        String str = this.stockVo.getCode().substring(2);
        if (str == null) {
            return;
        }
        if (!TradeManager.isReady()) {
            return;
        }

        if (isStockMarket()) {
            requestQuote(Functions.isShanghaiCode(this.stockVo.getCode()) ? 1 : 0);

            RequestPacket  requestPacket = TradeManager.createRequest("12670");
            String tzzh = Functions.stripMarket(this.stockVo.getCode());
            requestPacket.params.put("1036", tzzh);
            String str_1021 = Functions.isShanghaiCode(this.stockVo.getCode()) ? "21" : "17";
            requestPacket.params.put("1021", str_1021);
            String sptc = Functions.isShanghaiCode(this.stockVo.getCode()) ? "1" : "0";
            requestPacket.params.put("6738", sptc);
            requestPacket.params.put("2315", "3");

            DataPacket[] dataPackets1 = {new DataPacket(requestPacket.build())};
            this.quoteHolder = new ValidationRequest(dataPackets1);
            registRequestListener(this.quoteHolder);

            if (TradeLoginManager.getInstance().state == 5) {
                NetworkManager.getInstance().sendRequest(quoteHolder);
            } else {
                netException(this.quoteHolder, null);
            }
            return;
        }

        RequestPacket  requestPacket = TradeManager.createRequest("11102");
        String market = this.stockVo.getCode().substring(0, 2);
        requestPacket.params.put("1003", market);
        requestPacket.params.put("1036", str);

        DataPacket[] dataPackets2 = {new DataPacket(requestPacket.build())};
        this.dataSource = new ValidationRequest(dataPackets2);
        registRequestListener(this.dataSource);
        if (TradeLoginManager.getInstance().state == 5) {
            NetworkManager.getInstance().sendRequest(this.dataSource);
        } else {
            netException(this.dataSource, null);
        }
    }

    public void updateMaxAmountText() {
        if (this.priceText == null) {
            return;
        }
        String s;
        String str = remarkText;
        if (TextUtils.equals("", str)) {
            s = "";
        } else if (TextUtils.equals("", str)) {
            s = "";
        } else {
            s = "";
        }
        if (this.entrustType == 2 || this.entrustType == 6 || this.entrustType == 8) {
            if ((AppConfig.isStockTradeEnabled() && Functions.isBondType(this.stockVo.getType()) || Functions.isRepoType(this.stockVo.getType()))
                    && TradeManager.isEnabled()) {
                this.maxAmountText.setText(String.format("", FormatUtils.parseIntSafe(this.priceText), s));
            } else {
                this.maxAmountText.setText(String.format("", FormatUtils.parseIntSafe(this.priceText), remarkText));
            }
        } else if (this.entrustType == 10 || this.entrustType == 13) {
            this.maxAmountText.setText(String.format("", FormatUtils.parseIntSafe(this.priceText)));

        } else if (this.entrustType == 5 || this.entrustType == 7 || this.entrustType == 1) {

            if ((AppConfig.isStockTradeEnabled() && Functions.isBondType(this.stockVo.getType()) || Functions.isRepoType(this.stockVo.getType()))
                    && TradeManager.isEnabled()) {
                this.maxAmountText.setText(String.format("", FormatUtils.parseIntSafe(this.priceText), s));
            } else {
                this.maxAmountText.setText(String.format("", FormatUtils.parseIntSafe(this.priceText), remarkText));
            }

        } else {
            this.maxAmountText.setText(String.format("", FormatUtils.parseIntSafe(this.priceText)));
        }
    }
}
