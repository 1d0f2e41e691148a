/*
 * Builds the buy or sell order form, chosen by the "type" argument, and drives it through trade
 * requests. A six-character code asks 11102 for the stock's name; its success selects the matching
 * account and asks 12124 for the tradable most, which is shown and used as the count hint.
 * Submitting checks the fields and shows a confirmation dialog before the order goes out. A reply
 * carrying a warning (1208) is confirmed and sent again, after a 22010 disclosure where 6221 is
 * set. handleResponse routes each reply by comparing the request with the one kept in its field,
 * so only the newest request of each kind is handled.
 */
package app.trade.stockview;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.format.AppConfig;
import app.fund.dispatch.LofFundDialog;
import app.login.listeners.BaseTradeFragment;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.ui.listeners.QuantityKeyboardController;
import app.ui.listeners.StockKeyboardHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.trade.TradeCommonStock;
import com.android.dazhihui.ui.delegate.view.minchart.TradeMinChartTreadPrice;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.util.Functions;
import com.android.melnero.ui.model.trade.EntrustBean;
import com.android.melnero.ui.widget.BaseDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Vector;

/**
 * The A-share order page of the entrust tab: shareholder account, stock code (its name comes back
 * from 11102), price and quantity (the most that can be traded comes from 12124); the confirmed
 * order goes out as 11116, 1026 = 0 to buy (argument "type" 0) and 1 to sell.
 */
public class OrderInputFragment extends BaseTradeFragment {
    /**
     * Set from outside this class and copied into minChartPanel when the view is made; it may be
     * null, which resetPriceInfo checks.
     */
    public MinChartPanel panel;
    /**
     * 0 builds a buy page and any other value a sell page; it stays 0 (buy) when the fragment has
     * no arguments.
     */
    public int type;
    public View rootView;
    /**
     * Lists TradeManager.accounts as "cell0 cell1" rows; its selected position indexes that array
     * directly in getSelectedAccount.
     */
    public DropDownEditTextView accountView;
    public EditText codeEdit;
    public TextView nameView;
    public EditText priceEdit;
    public EditText countEdit;
    public TextView availableView;
    public Button entrustButton;
    /**
     * Holds a value only while the code box has exactly six characters and is null otherwise;
     * requestVolume and submit stop on null.
     */
    public String stockCode;
    public String stockName;
    /**
     * The last request of each kind; handleResponse matches replies against these by identity, so
     * a reply to an older request falls through unhandled.
     */
    public ValidationRequest stockRequest;
    public ValidationRequest volumeRequest;
    public ValidationRequest entrustRequest;
    public ValidationRequest holdingRequest;
    public ValidationRequest warningRequest;

    // the full order page's parts its listeners read (number pad, stock keyboard, holdings, self stocks, LOF dialog)
    /** The page's own minute chart, where it shows one (StockFuzzyAdapter draws on it); the host's panel otherwise. */
    public TradeMinChartTreadPrice minChartView;
    public MinChartPanel minChartPanel;
    public QuantityKeyboardController numberPad;
    public StockKeyboardHelper keyboardHelper;
    public LofFundDialog fundDialog;
    /** The order's money figure (price times count), and the price it is figured from where the page has no other. */
    public TextView amountText;
    public TextView totalView;
    public TextView referencePriceView;
    /**
     * Aliases the shared listeners read; onCreateView points them at this layout's count, price,
     * total and account views.
     */
    public EditText quantityEdit;
    public EditText volumeEdit;
    public EditText basePriceEdit;
    public DropDownEditTextView marketSpinner;
    public DropDownEditTextView accountDropDown;
    public LinearLayout selfStockLayout;
    public ImageView selfStockEmptyView;
    public SelfStockAdapter selfStockAdapter;
    public StockRefreshTask selfStockTask;
    public EntrustAdapter holdingAdapter;
    /** The holdings table: shown cells, their colour, the code of each row. */
    public Vector<String[]> rowValues = new Vector<>();
    public Vector<Integer> rowColors = new Vector<>();
    public Vector<String> rowTags = new Vector<>();
    /** 0: a limit order (the price box's price); another mode is a market order, whose price the box does not give. */
    public int entrustMode;
    public String priceMode = "";
    public String pendingText = "";
    /**
     * 3 for a fund code and 2 otherwise, set when 11102 answers.
     */
    public int priceDecimals = 2;
    /**
     * The 1462 value of the last successful 12124 reply. Every change to the code text clears it,
     * so the hint stays empty until a new answer arrives.
     */
    public String lastAvailable;
    /** A buy's most depends on the price: each price change asks 12124 again. */
    public boolean needRequestVolume;
    /**
     * Set from Functions.isFundCode on each successful 11102 reply.
     */
    public boolean isFundMode;
    public boolean multiAccount;
    public String marketType;
    public String accountCode;
    public String accountId;
    /**
     * The same array as TradeManager.accounts at the time the view was made.
     */
    public String[][] accountInfo;
    public StockVo priceInfo;
    public InputState inputState = new InputState();

    /** What the price box last took: mode 0 is a price the user typed. */
    public static class InputState {
        public int mode;
        public boolean dirty;
    }

    /**
     * The function code of the order packet that sendEntrust(price, count, riskFlag) builds.
     */
    public String entrustFunction() {
        return "11116";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // Without arguments, type keeps 0 and the page buys.
            type = args.getInt("type");
        }
        rootView = inflater.inflate(R.layout.trade_entrust_layout, container, false);
        accountView = rootView.findViewById(R.id.sp_account);
        codeEdit = rootView.findViewById(R.id.ggt_et_code);
        nameView = rootView.findViewById(R.id.ggt_tv_name);
        priceEdit = rootView.findViewById(R.id.et_price);
        countEdit = rootView.findViewById(R.id.et_num);
        availableView = rootView.findViewById(R.id.tv_ava_num);
        entrustButton = rootView.findViewById(R.id.btn_entrust);
        entrustButton.setText(type == 0 ? "买入" : "卖出");
        // Several alias fields name the same view, so listeners reading any of them act on this
        // form's boxes.
        quantityEdit = volumeEdit = countEdit;
        basePriceEdit = priceEdit;
        referencePriceView = priceEdit;
        amountText = totalView = rootView.findViewById(R.id.tv_tormb);
        marketSpinner = accountDropDown = accountView;
        accountInfo = TradeManager.accounts;
        // Copies panel as it stands now; a later reassignment of panel does not reach
        // minChartPanel.
        minChartPanel = panel;
        // True on buy pages only, since only a buy's most depends on the price.
        needRequestVolume = type == 0;
        keyboardHelper = new StockKeyboardHelper(rootView, getActivity(), codeEdit);
        numberPad = new QuantityKeyboardController(rootView, getActivity(), countEdit, rootView.findViewById(R.id.ll_trade_entrust));
        codeEdit.setOnTouchListener(new CodeEditTouchListener(this));
        codeEdit.setOnFocusChangeListener(new CodeEditFocusListener(this));
        priceEdit.setFilters(new InputFilter[]{new PriceInputFilter(this)});
        priceEdit.addTextChangedListener(new PriceTextWatcher(this));
        priceEdit.setOnFocusChangeListener(new PriceEditFocusListener(this));
        countEdit.addTextChangedListener(new CountTextWatcher(this));
        countEdit.setOnFocusChangeListener(new CountFocusListener(this));
        // Broker 8678 gets CountTouchListener; every other broker gets CountTouchConsumeListener.
        countEdit.setOnTouchListener(AppConfig.getBrokerId() == 8678 ? new CountTouchListener(this) : new CountTouchConsumeListener(this));
        holdingAdapter = new EntrustAdapter(getActivity());
        // The adapter gets the same vectors the 11146 reply refills, and gets them again after
        // each refill.
        holdingAdapter.setData(rowValues, rowColors);
        // A row tap posts a DelayedCall carrying that row's code, taken from rowTags at the same
        // index as the row's cells in rowValues.
        holdingAdapter.itemClickListener = (parent, view, position, id) -> codeEdit.post(new DelayedCall(this, rowTags.get(position)));
        RecyclerView holdingList = rootView.findViewById(R.id.rvCc);
        holdingList.setLayoutManager(new LinearLayoutManager(getActivity()));
        holdingList.setAdapter(holdingAdapter);
        selfStockLayout = rootView.findViewById(R.id.llSelfMain);
        selfStockEmptyView = rootView.findViewById(R.id.ivSelfNothing);
        selfStockAdapter = new SelfStockAdapter(getActivity());
        RecyclerView selfList = rootView.findViewById(R.id.rv);
        selfList.setLayoutManager(new LinearLayoutManager(getActivity()));
        selfList.setAdapter(selfStockAdapter);
        selfStockTask = new StockRefreshTask(new PriceEditCallback(this));
        rootView.findViewById(R.id.llCapitalTab).setOnClickListener(v -> showSelfStocks(false));
        rootView.findViewById(R.id.llSelfTab).setOnClickListener(v -> showSelfStocks(true));
        // The page starts on the holdings table, which also keeps the self-stock refresh stopped.
        showSelfStocks(false);

        ArrayList<String> accountNames = new ArrayList<>();
        if (TradeManager.accounts != null) {
            for (String[] account : TradeManager.accounts) {
                // Cell 0 is the market type sent as 1021 and cell 1 the account sent as 1019,
                // joined by a space for display.
                accountNames.add(account[0] + " " + account[1]);
            }
        }
        accountView.setEditable(false);
        // Starts on position 0. Because getSelectedAccount uses the box's position as an index,
        // the list must keep TradeManager.accounts' order.
        accountView.setDataList(accountNames, 0, true);
        accountView.setOnItemChangeListener(new StockNameSelectListener(this));
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit first clears the shown most and lastAvailable, so a previous stock's
                // most never lingers as the hint for a new code.
                availableView.setText("");
                lastAvailable = null;
                updateHints();
                // Exactly six characters counts as a full code. With five, stockCode, stockName
                // and the name view are cleared; a sixth character sends 11102.
                if (s.length() == 6) {
                    stockCode = s.toString();
                    requestStock();
                } else {
                    stockCode = null;
                    stockName = null;
                    nameView.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        entrustButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // Takes any stock handed over by the host screen, then asks for holdings without a
        // progress indicator.
        takeHostStock();
        refreshHoldings(false, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Stops the self-stock refresh together with the view, matching its start in
        // showSelfStocks.
        selfStockTask.stop();
        super.onDestroyView();
    }

    /** The holdings table or the self stocks below the form; the self stocks' quotes refresh while they show. */
    public void showSelfStocks(boolean self) {
        rootView.findViewById(R.id.rvCc).setVisibility(self ? View.GONE : View.VISIBLE);
        selfStockLayout.setVisibility(self ? View.VISIBLE : View.GONE);
        if (self) {
            selfStockTask.start();
        } else {
            selfStockTask.stop();
        }
    }

    @Override
    public void show() {
        super.show();
        // Each time the page shows again, it takes whatever the host was handed since the last
        // time.
        takeHostStock();
    }

    /** The stock, account and price the trade screen was handed (scode, saccount, sprice, or a cancel's), taken once. */
    public void takeHostStock() {
        // Only a TradeCommonStock host carries these values, and before onCreateView the code box
        // does not exist.
        if (!(getActivity() instanceof TradeCommonStock) || codeEdit == null) {
            return;
        }
        TradeCommonStock host = (TradeCommonStock) getActivity();
        for (int i = 0; host.account != null && TradeManager.accounts != null && i < TradeManager.accounts.length; i++) {
            // Matches the host's account against cell 1 of each account row; the loop does not
            // break, so the last match wins.
            if (host.account.equals(TradeManager.accounts[i][1])) {
                accountView.select(i, false);
            }
        }
        // The price goes in before the code. The code's watcher sends 11102, and its answer asks
        // 12124 with the price box's text, which by then already holds the handed price.
        if (host.price != null) {
            priceEdit.setText(host.price);
        }
        if (host.stockCode != null) {
            codeEdit.setText(host.stockCode);
        }
        // Cleared so each handed value is applied once; a later show finds nulls and leaves the
        // form as it is.
        host.stockCode = host.account = host.price = null;
    }

    public final String[] getSelectedAccount() {
        // With no accounts, three empty cells are returned, so callers reading cells 0 and 1 still
        // get strings.
        if (TradeManager.accounts == null || TradeManager.accounts.length == 0) {
            return new String[]{"", "", ""};
        }
        return TradeManager.accounts[accountView.getSelectedItemPosition()];
    }

    /** The row chosen in the account box: its market type and account; the count and its most start again. */
    public void onAccountChanged() {
        // accountId takes accountCode as it stands; the clearing listener then runs as if the
        // current row had just been picked.
        accountId = accountCode;
        new StockNameClearListener(this).onItemChange(accountView.getCurrentItem(), accountView.getSelectedItemPosition());
    }

    public void requestMaxVolume() {
        requestVolume();
    }

    /** A held stock or a code handed over: the page takes it as typed. */
    public void applyCode(String code) {
        codeEdit.setText(code);
    }

    /** The code box has the focus: the number pad gives way to the stock keyboard. */
    public void onCodeFocused() {
        numberPad.hide();
    }

    /** The count box has the focus: the stock keyboard gives way, the pad's shares buttons split the most. */
    public void prepareInput() {
        keyboardHelper.hideKeyboardView();
        // Uses lastAvailable when 12124 has answered, otherwise the shown text; the parsed value
        // is cast to int, dropping any fraction.
        numberPad.setQuantity((int) Functions.parseDouble(lastAvailable == null ? availableView.getText().toString() : lastAvailable));
    }

    public boolean isMarketOrder() {
        return entrustMode != 0;
    }

    /** The count box takes shares on this page, never money. */
    public boolean isCountInputMode() {
        return false;
    }

    /** A market order has no price to figure its money from. */
    public boolean isHidingAmount() {
        return isMarketOrder();
    }

    public boolean isBondStock() {
        return Functions.isBondCode(stockCode);
    }

    public BigDecimal computeTotal(String price, String count) {
        // Rounded half up to two decimals; for example, a product of 12.345 becomes 12.35.
        return Functions.multiply(price, count).setScale(2, RoundingMode.HALF_UP);
    }

    public BigDecimal computeAmount(String count) {
        // The price comes from the price box; for example, price "10.5" and count "200" give
        // 2100.00.
        return computeTotal(priceEdit.getText().toString(), count);
    }

    public static BigDecimal calcTotal(OrderInputFragment page, String price, String count) {
        return page.computeTotal(price, count);
    }

    /** The count box's hint: the most that can be traded, as the last 12124 told. */
    public void updateHints() {
        // For example, a buy page with lastAvailable "1200" hints "可买1200"; with no answer yet,
        // the hint is empty.
        countEdit.setHint(lastAvailable == null ? "" : (type == 0 ? "可买" : "可卖") + lastAvailable);
    }

    /** A zero price: the quote shown for it goes. */
    public void resetPriceInfo() {
        if (panel != null) {
            panel.resetLayout();
        }
    }

    public void clearInputs() {
        codeEdit.setText("");
        priceEdit.setText("");
        countEdit.setText("");
        // The total is hidden, not emptied. Clearing the code text also resets stockCode and the
        // name through the code watcher.
        amountText.setVisibility(View.INVISIBLE);
    }

    /** The holdings (11146) for the table under the form. */
    public void refreshHoldings(boolean showProgress, boolean refreshing) {
        // Nothing is sent while the trade login is gone, and the table keeps its old rows.
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        RequestPacket packet = TradeManager.createRequest("11146");
        packet.params.put("1019", "");
        packet.params.put("1036", "");
        packet.params.put("1206", "");
        packet.params.put("1277", "");
        // A new request object is made on each call, so only the newest holdings reply is matched
        // in handleResponse.
        holdingRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.build())});
        registRequestListener(holdingRequest);
        sendRequest(holdingRequest, showProgress);
    }

    public void requestStock() {
        RequestPacket packet = TradeManager.createRequest("11102");
        packet.params.put("1003", "0");
        packet.params.put("1036", stockCode);
        stockRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.build())});
        registRequestListener(stockRequest);
        sendRequest(stockRequest, false);
    }

    public void requestVolume() {
        // Without a full code no 12124 is sent, because the query needs the code.
        if (stockCode == null) {
            return;
        }
        String[] account = getSelectedAccount();
        RequestPacket packet = TradeManager.createRequest("12124");
        // 1026 is "0" on a buy page and "1" on a sell page, as in the order. 1041 carries the
        // price box's text as it stands, even when empty.
        packet.params.put("1026", type == 0 ? "0" : "1");
        packet.params.put("1021", account[0]);
        packet.params.put("1019", account[1]);
        packet.params.put("1036", stockCode);
        packet.params.put("1041", priceEdit.getText().toString());
        volumeRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.build())});
        registRequestListener(volumeRequest);
        sendRequest(volumeRequest, false);
    }

    /** The quote and the tradable quantity again, for the stock on the page. */
    public void refreshChild() {
        // Only 11102 is sent here; its success in turn asks 12124.
        if (stockCode != null) {
            requestStock();
        }
    }

    /** Checks the fields, then asks for confirmation before sending the order. */
    public void submit() {
        // stockCode stays null until six characters are typed, so a partial code stops here.
        if (stockCode == null) {
            promptMessage("请输入完整的证券代码。");
            return;
        }
        final String price = priceEdit.getText().toString();
        final String count = countEdit.getText().toString();
        // Only emptiness is checked here; the price and count are not parsed.
        if (price.length() == 0 || count.length() == 0) {
            promptMessage("请输入委托价格和委托数量。");
            return;
        }
        BaseDialog dialog = new BaseDialog();
        dialog.title = type == 0 ? "买入确认" : "卖出确认";
        // The account line shows the account box's current text; the other lines show the values
        // read above.
        dialog.content = "股东账号：" + accountView.getCurrentItem() + "\n证券代码：" + stockCode
                + "\n证券名称：" + (stockName == null ? "" : stockName)
                + "\n委托价格：" + price + "\n委托数量：" + count;
        dialog.confirmText = "确定";
        dialog.cancelText = "取消";
        dialog.hasConfirmButton = true;
        dialog.hasCancelButton = true;
        dialog.confirmListener = new ConfirmListener(this);
        dialog.showSafely(getActivity());
    }

    /** The confirmed order; riskFlag is the suitability answer (6225) where the LOF dialog asked one. */
    public void submitOrder(String riskFlag) {
        // Reads the price and count boxes as they are when this is called, not the values captured
        // for the dialog.
        sendEntrust(priceEdit.getText().toString(), countEdit.getText().toString(), riskFlag);
    }

    public void sendEntrust(String price, String count) {
        sendEntrust(price, count, null);
    }

    public void sendEntrust(String price, String count, String riskFlag) {
        String[] account = getSelectedAccount();
        RequestPacket packet = TradeManager.createRequest(entrustFunction());
        packet.params.put("1026", type == 0 ? "0" : "1");
        packet.params.put("1021", account[0]);
        packet.params.put("1019", account[1]);
        packet.params.put("1003", "0");
        packet.params.put("1036", stockCode);
        packet.params.put("1041", price);
        // 1396 starts at "1"; a warning resend replaces it in the four-argument sendEntrust.
        packet.params.put("1029", "1");
        packet.params.put("1040", count);
        packet.params.put("1396", "1");
        // 6225 is added only when a suitability answer exists.
        if (riskFlag != null) {
            packet.params.put("6225", riskFlag);
        }
        sendEntrust(packet);
    }

    public void sendEntrust(RequestPacket packet) {
        entrustRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.build())});
        // The packet travels on the request, so a warning reply can send the same packet again
        // with changed fields.
        entrustRequest.extra = packet;
        registRequestListener(entrustRequest);
        sendRequest(entrustRequest, true);
    }

    /** The order again after its warning was confirmed: round is how often it went, flag the reply's 1396 (kept where given). */
    public void sendEntrust(Object order, String round, String riskFlag, String flag) {
        RequestPacket packet = (RequestPacket) order;
        // The reply's 1396 wins when it is not empty; otherwise round is used. For example, flag
        // "" and round "2" put "2".
        packet.params.put("1396", TextUtils.isEmpty(flag) ? round : flag);
        // 1515 is set to "1" on every resend and never on the first send.
        packet.params.put("1515", "1");
        if (riskFlag != null) {
            packet.params.put("6225", riskFlag);
        }
        sendEntrust(packet);
    }

    /** A warning of kind 6221 first asks its disclosure (22010 of the type given); its answer sends the order again. */
    public static void entrustByType(OrderInputFragment page, String kind, EntrustBean bean) {
        RequestPacket packet = TradeManager.createRequest("22010");
        packet.params.put("1026", kind);
        packet.params.put("1864", Functions.nonNull(bean.getStr1864()));
        packet.params.put("1800", Functions.nonNull(bean.getStr1800()));
        packet.params.put("9006", "");
        packet.params.put("2315", "0");
        page.warningRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.build())});
        // The bean travels on the 22010 request, so that request's success can send the bean's
        // stored order packet again.
        page.warningRequest.extra = bean;
        page.registRequestListener(page.warningRequest);
        page.sendRequest(page.warningRequest, true);
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        // Replies that are not a ResponsePacket, or that carry no message, get only the base
        // class's handling.
        if (!(response instanceof ResponsePacket) || ((ResponsePacket) response).message == null) {
            return;
        }
        RequestPacket result = RequestPacket.parse(((ResponsePacket) response).message.data);
        if (request == stockRequest) {
            if (!result.isSuccess()) {
                stockName = null;
                nameView.setText("");
                promptMessage(result.getErrorMessage());
            } else if (result.getRowCount() > 0) {
                stockName = result.getString(0, "1037");
                nameView.setText(stockName);
                for (int i = 0; TradeManager.accounts != null && i < TradeManager.accounts.length; i++) {
                    if (TradeManager.accounts[i][0].equals(result.getString(0, "1021"))) { // the code's market picks its account
                        accountView.select(i, false);
                        break;
                    }
                }
                isFundMode = Functions.isFundCode(stockCode);
                priceDecimals = isFundMode ? 3 : 2;
                // Asked after the account select above, so 12124 carries the account that matches
                // the code's market.
                requestVolume();
            }
        } else if (request == volumeRequest) {
            // A failure or an empty reply keeps the previous most and hint.
            if (result.isSuccess() && result.getRowCount() > 0) {
                availableView.setText(result.getString(0, "1462"));
                lastAvailable = result.getString(0, "1462");
                updateHints();
            }
        } else if (request == holdingRequest) {
            if (result.isSuccess()) {
                // The three vectors are emptied and refilled together, so a row's cells, colour
                // and code share one index.
                rowValues.removeAllElements();
                rowColors.removeAllElements();
                rowTags.removeAllElements();
                for (int i = 0; i < result.getRowCount(); i++) {
                    String profit = Functions.nonNull(result.getString(i, "1064"));
                    rowValues.add(new String[]{result.getString(i, "1037"), result.getString(i, "1060"), result.getString(i, "1061"),
                            result.getString(i, "1062"), result.getString(i, "1181"), result.getString(i, "1065"), profit, result.getString(i, "1320")});
                    // A profit text starting with "-" is drawn green (0, 153, 0); anything else is
                    // drawn red.
                    rowColors.add(profit.startsWith("-") ? Color.rgb(0, 153, 0) : Color.RED);
                    rowTags.add(result.getString(i, "1036"));
                }
                holdingAdapter.setData(rowValues, rowColors);
            }
        } else if (request == warningRequest) {
            if (result.isSuccess()) {
                EntrustBean bean = (EntrustBean) request.getExtra();
                // Sends the stored order packet again. round is computeValue of the 1396 it was
                // sent with and "1"; flag is the first reply's 1396.
                sendEntrust(bean.getExtraData(), Functions.computeValue(bean.getDataHolder().value, "1").toString(), null, bean.getStr1396());
            } else {
                promptMessage(result.getErrorMessage());
            }
        } else if (request == entrustRequest) {
            // Only a successful reply can carry a warning; a failing one falls to the error
            // message below.
            String warning = result.isSuccess() ? result.getString(0, "1208") : null;
            if (!TextUtils.isEmpty(warning)) {
                // the server asks the order confirmed first: the answer sends it again (of a 6221 kind, after its disclosure)
                EntrustBean bean = new EntrustBean();
                bean.setExtraData(request.getExtra());
                // The 1396 that was sent is stored on the result, so the resend can figure the
                // next round from it.
                result.value = ((RequestPacket) request.getExtra()).params.get("1396");
                bean.setDataHolder(result);
                bean.setStr1208(warning);
                bean.setStr1396(result.getString(0, "1396"));
                bean.setStr6221(result.getString(0, "6221"));
                bean.setStr1864(result.getString(0, "1864"));
                bean.setStr1800(result.getString(0, "1800"));
                // A 6221 value picks EntrustRetryListener, and none picks EntrustConfirmListener;
                // cancelling has no listener.
                promptTrade("提示信息", warning, "确定", "取消", TextUtils.isEmpty(bean.getStr6221())
                        ? new EntrustConfirmListener(this, bean) : new EntrustRetryListener(this, bean), null, null);
            } else if (result.isSuccess()) {
                // Only the count is cleared; the code and price stay for another order, and 12124
                // is asked again for a fresh most.
                countEdit.setText("");
                promptTrade(null, "委托请求提交成功。合同号为：" + result.getString(0, "1042"), null, null, new ClearFormListener(this), null, null);
                requestVolume();
            } else {
                promptMessage(result.getErrorMessage());
            }
        }
    }
}
