/*
 * Runs a bond order-entry screen: the user picks a code by typing it, by selecting a holding row
 * or through onStockSelected, and the fragment then sends a sequence of requests (name and type
 * lookup, stock info and quote screens, operable-amount check, trading unit, holdings list). Every
 * reply comes back through handleResponse, which tells requests apart by comparing the request
 * object with the field holding the one last sent. A RefreshThread ticks every 500 ms and, while
 * its flags are set, repeats the operable-amount query and the quote request. Fields such as
 * stockCode, marketPrefix and accountType are shared by the UI thread and that thread. Holdings
 * are kept in parallel vectors whose entry n must describe the same holding.
 */
package app.trade.newbond.entrust;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.login.listeners.BaseTradeFragment;
import app.net.protocol.Packet;
import app.net.protocol.PacketReader;
import app.net.protocol.PacketWriter;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ScreenRequest;
import app.net.protocol.ValidationRequest;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.fund.dispatch.JsonDictionaryLoader;
import app.trade.args.CommonHelper;
import app.trade.cancel.CommitItem;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.stockview.EntrustAdapter;
import app.format.AppConfig;
import app.format.CanvasTextUtils;
import app.format.DensityUtil;
import app.format.FormatUtils;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.newbond.AccountSelectView;
import com.android.dazhihui.ui.delegate.view.AmountAdjustView;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.util.Functions;
import com.blankj.utilcode.util.ToastUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Acts as the click listener for the order button and as the listener for code input from the
 * fuzzy query view.
 */
public class BondEntrustFragment extends BaseTradeFragment implements View.OnClickListener, TradeStockFuzzyQueryView.FuzzyQueryListener {
    /**
     * Price chosen as the initial order price, taken from the quote in the special version or from
     * the name lookup otherwise.
     */
    public String currentPrice = "";
    /**
     * Rows shown in the holdings list; entry n matches entry n of holdingDataRows and
     * holdingColors.
     */
    public Vector<String[]> holdingDisplayRows;
    /**
     * Raw holding rows: the item click listener reads index 0 as the code and index 3 as the
     * market text.
     */
    public Vector<String[]> holdingDataRows;
    public Vector<Integer> holdingColors;
    /**
     * Column keys for display rows, replaced from the dictionary in onCreateView; its length sets
     * the width of each display row.
     */
    public String[] displayColumns = {"", "", "", "", "", "", "", ""};
    public String holderAccount;
    public String stockCode;
    public String latestPrice;
    public String marketPrefix;
    /**
     * Raw integer price from the 2939 reply, turned into text with priceDecimals by formatPrice.
     */
    public int refPrice;
    public String operableAmount;
    public AccountSelectView accountSpinner;
    public TradeStockFuzzyQueryView fuzzyQueryView;
    public String accountType;
    /**
     * Column keys for data rows; its length sets the width of each data row.
     */
    public String[] dataColumns = {"", "", "", ""};
    public String unitType;
    public int stockType;
    /**
     * -1 means nothing is pending; when it is 1, a timeout or network error posts a deferred
     * message to the UI thread.
     */
    public int pendingAction = -1;
    /**
     * Volatile because the UI thread writes it and the refresh thread reads it at the top of each
     * pass; true also means no thread has been started yet.
     */
    public volatile boolean threadStopped = true;
    public RefreshThread refreshThread;
    /**
     * Once the 2939 reply has been read, later stock info requests carry only the 2940 quote.
     */
    public boolean stockInfoLoaded = false;
    public ScreenRequest stockInfoRequest;
    /**
     * Replies are matched to these fields by reference, so a reply to an older request of the same
     * kind no longer matches and is ignored.
     */
    public ValidationRequest fetchRequest;
    public ValidationRequest fetchNameRequest = null;
    public ValidationRequest entrustRequest = null;
    public ValidationRequest unitRequest;
    public ValidationRequest checkRequest;
    public EntrustAdapter holdingAdapter;
    public RadioGroup directionGroup;
    /**
     * Number of decimals in the stock's integer prices, read from the 2939 reply and used by
     * formatPrice.
     */
    public int priceDecimals;
    public View anchorView;
    public AmountAdjustView priceView;
    public AmountAdjustView amountView;
    public TextView operableAmountText;
    public TextView amountMoneyText;
    public RadioGroup mRgAnonymous;
    public Button operateButton;
    public RecyclerView holdingList;
    public ImageView emptyImage;

    /**
     * 是否是指定版本
     */
    public boolean specialVersion = false;

    /**
     * 是否需要设置默认价格
     */
    public boolean needInitPrice = true;

    /**
     * Resets the operable-amount label; getDirection only returns 0 or 1, so the default branch is
     * not reached.
     */
    private void refreshOperableText() {
        switch (getDirection()) {
            case 0:
                operableAmountText.setText("");
                return;
            case 1:
                operableAmountText.setText("");
                return;
            default:
                return;
        }
    }

    /**
     * Clears all per-stock state so the next code starts fresh: needInitPrice lets the next reply
     * fill the price again, and turning off queryTimerActive stops the periodic quote refresh. It
     * uses refreshThread, which is set only between onCreateView and onDestroy.
     */
    private void resetInput() {
        stockCode = "";
        marketPrefix = null;
        priceView.setText("");
        amountView.setText("");
        stockInfoLoaded = false;
        latestPrice = null;
        refPrice = 0;
        refreshOperableText();
        operableAmount = "";
        unitType = "";
        needInitPrice = true;
        refreshThread.queryTimerActive = false;
    }

    /**
     * 每 500 毫秒计数一次的定时查询线程
     */
    public class RefreshThread extends Thread {
        /**
         * Counts passes of the loop; the check uses equality, so the operable query fires only on
         * the pass where the count is exactly 4, about 2 s after the counter was last set to 0.
         */
        public int priceTicks = 0;
        /**
         * 计数到 4 时查询可操作数量
         */
        public boolean priceTimerActive = false;
        /**
         * requestStockInfo sets this back to 0, so while queryTimerActive is set the quote repeats
         * every ten sleeps, about 5 s.
         */
        public int queryTicks = 0;
        /**
         * 计数到 10 时刷新行情
         */
        public boolean queryTimerActive = false;

        @Override // java.lang.Thread, java.lang.Runnable
        public void run() {
            // The loop ends only when threadStopped is seen at the top of a pass, so it can run up
            // to 500 ms more after onDestroy; an interrupt is only logged and does not end it.
            while (true) {
                if (threadStopped) {
                    return;
                }
                // queryOperable runs on this background thread and clears priceTimerActive, so it
                // fires once per arming.
                if (priceTimerActive && priceTicks == 4) {
                    queryOperable();
                }
                // The quote request is sent from this thread, and requestStockInfo resets
                // queryTicks, which starts the next 5 s wait.
                if (queryTimerActive && queryTicks == 10) {
                    requestStockInfo(false);
                }
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    Functions.log("", e.toString());
                }
                priceTicks++;
                queryTicks++;
            }
        }
    }

    /**
     * Maps the direction radio group to 0 for buy and 1 for sell; with neither checked it falls
     * back to buy.
     */
    public int getDirection() {
        if (directionGroup.getCheckedRadioButtonId() == R.id.rb_buy) {
            return 0;
        }
        if (directionGroup.getCheckedRadioButtonId() == R.id.rb_sell) {
            return 1;
        }
        return 0;
    }

    /**
     * Returns 1 for the anonymous button, 2 for the other one, and 1 when neither is checked.
     */
    public int getAnonymousType() {
        if (mRgAnonymous.getCheckedRadioButtonId() == R.id.rb_anonymous) {
            return 1;
        }
        if (mRgAnonymous.getCheckedRadioButtonId() == R.id.rb_unanonymous) {
            return 2;
        }
        return 1;
    }

    /**
     * Sends the 22202 operable-amount check for the current code, account and price; its reply
     * goes to the checkRequest branch, which then asks for the trading unit.
     */
    public void queryOperable() {
        // A code that is not exactly six characters, or a missing holder account, only resets the
        // label. That is posted to the UI thread because this method may run on the refresh
        // thread.
        if (stockCode == null || stockCode.length() != 6 || holderAccount == null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    operableAmountText.setText(getDirection() == 0 ? "" : "");
                }
            });
            return;
        }
        // Disarms the tick check so the refresh thread does not repeat the query until it is armed
        // again.
        refreshThread.priceTimerActive = false;
        // An empty price field is sent as an empty price parameter.
        String priceText = priceView.getText().length() > 0 ? priceView.getText() : "";
        RequestPacket packet = TradeManager.createRequest(String.valueOf(22202));
        // The request carries 5 for buy and 6 for sell.
        int direction = getDirection() == 0 ? 5 : 6;
        packet.params.put("", String.valueOf(direction));
        packet.params.put("", accountType);
        packet.params.put("", holderAccount);
        packet.params.put("", stockCode);
        packet.params.put("", priceText);
        checkRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.buildBytes())});
        registRequestListener(checkRequest);
        sendRequest(checkRequest, false);
    }

    /**
     * Sends the 22200 holdings query with a progress indicator; the reply fills the list in the
     * fetchRequest branch.
     */
    private void queryHoldings() {
        RequestPacket packet = TradeManager.createRequest(String.valueOf(22200));
        packet.params.put("", "");
        packet.params.put("", "");
        packet.params.put("", "");
        packet.params.put("", "");
        packet.params.put("", "");
        fetchRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.buildBytes())});
        registRequestListener(fetchRequest);
        sendRequest(fetchRequest, true);
    }

    /**
     * Looks up the code's name and type using the current market prefix; its reply picks the
     * account, may set the initial price and starts the quote refresh. A null or empty code sends
     * nothing.
     */
    private void queryStockName() {
        if (stockCode != null && !stockCode.equals("")) {
            RequestPacket packet = TradeManager.createRequest("");
            packet.params.put("", Functions.nonNull(marketPrefix));
            packet.params.put("", stockCode);
            fetchNameRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.buildBytes())});
            registRequestListener(fetchNameRequest);
            sendRequest(fetchNameRequest, false);
        }
    }

    @Override
    public void onQueryNeeded(String text) {
        stockCode = text;
        queryStockName();
    }

    @Override
    public void onInputChanged(CharSequence text) {
    }

    /**
     * Sends the stock info and quote screen request. It does nothing when not logged in or when
     * there is no code.
     */
    public void requestStockInfo(boolean showProgress) {
        if (TradeManager.isLoggedIn()) {
            String currentCode = this.stockCode;
            if (currentCode != null) {
                String code;
                // With a known market prefix the full code is prefix plus code; otherwise it is
                // built from the code and accountType.
                if (Functions.nonNull(marketPrefix).length() > 0) {
                    code = CommonHelper.appendTwoTexts(new StringBuilder(), marketPrefix, currentCode);
                } else {
                    code = Functions.buildFullCode(currentCode, accountType);
                }
                // The first request bundles 2939 (name, type, decimals, reference price) with the
                // 2940 quote; after 2939 has been read, only 2940 is sent.
                if (!stockInfoLoaded) {
                    PacketWriter infoWriter = new PacketWriter(2939);
                    PacketWriter quoteWriter = CommonHelper.setNameAndCreate(infoWriter, code, 2940);
                    quoteWriter.writeString(code);
                    stockInfoRequest = new ScreenRequest(new PacketWriter[]{infoWriter, quoteWriter});
                } else {
                    PacketWriter quoteWriter = new PacketWriter(2940);
                    quoteWriter.writeString(code);
                    stockInfoRequest = new ScreenRequest(new PacketWriter[]{quoteWriter});
                }
                registRequestListener(stockInfoRequest);
                sendRequest(stockInfoRequest, showProgress);
                // Restarts the 5 s refresh wait from this send, whichever thread called.
                refreshThread.queryTicks = 0;
            }
        }
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        // Screen replies arrive as Packet payloads, matched by payload code; trade replies arrive
        // as ResponsePacket and are matched by request.
        if ((response instanceof Packet) && ((Packet) response).payload != null) {
            Packet.Payload payload = ((Packet) response).payload;
            if (payload.code == 2939 && payload.data != null && payload.data.length > 0) {
                // The reads must follow the packet layout in order, since each read moves the
                // cursor. Only the name, stockType, priceDecimals and refPrice are kept; the first
                // string and the trailing fields are read and dropped.
                PacketReader reader = new PacketReader(payload.data);
                reader.readString();
                String stockName = reader.readString();
                stockType = reader.readSignedByte();
                priceDecimals = reader.readSignedByte();
                reader.readShort();
                this.refPrice = reader.readInt();
                reader.readInt();
                reader.readInt();
                reader.readInt();
                reader.readInt();
                reader.readSignedByte();
                reader.readInt();
                reader.readSignedByte();
                reader.readShort();
                reader.readInt();
                reader.readString();
                reader.readShort();
                reader.readSignedByte();
                reader.close();
                fuzzyQueryView.setStockName(stockName);
                this.stockInfoLoaded = true;
            }
            // The first byte is a flag and the next int is the latest price; when the flag is 1,
            // CommonHelper.flushThrice consumes an extra block before the final short.
            if (payload.code == 2940 && payload.data != null && payload.data.length > 0) {
                PacketReader quoteReader = new PacketReader(payload.data);
                int flag = quoteReader.readSignedByte();
                int price = quoteReader.readInt();
                quoteReader.readInt();
                quoteReader.readInt();
                quoteReader.readInt();
                quoteReader.readInt();
                quoteReader.readInt();
                quoteReader.readInt();
                quoteReader.readInt();
                quoteReader.readInt();
                if (flag == 1) {
                    CommonHelper.flushThrice(quoteReader);
                }
                quoteReader.readShort();
                quoteReader.close();
                // The price is formatted only while a code is selected; formatPrice turns a zero
                // price into an empty string.
                if (stockCode != null) {
                    latestPrice = formatPrice(price, priceDecimals);
                    // Only the special version fills the price from the quote, once and only into
                    // an empty field; TradeManager.resolvePrice gets both the latest and the
                    // reference price.
                    if (needInitPrice && specialVersion && priceView.getText().length() == 0) {
                        currentPrice = latestPrice;
                        String initPrice = TradeManager.resolvePrice(currentPrice, formatPrice(refPrice, priceDecimals));
                        priceView.setText(CanvasTextUtils.formatNumberString(initPrice, ""));
                        needInitPrice = false;
                    }
                }
            }
        }
        if (response instanceof ResponsePacket) {
            DataPacket message = ((ResponsePacket) response).message;
            // The reply is parsed only if DataPacket.checkConnected accepts the message for this
            // context.
            if (DataPacket.checkConnected(message, getContext())) {
                RequestPacket result = RequestPacket.parse(message.payload);
                if (request == fetchRequest) {
                    // A failed holdings query shows the error and leaves the current list as it
                    // is.
                    if (!result.isSuccess()) {
                        showError(result.getErrorMessage());
                        return;
                    }
                    int rowCount = result.getRowCount();
                    // With zero rows the vectors are not cleared here; only the empty image is
                    // shown and the code may be set again. show() clears the vectors before it
                    // queries.
                    if (rowCount != 0) {
                        holdingDataRows.clear();
                        holdingDisplayRows.clear();
                        emptyImage.setVisibility(View.GONE);
                        // Each row is built column by column from the keys; a missing value
                        // becomes an empty cell.
                        for (int row = 0; row < rowCount; row++) {
                            String[] displayRow = new String[displayColumns.length];
                            String[] dataRow = new String[dataColumns.length];
                            // Columns whose key fails the equality test take the raw value; the
                            // rest go through CommonHelper.appendBuiltText.
                            for (int col = 0; col < displayColumns.length; col++) {
                                if (displayColumns[col].equals("")) {
                                    displayRow[col] = result.getValue(row, displayColumns[col]) == null ? "" : CommonHelper.appendBuiltText(result, row, displayColumns[col], new StringBuilder(), "");
                                } else {
                                    displayRow[col] = result.getValue(row, displayColumns[col]) == null ? "" : result.getValue(row, displayColumns[col]);
                                }
                            }
                            for (int col = 0; col < dataColumns.length; col++) {
                                dataRow[col] = result.getValue(row, dataColumns[col]) == null ? "" : result.getValue(row, dataColumns[col]);
                            }
                            holdingDataRows.add(dataRow);
                            holdingDisplayRows.add(displayRow);
                        }
                        // Sort column defaults to index 1 unless the key search below finds a
                        // column.
                        int sortColumn = 1;
                        for (int col = 0; col < displayColumns.length; col++) {
                            if ("".equals(displayColumns[col])) {
                                sortColumn = col;
                                break;
                            }
                        }
                        // Copied into a final local so the comparator lambdas can use it.
                        final int sortIndex = sortColumn;
                        // a data row sorts by its display row's value, so row n of both lists stays one holding
                        final Map<String[], String[]> displayRowOf = new IdentityHashMap<>();
                        // The map must be built before either sort, while entry n of both lists is
                        // still the same holding; it is keyed by the array object itself.
                        for (int row = 0; row < holdingDataRows.size(); row++) {
                            displayRowOf.put(holdingDataRows.get(row), holdingDisplayRows.get(row));
                        }
                        // Rows that are null or shorter than two cells sort first. Otherwise the
                        // order follows the sign of what CommonHelper.subtractFromString returns
                        // for the two sortIndex cells, so both sorts compare the same value for
                        // each holding.
                        Collections.sort(holdingDataRows, (left, right) -> {
                            if (left == null || left.length < 2) {
                                return -1;
                            }
                            if (right == null || right.length < 2) {
                                return 1;
                            }
                            return Double.compare(CommonHelper.subtractFromString(displayRowOf.get(left)[sortIndex], Double.valueOf(displayRowOf.get(right)[sortIndex])), 0.0);
                        });
                        // Collections.sort is stable, so with the same keys both lists keep
                        // holdings with equal values in the same relative order. That keeps row n
                        // of the data list and the display list the same holding.
                        Collections.sort(holdingDisplayRows, (left, right) -> {
                            if (left == null || left.length < 2) {
                                return -1;
                            }
                            if (right == null || right.length < 2) {
                                return 1;
                            }
                            return Double.compare(CommonHelper.subtractFromString(left[sortIndex], Double.valueOf(right[sortIndex])), 0.0);
                        });
                        // Color column defaults to index 2 unless the key search below finds a
                        // column.
                        int colorColumn = 2;
                        for (int col = 0; col < displayColumns.length; col++) {
                            if ("".equals(displayColumns[col])) {
                                colorColumn = col;
                                break;
                            }
                        }
                        // One color is appended to holdingColors per display row, in sorted order;
                        // CommonHelper.addIntAndSum gives the next row index, with a step of 1.
                        int row = 0;
                        while (row < holdingDisplayRows.size()) {
                            String text = holdingDisplayRows.get(row)[colorColumn];
                            if (TextUtils.isEmpty(text) || text.equals("")) {
                                text = "";
                            }
                            // The cell is parsed with FormatUtils.parseDoubleSafe: zero keeps the
                            // default color, a positive value takes the fixed color, and a
                            // negative one such as -1.5 takes R.color.market_down_color.
                            double doubleValue = FormatUtils.parseDoubleSafe(text);
                            int color = -16777216;
                            if (doubleValue != 0.0d) {
                                color = doubleValue > 0.0d ? -65536 : getResources().getColor(R.color.market_down_color);
                            }
                            row = CommonHelper.addIntAndSum(color, holdingColors, row, 1);
                        }
                        // The adapter gets the sorted display rows and their colors together, so
                        // row and color stay paired.
                        holdingAdapter.setData(holdingDisplayRows, holdingColors);
                        // When the current code has five characters it is set into the query view
                        // again after the list refresh.
                        if (stockCode != null && stockCode.length() == 5) {
                            fuzzyQueryView.setStockCode(stockCode);
                            return;
                        }
                        return;
                    }
                    emptyImage.setVisibility(View.VISIBLE);
                    if (stockCode != null && stockCode.length() == 5) {
                        fuzzyQueryView.setStockCode(stockCode);
                    }
                } else if (request == fetchNameRequest) {
                    if (!result.isSuccess()) {
                        fuzzyQueryView.setStockName("");
                    } else if (result.getRowCount() != 0 && !result.getValue(0, "").equals("")) {
                        // accountType from the reply chooses the account entry and is also sent in
                        // the later unit and operable queries.
                        accountType = result.getValue(0, "");
                        int length = TradeManager.stockTypes.length;
                        boolean matched = false;
                        // Each entry matching accountType is selected in turn; the loop stops at
                        // the first match whose flag in column 2 matches. If none does, the last
                        // match stays selected until the fallback below.
                        for (int i = 0; i < length; i++) {
                            if (TradeManager.stockTypes[i][0].equals(accountType)) {
                                String typeFlag = TradeManager.stockTypes[i][2];
                                if (typeFlag != null && typeFlag.equals("")) {
                                    accountSpinner.setData(accountSpinner.getDataList(), i, true);
                                    matched = true;
                                    break;
                                }
                                accountSpinner.setData(accountSpinner.getDataList(), i, true);
                            }
                        }
                        // Without a flagged match, the fallback selects the first matching entry.
                        // For example, with matches at 1 and 3 and neither flagged, the first loop
                        // ends on 3 and this loop resets the choice to 1.
                        if (!matched) {
                            for (int i = 0; i < length; i++) {
                                if (TradeManager.stockTypes[i][0].equals(accountType)) {
                                    accountSpinner.setData(accountSpinner.getDataList(), i, true);
                                    break;
                                }
                            }
                        }
                        // The name from the reply is used only when the view has none, so a name
                        // set from a holdings row is kept.
                        String value = result.getValue(0, "");
                        if (value != null && TextUtils.isEmpty(fuzzyQueryView.getStockName())) {
                            fuzzyQueryView.setStockName(value);
                        }
                        // Outside the special version this reply gives the initial price, once and
                        // only into an empty field; the special version takes it from the quote
                        // instead.
                        if (!specialVersion) {
                            if (!needInitPrice) {
                                return;
                            }
                            if (priceView.getText().length() == 0) {
                                String firstValue = TradeManager.formatDecimal(result.getValue(0, ""), 4);
                                String secondValue = TradeManager.formatDecimal(result.getValue(0, ""), 4);
                                String firstPrice = TradeManager.trimPrice(firstValue);
                                String secondPrice = TradeManager.trimPrice(secondValue);
                                currentPrice = firstPrice;
                                TradeManager.formatDecimal(result.getValue(0, ""), 4);
                                TradeManager.formatDecimal(result.getValue(0, ""), 4);
                                // TradeManager.selectPrice chooses between the two values, each
                                // first formatted to 4 decimals and trimmed.
                                String initPrice = TradeManager.selectPrice(firstPrice, secondPrice);
                                priceView.setText(CanvasTextUtils.formatNumberString(initPrice, ""));
                                needInitPrice = false;
                            }
                        }
                        // Starts the quote request now and arms the refresh thread to repeat it
                        // every 5 s.
                        requestStockInfo(false);
                        refreshThread.queryTicks = 0;
                        refreshThread.queryTimerActive = true;
                    }
                } else if (request == checkRequest) {
                    // Whatever the check result, the unit query is sent if still logged in with a
                    // six-character code, a holder account and an account type.
                    if (TradeManager.isLoggedIn() && stockCode != null && stockCode.length() == 6 && holderAccount != null && accountType != null) {
                        RequestPacket unitPacket = TradeManager.createRequest("");
                        unitPacket.params.put("", accountType);
                        unitPacket.params.put("", stockCode);
                        unitPacket.params.put("", "");
                        unitPacket.params.put("", "");
                        unitPacket.params.put("", "");
                        unitRequest = new ValidationRequest(new DataPacket[]{new DataPacket(unitPacket.buildBytes())});
                        registRequestListener(unitRequest);
                        sendRequest(unitRequest, false);
                    }
                    // A failed check resets the label; a success with rows shows the operable
                    // amount for the current direction.
                    if (!result.isSuccess()) {
                        refreshOperableText();
                    } else if (result.getRowCount() > 0) {
                        operableAmount = result.getValueOr(0, "", "");
                        operableAmountText.setText(String.format("", getDirection() != 0 ? "" : "", operableAmount));
                    }
                } else if (request == unitRequest) {
                    // unitType is kept for the label and for the amount step; a missing value
                    // becomes empty through Functions.nonNull.
                    unitType = Functions.nonNull(result.getValue(0, ""));
                    String unitText = TextUtils.equals("", unitType) ? "" : TextUtils.equals("", this.unitType) ? "" : unitType;
                    // The label combines direction, operable amount (or a fallback when empty) and
                    // unit text; it is updated only when the reply has rows.
                    if (result.getRowCount() > 0) {
                        operableAmountText.setText(String.format("", getDirection() != 0 ? "" : "", !TextUtils.isEmpty(operableAmount) ? operableAmount : "", unitText));
                        // Only bond and bond repo types change the amount step: 100 for one unit
                        // value and 1000 for the other, the same as the default from onCreateView.
                        if (Functions.isBondType(stockType) || Functions.isBondRepoType(stockType)) {
                            if (TextUtils.equals("", unitType)) {
                                amountView.setStepRange(100.0f);
                            } else if (TextUtils.equals("", unitType)) {
                                amountView.setStepRange(1000.0f);
                            }
                        }
                    }
                } else if (request == entrustRequest) {
                    // After an order reply the input is cleared and holdings are reloaded, whether
                    // it succeeded or not.
                    pendingAction = -1;
                    fuzzyQueryView.clearText();
                    queryHoldings();
                    // A success shows the first value of the reply; a failure shows its error
                    // message.
                    if (result.isSuccess()) {
                        showError("" + result.getValue(0, ""));
                        return;
                    }
                    showError(result.getErrorMessage());
                }
            }
        }
    }

    /**
     * Closes the loading dialog; only an order pending as action 1 also posts a
     * DeferredInvokeRunnable to the UI thread, and any pending action is then cleared.
     */
    @Override
    public void handleTimeout(Requestable request) {
        getLoadingDialog().dismiss();
        if (pendingAction == 1) {
            getActivity().runOnUiThread(new DeferredInvokeRunnable(this, ""));
        }
        pendingAction = -1;
    }

    /**
     * Handled like a timeout after the base class has dealt with the exception.
     */
    @Override
    public void netException(Requestable request, Exception exc) {
        super.netException(request, exc);
        if (pendingAction == 1) {
            getActivity().runOnUiThread(new DeferredInvokeRunnable(this, ""));
        }
        pendingAction = -1;
    }

    /**
     * Only the order button is handled; checks run in order and the first failing one shows a
     * toast and stops.
     */
    @Override // android.view.View.OnClickListener
    public void onClick(View clicked) {
        if (clicked.getId() != R.id.operate_btn) {
            return;
        }
        // The code must be exactly six characters, the same rule the operable and unit queries
        // use.
        if (TextUtils.isEmpty(stockCode) || stockCode.length() != 6) {
            ToastUtils.showShort("");
            return;
        }
        if (TextUtils.isEmpty(holderAccount)) {
            ToastUtils.showShort("");
            return;
        }
        String priceText = priceView.getText().toString();
        if (priceText.length() == 0 || priceText.equals("")) {
            ToastUtils.showShort("");
            return;
        }
        String amountText = amountView.getText().toString();
        if (amountText.length() == 0) {
            ToastUtils.showShort("");
            return;
        }
        // The account shown in the dialog is the spinner entry at the selected position.
        String account = accountSpinner.getDataList().get(accountSpinner.getSelectedItemPosition());
        DialogModel model = DialogModel.create();
        model.add("", account);
        CommonHelper.addStockInputToModel(fuzzyQueryView, model, "");
        model.add("", fuzzyQueryView.getStockName());
        model.add("", getDirection() == 0 ? "" : "");
        model.add("", priceText);
        model.add("", amountText);
        model.add("", getAnonymousType() == 1 ? "" : "");
        // Table dialog summing up the order. Confirming goes to an OrderSubmitListener, and
        // cancelling just closes the dialog.
        BaseDialog baseDialog = new BaseDialog();
        baseDialog.title = "";
        baseDialog.tableMode = true;
        baseDialog.setTable(model.getTableList());
        baseDialog.setConfirmButton(getString(R.string.confirm), new OrderSubmitListener(this));
        baseDialog.setCancelButton(getString(R.string.cancel), (BaseDialog.DialogListener) null);
        baseDialog.showSafely(getActivity());
    }

    /**
     * Shows the text through the base class's showMessage.
     */
    public void handleDeferredText(String text) {
        showMessage(text);
    }

    /**
     * Passes the dividend and the divisor as a BigDecimal to CommonHelper.multiply with 2 and 4; a
     * divisor that is not a number makes the BigDecimal constructor throw NumberFormatException.
     */
    public BigDecimal computeRoundedAmount(String divisor, String dividend) {
        return CommonHelper.multiply(dividend, new BigDecimal(divisor), 2, 4);
    }

    /**
     * 按小数位数格式化整数价格
     */
    public String formatPrice(int value, int decimals) {
        // A zero price gives an empty string, so a missing price shows as blank.
        if (value == 0) {
            return "";
        }
        // The sign is dropped and only the digits of the absolute value are used.
        String absText = new StringBuilder().append(Math.abs(value)).toString();
        String digits = absText;
        // Pads with CommonHelper.concatTexts until the digit string is longer than decimals, so at
        // least one digit sits before the split point.
        while (digits.length() <= decimals) {
            digits = CommonHelper.concatTexts("", digits);
        }
        // With no decimals the digits are returned whole; otherwise
        // CommonHelper.appendSubstringsJoined splits them at decimals places from the end.
        return decimals == 0 ? digits : CommonHelper.appendSubstringsJoined(digits, decimals, 0, new StringBuilder(), "", decimals);
    }

    /**
     * Binds and sets up all views, builds the account list, starts the refresh thread and wires
     * the holdings list; the vectors and adapter exist only after this runs.
     */
    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_quote_report, container, false);
        fuzzyQueryView = (TradeStockFuzzyQueryView) inflate.findViewById(R.id.tradestock_fuzzyquery);
        accountSpinner = (AccountSelectView) inflate.findViewById(R.id.account_spinner1);
        TextView stockNameText = (TextView) inflate.findViewById(R.id.tv_stock_name);
        directionGroup = (RadioGroup) inflate.findViewById(R.id.rg_entrust_direction);
        RadioButton mBuy = (RadioButton) inflate.findViewById(R.id.rb_buy);
        RadioButton mSell = (RadioButton) inflate.findViewById(R.id.rb_sell);
        anchorView = inflate.findViewById(R.id.anchor_view);
        priceView = (AmountAdjustView) inflate.findViewById(R.id.adjust_price_view);
        amountView = (AmountAdjustView) inflate.findViewById(R.id.adjust_amount_view);
        operableAmountText = (TextView) inflate.findViewById(R.id.tv_operable_amount);
        amountMoneyText = (TextView) inflate.findViewById(R.id.tv_amount_money);
        Group mGroup = (Group) inflate.findViewById(R.id.group_operable_amount);
        mRgAnonymous = (RadioGroup) inflate.findViewById(R.id.rg_anonymous);
        operateButton = (Button) inflate.findViewById(R.id.operate_btn);
        holdingList = (RecyclerView) inflate.findViewById(R.id.rv_holding);
        emptyImage = (ImageView) inflate.findViewById(R.id.img_nothing);
        amountMoneyText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        accountSpinner.setPopupWidth(DensityUtil.dp(180.0f));
        fuzzyQueryView.getmEtCode().setHint("");
        fuzzyQueryView.setEtFrame(R.drawable.shape_empty);
        fuzzyQueryView.setTradeStockFuzzyQueryListener(this);
        fuzzyQueryView.setAnchorView(anchorView);
        // Price input allows 4 decimals, matching the 4-decimal formatting used for the initial
        // price.
        priceView.setDecimalNum(4);
        priceView.setExactMode(false);
        priceView.setControlBackground(Color.parseColor(""));
        priceView.getEdAmount().setHint("");
        priceView.getEdAmount().setHintTextColor(Color.parseColor(""));
        priceView.setEtFrame(R.drawable.shape_empty);
        // Default amount step of 1000; the unit reply may change it for bond types.
        amountView.setStepRange(1000.0f);
        amountView.setExactMode(false);
        amountView.setControlBackground(Color.parseColor(""));
        amountView.getEdAmount().setHint("");
        amountView.getEdAmount().setHintTextColor(Color.parseColor(""));
        amountView.setEtFrame(R.drawable.shape_empty);
        // Each account entry is column 0 and column 1 of a TradeManager.stockTypes row, joined, so
        // entry index i matches row i used in the name lookup.
        ArrayList<String> accountList = new ArrayList<>();
        if (TradeManager.stockTypes != null) {
            int index = 0;
            while (index < TradeManager.stockTypes.length) {
                StringBuilder builder = new StringBuilder();
                CommonHelper.appendTexts(TradeManager.stockTypes[index][0], builder, "");
                index = CommonHelper.appendAndRecordSum(builder, TradeManager.stockTypes[index][1], accountList, index, 1);
            }
        }
        accountSpinner.setVisibility(View.VISIBLE);
        accountSpinner.setOnItemChangeListener(new ClickAccountSelectListener(this));
        accountSpinner.setData(accountList, 0, true);
        directionGroup.setOnCheckedChangeListener(new BuySellCheckedListener(this));
        operateButton.setOnClickListener(this);
        priceView.setTextChangedListener(new AmountTextWatcher(this));
        amountView.setTextChangedListener(new CountTextWatcher(this));
        // The special version is chosen once here from the app version code.
        if (AppConfig.getVersionCode() == 8661) {
            specialVersion = true;
        }
        // The thread is started only while threadStopped is true, and the flag is then cleared so
        // the loop keeps running.
        refreshThread = new RefreshThread();
        if (threadStopped) {
            refreshThread.start();
            threadStopped = false;
        }
        // When the dictionary has column info, its first entry replaces the display column keys.
        List columnInfo = JsonDictionaryLoader.DictionaryHolder.instance.getColumnInfo("");
        if (columnInfo != null) {
            this.displayColumns = (String[]) columnInfo.get(0);
            String[] dataColumnInfo = (String[]) columnInfo.get(1);
        }
        // The vectors are created before the adapter gets them, and the adapter holds them
        // directly, so later clears and adds show up once setData is called again.
        holdingColors = new Vector<>();
        holdingDisplayRows = new Vector<>();
        holdingDataRows = new Vector<>();
        holdingAdapter = new EntrustAdapter(getActivity());
        holdingAdapter.setData(holdingDisplayRows, holdingColors);
        holdingList.setLayoutManager(new LinearLayoutManager(getActivity()));
        holdingList.setAdapter(holdingAdapter);
        // Clicking a holding loads its code only when it has six characters: the input is reset,
        // the market prefix comes from data column 3 and the shown name from display column 0.
        holdingAdapter.itemClickListener = (parent, view, position, id) -> {
            String code = holdingDataRows.get(position)[0];
            if (code != null && code.length() == 6) {
                resetInput();
                marketPrefix = TradeManager.toMarketPrefix(Functions.normalizeText(holdingDataRows.get(position)[3]));
                fuzzyQueryView.setStockCode(code);
                TradeStockFuzzyQueryView queryView = fuzzyQueryView;
                String holdingName = holdingDisplayRows.get(position)[0];
                if (holdingName == null) {
                    holdingName = "";
                }
                queryView.setHoldingStockName(holdingName);
                fuzzyQueryView.setEtSelection(code.length());
            }
        };
        return inflate;
    }

    /**
     * Setting the flag ends the refresh loop on its next pass; the field is cleared so the thread
     * is no longer reachable from here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        threadStopped = true;
        refreshThread = null;
    }

    /**
     * Reloads holdings when notified with currentFragment false.
     */
    @Override
    public void fragmentChanged(boolean currentFragment) {
        if (!currentFragment) {
            queryHoldings();
        }
    }

    /**
     * Clears the three vectors and the adapter before re-querying so old rows are not mixed with
     * new ones; it is skipped before onCreateView has created them.
     */
    @Override
    public void show() {
        if (holdingColors != null && holdingDisplayRows != null && holdingDataRows != null) {
            holdingColors.removeAllElements();
            holdingDisplayRows.removeAllElements();
            holdingDataRows.removeAllElements();
            holdingAdapter.setData(holdingDisplayRows, holdingColors);
            queryHoldings();
        }
    }

    /**
     * Clears the order input and the shared suitability flow state.
     */
    @Override
    public void onDismissed() {
        resetInput();
        SuitabilityFlow.getInstance().clearState();
    }

    @Override
    public void refreshData() {
        queryHoldings();
    }

    /**
     * clearInput chooses whether per-stock state is reset before the new code is used.
     */
    @Override
    public void onStockSelected(CommitItem commitItem, boolean clearInput) {
        if (clearInput) {
            resetInput();
        }
        // stockCode is the name without its market prefix; only names longer than two characters
        // supply a new prefix from their first two characters, otherwise the previous prefix is
        // kept.
        stockCode = Functions.removeMarketPrefix(commitItem.name);
        if (commitItem.name.length() > 2) {
            marketPrefix = commitItem.name.substring(0, 2);
        }
        queryStockName();
    }
}
