package com.android.dazhihui.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.request.NetworkManager;
import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.push.AppContext;
import app.main.client.ui.listeners.CancelDialogListener;
import app.main.client.ui.listeners.CancelEntrustListener;
import app.main.client.ui.listeners.ConfirmEntrustListener;
import app.ui.listeners.KeyboardController;
import app.ui.listeners.StockDialogListener;
import app.trade.packet.DataPacket;
import app.trade.packet.IdleLogoutTask;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.trade.LoginListener;
import app.format.AppConfig;
import app.format.FormatUtils;
import app.trade.args.CommonHelper;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.ggt.GgtTradeMenu;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.stockchart.MinChartDetailSwitchView;
import com.android.dazhihui.util.Functions;
import java.util.Hashtable;

/**
 * Trading panel at the bottom of a stock screen. All server replies for the panel arrive in
 * handleResponse, which matches each reply to the request field that sent it by reference
 * identity.
 */
public class StockBottomFastWidget extends RelativeLayout implements
        View.OnClickListener, RequestListener, IRequestAdapterListener, LoginListener,
        IdleLogoutTask.IdleListener, KeyboardController.KeyboardListener,
        MinChartDetailSwitchView.SwitchListener, NetworkManager.ConfigItem,
        DpIndexFrameWidget.DpIndexListener, SuitabilityFlow.TradeCallback {

    public TextView cancelTabText;
    public TextView actualDayView;
    public TextView changeView2;
    public TextView amountText;
    public View anchorView;
    public int entrustType;
    public StockVo stockVo;
    public String extraParam;
    public ImageView closeImage;
    public String accountCode;
    public String accountName;
    public String priceText;
    public ImageView helpImage;
    /**
     * Filled from field 6211 of the quoteHolder reply, only for entrustType 2 on a financial-type
     * stock.
     */
    public int limitAmount;
    public ImageView iconView;
    /**
     * Set from field 6001 of every dataSource reply, with no success check first.
     */
    public String pendingEntrustId;
    public String[][] menuItems;
    public Context context;
    public RelativeLayout rootLayout;
    public LinearLayout contentLayout;
    public TextView selfSelectLabel;
    public Button actionButton;
    public TextView priceLabel;
    public Button cancelButton;
    public TextView changeText;
    public DpIndexFrameWidget dpIndexFrame;
    public LinearLayout dpIndexLayout;
    public TextView amountText2;
    public int entrustTypeTag;
    public ValidationRequest dealRequest;
    public Dialog errorDialog;
    public ValidationRequest pageRequest;
    public EditText priceEdit;
    public TextView rightLabel;
    /**
     * Counts pageRequest replies. Only the first two are used, which caps the back-and-forth
     * between query types 0 and 1.
     */
    public int requestCount;
    public LinearLayout bottomLayout;
    public Button tipSureButton;
    public ValidationRequest quoteHolder;
    public LinearLayout bottomBar;
    public Dialog backInfoDialog;
    public TextView firstValueText;
    public TextView backTipText;
    public RelativeLayout layoutPrice;
    public TextView limitDownText;
    public Button backSureButton;
    public RelativeLayout centerLayout;
    public Button backCancelButton;
    public ValidationRequest entrustRequest;
    public RelativeLayout buyLayout;
    public TextView hintView2;
    public TextView amountView;
    public RelativeLayout infoLayout;
    public String[] menuLabels;
    public RelativeLayout cancelLayout;
    public Button bcButton;
    public RelativeLayout bottomBar2;
    public TextView buyTabText;
    public int mode = 0;
    public String[] defaultTexts = {"担保卖出", "融券卖出"};
    public String remarkText = "";
    /**
     * Filled by the dealRequest reply: hint holds the lot size from field 1224, and first holds
     * field 6024 or 6025, chosen by the unit flag and the entrust type.
     */
    public final TextPair priceDisplay = new TextPair();
    /**
     * Set only when entrustType is 1. For other types it keeps its last value.
     */
    public boolean isSpecialStock = false;
    /**
     * dataSource, quoteRequest and entrustDialogRequest are compared by identity in
     * handleResponse. Replacing one of them makes any reply still in flight for the old object
     * fall through unmatched.
     */
    public ValidationRequest dataSource = null;
    public ValidationRequest quoteRequest = null;
    public ValidationRequest entrustDialogRequest = null;

    /**
     * Two display strings that start empty, so the panel never reads a null from them before the
     * deal reply arrives.
     */
    public static class TextPair {
        public String first = "";
        public String hint = "";
    }

    public interface ToggleListener {
        void onResult2(boolean result);
    }

    public class AccountItem {
        public String code;
        public String account;
        public String title;
    }

    /**
     * Submitting always opens the entrust confirmation; no request is sent from here.
     */
    @Override
    public void onSubmit() {
        showEntrustConfirm();
    }

    // Dispatches the replies to the widget's quote, entrust, account and dialog requests.
    @Override
    public void handleResponse(Requestable request, Response response) {
        // A null response is dropped before any request matching happens.
        if (response == null)
            return;
        if (request == quoteRequest) {
            DataPacket dataPacket = ((ResponsePacket) response).message;
            if (DataPacket.checkConnected(dataPacket, context)) {
                RequestPacket responseObj = RequestPacket.parse(dataPacket.payload);
                if (!responseObj.isSuccess())
                    return;
                // Field 1021 gives the market. It is stored on stockVo before anything else, so
                // the later steps see the updated market.
                extraParam = responseObj.getString(0, "1021");
                stockVo.setMarket(extraParam);
                if (AppConfig.isSupportedType() && Functions.isFinancialType(stockVo.getType())
                        && !TradeManager.isOffline()) {
                    // For entrustType 2 the price buttons depend on the market: 35 when it is "3",
                    // otherwise 31.
                    if (entrustType == 2) {
                        if (TextUtils.equals(extraParam, "3")) {
                            updatePriceButtons(35);
                        } else {
                            updatePriceButtons(31);
                        }
                    } else {
                        refreshBaseInfo();
                    }
                }

                String result = responseObj.getString(0, "1021");
                // For these entrust types a 22028 query goes out as soon as the market is known.
                // Its reply is handled in the dataSource branch.
                if (entrustType == 1 || entrustType == 2 || entrustType == 5
                        || entrustType == 6 || entrustType == 7 || entrustType == 8) {
                    if (TradeManager.isTradeReady()) {
                        if (result != null) {
                            RequestPacket packet = TradeManager.createRequest("22028");
                            packet.params.put("1021", result);
                            // The first two characters of the stock code are dropped. For example,
                            // "AB123456" is sent as "123456".
                            String stockCode = stockVo.getCode().substring(2);
                            packet.params.put("1036", stockCode);
                            packet.params.put("1026", "1");
                            packet.params.put("2315", "");
                            DataPacket[] packets = {new DataPacket(packet.toBytes())};
                            dataSource = new ValidationRequest(packets);
                            registRequestListener(dataSource);
                            NetworkManager.getInstance().sendRequest(dataSource);
                        }
                    }
                }
                // The rows are scanned from last to first, so a row whose column 2 is "1" wins and
                // stops the scan. If no matching row is flagged, the lowest-index match is kept,
                // because it is the last one assigned.
                if (TradeManager.tableRows != null) {
                    // -2 means no row's column 0 matched the market.
                    int activeIndex = -2;
                    for (int i = TradeManager.tableRows.length - 1; i >= 0; i--) {
                        if (TradeManager.tableRows[i][0].equals(result)) {
                            if (TradeManager.tableRows[i][2] != null
                                    && TradeManager.tableRows[i][2].equals("1")) {
                                activeIndex = i;
                                accountCode = TradeManager.tableRows[i][0];
                                accountName = TradeManager.tableRows[i][1];
                                break;
                            } else {
                                activeIndex = i;
                                accountCode = TradeManager.tableRows[i][0];
                                accountName = TradeManager.tableRows[i][1];
                            }
                        }
                    }
                    // When nothing matched and the market is "22", rows for market "3" are
                    // searched with the same preference.
                    if (activeIndex == -2 && "22".equals(extraParam)
                            && TradeManager.tableRows != null) {
                        for (int i = TradeManager.tableRows.length - 1; i >= 0; i--) {
                            if ("3".equals(TradeManager.tableRows[i][0])) {
                                if (TradeManager.tableRows[i][2] != null
                                        && TradeManager.tableRows[i][2].equals("1")) {
                                    accountCode = TradeManager.tableRows[i][0];
                                    accountName = TradeManager.tableRows[i][1];
                                    break;
                                } else {
                                    accountCode = TradeManager.tableRows[i][0];
                                    accountName = TradeManager.tableRows[i][1];
                                }
                            }
                        }
                    }
                }

                String price0 = responseObj.getString(0, "1156");
                String price1 = responseObj.getString(0, "1167");
                String price2 = responseObj.getString(0, "1178");
                String price3 = responseObj.getString(0, "1181");
                String volStr0 = responseObj.getString(0, "1172");
                String volStr1 = responseObj.getString(0, "1173");
                // Broker 8661 takes the prices and volumes from the local quote data instead of
                // the reply. Precision defaults to 2 when the 2939 data is missing.
                if (AppConfig.getBrokerId() == 8661 && stockVo != null) {
                    int precision = 2;
                    // The length must be over 5 because index 5 is read.
                    if (stockVo.getmData2939() != null && stockVo.getmData2939().length > 5) {
                        precision = stockVo.getmData2939()[1];
                        volStr0 = formatVolume(stockVo.getmData2939()[4], precision);
                        volStr1 = formatVolume(stockVo.getmData2939()[5], precision);
                        price2 = formatVolume(stockVo.getmData2939()[3], precision);
                    }
                    if (stockVo.get2940DealsData() != null && stockVo.get2940DealsData().length > 4) {
                        // The middle entry and the one two places before it are used. For example,
                        // with a length of 10, indices 5 and 3 are read.
                        price0 = formatVolume(stockVo.get2940DealsData()[
                                stockVo.get2940DealsData().length / 2], precision);
                        price1 = formatVolume(stockVo.get2940DealsData()[
                                stockVo.get2940DealsData().length / 2 - 2], precision);
                        price3 = formatVolume(stockVo.getZxj(), precision);
                    }
                }
                // Credit types show the reply values even when they are zero. Other types show
                // "--" for empty or zero values.
                if (isCreditType()) {
                    if (!TextUtils.isEmpty(volStr0)) {
                        firstValueText.setText(volStr0);
                    } else {
                        firstValueText.setText("--");
                    }
                    if (!TextUtils.isEmpty(volStr1)) {
                        limitDownText.setText(volStr1);
                    } else {
                        limitDownText.setText("--");
                    }
                } else {
                    if (!TextUtils.isEmpty(volStr0)
                            && FormatUtils.parseDoubleSafe(volStr0) != 0.0D) {
                        firstValueText.setText(volStr0);
                    } else {
                        firstValueText.setText("--");
                    }
                    if (!TextUtils.isEmpty(volStr1)
                            && FormatUtils.parseDoubleSafe(volStr1) != 0.0D) {
                        limitDownText.setText(volStr1);
                    } else {
                        limitDownText.setText("--");
                    }
                }
                fillPriceEdit(price0, price1, price2, price3);
                // If no account was chosen, the first table row is used. With no rows at all, the
                // name is empty and the code is the market.
                if (accountName == null) {
                    if (TradeManager.tableRows != null && TradeManager.tableRows.length != 0) {
                        accountName = TradeManager.tableRows[0][1];
                        accountCode = TradeManager.tableRows[0][0];
                    } else {
                        accountName = "";
                        accountCode = result;
                    }
                }
                // Message 2 is posted only after all account and price fields are set.
                handler.sendEmptyMessage(2);
            }
        } else if (request == dealRequest) {
            DataPacket dataPacket = ((ResponsePacket) response).message;
            if (DataPacket.checkConnected(dataPacket, context)) {
                RequestPacket responseObj = RequestPacket.parse(dataPacket.payload);
                if (!responseObj.isSuccess())
                    return;
                extraParam = responseObj.getString(0, "1021");
                stockVo.setMarket(extraParam);

                String result = responseObj.getString(0, "1021");
                // Same account preference as in the quote branch, but with no market "3" fallback.
                if (TradeManager.tableRows != null) {
                    for (int i = TradeManager.tableRows.length - 1; i >= 0; i--) {
                        if (TradeManager.tableRows[i][0].equals(result)) {
                            if (TradeManager.tableRows[i][2] != null
                                    && TradeManager.tableRows[i][2].equals("1")) {
                                accountCode = TradeManager.tableRows[i][0];
                                accountName = TradeManager.tableRows[i][1];
                                break;
                            } else {
                                accountCode = TradeManager.tableRows[i][0];
                                accountName = TradeManager.tableRows[i][1];
                            }
                        }
                    }
                }

                priceDisplay.hint = responseObj.getString(0, "1224");
                hintView2.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
                CommonHelper.setTextConcat(
                        CommonHelper.newBuilder("每手股数"), priceDisplay.hint, hintView2);
                // A missing unit flag counts as "2".
                String unitFlag = responseObj.getString(0, "6068") == null ? "2" : responseObj.getString(0, "6068");
                // entrustType 12 reads 6024 and 6025 the other way round from every other type.
                if (entrustType == 12) {
                    if (unitFlag.equals("2")) {
                        priceDisplay.first = responseObj.getString(0, "6024");
                    } else {
                        priceDisplay.first = responseObj.getString(0, "6025");
                    }
                } else {
                    if (unitFlag.equals("2")) {
                        priceDisplay.first = responseObj.getString(0, "6025");
                    } else {
                        priceDisplay.first = responseObj.getString(0, "6024");
                    }
                }
                String price0 = responseObj.getString(0, "1156");
                String price1 = responseObj.getString(0, "1167");
                String price2 = responseObj.getString(0, "1178");
                String price3 = responseObj.getString(0, "1181");
                fillPriceEdit(price0, price1, price2, price3);
                // If the reply's prices left the price box empty, it is filled again from the
                // local quote data. This happens for every broker, not only 8661.
                if (CommonHelper.isEditEmpty(priceEdit)) {
                    int[] levelData = stockVo.get2940DealsData();
                    int precision = 2;
                    if (stockVo.getmData2939() != null && stockVo.getmData2939().length > 5) {
                        precision = stockVo.getmData2939()[1];
                        price2 = formatVolume(stockVo.getmData2939()[3], precision);
                    }
                    if (levelData != null && levelData.length > 4) {
                        price0 = formatVolume(levelData[levelData.length / 2], precision);
                        price1 = formatVolume(levelData[levelData.length / 2 - 2], precision);
                        price3 = formatVolume(stockVo.getZxj(), precision);
                    }
                    fillPriceEdit(price0, price1, price2, price3);
                }
                if (accountName == null) {
                    if (TradeManager.tableRows != null && TradeManager.tableRows.length != 0) {
                        accountName = TradeManager.tableRows[0][1];
                        accountCode = TradeManager.tableRows[0][0];
                    } else {
                        accountName = "";
                        accountCode = result;
                    }
                }
                handler.sendEmptyMessage(2);
            }
        } else if (request == pageRequest) {
            DataPacket dataPacket = ((ResponsePacket) response).message;
            if (DataPacket.checkConnected(dataPacket, context)) {
                RequestPacket responseObj = RequestPacket.parse(dataPacket.payload);
                if (!responseObj.isSuccess())
                    return;
                // The tag must be an Integer holding the query type, 0 or 1.
                int queryType = (Integer) request.getTag();
                requestCount++;
                int rowCount = responseObj.getCount();
                if (requestCount <= 2) {
                    // An empty reply for one type borrows the cached rows of the other type. If
                    // that cache is empty too, the other type is queried. The requestCount cap
                    // stops this after two replies.
                    if (rowCount == 0) {
                        if (queryType == 1) {
                            if (GgtTradeMenu.pendingRows != null
                                    && GgtTradeMenu.pendingRows.length > 0) {
                                GgtTradeMenu.pendingRows2 = GgtTradeMenu.pendingRows;
                                menuItems = GgtTradeMenu.pendingRows;
                            } else {
                                requestQuote(0);
                            }
                        } else if (queryType == 0) {
                            if (GgtTradeMenu.pendingRows2 != null
                                    && GgtTradeMenu.pendingRows2.length > 0) {
                                GgtTradeMenu.pendingRows = GgtTradeMenu.pendingRows2;
                                menuItems = GgtTradeMenu.pendingRows2;
                            } else {
                                requestQuote(1);
                            }
                        }
                    } else if (queryType == 0) {
                        // Each cached row has four columns, taken from fields 1175, 1174, 6027 and
                        // 6028. The arrays are static on GgtTradeMenu, so other screens share
                        // them.
                        GgtTradeMenu.pendingRows = new String[rowCount][];
                        for (int i = 0; i < rowCount; i++) {
                            GgtTradeMenu.pendingRows[i] = new String[4];
                            GgtTradeMenu.pendingRows[i][0] = responseObj.getString(i, "1175");
                            GgtTradeMenu.pendingRows[i][1] = responseObj.getString(i, "1174");
                            GgtTradeMenu.pendingRows[i][2] = responseObj.getString(i, "6027");
                            GgtTradeMenu.pendingRows[i][3] = responseObj.getString(i, "6028");
                        }
                        menuItems = GgtTradeMenu.pendingRows;
                    } else if (queryType == 1) {
                        GgtTradeMenu.pendingRows2 = new String[rowCount][];
                        for (int i = 0; i < rowCount; i++) {
                            GgtTradeMenu.pendingRows2[i] = new String[4];
                            GgtTradeMenu.pendingRows2[i][0] = responseObj.getString(i, "1175");
                            GgtTradeMenu.pendingRows2[i][1] = responseObj.getString(i, "1174");
                            GgtTradeMenu.pendingRows2[i][2] = responseObj.getString(i, "6027");
                            GgtTradeMenu.pendingRows2[i][3] = responseObj.getString(i, "6028");
                        }
                        menuItems = GgtTradeMenu.pendingRows2;
                    }
                }
            }
        } else if (request == quoteHolder) {
            DataPacket dataPacket = ((ResponsePacket) response).message;
            if (DataPacket.checkConnected(dataPacket, context)) {
                RequestPacket responseObj = RequestPacket.parse(dataPacket.payload);
                if (!responseObj.isSuccess())
                    return;
                // With no rows the price is "0". With rows, types 1, 2, 5 and 6 read field 1061,
                // types 7, 8, 9, 10, 12 and 13 read field 1462, and any other type leaves
                // priceText unchanged.
                if (responseObj.getCount() == 0) {
                    priceText = "0";
                } else {
                    if (entrustType != 1 && entrustType != 2
                            && entrustType != 5 && entrustType != 6) {
                        if (entrustType == 8 || entrustType == 7
                                || entrustType == 9 || entrustType == 10
                                || entrustType == 13 || entrustType == 12) {
                            priceText = responseObj.getString(0, "1462");
                        }
                    } else {
                        priceText = responseObj.getString(0, "1061");
                    }
                }
                // These two fields are read even when the reply has no rows.
                if (entrustType == 2
                        && Functions.isFinancialType(stockVo.getType())) {
                    limitAmount = responseObj.getInt(0, "6211");
                    String remark = responseObj.getString(0, "6203");
                    remarkText = remark == null ? "" : remark;
                }
                refreshPage();
            }
        } else if (request == dataSource) {
            DataPacket dataPacket = ((ResponsePacket) response).message;
            if (DataPacket.checkConnected(dataPacket, context)) {
                // This branch parses without checking isSuccess.
                RequestPacket responseObj = RequestPacket.parse(dataPacket.payload);
                pendingEntrustId = Functions.toEntrustId(responseObj.getString(0, "6001"));
                if (entrustType == 1) {
                    String caution = responseObj.getString(0, "6001");
                    String ybFlag = responseObj.getString(0, "1123");
                    caution = caution == null ? "" : caution;
                    ybFlag = ybFlag == null ? "" : ybFlag;
                    // Null fields are turned into "" first, so the test is simply false when
                    // either field is absent.
                    isSpecialStock = "2".equals(caution)
                            && "1".equals(ybFlag);
                }
                String remark = responseObj.getString(0, "6203");
                remarkText = remark == null ? "" : remark;
                refreshPage();
            }
        }
        // This and the entrustRequest test below are separate if statements rather than else
        // branches. Their bodies still run after any branch above that did not return.
        if (request == entrustDialogRequest) {
            DataPacket dataPacket = ((ResponsePacket) response).message;
            if (DataPacket.checkConnected(dataPacket, context)) {
                RequestPacket responseObj = RequestPacket.parse(dataPacket.payload);
                if (!responseObj.isSuccess()) {
                    Hashtable params = responseObj.params;
                    // The error text comes from field 6274, or "" when the reply has no params.
                    TradeManager.handleError(params == null ? "" : RequestPacket.getParam(params, "6274"),
                            (Activity) context, responseObj);
                } else if (AppConfig.getBrokerId() == 8677) {
                    String templateUrl = responseObj.getString(0, "6220");
                    String msg = responseObj.getString(0, "1208");
                    responseObj.getString(0, "1396");
                    if (!TextUtils.isEmpty(templateUrl)) {
                        String templateMode = responseObj.getString(0, "6224");
                        ProtocolBaseDialog dialog = new ProtocolBaseDialog();
                        dialog.checkVisible = false;
                        // Template mode "1" loads field 6220 as a URL, and mode "2" renders it as
                        // inline HTML. Any other mode shows it as plain text.
                        if (templateMode.equals("1")
                                || templateMode.equals("2")) {
                            LinearLayout binding = (LinearLayout) LayoutInflater.from(
                                    context).inflate(R.layout.dialog_webview, null);
                            WebView webView = (MyWebView) binding.findViewById(R.id.webview);
                            if (templateMode.equals("2")) {
                                webView.loadDataWithBaseURL(null, templateUrl, "text/html", "utf-8", null);
                            } else {
                                webView.loadUrl(templateUrl);
                            }
                            dialog.contentView = binding;
                        } else {
                            dialog.content = templateUrl;
                        }
                        dialog.setTitle(getResources().getString(R.string.tishixinxi));
                        StockDialogListener listener = new StockDialogListener(
                                this, responseObj);
                        dialog.confirmText = "确定";
                        dialog.hasConfirmButton = true;
                        dialog.confirmListener = listener;
                        dialog.setCancelButton(context.getString(R.string.cancel),
                                new CancelDialogListener(this));
                        dialog.setCancelable(false);
                        dialog.show(AppContext.getInstance().getTopActivity());
                    } else if (!TextUtils.isEmpty(msg)) {
                        BaseDialog dialog = new BaseDialog();
                        dialog.setTitle(getResources().getString(R.string.tishixinxi));
                        dialog.content = msg;
                        dialog.setConfirmButton(context.getString(R.string.confirm),
                                new ConfirmEntrustListener(this, responseObj));
                        dialog.setCancelButton(context.getString(R.string.cancel), new CancelEntrustListener(this));
                        dialog.setCancelable(false);
                        dialog.show(AppContext.getInstance().getTopActivity());
                    } else {
                        String orderId = responseObj.getString(0, "1042");
                        BaseDialog dialog = new BaseDialog();
                        dialog.content = CommonHelper.concatTexts(
                                "委托请求提交成功。合同号为：", orderId);
                        dialog.setConfirmButton(context.getString(R.string.confirm), null);
                        dialog.setCancelable(false);
                        dialog.show(AppContext.getInstance().getTopActivity());
                    }
                    return;
                } else {
                    String backInfo = responseObj.getString(0, "1208");
                    // A non-null field 1208 means the server wants the order confirmed before it
                    // is sent again.
                    if (backInfo != null) {
                        // The dialog is built once and reused. Its button listeners are attached
                        // only on that first build.
                        if (backInfoDialog == null) {
                            backInfoDialog = new Dialog(context);
                            View view = LayoutInflater.from(context).inflate(
                                    R.layout.fest_trade_entrust_backinfo_dialog, null);
                            backInfoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            backInfoDialog.getWindow().setContentView(view);
                            backTipText = (TextView) view.findViewById(R.id.tv_tip);
                            backSureButton = (Button) view.findViewById(R.id.btn_sure);
                            backCancelButton = (Button) view
                                    .findViewById(R.id.btn_cancel);
                            backSureButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Confirming sends the packet stored as the request's tag
                                    // again, with no income value.
                                    sendEntrustRequest((RequestPacket) request.getTag(), null);
                                    if (backInfoDialog.isShowing()) {
                                        backInfoDialog.dismiss();
                                    }
                                }
                            });
                            backCancelButton
                                    .setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (backInfoDialog.isShowing()) {
                                                backInfoDialog.dismiss();
                                            }
                                        }
                                    });
                        }

                        // Buy types 1, 5, 7 and 9 get the buy styling, and every other type gets
                        // the sell styling. The style is set on each show because the dialog is
                        // reused across entrust types.
                        if (entrustType != 1
                                && entrustType != 5
                                && entrustType != 7
                                && entrustType != 9) {
                            backSureButton
                                    .setBackgroundResource(R.drawable.fest_trade_confirm_dialog_sell_bg);
                            backSureButton.setTextColor(getResources()
                                    .getColorStateList(R.color.wt_button_sell_text_color));
                        } else {
                            backSureButton
                                    .setBackgroundResource(R.drawable.fest_trade_confirm_dialog_buy_bg);
                            backSureButton.setTextColor(getResources()
                                    .getColorStateList(R.color.wt_button_buy_text_color));
                        }

                        backTipText.setText(backInfo);
                        backInfoDialog.show();
                        return;
                    } else {
                        String orderId = responseObj.getString(0, "1042");
                        // Built once with the same layout as the back-info dialog. The confirm
                        // button is hidden and the cancel button acts as the only OK.
                        if (errorDialog == null) {
                            errorDialog = new Dialog(context);
                            View view = LayoutInflater.from(context).inflate(
                                    R.layout.fest_trade_entrust_backinfo_dialog, null);
                            errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            errorDialog.getWindow().setContentView(view);
                            rightLabel = (TextView) view.findViewById(R.id.tv_tip);
                            tipSureButton = (Button) view.findViewById(R.id.btn_sure);
                            cancelButton = (Button) view.findViewById(R.id.btn_cancel);
                            tipSureButton.setVisibility(View.GONE);
                            cancelButton.setText("确定");
                            cancelButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (errorDialog.isShowing()) {
                                        errorDialog.dismiss();
                                    }
                                }
                            });
                        }
                        CommonHelper.setTextConcat("委托请求提交成功。合同号为：",
                                orderId, rightLabel);
                        errorDialog.show();
                    }
                }
            }
        }
        if (request == entrustRequest) {
            DataPacket dataPacket = ((ResponsePacket) response).message;
            if (DataPacket.checkConnected(dataPacket, context)) {
                RequestPacket responseObj = RequestPacket.parse(dataPacket.payload);
                // The income value from field 6225 defaults to "". The request's tag must be the
                // RequestPacket to send.
                if (responseObj.isSuccess() && responseObj.getCount() > 0) {
                    String income = responseObj.getStringOr(0, "6225", "");
                    sendEntrustRequest((RequestPacket) request.getTag(),
                            income);
                }
            }
        }
    }
}
