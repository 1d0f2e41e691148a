/*
 * Runs a block-trade order entry screen. The user picks a stock, sets price and quantity, and
 * enters either a contact name and phone or a counterpart seat and agreement number; a dialog
 * confirms the order, and the current holdings are listed below. Picking a stock sends a
 * security-info request. Its reply sets the shareholder account, price precision, limit prices and
 * a default price, and may send a quote query whose reply sends one more query to fill the 可买/可卖
 * label. Every reply arrives in handleResponse, which tells replies apart by identity against the
 * ValidationRequest fields that hold the latest request of each kind, so a reply to a request
 * whose field was since reassigned matches no branch. entrustMode, read once from the launching
 * intent, decides buy or sell and which contact fields apply, while a PriceThread ticking every
 * 500 ms can re-issue the quote query.
 */
package com.android.dazhihui.ui.delegate.screen.blockTrade;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.request.NetworkManager;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataBuffer;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import trade.blockentrust.BlockTradeCountWatcher;
import trade.blockentrust.BlockTradeEmptyListener;
import trade.blockentrust.BlockTradeSubmitListener;
import trade.blockentrust.EditCountFocusListener;
import trade.blockentrust.EditCountTouchListener;
import app.trade.stockview.EntrustAdapter;
import app.trade.cancel.CommitItem;
import app.fund.dispatch.JsonDictionaryLoader;
import app.fund.dispatch.TradeConstants;
import app.ui.listeners.QuantityKeyboardController;
import app.format.AppConfig;
import app.format.FormatUtils;
import app.format.PreferenceStore;
import app.trade.args.CommonHelper;
import app.ui.theme.LookFace;
import app.filecache.AppUsageTracker;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.CustomTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Serves as header click listener, fuzzy stock query listener and click handler for its own price,
 * limit and confirm views, so all of those events land in this class.
 */
public class BlockTradeEntrust extends DelegateBaseActivity implements DzhHeader.ChildClickListener, DzhHeader.ChildClickListener2, TradeStockFuzzyQueryView.FuzzyQueryListener, View.OnClickListener {
    /**
     * Raw quantity string from the last quote reply: field 1462 in buy mode, 1061 in sell mode. It
     * is null until that reply arrives and again after resetInputs. The confirm dialog compares
     * the entered quantity against it, and the keyboard quantity is parsed from it.
     */
    public String availableAmount;
    /**
     * Unit text from field 6203 after Functions.formatUnit; when it is empty the availability
     * label falls back to "股".
     */
    public String availableText = "";
    public DzhHeader header;
    public String confirmTitle;
    /**
     * Order mode from the intent extra "type", handled as 0 to 7 in init. Even values are buy
     * modes (see isBuyMode). Modes 2, 3, 6 and 7 ask for counterpart seat and agreement number
     * instead of contact name and phone.
     */
    public int entrustMode;
    public String entrustType;
    /**
     * Taken from field 1021 of the security-info reply; it is matched against column 0 of
     * TradeManager.marketTable to find the shareholder account, and it is sent with the 22028
     * query.
     */
    public String exchangeCode;
    public EntrustAdapter adapter;
    public EditText contactEdit;
    public TextView contactLabel;
    public TextView availableFundsView;
    public CustomTextView canTradeView;
    public ImageView emptyImage;
    public RecyclerView recyclerView;
    /**
     * Values kept beside each displayed holding row. Positions matter: item clicks read index 0 as
     * the stock code and pass index 3 to getShareholderPrefix, and the holdings sort reads index
     * 1.
     */
    public String[] extraColumnCodes = new String[]{"1036", "1065", "1019", "1021"};
    public TextView label1;
    public TextView label2;
    public TextView label3;
    public TextView label4;
    public String lowerLimitText;
    /**
     * Created and started in init and set to null in onDestroy; resetInputs writes to it, so it
     * must not run after onDestroy.
     */
    public PriceThread priceThread;
    public TextView numLabel;
    public EditText numEdit;
    public String marketType;
    /**
     * Defaults, replaced in init by the dictionary column list when one exists. The holdings
     * parser looks up "1065" and "1064" by value rather than by position, so a dictionary may
     * reorder these columns.
     */
    public String[] columnCodes = new String[]{"1037", "1065", "1064", "1320", "1060", "1061", "1062", "1181"};
    /**
     * Paired index for index with columnCodes; the four header labels are filled only when there
     * are exactly 8 titles.
     */
    public String[] columnTitles = new String[]{"名称", "市值", "盈亏", "收益率", "持仓", "可用", "成本", "现价"};
    /**
     * Account found for the current stock's market in TradeManager.marketTable; null blocks
     * confirmation (toast 2) and blocks requestQuote.
     */
    public String shareholderAccount;
    /**
     * Display rows, one String per columnCodes entry; kept parallel to holdingRowsExtra so that
     * the same position names the same holding in both.
     */
    public Vector<String[]> holdingRows;
    public Vector<String[]> holdingRowsExtra;
    /**
     * Market prefix sent as parameter 1003 of the security-info request. It comes from the first
     * two characters of a chosen name or from getShareholderPrefix on an item click, and is sent
     * as "" when null or empty.
     */
    public String shareholderCode;
    public TextView priceLabel;
    public EditText priceEdit;
    public ImageView priceUpIcon;
    public ImageView priceDownIcon;
    public CustomTextView suddenRiseView;
    public CustomTextView suddenStopView;
    public boolean isSpecialMarket = false;
    public ValidationRequest availableRequest = null;
    /**
     * True after resetInputs and false once a security-info reply has been applied.
     */
    public boolean priceLoaded = true;
    public ValidationRequest holdingRequest = null;
    public ValidationRequest submitRequest = null;
    public ValidationRequest lastInfoRequest = null;
    public View blockLayout;
    public View tradeLayout;
    public Button confirmButton;
    public ValidationRequest holdingsRequest = null;
    public ValidationRequest fundsRequest;
    public ValidationRequest stockInfoRequest = null;
    public TextView phoneLabel;
    public EditText phoneEdit;
    public QuantityKeyboardController tradeKeyboard;
    /**
     * Decimal places of the price from raw field 3801. A value of 3 selects 0.001 steps and the
     * "2" arrow icons, 2 selects 0.01 steps, and resetInputs puts it back to 0.
     */
    public int priceScale;
    public String stockCode;
    public String stockName;
    public TradeStockFuzzyQueryView stockQueryView;
    /**
     * Starts true so that init starts the thread exactly once; onDestroy sets it back to true so
     * the loop in PriceThread ends after its current sleep.
     */
    public boolean threadStopped = true;
    /**
     * Formatted limit prices from the last security-info reply (fields 1172 and 1173), copied into
     * the price box by the two limit views.
     */
    public String upperLimitText;
    /**
     * Filled with one color int per holding row, in the sorted row order, and handed to the
     * adapter together with holdingRows.
     */
    public Vector<Integer> sortIndexes;

    /**
     * Background heartbeat that can re-issue requestQuote; it runs on its own thread while the
     * activity's threadStopped flag is false.
     */
    public class PriceThread extends Thread {
        public boolean priceReady;
        public int tickCount = 0;
        public boolean quoteActive = false;
        public int elapsedCount = 0;

        @Override
        public void run() {
            Thread.currentThread().setName("PriceheartThread");
            // Reads the outer activity's flag on every pass, so setting threadStopped to true in
            // onDestroy ends the thread within about one 500 ms sleep.
            while (!BlockTradeEntrust.this.threadStopped) {
                // The quote fires only while quoteActive is set and on the pass where tickCount
                // equals exactly 4. This loop only ever increments the counter, so that is about 2
                // seconds (4 × 500 ms) after the counter was last set to zero; once it passes 4
                // nothing fires again until other code resets it.
                if (this.quoteActive && this.tickCount == 4) {
                    BlockTradeEntrust.this.requestQuote();
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    Functions.log("EntrustNew", e.toString());
                }
                // Both counters advance even when the sleep is interrupted, because the interrupt
                // is only logged and the loop carries on.
                this.tickCount++;
                this.elapsedCount++;
            }
        }
    }


    /**
     * Maps an error index to a centred short toast: 0 missing code, price or quantity, 1 bad code,
     * 2 no shareholder account, 3 still loading, 4 no quantity, 5 no seat or agreement number, 6
     * no contact or phone, 7 phone not 11 digits. Any other value shows the "submitting" message.
     */
    public void showErrorToast(int i) {
        Toast toast;
        if (i == 0) {
            toast = Toast.makeText(this, "　　股票代码、价格、数量都必须填写。", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (i == 1) {
            // Broker 8684 gets different wording for the code-format error; every other broker is
            // told that the code must be a full 6 digits.
            toast = Toast.makeText(this, AppConfig.getBrokerId() == 8684 ? "您的输入股票代码格式错误，请重新输入！" : "　　股票代码须为完整 6 位。", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (i == 2) {
            toast = Toast.makeText(this, "　　没有匹配的股东账号，无法交易。", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (i == 3) {
            toast = Toast.makeText(this, "　　正在获取数据中，请稍候……", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (i == 4) {
            toast = Toast.makeText(this, "　　请输入委托数量", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (i == 5) {
            toast = Toast.makeText(this, "　　请输入对方席位和约定号码", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (i == 6) {
            toast = Toast.makeText(this, "　　请输入联系人姓名、手机号码", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (i == 7) {
            toast = Toast.makeText(this, "　　请输入正确的11位手机号码", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            toast = Toast.makeText(this, "　　委托请求提交中，请稍候……", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleConfig titleConfig) {
        titleConfig.flags = 40;
        // The header shows the stock name from the launching intent, and header clicks come back
        // to OnChildClick through the callback.
        titleConfig.title = this.stockName;
        titleConfig.callback = this;
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        this.header.applyLookFace();
    }

    @Override
    public void handleResponse(Requestable requestable, Response response) {
        String texts;
        int i = 0;
        // The base class handles the reply first, before any screen-specific parsing.
        super.handleResponse(requestable, response);
        // Security-info reply. It fixes the shareholder account, price precision, limit prices and
        // default price for the stock in stockCode.
        if (requestable == this.stockInfoRequest) {
            DataPacket dataPacket = ((ResponsePacket) response).message;
            if (DataPacket.checkConnected(dataPacket, this)) {
                RequestPacket fromPayload = RequestPacket.fromPayload(dataPacket.payload);
                String rawData = DataBuffer.decodeString(dataPacket.payload);
                // A failed reply, or one whose field 1036 is empty, returns here and leaves every
                // earlier value in place, including the old price and account.
                if (!fromPayload.isSuccess()) {
                    return;
                }
                // Field 1036 is the same field the requests send as the stock code, so an empty
                // value means the reply named no security.
                String value = fromPayload.getValue(0, "1036");
                if (TextUtils.isEmpty(value)) {
                    return;
                }
                //股票名称
                value = fromPayload.getValue(0, "1037");
                if (!TextUtils.isEmpty(value)) {
                    this.stockQueryView.setStockName(value);
                }
                //市场类型
                this.marketType = fromPayload.getValue(0, "1021");
                //交易市场代码
                this.exchangeCode = fromPayload.getValue(0, "1021");
                int found = 0;
                // Scans from the last row to the first. A row for this market whose column 2 is
                // "1" wins at once; otherwise each match overwrites the account, so the
                // lowest-index match is kept. Example: rows 0 and 2 match and neither is flagged,
                // so row 2 is set first and row 0 then replaces it; if row 2 is flagged, the scan
                // stops there.
                if (TradeManager.marketTable != null) {
                    for (int row = TradeManager.marketTable.length - 1; row >= 0; row--) {
                        if (TradeManager.marketTable[row][0].equals(this.exchangeCode)) {
                            value = TradeManager.marketTable[row][2];
                            if (value != null && value.equals("1")) {
                                this.shareholderAccount = TradeManager.marketTable[row][1];
                                found = 1;
                                break;
                            }
                            this.shareholderAccount = TradeManager.marketTable[row][1];
                            found = 1;
                        }
                    }
                }
                // "22" 市场没有匹配的股东账号时，改用 "3" 市场的股东账号
                if (found == 0 && "22".equals(this.marketType)) {
                    if (TradeManager.marketTable != null) {
                        for (int row = TradeManager.marketTable.length - 1; row >= 0; row--) {
                            if ("3".equals(TradeManager.marketTable[row][0])) {
                                value = TradeManager.marketTable[row][2];
                                if (value != null && value.equals("1")) {
                                    this.shareholderAccount = TradeManager.marketTable[row][1];
                                    found = 1;
                                    break;
                                }
                                this.shareholderAccount = TradeManager.marketTable[row][1];
                                found = 1;
                            }
                        }
                    }
                }
                // Only broker 8704 warns when no account matches; for the others,
                // shareholderAccount keeps its earlier value (null after a reset) and the confirm
                // button later shows toast 2.
                if (8704 == AppConfig.getBrokerId() && found == 0) {
                    promptTrade("未开立相应市场股东账户");
                }
                // Read from the raw decoded payload rather than from row 0, and converted with
                // Functions.toInt.
                this.priceScale = Functions.toInt(fromPayload.getRawValue(rawData, "3801"));
                // Buy modes use red arrows and sell modes blue arrows; precision 3 switches to the
                // "2" variants of either set.
                if (isBuyMode()) {
                    if (this.priceScale == 3) {
                        this.priceUpIcon.setBackgroundResource(R.drawable.wt_price_up_red2);
                        this.priceDownIcon.setBackgroundResource(R.drawable.wt_price_down_red2);
                    } else {
                        this.priceUpIcon.setBackgroundResource(R.drawable.wt_price_up_red);
                        this.priceDownIcon.setBackgroundResource(R.drawable.wt_price_down_red);
                    }
                } else if (this.priceScale == 3) {
                    this.priceUpIcon.setBackgroundResource(R.drawable.wt_price_up_blue2);
                    this.priceDownIcon.setBackgroundResource(R.drawable.wt_price_down_blue2);
                } else {
                    this.priceUpIcon.setBackgroundResource(R.drawable.wt_price_up_blue);
                    this.priceDownIcon.setBackgroundResource(R.drawable.wt_price_down_blue);
                }
                // The default price is field 1181 (the code of the 现价 column), with a fallback to
                // field 1178. Example: if 1181 formats to "--" or to a value that
                // FormatUtils.compareDouble does not rank above 0.0, then 1178 is used when it
                // passes the same test; if both fail, the price box keeps its text.
                value = TradeManager.formatPrice(fromPayload.getValue(0, "1181"), new StringBuilder(String.valueOf(this.priceScale)).toString());
                texts = TradeManager.formatPrice(fromPayload.getValue(0, "1178"), new StringBuilder(String.valueOf(this.priceScale)).toString());
                this.upperLimitText = TradeManager.formatPrice(fromPayload.getValue(0, "1172"), new StringBuilder(String.valueOf(this.priceScale)).toString());//涨停
                this.lowerLimitText = TradeManager.formatPrice(fromPayload.getValue(0, "1173"), new StringBuilder(String.valueOf(this.priceScale)).toString());//跌停
                if (TextUtils.isEmpty(value) || "--".equals(value) || FormatUtils.compareDouble(FormatUtils.parseDouble(value), 0.0) != 1) {
                    if (!(TextUtils.isEmpty(texts) || "--".equals(texts) || FormatUtils.compareDouble(FormatUtils.parseDouble(texts), 0.0) != 1)) {
                        this.priceEdit.setText(texts);
                    }
                } else {
                    this.priceEdit.setText(value);
                }
                this.suddenRiseView.setText(CommonHelper.newBuilder("涨停 ").append(this.upperLimitText).toString());
                this.suddenStopView.setText(CommonHelper.newBuilder("跌停 ").append(this.lowerLimitText).toString());
                // With no usable price, broker 8635 in buy mode hides the availability label.
                // Otherwise requestQuote runs; in buy mode it returns at once because the price is
                // empty, so in practice only sell modes send the holdings query here.
                if (CommonHelper.isEditEmpty(this.priceEdit)) {
                    if (AppConfig.getBrokerId() == 8635 && isBuyMode()) {
                        this.canTradeView.setVisibility(View.GONE);
                    } else {
                        requestQuote();
                    }
                }
                this.priceLoaded = false;
            }
        } else if (requestable == this.holdingRequest) {
            // Quote reply. Before parsing it, a 22028 query is sent for a logged-in user with a
            // 6-digit code, an account and an exchange code. Its reply, handled in the
            // availableRequest branch, supplies the unit text and fills the availability label.
            if (TradeManager.isLoggedIn()) {
                if (!(this.stockCode == null || this.stockCode.length() != 6 || this.shareholderAccount == null || this.exchangeCode == null)) {
                    RequestPacket request = TradeManager.createRequest("22028");
                    request.params.put("1021", this.exchangeCode);
                    request.params.put("1036", this.stockCode);
                    request.params.put("1026", "1");
                    request.params.put("2315", "");
                    DataPacket[] packets = new DataPacket[1];
                    packets[0] = new DataPacket(request.encode());
                    this.availableRequest = new ValidationRequest(packets);
                    registRequestListener(this.availableRequest);
                    sendRequest(this.availableRequest, false);
                }
            }
            DataPacket dataPacket = ((ResponsePacket) response).message;
            if (DataPacket.checkConnected(dataPacket, this)) {
                RequestPacket fromPayload = RequestPacket.fromPayload(dataPacket.payload);
                // A failed or empty reply leaves availableAmount and the keyboard as they were.
                if (fromPayload.isSuccess() && fromPayload.getCount() != 0) {
                    if (isBuyMode()) {
                        this.availableAmount = fromPayload.getValue(0, "1462");
                    } else {
                        this.availableAmount = fromPayload.getValue(0, "1061");
                    }
                    // Market "22" switches the quantity keyboard to its limited calculator; other
                    // markets go back to the default one. The keyboard's quantity is the parsed
                    // available amount.
                    if (this.availableAmount != null) {
                        if ("22".equals(this.marketType)) {
                            this.tradeKeyboard.useLimitedCalculator();
                        } else {
                            this.tradeKeyboard.activeCalculator = this.tradeKeyboard.defaultCalculator;
                        }
                        this.tradeKeyboard.quantity = FormatUtils.parseInt(this.availableAmount);
                    }
                    // Sell modes require an exact quantity from the keyboard; buy modes do not.
                    if (isBuyMode()) {
                        this.tradeKeyboard.setExactQuantity(false);
                    } else {
                        this.tradeKeyboard.setExactQuantity(true);
                    }
                }
            }
        } else if (requestable == this.availableRequest) {
            // Second reply in the quote chain: builds the 可买 or 可卖 label from availableAmount and
            // the unit text from field 6203.
            DataPacket dataPacket = ((ResponsePacket) response).message;
            if (DataPacket.checkConnected(dataPacket, this)) {
                this.availableText = Functions.formatUnit(RequestPacket.fromPayload(dataPacket.payload).getValue(0, "6203"));
                // Sell label. Broker 8635 shows the label only when an amount is known. Broker
                // 8601 prints the amount through FormatUtils.parseInt; others print the raw
                // string. An empty unit becomes "股".
                if (!isBuyMode()) {
                    if (this.availableAmount != null) {
                        if (8635 == AppConfig.getBrokerId()) {
                            this.canTradeView.setVisibility(View.VISIBLE);
                        }
                        if (TextUtils.isEmpty(this.availableText)) {
                            if (AppConfig.getBrokerId() == 8601) {
                                this.canTradeView.setText(CommonHelper.newBuilder("可卖 ").append(FormatUtils.parseInt(this.availableAmount)).append("股").toString());
                            } else {
                                this.canTradeView.setText(CommonHelper.newBuilder("可卖 ").append(this.availableAmount).append("股").toString());
                            }
                        } else if (AppConfig.getBrokerId() == 8601) {
                            this.canTradeView.setText(CommonHelper.newBuilder("可卖 ").append(FormatUtils.parseInt(this.availableAmount)).append(this.availableText).toString());
                        } else {
                            this.canTradeView.setText(CommonHelper.newBuilder("可卖 ").append(this.availableAmount).append(this.availableText).toString());
                        }
                    } else {
                        // With no known amount the label shows "_" in place of the number, for
                        // example "可卖 _股".
                        if (8635 == AppConfig.getBrokerId()) {
                            this.canTradeView.setVisibility(View.GONE);
                        }
                        if (TextUtils.isEmpty(this.availableText)) {
                            this.canTradeView.setText("可卖 _股");
                        } else {
                            this.canTradeView.setText(CommonHelper.newBuilder("可卖 _").append(this.availableText).toString());
                        }
                    }
                } else if (this.availableAmount != null) {
                    if (8635 == AppConfig.getBrokerId()) {
                        this.canTradeView.setVisibility(View.VISIBLE);
                    }
                    if (TextUtils.isEmpty(this.availableText)) {
                        if (AppConfig.getBrokerId() == 8601) {
                            this.canTradeView.setText(CommonHelper.newBuilder("可买 ").append(FormatUtils.parseInt(this.availableAmount)).append("股").toString());
                        } else {
                            this.canTradeView.setText(CommonHelper.newBuilder("可买 ").append(this.availableAmount).append("股").toString());
                        }
                    } else if (AppConfig.getBrokerId() == 8601) {
                        this.canTradeView.setText(CommonHelper.newBuilder("可买 ").append(FormatUtils.parseInt(this.availableAmount)).append(this.availableText).toString());
                    } else {
                        this.canTradeView.setText(CommonHelper.newBuilder("可买 ").append(this.availableAmount).append(this.availableText).toString());
                    }
                } else {
                    if (8635 == AppConfig.getBrokerId()) {
                        this.canTradeView.setVisibility(View.GONE);
                    }
                    if (TextUtils.isEmpty(this.availableText)) {
                        this.canTradeView.setText("可买 _股");
                    } else {
                        this.canTradeView.setText(CommonHelper.newBuilder("可买 _").append(this.availableText).toString());
                    }
                }
            }
        } else if (requestable == this.submitRequest) {
            DataPacket dataPacket = ((ResponsePacket) response).message;
            if (DataPacket.checkConnected(dataPacket, this)) {
                RequestPacket fromPayload = RequestPacket.fromPayload(dataPacket.payload);
                if (fromPayload.isSuccess()) {
                    // The success dialog shows the contract number from field 1042. Its listener
                    // clears the holdings and reloads them, and for broker 8635 reloads available
                    // funds too.
                    showMessageDialog(CommonHelper.concatTexts("委托请求提交成功。合同号为：", fromPayload.getValue(0, "1042")), new BaseDialog.DialogListener() {
                        @Override
                        public void onListener() {
                            // 提交成功后：
                            BlockTradeEntrust.this.sortIndexes.removeAllElements();
                            BlockTradeEntrust.this.holdingRows.removeAllElements();
                            BlockTradeEntrust.this.holdingRowsExtra.removeAllElements();
                            // The adapter is given the emptied lists before the reload, so the
                            // table shows no stale rows while the new holdings request is pending.
                            BlockTradeEntrust.this.adapter.setData(BlockTradeEntrust.this.holdingRows, BlockTradeEntrust.this.sortIndexes);
                            // 并且重新请求数据刷新页面
                            BlockTradeEntrust.this.requestHoldings(true);
                            // 重新请求可用资金
                            if (AppConfig.getBrokerId() == 8635) {
                                BlockTradeEntrust.this.requestAvailableFunds();
                            }
                        }
                    });
                    // Seat and agreement numbers (modes 2, 3, 6, 7) are cleared after each order.
                    // Contact name and phone are instead stored as "name,phone" under a key ending
                    // in the user suffix, which restoreLastInfo reads back next time.
                    if (this.entrustMode == 2 || this.entrustMode == 3 || this.entrustMode == 6 || this.entrustMode == 7) {
                        this.contactEdit.setText("");
                        this.phoneEdit.setText("");
                    } else {
                        PreferenceStore.getInstance(this).putString2(CommonHelper.newBuilder("lasttradeinfo").append(TradeConstants.userSuffix).toString(), this.contactEdit.getText().toString() + "," + this.phoneEdit.getText().toString());
                    }
                    // Clearing the code box ends the successful path; a failure instead shows the
                    // server's error message and keeps every input.
                    this.stockQueryView.clearText();
                    return;
                }
                promptTrade(fromPayload.getErrorMessage());
            }
        } else if (requestable == this.lastInfoRequest) {
            DataPacket dataPacket = ((ResponsePacket) response).message;
            if (DataPacket.checkConnected(dataPacket, this)) {
                RequestPacket fromPayload = RequestPacket.fromPayload(dataPacket.payload);
                // Reply to the contact lookup sent by restoreLastInfo when nothing was stored:
                // field 1018 fills the contact box and field 2002 the phone box, with "" for a
                // missing value.
                if (fromPayload.isSuccess() && fromPayload.getCount() > 0) {
                    String contact;
                    String value = fromPayload.getValue(0, "1018");
                    if (value == null) {
                        contact = "";
                    } else {
                        contact = value;
                    }
                    this.contactEdit.setText(contact);
                    String phone = fromPayload.getValue(0, "2002");
                    this.phoneEdit.setText(phone != null ? phone : "");
                } else {
                    return;
                }
            }
            return;
        } else if (requestable == this.holdingsRequest) {
            DataPacket dataPacket = ((ResponsePacket) response).message;
            if (DataPacket.checkConnected(dataPacket, this)) {
                RequestPacket fromPayload = RequestPacket.fromPayload(dataPacket.payload);
                // Holdings reply. Rows are rebuilt from scratch, sorted by the value in column
                // "1065", colored by profit, and then handed to the adapter.
                if (fromPayload.isSuccess()) {
                    int count = fromPayload.getCount();
                    if (count > 0) {
                        this.emptyImage.setVisibility(View.INVISIBLE);
                        this.sortIndexes.removeAllElements();
                        this.holdingRows.removeAllElements();
                        this.holdingRowsExtra.removeAllElements();
                        int row = 0;
                        while (row < count) {
                            int length;
                            // Each row has one slot per column code, and every slot is filled;
                            // missing values become "".
                            String[] rowValues = new String[this.columnCodes.length];
                            String[] extraValues = new String[this.extraColumnCodes.length];
                            for (length = 0; length < this.columnCodes.length; length++) {
                                // The "1320" column has "%" appended by
                                // CommonHelper.appendBuiltText; other columns are copied as
                                // received.
                                if (!this.columnCodes[length].equals("1320")) {
                                    rowValues[length] = fromPayload.getValue(row, this.columnCodes[length]) == null ? "" : fromPayload.getValue(row, this.columnCodes[length]);
                                } else if (fromPayload.getValue(row, this.columnCodes[length]) == null) {
                                    rowValues[length] = "";
                                } else {
                                    rowValues[length] = CommonHelper.appendBuiltText(fromPayload, row, this.columnCodes[length], new StringBuilder(), "%");
                                }
                            }
                            for (length = 0; length < this.extraColumnCodes.length; length++) {
                                extraValues[length] = fromPayload.getValue(row, this.extraColumnCodes[length]) == null ? "" : fromPayload.getValue(row, this.extraColumnCodes[length]);
                            }
                            // The two rows are added together so that position i in
                            // holdingRowsExtra and holdingRows describes the same holding before
                            // sorting.
                            this.holdingRowsExtra.add(extraValues);
                            this.holdingRows.add(rowValues);
                            row++;
                        }
                        // Position of "1065" in columnCodes, with 1 as the fallback when a
                        // dictionary column list does not contain it.
                        int valueColumn = 1;
                        for (int column = 0; column < this.columnCodes.length; column++) {
                            if ("1065".equals(this.columnCodes[column])) {
                                valueColumn = column;
                                break;
                            }
                        }
                        // 按市值列排序
                        Collections.sort(this.holdingRowsExtra, (left, right) -> {
							// Only the sign of subtractFromString (right minus left) is used, so
							// the larger value comes first: 10.5 sorts before 10.2, and equal values
							// keep arrival order because the sort is stable. A null or short left
							// row sorts before the other row.
							if(left != null && left.length >= 2) {
								return (right != null && right.length >= 2) ? Double.compare(CommonHelper.subtractFromString(left[1], Double.valueOf(right[1])), 0.0) : 1;
							} else {
								return -1;
							}
						});
                        // Copied into a local because the lambda below may only capture an
                        // effectively final variable. This sort uses the same rule as the one
                        // above, keyed on the same "1065" value, so both lists end up in matching
                        // order and item clicks can index either one.
                        int sortColumn = valueColumn;
                        Collections.sort(this.holdingRows, (left, right) -> {
							if(left != null && left.length >= 2) {
								return (right != null && right.length >= 2) ? Double.compare(CommonHelper.subtractFromString(left[sortColumn], Double.valueOf(right[sortColumn])), 0.0) : 1;
							} else {
								return -1;
							}
						});
                        // Position of "1064" in columnCodes, with 2 as the fallback; its value
                        // decides each row's color.
                        int profitColumn = 2;
                        for (int column = 0; column < this.columnCodes.length; column++) {
                            if ("1064".equals(this.columnCodes[column])) {
                                profitColumn = column;
                                break;
                            }
                        }
                        // The loop advances only through the value that CommonHelper.addIntAndSum
                        // returns, after it has appended the row's color to sortIndexes; that
                        // return value must be greater than i or the loop never ends.
                        while (i < this.holdingRows.size()) {
                            String value = this.holdingRows.get(i)[profitColumn];
                            // A missing or "--" profit counts as 0 and takes the zero color.
                            if (TextUtils.isEmpty(value) || value.equals("--")) {
                                value = "0";
                            }
                            double parseDouble = FormatUtils.parseDouble(value);
                            // Zero profit takes one fixed color and a positive profit another
                            // fixed color; a negative profit uses the market_down_color resource.
                            int color = parseDouble == 0.0 ? -16777216 : parseDouble > 0.0 ? -65536 : getResources().getColor(R.color.market_down_color);
                            i = CommonHelper.addIntAndSum(color, this.sortIndexes, i, 1);
                        }
                        this.adapter.setData(this.holdingRows, this.sortIndexes);
                        return;
                    }
                    // A successful reply with no rows shows the empty image and returns without
                    // touching the lists or the adapter.
                    this.emptyImage.setVisibility(View.VISIBLE);
                    return;
                }
                // A failed holdings reply shows the server's message as a centred toast.
                Toast makeText = Toast.makeText(this, fromPayload.getErrorMessage(), Toast.LENGTH_SHORT);
                makeText.setGravity(Gravity.CENTER, 0, 0);
                makeText.show();
                return;
            }
            return;
        } else if (requestable == this.fundsRequest) {
            DataPacket dataPacket = ((ResponsePacket) response).message;
            if (DataPacket.checkConnected(dataPacket, this)) {
                RequestPacket fromPayload = RequestPacket.fromPayload(dataPacket.payload);
                // Funds reply. The row whose field 1415 is "1" is shown; if there is none, i keeps
                // its initial 0 and row 0 is shown.
                if (fromPayload.isSuccess() && fromPayload.getCount() > 0) {
                    if (fromPayload.getCount() > 0) {
                        for (int row = 0; row < fromPayload.getCount(); row++) {
                            String value = fromPayload.getValue(row, "1415");
                            if (value != null && value.equals("1")) {
                                i = row;
                                break;
                            }
                        }
                    }
                    String value = CommonHelper.newBuilder("可用资金：").append(fromPayload.getValue(i, "1078")).toString();
                    SpannableStringBuilder funds = new SpannableStringBuilder(value);
                    // Index 5 is the length of "可用资金：", so the color span covers only the amount
                    // that follows the prefix.
                    funds.setSpan(new ForegroundColorSpan(Color.argb(255, 228, 146, 80)), 5, value.length(), 34);
                    this.availableFundsView.setText(funds);
                    return;
                }
                return;
            }
        }
    }

    @Override
    public boolean OnChildClick(View view) {
        // A header child tagged 0 closes the screen; returning false in every case leaves the
        // click to any further handling.
        if (((Integer) view.getTag()).intValue() == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting threadStopped ends PriceThread's loop; the field is then set to null, so
        // resetInputs must not run after this.
        this.threadStopped = true;
        this.priceThread = null;
    }

    /**
     * Runs whenever the base class reports a dismissal, putting the entry fields back to the state
     * of a fresh screen.
     */
    @Override
    public void onDismissed() {
        // 初始化一些参数
        resetInputs();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the quantity keyboard when it is showing, and only a second press
        // closes the screen.
        if (this.tradeKeyboard == null || !this.tradeKeyboard.isKeyboardShowing()) {
            finish();
        } else {
            this.tradeKeyboard.hideKeyboard();
        }
    }

    @Override
    public void onClick(View view) {
        // Validation runs in a fixed order, and the first failing check shows its toast and stops.
        // Only when every check passes is the confirmation dialog built.
        if (view.getId() == R.id.btn_confirm) {
            if (this.tradeKeyboard.isKeyboardShowing()) {
                this.tradeKeyboard.hideKeyboard();
            }
            // 添加输入框的判断条件
            if (this.priceEdit.isEnabled() && ((this.stockCode == null || this.priceEdit.getText().length() == 0 || CommonHelper.editTextEquals(this.priceEdit, ".") || this.numEdit.getText().length() == 0))) {
                showErrorToast(0);
            } else if (this.stockCode == null || this.stockCode.length() != 6) {
                showErrorToast(1);
            } else if (this.shareholderAccount == null) {
                showErrorToast(2);
            } else if (this.numEdit.getText().length() == 0) {
                showErrorToast(4);
            } else if (CommonHelper.isEditEmpty(this.contactEdit) || CommonHelper.isEditEmpty(this.phoneEdit)) {
                if (this.entrustMode == 2 || this.entrustMode == 3 || this.entrustMode == 6 || this.entrustMode == 7) {
                    showErrorToast(5);
                } else {
                    showErrorToast(6);
                }
            } else if (this.entrustMode != 2 && this.entrustMode != 3 && this.entrustMode != 6 && this.entrustMode != 7 && CommonHelper.editTextLength(this.phoneEdit) != 11) {
                showErrorToast(7);
            } else {
                // 确认弹框
                DialogModel create = DialogModel.create();
                create.add("股东账号:", this.shareholderAccount);
                create.add("证券代码:", this.stockCode);
                create.add("证券名称:", this.stockQueryView.getStockName());
                // Going through BigDecimal normalises the display, for example "010.50" becomes
                // "10.50" with its scale kept, so the price text must parse as a number at this
                // point.
                create.add("委托价格:", new BigDecimal(this.priceEdit.getText().toString()).toString().trim());
                create.add("委托数量:", new BigDecimal(this.numEdit.getText().toString()).toString());
                if (this.entrustMode == 2 || this.entrustMode == 3 || this.entrustMode == 6 || this.entrustMode == 7) {
                    CommonHelper.addEditInputToModel(this.contactEdit, create, "对方席位:");
                    CommonHelper.addEditInputToModel(this.phoneEdit, create, "约定号码:");
                } else {
                    CommonHelper.addEditInputToModel(this.contactEdit, create, "联系人姓名:");
                    CommonHelper.addEditInputToModel(this.phoneEdit, create, "手机号码:");
                }
                String available = this.availableAmount;
                // The warning appears only when an available amount is known and the entered
                // quantity exceeds its integer part. Example: available "1000.5" is cut to 1000,
                // so 1200 shows the warning and 1000 does not.
                String texts = (available == null || available.equals("") || Functions.toInt(this.numEdit.getText().toString()) <= ((int) Functions.toDouble(this.availableAmount))) ? "" : CommonHelper.appendTwoTexts(CommonHelper.newBuilder("").append(isBuyMode() ? "买入" : "卖出").append("数量大于最大"), isBuyMode() ? "可买" : "可卖", ",交易可能不会成功!\n");
                BaseDialog baseDialog = new BaseDialog();
                baseDialog.setTitle(this.confirmTitle);
                baseDialog.setTable(create.getTableList());
                baseDialog.content = texts;
                baseDialog.warnStyle = true;
                // The confirm and cancel actions are handled by BlockTradeSubmitListener and
                // BlockTradeEmptyListener, each given this activity.
                baseDialog.setConfirmButton(getString(R.string.confirm), new BlockTradeSubmitListener(this));
                baseDialog.setCancelButton(getString(R.string.cancel), new BlockTradeEmptyListener(this));
                baseDialog.showSafely(this);
            }
        } else if (view.getId() == R.id.img_price_down) {
            // The arrows work once the query view shows a stock name, or for broker 8663 as soon
            // as a code is set.
            if ((this.stockCode != null && AppConfig.getBrokerId() == 8663) || !this.stockQueryView.getStockName().equals("")) {
                if (this.priceEdit.getText().toString() == null || CommonHelper.editTextEquals(this.priceEdit, "")) {
                    return;
                }
                double parseEditDouble = CommonHelper.parseEditDouble(this.priceEdit);
                // A step is taken only when the price is above one tick. Example: with precision
                // 2, 0.05 becomes 0.04 but 0.01 becomes "0". With precision 0 (after a reset)
                // every press sets "0".
                if (parseEditDouble > 0.001d && this.priceScale == 3) {
                    CommonHelper.setDiffText(parseEditDouble, 0.001d, "0.000", this.priceEdit);
                } else if (parseEditDouble > 0.01d && this.priceScale == 2) {
                    CommonHelper.setDiffText(parseEditDouble, 0.01d, "0.00", this.priceEdit);
                } else {
                    this.priceEdit.setText("0");
                }
            }
        } else if (view.getId() == R.id.img_price_up) {
            // Up from an empty box starts at one tick, 0.001 or 0.01. Any precision other than 3,
            // including 0, steps by 0.01 and formats with two decimals.
            if ((this.stockCode != null && AppConfig.getBrokerId() == 8663) || !this.stockQueryView.getStockName().equals("")) {
                if (this.priceEdit.getText().toString() == null || CommonHelper.editTextEquals(this.priceEdit, "")) {
                    if (this.priceScale == 3) {
                        this.priceEdit.setText("0.001");
                    } else {
                        this.priceEdit.setText("0.01");
                    }
                } else if (this.priceScale == 3) {
                    CommonHelper.setSumText(CommonHelper.parseEditDouble(this.priceEdit), 0.001d, "0.000", this.priceEdit);
                } else {
                    CommonHelper.setSumText(CommonHelper.parseEditDouble(this.priceEdit), 0.01d, "0.00", this.priceEdit);
                }
            }
        } else if (view.getId() == R.id.tv_suddenRise) {
            // Copies the limit price from the last security-info reply into the price box; the
            // price text watcher then reacts as it does for typed input.
            this.priceEdit.setText(this.upperLimitText);
        } else if (view.getId() == R.id.tv_suddenStop) {
            this.priceEdit.setText(this.lowerLimitText);
        }
    }

    // 买入时查询可买数量，卖出时查询持仓可卖数量
    public final void requestQuote() {
        // Needs a 6-digit code and a resolved account; without them no query is sent and the label
        // keeps its text.
        if (this.stockCode != null && this.stockCode.length() == 6 && this.shareholderAccount != null) {
            RequestPacket fromPayload;
            // Buying needs a price to size the order, so an empty price box sends nothing in buy
            // mode.
            if (CommonHelper.isEditEmpty(this.priceEdit) && isBuyMode()) {
                return;
            }
            if (isBuyMode()) {
                // Buy mode sends 12124 with the current price text as 1041 to ask how many can be
                // bought.
                fromPayload = TradeManager.createRequest("12124");
                fromPayload.params.put("1021", this.exchangeCode);
                fromPayload.params.put("1019", this.shareholderAccount);
                fromPayload.params.put("1036", this.stockCode);
                fromPayload.params.put("1041", this.priceEdit.getText().toString());
                fromPayload.params.put("1026", "85");
                fromPayload.params.put("1221", "");
                fromPayload.params.put("1028", "");
            } else {
                // Sell mode sends the same 12130 or 11146 holdings query as requestHoldings,
                // chosen by accountType, but filtered to this account and stock.
                if (TradeManager.accountType == 1) {
                    fromPayload = TradeManager.createRequest("12130");
                } else {
                    fromPayload = TradeManager.createRequest("11146");
                }
                fromPayload.params.put("1019", this.shareholderAccount);
                fromPayload.params.put("1036", this.stockCode);
                fromPayload.params.put("1206", "0");
                fromPayload.params.put("1277", "1");
            }
            DataPacket[] packets = new DataPacket[1];
            packets[0] = new DataPacket(fromPayload.encode());
            // The reply is matched to the holdingRequest field, so each new call replaces the
            // request that handleResponse will accept.
            this.holdingRequest = new ValidationRequest(packets);
            registRequestListener(this.holdingRequest);
            sendRequest(this.holdingRequest, false);
        }
    }

    @Override
    public void onStockSelected(CommitItem commitItem, boolean clearInput) {
        // When asked to, the entry fields are cleared first, so the new stock does not inherit the
        // previous price, quantity or limits.
        if (clearInput) {
            resetInputs();
        }
        // The code is extracted from the selected item's name by Functions.extractCode.
        this.stockCode = Functions.extractCode(commitItem.name);
        // shareholderCode comes from the first two characters of the name. A name of 2 characters
        // or fewer keeps the previous value unless clearInput already reset it.
        if (commitItem.name.length() > 2) {
            this.shareholderCode = commitItem.name.substring(0, 2);
        }
        requestShareholder();
    }

    @Override
    public void onQueryNeeded(String code) {
        // Unlike onStockSelected, shareholderCode is kept from the previous selection.
        this.stockCode = code;
        requestShareholder();
    }

    @Override
    public void onInputChanged(CharSequence charSequence) {
        // Records the code box as the touched target only when tracking is on and the text is not
        // empty.
        if (AppConfig.isTouchTrackingEnabled() && !TextUtils.isEmpty(charSequence.toString())) {
            AppUsageTracker.getInstance().trackedTarget = AppUsageTracker.ActionKind.ACTION_KIND_PUTONG_CODE_EDITTEXT;
        }
    }

    // 查询证券信息
    public final void requestShareholder() {
        // Does nothing without a code or a logged-in user, so the price, account and limits stay
        // unset until both hold.
        if (this.stockCode == null) {
            return;
        }
        //判断用户是否登录了
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        RequestPacket createRequest = TradeManager.createRequest("11102");
        String prefix = this.shareholderCode;
        // A null or empty prefix is sent as "".
        if (TextUtils.isEmpty(this.shareholderCode)) {
            prefix = "";
        }
        createRequest.params.put("1003", prefix);
        createRequest.params.put("1036", this.stockCode);
        DataPacket[] packets = new DataPacket[1];
        packets[0] = new DataPacket(createRequest.encode());
        this.stockInfoRequest = new ValidationRequest(packets);
        registRequestListener(this.stockInfoRequest);
        // Sent with true, unlike the quote query that passes false.
        sendRequest(this.stockInfoRequest, true);
    }

    // 请求持仓列表
    public final void requestHoldings(boolean showLoading) {

        //判断用户是否登录了
        if (TradeManager.isLoggedIn()) {
            // The account type chooses 12130 or 11146; all four filter parameters are empty so
            // that the reply covers every holding.
            RequestPacket fromPayload = TradeManager.createRequest(TradeManager.accountType == 1 ? "12130" : "11146");
            // 股东账号，不填
            fromPayload.params.put("1019", "");
            // 证券代码，不填
            fromPayload.params.put("1036", "");
            fromPayload.params.put("1206", "");
            fromPayload.params.put("1277", "");

            DataPacket[] packets = new DataPacket[1];
            packets[0] = new DataPacket(fromPayload.encode());
            holdingsRequest = new ValidationRequest(packets);
            registRequestListener(holdingsRequest);
            sendRequest(holdingsRequest, showLoading);
        }
    }

    // 获取可用资金
    public final void requestAvailableFunds() {
        // Passes when the user is logged in or has a trade account; the request code is chosen by
        // accountType.
        if (TradeManager.isLoggedIn() || TradeManager.hasTradeAccount()) {
            RequestPacket createRequest;
            if (TradeManager.accountType == 1) {
                createRequest = TradeManager.createRequest("12132");
            } else {
                createRequest = TradeManager.createRequest("11104");
            }
            createRequest.params.put("1028", "0");
            createRequest.params.put("1234", "1");
            createRequest.params.put("6098", "1");
            DataPacket[] packets = new DataPacket[1];
            packets[0] = new DataPacket(createRequest.encode());
            this.fundsRequest = new ValidationRequest(packets);
            // The activity is set as listener directly and the request goes through
            // NetworkManager, not registRequestListener and sendRequest, so the loading flag that
            // the other requests pass is not involved.
            this.fundsRequest.setListener(this);
            NetworkManager.getInstance().sendRequest(this.fundsRequest);
        }
    }

    public void bindInputFilters(EditText editText) {
        // Applied to the contact-name box in modes 0, 1, 4 and 5. A null EditText is ignored.
        if (editText != null) {
            InputFilter emojiFilter = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // find() drops the whole inserted chunk if any character in it matches.
                    if (Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(source).find()) {
                        return "";
                    }
                    return null;
                }
            };
            InputFilter symbolFilter = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // matches() tests the whole inserted chunk against a single-character class,
                    // so only a chunk that is exactly one listed symbol is dropped. Example:
                    // typing "@" is rejected, but pasting "a@" gets through.
                    if (Pattern.compile("[`~!@#$%^&*()+=|{}\':;\',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]").matcher(source.toString()).matches()) {
                        return "";
                    }
                    return null;
                }
            };
            // The 12-character filter limits raw length, while MaxLengthWatcher then trims by
            // weighted width.
            InputFilter lengthFilter = new InputFilter.LengthFilter(12);
            editText.addTextChangedListener(new MaxLengthWatcher(editText, 12));
            // setFilters replaces any filters already on this box with the three built here.
            editText.setFilters(new InputFilter[]{emojiFilter, symbolFilter, lengthFilter});
        }

    }

    @Override
    public void getTitle(DzhHeader dzhHeader) {
        this.header = dzhHeader;
    }

    public final void resetInputs() {
        // Clears everything tied to the current stock except the limit texts and the counterpart
        // fields; both quote labels go back to "--".
        this.availableAmount = null;
        // Guarded because the keyboard is created only near the end of init.
        if (this.tradeKeyboard != null) {
            this.tradeKeyboard.quantity = 0;
            this.tradeKeyboard.activeCalculator = this.tradeKeyboard.defaultCalculator;
        }
        // 初始化一些参数
        this.stockCode = null;
        this.shareholderCode = null;
        this.priceLoaded = true;
        this.priceScale = 0;
        // Writes through priceThread, which is non-null only between init and onDestroy.
        this.priceThread.priceReady = false;
        this.marketType = null;
        this.priceEdit.setText("");
        this.suddenRiseView.setText("涨停 -");
        this.suddenStopView.setText("跌停 -");
        // Broker 8635 makes the label visible again; earlier replies may have hidden it.
        if (8635 == AppConfig.getBrokerId()) {
            this.canTradeView.setVisibility(View.VISIBLE);
        }

        // 初始化可买或者可卖股数
        if (isBuyMode()) {
            this.canTradeView.setText("可买 --");
        } else {
            this.canTradeView.setText("可卖 --");
        }
        this.numEdit.setText("");
    }

    // 判断买卖类型
    public final boolean isBuyMode() {
        // Modes 0, 2, 4 and 6 are buy modes; every other value, including the odd modes, counts as
        // selling.
        return this.entrustMode == 0 || this.entrustMode == 2 || this.entrustMode == 4 || this.entrustMode == 6;
    }

    public final void restoreLastInfo() {
        // Uses the same key that a successful submit writes to, "lasttradeinfo" plus the user
        // suffix.
        String lastInfo = PreferenceStore.getInstance(this).getString(CommonHelper.newBuilder("lasttradeinfo").append(TradeConstants.userSuffix).toString());
        // With nothing stored, asks the server (12364), and the lastInfoRequest branch fills the
        // boxes from its reply.
        if (TextUtils.isEmpty(lastInfo)) {
            RequestPacket createRequest = TradeManager.createRequest("12364");
            DataPacket[] packets = new DataPacket[1];
            packets[0] = new DataPacket(createRequest.encode());
            this.lastInfoRequest = new ValidationRequest(packets);
            registRequestListener(this.lastInfoRequest);
            sendRequest(this.lastInfoRequest, true);
            return;
        }
        // The stored value is "name,phone", so piece 0 goes to the contact box and piece 1 to the
        // phone box; a single typed comma is already rejected by the contact filter.
        String[] split = lastInfo.split(",");
        this.contactEdit.setText(split[0]);
        this.phoneEdit.setText(split[1]);
    }

    @Override
    public void init(Bundle bundle) {
        // The order matters: views are bound, then the mode is applied from the intent, then
        // columns, thread and list are set up, and the data requests go out last.
        super.init(bundle);
        setContentView(R.layout.block_trade_entrust_activity);
        this.blockLayout = findViewById(R.id.rl_block_entrust);
        this.tradeLayout = findViewById(R.id.ll_trade_entrust);
        this.header = (DzhHeader) findViewById(R.id.dzh_header);
        TextView textView = (TextView) findViewById(R.id.tv_code);
        this.stockQueryView = (TradeStockFuzzyQueryView) findViewById(R.id.tradestock_fuzzyquery);
        this.stockQueryView.setEtFrame(R.color.transparent);
        this.priceLabel = (TextView) findViewById(R.id.tv_price);
        this.priceEdit = (EditText) findViewById(R.id.et_price);
        this.priceUpIcon = (ImageView) findViewById(R.id.img_price_up);
        this.priceDownIcon = (ImageView) findViewById(R.id.img_price_down);
        this.suddenStopView = (CustomTextView) findViewById(R.id.tv_suddenStop);
        this.suddenRiseView = (CustomTextView) findViewById(R.id.tv_suddenRise);
        this.canTradeView = (CustomTextView) findViewById(R.id.tv_can);
        this.numLabel = (TextView) findViewById(R.id.tv_num);
        this.numEdit = (EditText) findViewById(R.id.et_num);
        this.contactLabel = (TextView) findViewById(R.id.tv_contactName);
        this.contactEdit = (EditText) findViewById(R.id.et_contactName);
        this.phoneLabel = (TextView) findViewById(R.id.tv_phone);
        this.phoneEdit = (EditText) findViewById(R.id.et_phone);
        this.availableFundsView = (TextView) findViewById(R.id.availableFunds);
        this.confirmButton = (Button) findViewById(R.id.btn_confirm);
        this.label1 = (TextView) findViewById(R.id.tv_1);
        this.label2 = (TextView) findViewById(R.id.tv_2);
        this.label3 = (TextView) findViewById(R.id.tv_3);
        this.label4 = (TextView) findViewById(R.id.tv_4);
        // Looked up inside blockLayout rather than the whole content view.
        this.emptyImage = (ImageView) this.blockLayout.findViewById(R.id.img_nothing);
        this.recyclerView = (RecyclerView) findViewById(R.id.rvCc);
        List list;
        Bundle extras = getIntent().getExtras();
        // Without extras the switch is skipped: entrustMode stays 0 (buy), stockName stays null,
        // and no mode-specific labels, titles or filters are applied.
        if (extras != null) {
            this.entrustMode = extras.getInt("type");
            this.stockName = extras.getString("name");
            switch (this.entrustMode) {
                // Modes 0, 1, 4 and 5 keep contact name and phone, restore their last values and
                // limit the phone to 11 characters. Modes 2, 3, 6 and 7 relabel the same boxes as
                // a numeric 6-character seat and an 8-character agreement number.
                case 0:
                    this.confirmButton.setBackgroundResource(R.drawable.btn_new_red_selector);
                    this.confirmButton.setText("买入");
                    this.priceDownIcon.setBackgroundResource(R.drawable.wt_price_down_red);
                    this.priceUpIcon.setBackgroundResource(R.drawable.wt_price_up_red);
                    this.priceLabel.setText("买入价");
                    this.entrustType = "113";
                    restoreLastInfo();
                    this.confirmTitle = "意向买入确认";
                    this.phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                    bindInputFilters(this.contactEdit);
                    break;
                case 1:
                    this.confirmButton.setBackgroundResource(R.drawable.btn_new_blue_selector);
                    this.confirmButton.setText("卖出");
                    this.numLabel.setText("卖出数量");
                    this.numEdit.setHint("请输入卖出数量");
                    this.priceDownIcon.setBackgroundResource(R.drawable.wt_price_down_blue);
                    this.priceUpIcon.setBackgroundResource(R.drawable.wt_price_up_blue);
                    this.priceLabel.setText("卖出价");
                    this.entrustType = "114";
                    this.canTradeView.setText("可卖 --");
                    restoreLastInfo();
                    this.confirmTitle = "意向卖出确认";
                    this.phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                    bindInputFilters(this.contactEdit);
                    break;
                case 2:
                    this.confirmButton.setBackgroundResource(R.drawable.btn_new_red_selector);
                    this.confirmButton.setText("买入");
                    this.priceLabel.setText("买入价");
                    this.priceDownIcon.setBackgroundResource(R.drawable.wt_price_down_red);
                    this.priceUpIcon.setBackgroundResource(R.drawable.wt_price_up_red);
                    this.entrustType = "117";
                    this.confirmTitle = "成交买入确认";
                    this.contactLabel.setText("对方席位");
                    this.contactEdit.setHint("请输入对方席位");
                    this.contactEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    this.contactEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                    this.phoneLabel.setText("约定号码");
                    this.phoneEdit.setHint("请输入约定号码");
                    this.phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                    break;
                case 3:
                    this.confirmButton.setBackgroundResource(R.drawable.btn_new_blue_selector);
                    this.confirmButton.setText("卖出");
                    this.priceLabel.setText("卖出价");
                    this.numLabel.setText("卖出数量");
                    this.numEdit.setHint("请输入卖出数量");
                    this.priceDownIcon.setBackgroundResource(R.drawable.wt_price_down_blue);
                    this.priceUpIcon.setBackgroundResource(R.drawable.wt_price_up_blue);
                    this.entrustType = "118";
                    this.confirmTitle = "成交卖出确认";
                    this.canTradeView.setText("可卖 --");
                    this.contactLabel.setText("对方席位");
                    this.contactEdit.setHint("请输入对方席位");
                    this.contactEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    this.contactEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                    this.phoneLabel.setText("约定号码");
                    this.phoneEdit.setHint("请输入约定号码");
                    this.phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                    break;
                case 4:
                    this.confirmButton.setBackgroundResource(R.drawable.btn_new_red_selector);
                    this.confirmButton.setText("买入");
                    this.priceLabel.setText("买入价");
                    this.priceDownIcon.setBackgroundResource(R.drawable.wt_price_down_red);
                    this.priceUpIcon.setBackgroundResource(R.drawable.wt_price_up_red);
                    this.entrustType = "115";
                    restoreLastInfo();
                    this.confirmTitle = "定价买入确认";
                    this.phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                    bindInputFilters(this.contactEdit);
                    break;
                case 5:
                    this.confirmButton.setBackgroundResource(R.drawable.btn_new_blue_selector);
                    this.confirmButton.setText("卖出");
                    this.priceLabel.setText("卖出价");
                    this.numLabel.setText("卖出数量");
                    this.numEdit.setHint("请输入卖出数量");
                    this.priceDownIcon.setBackgroundResource(R.drawable.wt_price_down_blue);
                    this.priceUpIcon.setBackgroundResource(R.drawable.wt_price_up_blue);
                    this.entrustType = "116";
                    this.canTradeView.setText("可卖 --");
                    restoreLastInfo();
                    this.confirmTitle = "定价卖出确认";
                    this.phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                    bindInputFilters(this.contactEdit);
                    break;
                case 6:
                    this.confirmButton.setBackgroundResource(R.drawable.btn_new_red_selector);
                    this.confirmButton.setText("买入");
                    this.priceLabel.setText("买入价");
                    this.priceDownIcon.setBackgroundResource(R.drawable.wt_price_down_red);
                    this.priceUpIcon.setBackgroundResource(R.drawable.wt_price_up_red);
                    this.entrustType = "119";
                    this.confirmTitle = "配对买入确认";
                    this.contactLabel.setText("对方席位");
                    this.contactEdit.setHint("请输入对方席位");
                    this.contactEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    this.contactEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                    this.phoneLabel.setText("约定号码");
                    this.phoneEdit.setHint("请输入约定号码");
                    this.phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                    break;
                case 7:
                    this.confirmButton.setBackgroundResource(R.drawable.btn_new_blue_selector);
                    this.confirmButton.setText("卖出");
                    this.priceLabel.setText("卖出价");
                    this.numLabel.setText("卖出数量");
                    this.numEdit.setHint("请输入卖出数量");
                    this.priceDownIcon.setBackgroundResource(R.drawable.wt_price_down_blue);
                    this.priceUpIcon.setBackgroundResource(R.drawable.wt_price_up_blue);
                    this.entrustType = "120";
                    this.confirmTitle = "配对卖出确认";
                    this.canTradeView.setText("可卖 --");
                    this.contactLabel.setText("对方席位");
                    this.contactEdit.setHint("请输入对方席位");
                    this.contactEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    this.contactEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
                    this.phoneLabel.setText("约定号码");
                    this.phoneEdit.setHint("请输入约定号码");
                    this.phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
                    break;
                default:
                    break;
            }
        }
        this.priceDownIcon.setOnClickListener(this);
        this.priceUpIcon.setOnClickListener(this);
        this.stockQueryView.setTradeStockFuzzyQueryListener(this);
        this.suddenRiseView.setOnClickListener(this);
        this.suddenStopView.setOnClickListener(this);
        this.confirmButton.setOnClickListener(this);
        this.priceEdit.addTextChangedListener(new BlockTradeCountWatcher(this));
        this.numEdit.setOnTouchListener(new EditCountTouchListener(this));
        this.numEdit.setOnFocusChangeListener(new EditCountFocusListener(this));
        // Only broker 8661 sets isSpecialMarket.
        if (AppConfig.getBrokerId() == 8661) {
            this.isSpecialMarket = true;
        }
        // The dictionary entry for the account type supplies column codes as item 0 and titles as
        // item 1; without one, the field defaults are kept.
        if (TradeManager.accountType == 1) {
            list = JsonDictionaryLoader.DictionaryHolder.instance.getColumnInfo("12131");
        } else {
            list = JsonDictionaryLoader.DictionaryHolder.instance.getColumnInfo("11147");
        }
        if (list != null) {
            this.columnCodes = (String[]) list.get(0);
            this.columnTitles = (String[]) list.get(1);
        }
        // These overrides write to fixed indices 1, 2 and 6, so a dictionary title list needs at
        // least 7 entries.
        if (AppConfig.getBrokerId() == 8657) {
            this.columnTitles[1] = "参考市值";
            this.columnTitles[2] = "参考盈亏";
            this.columnTitles[6] = "参考成本";
        }
        if (AppConfig.getBrokerId() == 8639) {
            this.columnTitles[2] = "参考盈亏";
        }
        // Each header label shows two titles as "A/B", pairing indices 0–1, 2–3, 4–5 and 6–7.
        if (this.columnTitles.length == 8) {
            CommonHelper.setTextFromBuilderText(new StringBuilder().append(this.columnTitles[0]).append("/"), this.columnTitles[1], this.label1);
            CommonHelper.setTextFromBuilderText(new StringBuilder().append(this.columnTitles[2]).append("/"), this.columnTitles[3], this.label2);
            CommonHelper.setTextFromBuilderText(new StringBuilder().append(this.columnTitles[4]).append("/"), this.columnTitles[5], this.label3);
            CommonHelper.setTextFromBuilderText(new StringBuilder().append(this.columnTitles[6]).append("/"), this.columnTitles[7], this.label4);
        }
        this.header.setup(this, this);
        this.priceThread = new PriceThread();
        // The thread starts only if the flag is still true, which is its initial value, and
        // clearing the flag keeps the loop running.
        if (this.threadStopped) {
            this.threadStopped = false;
            this.priceThread.start();
        }
        this.stockQueryView.getmEtCode().setHint("请输入证券代码");
        this.stockQueryView.getmEtCode().setInputType(InputType.TYPE_CLASS_NUMBER);
        this.sortIndexes = new Vector<>();
        this.holdingRows = new Vector<>();
        this.holdingRowsExtra = new Vector<>();
        this.adapter = new EntrustAdapter(this);
        this.adapter.setData(this.holdingRows, this.sortIndexes);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setAdapter(this.adapter);
        // A tap on a holding with a 6-digit code clears the inputs and takes the shareholder
        // prefix from the row's field at index 3. It then fills the code box and sets the cursor
        // after the code; name and code come from the same position in the two parallel lists.
        this.adapter.itemClickListener = (parent, itemView, position, id) -> {
			String code = this.holdingRowsExtra.get(position)[0];
			if (code != null && code.length() == 6) {
				resetInputs();
				this.shareholderCode = TradeManager.getShareholderPrefix(Functions.toInt(this.holdingRowsExtra.get(position)[3]));
				this.stockQueryView.setStockCode(code);
				String name = this.holdingRows.get(position)[0];
				if (name == null) {
					name = "";
				}
				this.stockQueryView.setHoldingStockName(name);
				this.stockQueryView.setEtSelection(code.length());
			}
		};
        this.emptyImage.setVisibility(View.GONE);
        // Created after numEdit's touch and focus listeners are set and before any reply can reach
        // the holdings branch that configures it.
        this.tradeKeyboard = new QuantityKeyboardController(this.blockLayout, this, this.numEdit, this.tradeLayout);
        // Holdings load on open with the loading flag; broker 8635 also shows and loads available
        // funds.
        requestHoldings(true);
        if (AppConfig.getBrokerId() == 8635) {
            this.availableFundsView.setVisibility(View.VISIBLE);
            requestAvailableFunds();
        }
    }

    /**
     * Trims the box by weighted width, where characters from ' ' to 'z' count 1 and all others 2,
     * so a limit of 12 allows 12 ASCII letters or 6 CJK characters.
     */
    public class MaxLengthWatcher implements TextWatcher {
        public int maxLength = -1;
        public EditText editText;

        public MaxLengthWatcher(EditText etText, int maxLength) {
            this.editText = etText;
            this.maxLength = maxLength;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A missing EditText or a limit of 0 or less turns the check off.
            if (this.editText != null && this.maxLength > 0) {
                Editable editable = this.editText.getText();
                String text = editable.toString();
                int length = text.length();
                if (length > this.maxLength) {
                    text = text.substring(0, this.maxLength - 1);
                }
                // The cursor position is saved before trimming, so it can be restored and clamped
                // to the shorter text.
                int selEndIndex = Selection.getSelectionEnd(editable);
                // 按字节计算长度，非 ASCII 字符计为 2
                int strLength = 0;
                for (int index = 0; index < text.length(); index++) {
                    char charAt = text.charAt(index);
                    // Control characters below ' ' and anything above 'z', including '{', '|' and
                    // '~', count double.
                    if (charAt < ' ' || charAt > 'z') {
                        strLength += 2;
                    } else {
                        strLength++;
                    }
                    // Cuts just before the character that pushes the width over the limit.
                    // Example: seven CJK characters reach 12 after six, so the seventh makes 14
                    // and the text becomes six characters. The setText here runs the watcher
                    // again, and that pass finds the width within the limit.
                    if (strLength > this.maxLength) {
                        text = text.substring(0, index);
                        this.editText.setText(text);
                        editable = this.editText.getText();
                        Selection.setSelection(editable, selEndIndex >= editable.length() ? editable.length() : selEndIndex);
                        return;
                    }
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            String stopCode = s.toString().trim();
            int length = stopCode.length();
        }
    }
}
