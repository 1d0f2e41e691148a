package com.android.dazhihui.ui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ads.AppSettings2;
import app.request.NetworkManager;
import core.app.base.net.protocol.ResultCallbackEx;
import app.net.protocol.ValidationRequest;
import app.ui.listeners.KeyboardController;
import app.ui.theme.FontSizeMode;
import app.ui.theme.LookFace;
import app.trade.TradeLoginManager;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.trade.packet.DataPacket;
import app.trade.packet.IdleLogoutTask;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.format.DensityUtil;
import core.app.base.util.NumberUtil;
import app.format.PreferenceStore;
import app.trade.args.CommonHelper;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;
import com.android.dazhihui.util.Functions;
import java.math.BigDecimal;

/**
 * Bottom bar of the stock screen with the quick trade buttons and the index strip.
 */
public class StockBottomFastWidget extends RelativeLayout implements View.OnClickListener,
        ResultCallbackEx, IRequestAdapterListener, TradeLoginManager.LoginListener,
        IdleLogoutTask.IdleListener, KeyboardController.KeyboardListener,
        MinChartDetailSwitchView.SwitchListener, NetworkManager.ConfigItem,
        DpIndexFrameWidget.DataReceiverListener, SuitabilityFlow.TradeCallback {
    public Context context;
    public int mode = 0;
    public RelativeLayout rootLayout;
    public RelativeLayout headerLayout;              // 自选
    public RelativeLayout centerLayout;
    public RelativeLayout fastLayout;
    public RelativeLayout layoutU;
    public RelativeLayout hfButton;
    public RelativeLayout bottomBar2;
    public RelativeLayout cancelLayout;

    public RelativeLayout buyButton;
    public RelativeLayout layoutPrice;
    public RelativeLayout buyLayout;
    public RelativeLayout anchorLayout;


    public TextView buyTabText;                     // 买入
    public TextView marketView;                    // 卖出
    public TextView cancelTabText;
    public TextView selfSelectLabel;               // 自选
    public TextView amountText;
    public TextView changeView;
    public TextView nameView;
    public TextView hfTabText;
    public TextView changeView2;
    public TextView rateView;

    public ImageView iconView;
    public ImageView buyBigTabImage;
    public ImageView arrowView;
    public ImageView imageView2;
    public ImageView cancelTabImage;
    public ImageView closeImage;                 // 自选
    public ImageView moreTabImage;
    public ImageView helpImage;
    public ImageView refreshTabImage;
    public ImageView hfTabImage;
    public ImageView shareTabImage;
    public ImageView smTabImage;

    public LinearLayout bottomLayout;
    public LinearLayout contentLayout;

    public View divideLine1;
    public View divideLine2;
    public View divideLine3;

    // 行情信息
    public LinearLayout dpIndexLayout;
    public TextView priceLabel;
    public TextView changeText;
    public TextView amountView;                    // 涨跌幅

    public CustomTextView nameText;
    public CustomTextView accountText;
    public ValidationRequest quoteHolder;
    public ValidationRequest pageRequest;
    public ImageView switchImage;

    public StockVo stockVo;
    public DpIndexFrameWidget dpIndexFrame;

    public int entrustType;                        // 用于记录是什么操作
    public EditText quantityEdit;
    public EditText priceEdit;
    public Button actionButton;

    public String extraParam;
    public String accountName;
    public String accountCode;
    public String priceText;
    public String[] defaultTexts = new String[]{"", ""};
    public TextView actualDayView;
    public TextView amountText2;
    public int actualDay;
    public LookFace theme = LookFace.BLACK;
    public ImageView priceDownImage;
    public ImageView priceUpImage;
    public FontSizeMode tradeMode = FontSizeMode.NORMAL;
    public boolean protectAccount = false;
    public Toast toast;
    public TextView toastText;


    public StockBottomFastWidget(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initView(context);
    }

    public StockBottomFastWidget(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView(context);
    }

    public final void initView(Context context) {
        this.context = context;
        rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.stock_bottom_layout,
                null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(rootLayout, params);

        dpIndexLayout = (LinearLayout) rootLayout.findViewById(R.id.ll_dpindex);
        priceLabel = (TextView) rootLayout.findViewById(R.id.tv_dp_name);
        changeText = (TextView) rootLayout.findViewById(R.id.tv_zs);
        amountView = (TextView) rootLayout.findViewById(R.id.tv_zdf);
        dpIndexFrame = (DpIndexFrameWidget) rootLayout.findViewById(R.id.rl_index_min);
        contentLayout = (LinearLayout) rootLayout.findViewById(R.id.festmenu);
        anchorLayout = (RelativeLayout) rootLayout.findViewById(R.id.trade_account_layout);
        switchImage = (ImageView) rootLayout.findViewById(R.id.img_switch);
        nameText = (CustomTextView) rootLayout.findViewById(R.id.name);
        accountText = (CustomTextView) rootLayout.findViewById(R.id.account);

        buyButton = (RelativeLayout) rootLayout.findViewById(R.id.btn_buy);
        layoutPrice = (RelativeLayout) rootLayout.findViewById(R.id.btn_sell);
        buyLayout = (RelativeLayout) rootLayout.findViewById(R.id.btn_cancel);
        headerLayout = (RelativeLayout) rootLayout.findViewById(R.id.btn_zx);
        centerLayout = (RelativeLayout) rootLayout.findViewById(R.id.btn_more);
        fastLayout = (RelativeLayout) rootLayout.findViewById(R.id.btn_yj);
        layoutU = (RelativeLayout) rootLayout.findViewById(R.id.btn_refresh);
        hfButton = (RelativeLayout) rootLayout.findViewById(R.id.btn_hf);
        bottomBar2 = (RelativeLayout) rootLayout.findViewById(R.id.btn_share);
        cancelLayout = (RelativeLayout) rootLayout.findViewById(R.id.btn_sm);

        buyTabText = (TextView) rootLayout.findViewById(R.id.tab_text_buy);
        marketView = (TextView) rootLayout.findViewById(R.id.tab_text_sell);
        cancelTabText = (TextView) rootLayout.findViewById(R.id.tab_text_cancel);
        selfSelectLabel = (TextView) rootLayout.findViewById(R.id.tab_text_zx);
        amountText = (TextView) rootLayout.findViewById(R.id.tab_text_more);
        changeView = (TextView) rootLayout.findViewById(R.id.tab_text_yj);
        nameView = (TextView) rootLayout.findViewById(R.id.tab_text_refresh);
        hfTabText = (TextView) rootLayout.findViewById(R.id.tab_text_hf);
        changeView2 = (TextView) rootLayout.findViewById(R.id.tab_text_share);
        rateView = (TextView) rootLayout.findViewById(R.id.tab_text_sm);

        iconView = (ImageView) rootLayout.findViewById(R.id.tab_img_buy);
        buyBigTabImage = (ImageView) rootLayout.findViewById(R.id.tab_img_buy_big);
        arrowView = (ImageView) rootLayout.findViewById(R.id.tab_img_sell);
        imageView2 = (ImageView) rootLayout.findViewById(R.id.tab_img_sell_big);
        cancelTabImage = (ImageView) rootLayout.findViewById(R.id.tab_img_cancel);
        closeImage = (ImageView) rootLayout.findViewById(R.id.tab_img_zx);
        moreTabImage = (ImageView) rootLayout.findViewById(R.id.tab_img_more);
        helpImage = (ImageView) rootLayout.findViewById(R.id.tab_img_yj);
        refreshTabImage = (ImageView) rootLayout.findViewById(R.id.tab_img_refresh);
        hfTabImage = (ImageView) rootLayout.findViewById(R.id.tab_img_hf);
        shareTabImage = (ImageView) rootLayout.findViewById(R.id.tab_img_share);
        smTabImage = (ImageView) rootLayout.findViewById(R.id.tab_img_sm);

        divideLine1 = rootLayout.findViewById(R.id.divide_line1);
        divideLine2 = rootLayout.findViewById(R.id.divide_line2);
        divideLine3 = rootLayout.findViewById(R.id.divide_line3);

        dpIndexLayout.setOnClickListener(this);
        anchorLayout.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        layoutPrice.setOnClickListener(this);
        buyLayout.setOnClickListener(this);
        headerLayout.setOnClickListener(this);              // 自选
        centerLayout.setOnClickListener(this);
        fastLayout.setOnClickListener(this);
        layoutU.setOnClickListener(this);
        hfButton.setOnClickListener(this);
        bottomBar2.setOnClickListener(this);
        cancelLayout.setOnClickListener(this);

        dpIndexFrame.setDpIndexDataReceiverListener(this);
        NetworkManager.getInstance().addConfigItem(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.android.dazhihui.action.SELF_STOCK_ADD_OR_DEL");
        context.registerReceiver(selfStockReceiver, filter);
        // 隐藏交易账号
        protectAccount = PreferenceStore.getInstance(context).getFlag("IS_PROTECT_ACCOUNT", false);
        int ordinal = (tradeMode = AppSettings2.getInstance().fontSizeMode).ordinal();

        switch (ordinal) {
            case 0:
                buyBigTabImage.setVisibility(View.GONE);
                imageView2.setVisibility(View.GONE);
                iconView.setVisibility(View.VISIBLE);
                buyTabText.setVisibility(View.VISIBLE);
                arrowView.setVisibility(View.VISIBLE);
                marketView.setVisibility(View.VISIBLE);
                break;
            case 1:
                buyBigTabImage.setVisibility(View.VISIBLE);
                imageView2.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.GONE);
                buyTabText.setVisibility(View.GONE);
                arrowView.setVisibility(View.GONE);
                marketView.setVisibility(View.GONE);
                break;
        }

    }


    /**
     * 广播监听，监听添加和删除自选股
     */
    public BroadcastReceiver selfStockReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            StockBottomFastWidget.upDateSelfStock(StockBottomFastWidget.this);
        }
    };

    /**
     * Sets the price arrow backgrounds for the given level; some entrust types use
     * the red arrows, the others the blue ones.
     */
    public final void setUpDown(int level) {
        boolean change = true;
        switch (entrustType) {
            case 1:
            case 5:
            case 7:
            case 9:
            case 12:
                change = false;
                break;
        }

        switch (level) {
            case 21:
                if (change) {
                    priceUpImage.setBackgroundResource(R.drawable.wt_price_up_blue);
                    priceDownImage.setBackgroundResource(R.drawable.wt_price_down_blue);
                } else {
                    priceUpImage.setBackgroundResource(R.drawable.wt_price_up_red);
                    priceDownImage.setBackgroundResource(R.drawable.wt_price_down_red);
                }
                break;
            case 31:
                if (change) {
                    priceUpImage.setBackgroundResource(R.drawable.wt_price_up_blue2);
                    priceDownImage.setBackgroundResource(R.drawable.wt_price_down_blue2);
                } else {
                    priceUpImage.setBackgroundResource(R.drawable.wt_price_up_red2);
                    priceDownImage.setBackgroundResource(R.drawable.wt_price_down_red2);
                }
                break;
            case 35:
                if (change) {
                    priceUpImage.setBackgroundResource(R.drawable.wt_price_up_blue3);
                    priceDownImage.setBackgroundResource(R.drawable.wt_price_down_blue3);
                } else {
                    priceUpImage.setBackgroundResource(R.drawable.wt_price_up_pressed_red3);
                    priceDownImage.setBackgroundResource(R.drawable.wt_price_down_pressed_red3);
                }
                break;
            case 41:
                if (change) {
                    priceUpImage.setBackgroundResource(R.drawable.wt_price_up_pressed_blue4);
                    priceDownImage.setBackgroundResource(R.drawable.wt_price_down_pressed_blue4);
                } else {
                    priceUpImage.setBackgroundResource(R.drawable.wt_price_up_pressed_red4);
                    priceDownImage.setBackgroundResource(R.drawable.wt_price_down_pressed_red4);
                }
                break;
        }
    }

    public final void requestQuote(int requestType) {
        if (!TradeManager.isLoggedIn()) {
            return;
        }

        RequestPacket hq = TradeManager.createRequest("12678");
        hq.params.put("6028", "2");
        hq.params.put("6738", String.valueOf(requestType));
        hq.params.put("2315", "3");

        DataPacket[] dataPackets = {new DataPacket(hq.encode())};
        pageRequest = new ValidationRequest(dataPackets);
        pageRequest.requestType = requestType;
        registRequestListener(pageRequest);
        sendRequest(pageRequest);
    }

    @Override
    public void onCheckAccount() {
        if (accountCode == null) {
            queryTradeAccount();
        }
    }

    @Override
    public void onLoginStateChanged(boolean loggedIn) {
        if (loggedIn && TradeManager.isLoggedIn()) {
            TradeLoginManager.getInstance().addLoginListener(this);
        }
    }

    /**
     * Fills in a quarter of the available quantity.
     */
    @Override
    public void onQuarter() {
        if (priceText != null && !priceText.equals("")) {
            int quantity = NumberUtil.parseInt(priceText);
            if (isCreditType()) {
                quantityEdit.setText("" + scaleQuantity(quantity, 4));
            } else if (!isQuickMode() && !isSpecialMode() || !isTransferable()) {
                quantityEdit.setText("" + quantity / 400 * 100);
            } else {
                quantityEdit.setText("" + scaleValue(quantity, 4));
            }
        }
    }

    public interface ToggleListener {
        void onResult2(boolean flag);
    }

    public static class TextPair {
        public String first = "";
        public String hint = "";
    }

    public interface ThemeListener {
        void onThemeChanged(LookFace paramLookFace);
    }

    public interface ActionCallback {
        void getResources2();
    }

    public BigDecimal addPrices(String paramString1, String paramString2) {
        return new BigDecimal(paramString1).add(new BigDecimal(paramString2));
    }

    public String formatVolume(int volume, int unit) {
        String volStr;
        if (volume == 0) {
            return "--";
        }

        volStr = String.valueOf(Math.abs(volume));
        while (volStr.length() <= unit) {
            volStr = CommonHelper.concatTexts("", volStr);
        }

        if (unit != 0) {
            volStr = CommonHelper.appendSubstringsJoined(volStr, unit, 0, new StringBuilder(), "", unit);
        }

        if (Functions.isSpecialType(stockVo.getType()) || Functions.isSpecialStock(stockVo)) {
            if (TradeManager.isVolumeFormatEnabled()) {
                volStr = Functions
                        .formatNumber(volStr, 3, new int[0]);
            }
        }

        return volStr;
    }

    public final int scaleValue(int value, int scale) {
        if (value <= 100) {
            return value;
        } else {
            int scaled = value / scale;
            return scaled > 100 ? scaled : 100;
        }
    }

    @Override
    public void onBuy() {
        if (priceText != null && !priceText.equals("")) {
            if (isCreditType() || (isQuickMode() || isSpecialMode()) && isTransferable()) {
                quantityEdit.setText(priceText);
            } else if (entrustType != 2 && entrustType != 6 && entrustType != 10) {
                if (!TextUtils.isEmpty(priceText) && !TextUtils.equals(priceText, "--")) {
                    try {
                        int v = Integer.parseInt(priceText);
                        quantityEdit.setText(v / 100 * 100 + "");
                    } catch (Exception e) {
                        DensityUtil.log("StockBottomFastWidget", e);
                    }
                }
            } else {
                quantityEdit.setText(priceText);
            }
        }
    }

    @Override
    public void showMessageDialog(String str) {
        if (str != null) {
            BaseDialog cd = new BaseDialog();
            cd.title = "";
            cd.hasTitle = true;
            cd.content = str;
            cd.confirmText = "";
            cd.hasConfirmButton = true;
            cd.confirmListener = null;
            CommonHelper.showDialogInCurrent(cd);
        }

    }

    public static void resetInput(final StockBottomFastWidget paramStockBottomDefaultWidget) {
        RequestPacket requestPacket;
        if ((TradeManager.isLoggedIn())
                && (paramStockBottomDefaultWidget.accountName != null)
                && (paramStockBottomDefaultWidget.accountCode != null)
                && ((paramStockBottomDefaultWidget.entrustType != 1
                && paramStockBottomDefaultWidget.entrustType != 5
                && paramStockBottomDefaultWidget.entrustType != 7
                && paramStockBottomDefaultWidget.entrustType != 9)
                || (CommonHelper.editTextLength(paramStockBottomDefaultWidget.priceEdit) != 0))) {
            if ((paramStockBottomDefaultWidget.entrustType == 1) || (paramStockBottomDefaultWidget.entrustType == 5)) {
                requestPacket = TradeManager.createRequest("11110");
                requestPacket.params.put("1021", paramStockBottomDefaultWidget.accountCode);
                requestPacket.params.put("1019", paramStockBottomDefaultWidget.accountName);
                String tempExtraText = paramStockBottomDefaultWidget.extraParam;
                if (tempExtraText == null)
                    tempExtraText = "0";
                requestPacket.params.put("1003", tempExtraText);
                requestPacket.params.put("1036", paramStockBottomDefaultWidget.stockVo.getCode().substring(2));
                requestPacket.params.put("1041", paramStockBottomDefaultWidget.priceEdit.getText()
                        .toString());
                requestPacket.params.put("1078", "0");
                requestPacket.params.put("1247", "0");
            } else if (paramStockBottomDefaultWidget.entrustType == 2) {
                requestPacket = TradeManager.createRequest("11146");
                requestPacket.params.put("1019", paramStockBottomDefaultWidget.accountName);
                requestPacket.params.put("1036", paramStockBottomDefaultWidget.stockVo.getCode().substring(2));
                requestPacket.params.put("1206", "0");
                requestPacket.params.put("1277", "1");
            } else if (paramStockBottomDefaultWidget.entrustType == 6) {
                requestPacket = TradeManager.createRequest("12130");
                requestPacket.params.put("1019", paramStockBottomDefaultWidget.accountName);
                requestPacket.params.put("1036", paramStockBottomDefaultWidget.stockVo.getCode().substring(2));
                requestPacket.params.put("1206", "0");
                requestPacket.params.put("1277", "1");
                requestPacket.params.put("1026", "2");
            } else if (paramStockBottomDefaultWidget.entrustType == 7) {
                requestPacket = TradeManager.createRequest("12124");
                requestPacket.params.put("1021", paramStockBottomDefaultWidget.accountCode);
                requestPacket.params.put("1019", paramStockBottomDefaultWidget.accountName);
                requestPacket.params.put("1036", paramStockBottomDefaultWidget.stockVo.getCode().substring(2));
                requestPacket.params.put("1041", paramStockBottomDefaultWidget.priceEdit.getText()
                        .toString());
                requestPacket.params.put("1026", "1");
            } else if (paramStockBottomDefaultWidget.entrustType == 8) {
                requestPacket = TradeManager.createRequest("12124");
                requestPacket.params.put("1021", paramStockBottomDefaultWidget.accountCode);
                requestPacket.params.put("1019", paramStockBottomDefaultWidget.accountName);
                requestPacket.params.put("1036", paramStockBottomDefaultWidget.stockVo.getCode().substring(2));
                requestPacket.params.put("1041", paramStockBottomDefaultWidget.priceEdit.getText()
                        .toString());
                requestPacket.params.put("1026", "2");
            } else if (paramStockBottomDefaultWidget.entrustType == 9) {
                requestPacket = TradeManager.createRequest("12124");
                requestPacket.params.put("1026", "44");
                requestPacket.params.put("1021", paramStockBottomDefaultWidget.accountCode);
                requestPacket.params.put("1019", paramStockBottomDefaultWidget.accountName);
                requestPacket.params.put("1036", paramStockBottomDefaultWidget.stockVo.getCode().substring(2));
                requestPacket.params.put("1041", paramStockBottomDefaultWidget.priceEdit.getText()
                        .toString());
            } else if (paramStockBottomDefaultWidget.entrustType == 10) {
                requestPacket = TradeManager.createRequest("12124");
                requestPacket.params.put("1026", "45");
                requestPacket.params.put("1021", paramStockBottomDefaultWidget.accountCode);
                requestPacket.params.put("1019", paramStockBottomDefaultWidget.accountName);
                requestPacket.params.put("1036", paramStockBottomDefaultWidget.stockVo.getCode().substring(2));
                requestPacket.params.put("1041", paramStockBottomDefaultWidget.priceEdit.getText()
                        .toString());
            } else {
                if (!paramStockBottomDefaultWidget.isStockMarket()) {
                    return;
                }
                requestPacket = TradeManager.createRequest("12124");
                String str;
                if (paramStockBottomDefaultWidget.entrustType == 12) {
                    str = "54";

                } else {
                    str = "55";
                }
                requestPacket.params.put("1026", str);
                requestPacket.params.put("1021", paramStockBottomDefaultWidget.accountCode);
                requestPacket.params.put("1019", paramStockBottomDefaultWidget.accountName);
                requestPacket.params.put("1036", paramStockBottomDefaultWidget.stockVo.getCode().substring(2));
                requestPacket.params.put("1041", paramStockBottomDefaultWidget.priceEdit.getText()
                        .toString());
                requestPacket.params.put("2315", "3");
            }
            DataPacket[] dataPackets = {new DataPacket(requestPacket.encode())};
            paramStockBottomDefaultWidget.quoteHolder = new ValidationRequest(dataPackets);
            paramStockBottomDefaultWidget.registRequestListener(paramStockBottomDefaultWidget.quoteHolder);
            if (TradeLoginManager.getInstance().state == 5) {
                NetworkManager.getInstance()
                        .send(paramStockBottomDefaultWidget.quoteHolder);
                return;
            }
            paramStockBottomDefaultWidget
                    .netException(paramStockBottomDefaultWidget.quoteHolder, null);
        }
    }

    public void setDialogText(String tips) {
        if (toast == null || toastText == null) {
            toast = new Toast(getContext());
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);

            toastText = new TextView(getContext());
            toastText.setLayoutParams(
                    new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            toastText.setPadding((int) getResources().getDimension(R.dimen.dip20), (int) getResources().getDimension(R.dimen.dip10),
                    (int) getResources().getDimension(R.dimen.dip20), (int) getResources().getDimension(R.dimen.dip10));
            toastText.setGravity(Gravity.CENTER);
            toastText.setTextColor(Color.WHITE);
            toastText.setBackgroundColor(0xff6b6f73);

            toast.setView(toastText);
        }
        if (theme != null && theme == LookFace.WHITE) {
            toastText.setBackgroundColor(0xd86b6f73);
        } else {
            toastText.setBackgroundColor(0xd8252d3d);
        }
        toastText.setText(tips);
        toast.show();
    }

    public class AccountItem {
        public String account;
        public String code;
        public String title;
    }
}
