package com.android.dazhihui.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.push.AppContext;
import app.request.NetworkManager;
import app.net.protocol.RequestListener;
import app.net.protocol.ValidationRequest;
import app.ui.listeners.KeyboardController;
import app.ui.listeners.SwitchAccountCallback;
import app.trade.TradeLoginManager;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.fund.dispatch.AccountInfo;
import app.trade.packet.DataPacket;
import app.trade.packet.IdleLogoutTask;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.web.WebNavigator;
import app.format.AppConfig;
import app.trade.args.CommonHelper;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.TradeLogin;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;
import com.android.dazhihui.util.Functions;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The quick trade panel at the bottom of a stock view. It holds the price and quantity inputs,
 * builds entrust packets for each entrust type, and handles account switching and login callbacks.
 */
public class StockBottomFastWidget extends RelativeLayout implements View.OnClickListener,
        RequestListener, IRequestAdapterListener, TradeLoginManager.LoginListener,
        IdleLogoutTask.IdleListener, KeyboardController.KeyboardListener,
        MinChartDetailSwitchView.PriceClickListener, NetworkManager.ConfigItem,
        DpIndexFrameWidget.OnIndexChangeListener, SuitabilityFlow.TradeCallback {
    public TextView buyTabText;
    public int entrustType;
    public StockVo stockVo;
    public String extraParam;
    public String accountCode;
    public ImageView arrowView;
    public String accountName;
    public boolean priceFromUser;
    public ImageView iconView;
    public View dividerLine;
    public Dialog confirmDialog;
    public LinearLayout bottomPanel;
    public Context context;
    public TextView priceText3;
    public TextView codeText;
    public LinearLayout contentLayout;
    public TextView actualDayText;
    public TextView priceLabel;
    public ImageView closeImage2;
    public TextView changeView2;
    public ImageView priceDownImage;
    public TextView amountView;
    public ImageView priceUpImage;
    public LinearLayout dpIndexLayout;
    public DpIndexFrameWidget dpIndexFrame;
    public LinearLayout addPriceLayout;
    public LinearLayout fastLayout;
    public TextView addPriceText;
    public TextView hintText;
    public LinearLayout reducePriceLayout;
    public TextView reducePriceText;
    public EditText priceEdit;
    public TextView rightLabel;
    public LinearLayout bottomLayout;
    public LinearLayout bottomBar;
    public TextView firstValueText;
    public TextView backTipText;
    public TextView limitDownText;
    public RelativeLayout bottomBarLayout;
    public EditText quantityEdit;
    public ValidationRequest entrustRequest;
    public TextView actionLabel;
    public TextView hintView2;
    public RelativeLayout buyLayout;
    public TextView amountText2;
    public LinearLayout funcLayout;
    public Button qcButton;
    public RelativeLayout tradeLayout;
    public Button bcButton;
    public RelativeLayout quoteLayout;
    public Button scButton;
    public TextView marketView;
    public Button entrustButton;
    public TextView actualDayView;
    public KeyboardController inputController;
    public int[][] gridValues;
    public int mode = 0;
    public ValidationRequest entrustDialogRequest = null;

    /**
     * Reports a toggle result, with true meaning up.
     */
    public interface ToggleListener {
        void onResult2(boolean isUp);
    }

    /**
     * An account entry with its account, code and title.
     */
    public class AccountItem {
        public String account;
        public String code;
        public String title;
    }

    public final void initViews(View root) {
        bottomPanel = (LinearLayout) root.findViewById(R.id.ll_trade_content);

        priceText3 = (TextView) root.findViewById(R.id.tv_stock_name);
        codeText = (TextView) root.findViewById(R.id.tv_stock_code);
        actualDayText = (TextView) root.findViewById(R.id.tv_actualDay);

        closeImage2 = (ImageView) root.findViewById(R.id.img_close);
        priceDownImage = (ImageView) root.findViewById(R.id.img_price_down);
        priceUpImage = (ImageView) root.findViewById(R.id.img_price_up);
        addPriceLayout = (LinearLayout) root.findViewById(R.id.ll_add_price);
        addPriceText = (TextView) root.findViewById(R.id.tv_add_price);
        reducePriceLayout = (LinearLayout) root.findViewById(R.id.ll_reduce_price);
        reducePriceText = (TextView) root.findViewById(R.id.tv_reduce_price);
        priceEdit = (EditText) root.findViewById(R.id.et_price);
        bottomLayout = (LinearLayout) root.findViewById(R.id.ll_zt);
        bottomBar = (LinearLayout) root.findViewById(R.id.ll_dt);
        firstValueText = (TextView) root.findViewById(R.id.tv_ztj);
        limitDownText = (TextView) root.findViewById(R.id.tv_dtj);
        quantityEdit = (EditText) root.findViewById(R.id.et_count);
        actionLabel = (TextView) root.findViewById(R.id.tv_avacount);
        hintView2 = (TextView) root.findViewById(R.id.tv_stock_hand_num);
        amountText2 = (TextView) root.findViewById(R.id.tv_need_captial);
        funcLayout = (LinearLayout) root.findViewById(R.id.ll_func);
        qcButton = (Button) root.findViewById(R.id.btn_qc);
        bcButton = (Button) root.findViewById(R.id.btn_bc);
        scButton = (Button) root.findViewById(R.id.btn_sc);
        entrustButton = (Button) root.findViewById(R.id.btn_entrust);
        // Gives the drawing cache of the trade panel an opaque background in the trade colour.
        bottomPanel.setDrawingCacheEnabled(true);
        bottomPanel.setDrawingCacheBackgroundColor(this.context.getResources().getColor(R.color.fest_trade_bg));

        // The keyboard takes its mode from entrustType, so entrustType must be set before
        // initViews runs.
        inputController = new KeyboardController(root, this.context, priceEdit);
        inputController.setMode(this.entrustType);
        inputController.listener = this;
        closeImage2.setOnClickListener(this);
        priceDownImage.setOnClickListener(this);
        priceUpImage.setOnClickListener(this);
        addPriceLayout.setOnClickListener(this);
        reducePriceLayout.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        bottomBar.setOnClickListener(this);
        qcButton.setOnClickListener(this);
        bcButton.setOnClickListener(this);
        scButton.setOnClickListener(this);
        entrustButton.setOnClickListener(this);

        priceEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Each keystroke restarts the 500 ms timers for messages 1 and 3, so they fire only
            // once typing pauses. The text is already in the field, so an empty field still
            // reschedules them before returning.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 500);
                handler.removeMessages(3);
                handler.sendEmptyMessageDelayed(3, 500);
                int i = entrustType;
                // For these entrust types, a price picked by the user posts message 2 at once. Any
                // other price change posts it 2000 ms after the last edit. For all other types,
                // only a user-picked price posts message 2.
                if (i == 1 || i == 5 || i == 7 || i == 8 || i == 9 || i == 12) {
                    if (s.length() == 0) {
                        return;
                    } else if (priceFromUser) {
                        // priceFromUser is a one-shot flag. It is cleared here so that later
                        // typing is treated as a normal edit.
                        priceFromUser = false;
                        handler.sendEmptyMessage(2);
                    } else {
                        handler.removeMessages(2);
                        handler.sendEmptyMessageDelayed(2, 2000);
                    }
                } else if (s.length() == 0) {
                    return;
                } else if (priceFromUser) {
                    priceFromUser = false;
                    handler.sendEmptyMessage(2);
                }
            }
        });
        quantityEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Quantity edits only restart the 500 ms timer for message 1. Message 2 and message 3
            // are driven by price edits alone.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 500);
            }
        });
        setInputType(priceEdit);
        priceEdit.setOnTouchListener(new View.OnTouchListener() {
            // Returning false lets the EditText still process the touch, for example to move the
            // cursor. The function row is hidden (GONE) while the custom keyboard is shown.
            public boolean onTouch(View v, MotionEvent event) {
                funcLayout.setVisibility(8);
                inputController.show(priceEdit);
                priceEdit.requestFocus();
                return false;
            }
        });
        priceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // When focus is lost, the function row is shown again and the custom keyboard is
            // hidden. This is the only place the keyboard is hidden for this field.
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    funcLayout.setVisibility(8);
                } else {
                    funcLayout.setVisibility(0);
                    inputController.hide();
                }
            }
        });
        setInputType(quantityEdit);
        quantityEdit.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                funcLayout.setVisibility(8);
                inputController.show(quantityEdit);
                quantityEdit.requestFocus();
                return false;
            }
        });
        quantityEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The count field is prepared before the function row is hidden.
                    StockBottomFastWidget.prepareCountInput(StockBottomFastWidget.this);
                    funcLayout.setVisibility(8);
                } else {
                    funcLayout.setVisibility(0);
                    inputController.hide();
                }
            }
        });

    }

    /**
     * Always returns true. When logged in and clearAccount is false, an empty value does nothing.
     */
    public boolean handleAccountEntrust(boolean clearAccount, String param, String value){

        Bundle ext;
        if (TradeManager.isLoggedIn()){

            if(clearAccount){

                WebNavigator.getInstance().setClearAccount(true);
                ext = new Bundle();
                ext.putBoolean("clearaccount", true);
                ext.putInt("type", TradeManager.loginType);
                WebNavigator.getInstance().loginBundle = ext;
                Intent intent = new Intent(this.context, TradeLogin.class);

                intent.putExtras(ext);
                this.context.startActivity(intent);

            }else{

                if(!TextUtils.isEmpty(value)){

                    // The session is cleared before matching, so both the switch path and the
                    // fallback login start without it.
                    TradeManager.clearSession();
                    ArrayList<AccountInfo> accounts = TradeLoginManager.getInstance().accountList;
                    if (accounts != null && accounts.size() > 0) {
                        Iterator<AccountInfo> it = accounts.iterator();
                        while (it.hasNext()) {
                            AccountInfo account = it.next();
                            // The entrust mode is compared as text. A param of "01" does not match
                            // mode 1.
                            if (account.account.equals(value) && account.account.equals(value)
                                    && (account.entrustMode + "").equals(param)) {
                                getChangingAccountDialog().show();
                                if (AppConfig.useSessionKey) {
                                    TradeLoginManager.getInstance().requestSessionKey(new SwitchAccountCallback(this, this, account), false);
                                    return true;
                                }
                                TradeLoginManager manager = TradeLoginManager.getInstance();
                                // State is reset to 0 before startLogin so that the login runs
                                // from the beginning for the chosen account. The result comes back
                                // through this widget's login listener methods.
                                manager.state = 0;
                                manager.currentAccount = account;
                                manager.loginListener = this;
                                manager.startLogin();
                                return true;
                            }
                        }
                    }
                    // When no stored account matches, the login screen opens with the account and
                    // entrust mode filled in.
                    refreshOptionItems();
                    ext = new Bundle();
                    ext.putString("account", value);
                    ext.putInt("entrust_mode", Functions.toInt(param));
                    WebNavigator.getInstance().loginBundle = ext;
                    TradeManager.gotoTradeLogin(this.context, 0);
                }
            }

        }else{

            // When not logged in, the clear-account flag or the requested account is passed to the
            // login screen through the shared loginBundle.
            if(clearAccount){

                TradeManager.clearSession();
                WebNavigator.getInstance().setClearAccount(true);
                ext = new Bundle();
                ext.putBoolean("clearaccount", true);
                WebNavigator.getInstance().loginBundle = ext;
                TradeManager.gotoTradeLogin(this.context, 0);
            } else {
                ext = CommonHelper.bundleOf("account", value);
                ext.putInt("entrust_mode", Functions.toInt(param));
                WebNavigator.getInstance().loginBundle = ext;
                TradeManager.gotoTradeLogin(this.context, 0);
            }
        }
        return true;
    }

    @Override
    public void onClose() {
        funcLayout.setVisibility(0);
    }

    @Override
    public void submitEntrust(String extra) {
        sendEntrustRequest((RequestPacket) null, extra);

    }

    /**
     * Returns value1 minus value2. An empty or "--" operand counts as 1.00. For example, ("10.5",
     * "--") gives 9.50, because the result takes the larger scale. Any other non-numeric text
     * throws NumberFormatException.
     */
    public BigDecimal subtractPrices(String value1, String value2) {
        BigDecimal b;
        BigDecimal a;
        if (TextUtils.isEmpty(value1) || value1.equals("--")) {
            b = new BigDecimal("1.00");
        } else {
            b = new BigDecimal(value1);
        }
        if (TextUtils.isEmpty(value2) || value2.equals("--")) {
            a = new BigDecimal("1.00");
        } else {
            a = new BigDecimal(value2);
        }
        return b.subtract(a);
    }

    @Override
    public void onChangeAccountFailed(TradeLoginManager.LoginErrorType loginErrorType) {
        getChangingAccountDialog().cancel();
        refreshOptionItems();
        showMessage("\u5207\u6362\u8d26\u53f7\u5931\u8d25\uff0c\u9700\u8981\u91cd\u65b0\u767b\u9646\u3002");
    }

    /**
     * When the suitability check is enabled, these entrust types go through the check flow, which
     * calls submitEntrust on this widget to send. Every other case sends at once. The confirm
     * dialog is dismissed on every path, so it must not be null here.
     */
    public static void submitByMode(StockBottomFastWidget widget, String tradeType) {
        if (AppConfig.isAppropriatenessEnabled() && (widget.entrustType == 1)) {
            SuitabilityFlow.getInstance().clearState();
            if ("1".equals(tradeType) && (AppConfig.getBrokerId() == 8646)) {
                // substring(2) drops the first two characters of the stock code, so the code must
                // have at least two characters.
                SuitabilityFlow.getInstance().start(AppContext.getInstance().getCurrentActivity(), widget, widget.stockVo.getCode().substring(2), widget.accountCode, widget.accountName, "12", "1", "0");
            } else {
                SuitabilityFlow.getInstance().start(AppContext.getInstance().getCurrentActivity(), widget, widget.stockVo.getCode().substring(2), widget.accountCode, widget.accountName, widget.isMarginMode() ? "32" : "1", "1", "0");
            }
            // tradeType is stored only for entrust type 1, and only after start has been called.
            SuitabilityFlow.getInstance().tradeType = tradeType;

        } else if (AppConfig.isAppropriatenessEnabled() && (widget.entrustType == 5)) {
            CommonHelper.getInstance().start(AppContext.getInstance().getCurrentActivity(), widget, widget.stockVo.getCode().substring(2), widget.accountCode, widget.accountName, widget.isMarginMode() ? "32" : "22", "1", "0");
        } else if (AppConfig.isAppropriatenessEnabled() && ((widget.entrustType == 7) || (widget.entrustType == 8))) {
            CommonHelper.getInstance().start(AppContext.getInstance().getCurrentActivity(), widget, widget.stockVo.getCode().substring(2), widget.accountCode, widget.accountName, "21", (widget.entrustType == 7) ? "10" : "11", "0");
        } else if (AppConfig.isAppropriatenessEnabled() && (widget.entrustType == 9)) {
            CommonHelper.getInstance().start(AppContext.getInstance().getCurrentActivity(), widget, widget.stockVo.getCode().substring(2), widget.accountCode, widget.accountName, "11", "21", "0");
        } else if (AppConfig.isAppropriatenessEnabled() && (widget.entrustType == 12)) {
            String s = widget.stockVo.getCode();
            CommonHelper.getInstance().start(AppContext.getInstance().getCurrentActivity(), widget, widget.stockVo.getCode().substring(2), widget.accountCode, widget.accountName, Functions.isShCode(s) ? "14" : "13", "26", "3");
        } else {
            widget.sendEntrustRequest((RequestPacket) null, (String) null);
        }
        if (widget.confirmDialog.isShowing()) {
            widget.confirmDialog.dismiss();
        }
    }

    public void sendEntrustRequest(RequestPacket requestPacket, String rate) {
        // Returns without any message when not logged in or when either account field is null.
        if (!TradeManager.isLoggedIn()) {
            return;
        }

        RequestPacket packet = null;
        if ((accountName != null) && (accountCode != null)) {

            if (requestPacket == null) {
                // Entrust types come in pairs that share a packet type. The first type of each
                // pair gets the first side value and the second type gets the other. For example,
                // type 1 sends 1026=0 and type 2 sends 1026=1.
                if ((entrustType == 1) || (entrustType == 2)) {
                    String tag = entrustType == 1? "0" : "1";
                    packet = TradeManager.createPacket("11116");
                    packet.params.put("1026", tag);
                    packet.params.put("1021", accountCode);
                    packet.params.put("1019", accountName);
                    packet.params.put("1003", extraParam == null? "0" : extraParam);
                    packet.params.put("1036", this.stockVo.getCode().substring(2));
                    packet.params.put("1041", priceEdit.getText().toString());
                    packet.params.put("1029", "1");
                    packet.params.put("1040", quantityEdit.getText().toString());
                    packet.params.put("1396", "1");
                    packet.params.put("1515", "0");
                } else if ((entrustType == 5) || (entrustType == 6)) {
                    String v = entrustType == 5? "0" : "1";
                    packet = TradeManager.createPacket("12134");
                    packet.params.put("1026", v);
                    packet.params.put("1021", accountCode);
                    packet.params.put("1019", accountName);
                    packet.params.put("1003", extraParam == null ? "0" : extraParam);
                    packet.params.put("1036", this.stockVo.getCode().substring(2));
                    packet.params.put("1041", priceEdit.getText().toString());
                    packet.params.put("1029", "1");
                    packet.params.put("1040", quantityEdit.getText().toString());
                    packet.params.put("1396", "1");
                    packet.params.put("1515", "0");
                } else if ((entrustType == 7) || (entrustType == 8)) {
                    String v = entrustType == 7? "1" : "2";
                    packet = TradeManager.createPacket("12026");
                    packet.params.put("1026", v);
                    packet.params.put("1021", accountCode);
                    packet.params.put("1019", accountName);
                    packet.params.put("1003", extraParam == null? "0" : extraParam);
                    packet.params.put("1036", this.stockVo.getCode().substring(2));
                    packet.params.put("1041", priceEdit.getText().toString());
                    packet.params.put("1040", quantityEdit.getText().toString());
                    packet.params.put("1396", "1");
                    packet.params.put("1515", "0");
                } else if ((entrustType == 9) || (entrustType == 10)) {
                    String v = entrustType == 9? "81" : "82";
                    packet = TradeManager.createPacket("12526");
                    packet.params.put("1026", v);
                    packet.params.put("1021", accountCode);
                    packet.params.put("1019", accountName);
                    packet.params.put("1036", this.stockVo.getCode().substring(2));
                    packet.params.put("1041", priceEdit.getText().toString());
                    packet.params.put("1040", quantityEdit.getText().toString());
                    packet.params.put("1059", "");
                    packet.params.put("1347", "");
                    packet.params.put("2324", "");
                    packet.params.put("2325", "");
                    packet.params.put("1024", "");
                } else {
                    if (this.isStockMarket()) {
                        String v = entrustType == 12? "0" : "1";
                        packet = TradeManager.createPacket("12650");
                        packet.params.put("1026", v);
                        packet.params.put("1021", accountCode);
                        packet.params.put("1019", accountName);
                        packet.params.put("1036", this.stockVo.getCode().substring(2));
                        packet.params.put("1041", priceEdit.getText().toString());
                        packet.params.put("1040", quantityEdit.getText().toString());
                        packet.params.put("6014", String.valueOf(2));
                        packet.params.put("6015", "1");
                        packet.params.put("1396", String.valueOf(1));
                        packet.params.put("2315", "3");
                    }
                }
            } else {
                // A packet passed in is reused and marked with 1396=0 and 1515=1 instead of being
                // rebuilt from the form fields.
                requestPacket.params.put("1396", "0");
                requestPacket.params.put("1515", "1");
                packet = requestPacket;
            }
            // The rate is only added when given. Direct sends with no suitability step pass null.
            if (rate != null) {
                packet.params.put("6225", rate);
            }

            // This broker id overrides 1515, and for a reused packet it also overrides 1396. This
            // runs after the branches above, so it wins over the values they set.
            if (AppConfig.getBrokerId() == 8677) {
                packet.params.put("1515", "");
                if (requestPacket != null) {
                    packet.params.put("1396", requestPacket.getString(0, "1396", ""));
                }

            }
            // The request is built from the packet bytes at this point, so any param added after
            // this line is not sent. extra keeps the packet object for whoever handles the
            // response.
            this.entrustDialogRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.toBytes())});
            this.entrustDialogRequest.extra = packet;
            registRequestListener(this.entrustDialogRequest);
            // The listener is already registered, but the request goes out only when the login
            // state is 5. In any other state the user sees a message and nothing is sent.
            if (TradeLoginManager.getInstance().state == 5) {
                NetworkManager.getInstance().sendRequest(this.entrustDialogRequest);
                resetOrderPanel();
                showMessage("\u59d4\u6258\u8bf7\u6c42\u63d0\u4ea4\u4e2d\uff0c\u8bf7\u7a0d\u5019\u2026\u2026");
                return;
            }
            showMessage("\u7f51\u7edc\u5f02\u5e38\uff0c\u59d4\u6258\u672a\u80fd\u6b63\u5e38\u53d1\u9001\u3002");
            return;

        }
    }

    /**
     * Counts up to 200 are returned as they are. Larger counts are divided by perLot and floored
     * at 200. For example, 1000 with perLot 100 gives 10, which is raised to 200, while 50000
     * gives 500. A perLot of 0 with more than 200 shares throws ArithmeticException.
     */
    public final int calcHandCount(int shares, int perLot) {
        if (shares <= 200) {
            return shares;
        }
        shares /= perLot;
        return shares > 200 ? shares : 200;
    }

    @Override
    public void onPriceSelected(String priceText) {
        if (!priceText.equals("--") && !priceText.equals("0")) {
            // The flag must be set before setText, because setText runs the price watcher
            // synchronously and the watcher reads the flag. Placeholder values "--" and "0" are
            // ignored and leave the field unchanged.
            this.priceFromUser = true;
            this.priceEdit.setText(priceText);
        }
    }

    @Override
    public void onIdle() {
        handler.sendEmptyMessage(0);
    }

    @Override
    public void updateQuote(String priceText, String changeText, String percentText, String volumeText, int color) {
        priceLabel.setText(priceText);
        changeView2.setText(changeText);
        changeView2.setTextColor(color);
        amountView.setText(volumeText);
        amountView.setTextColor(color);
    }

    /**
     * The query copies 1864 and 1800 from the source packet and keeps the source as extra. If the
     * login state is not 5, the request goes through netException instead of being sent. When not
     * logged in at all, nothing happens.
     */
    public static void sendQueryRequest(StockBottomFastWidget widget, String type, RequestPacket source) {
        if (TradeManager.isLoggedIn()) {
            RequestPacket query = TradeManager.createPacket("22010");
            query.params.put("1026", type);
            query.params.put("1864", source.getString(0, "1864", ""));
            query.params.put("1800", source.getString(0, "1800", ""));
            query.params.put("9006", "");
            query.params.put("2315", "0");
            widget.registRequestListener(widget.entrustRequest = new ValidationRequest(new DataPacket[]{new DataPacket(query.toBytes())}));
            widget.entrustRequest.extra = source;
            if (TradeLoginManager.getInstance().state == 5) {
                NetworkManager.getInstance().sendRequest(widget.entrustRequest);
            } else {
                widget.netException(widget.entrustRequest, (Exception) null);
            }
        }
    }

}
