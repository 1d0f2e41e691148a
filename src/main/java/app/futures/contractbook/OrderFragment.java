/*
 * Builds the credit order form and runs its requests as a chain. A six-digit code makes
 * CodeWatcher call refreshPrice (11102). That reply fills the name, account and exchange, fills
 * the price unless the user set one, and calls requestVolume (12124), whose reply shows the
 * tradable quantity. confirmOrder copies the price and count into orderRequest and shows a dialog
 * whose confirm goes to OrderConfirmListener. onSuccess, the suitability callback, calls
 * submitOrder (12134). handleResponse tells the three replies apart by comparing the request with
 * stockRequest, volumeRequest and entrustRequest.
 */
package app.futures.contractbook;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.login.listeners.BaseTradeFragment;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.ui.listeners.KeyboardController;
import app.ui.listeners.QuantityKeyboardController;
import app.ui.listeners.StockKeyboardHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;
import com.android.melnero.ui.widget.BaseDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The credit account's order page of MarginCommonScreen: the stock (its name and price from
 * 11102), the price type, the price and the quantity (the tradable most from 12124), confirmed
 * and sent as the credit order 12134. tradeType 0, 2 and 4 buy (1026 = 0), 1, 3 and 5 sell
 * (1026 = 1); the suitability check runs first for 0, 2 and 3 when it is on.
 */
public class OrderFragment extends BaseTradeFragment implements SuitabilityFlow.TradeCallback {
    /** The price, code and name of the contract picked from the table in query mode 4. */
    public static String selectedPrice;
    public static String selectedContractCode;
    public static String selectedContractName;

    /**
     * Both are read from the arguments "type" and "query_mode"; getInt gives 0 for a missing key,
     * so a fragment without arguments is a buy.
     */
    public int tradeType;
    public int queryMode;
    /**
     * The position in the price-type list, which starts at 0: 0 is the limit order and 1 the
     * market order.
     */
    public int priceTypeIndex;
    /**
     * Set only at the end of onCreateView; isOrderReady needs it.
     */
    public boolean initialized;
    /**
     * Set by pickPrice and stepPrice; once it is true, a price reply no longer overwrites the
     * price field.
     */
    public boolean priceSet;
    /**
     * Like priceSet, a non-null value keeps a price reply out of the field; resetForm clears it.
     */
    public String savedPrice;
    public String selectedCode;
    public String selectedName;
    public String selectedKey;
    /**
     * accountNo and exchangeCode come from the 11102 reply and keep their earlier value when the
     * reply lacks the field; requestVolume does nothing until accountNo is known.
     */
    public String accountNo;
    public String exchangeCode;
    /**
     * The six-digit code typed, or null while the code is incomplete; refreshPrice, requestVolume
     * and confirmOrder all check it.
     */
    public String stockCode;
    public String[] keyColumns = new String[0];
    public List<String[]> rows = new ArrayList<>();
    public TableLayoutGroup.TableRow2 currentSelection;

    public View rootView;
    public TradeStockFuzzyQueryView stockInput;
    public TextView codeLabel;
    public TextView nameText;
    public DropDownEditTextView optionDropDown;
    public DropDownEditTextView priceTypeDropDown;
    public EditText priceEdit;
    public ImageView priceDownButton;
    public ImageView priceUpButton;
    public TextView limitDownView;
    public TextView limitUpView;
    public TextView quoteView1, quoteView2, quoteView3, quoteView4, quoteView5;
    public TextView quoteView6, quoteView7, quoteView8, quoteView9, quoteView10;
    public EditText countEdit;
    public TextView availableView;
    public TextView amountText;
    public Button entrustButton;
    public TableLayoutGroup tableLayout;
    public ListView rowList;
    public StockKeyboardHelper keyboardHelper;
    public QuantityKeyboardController keyboardController;
    public KeyboardController inputPanel;

    /**
     * The three requests in flight; handleResponse matches a reply by identity, so a newer request
     * of the same kind replaces the one whose reply is awaited.
     */
    public ValidationRequest stockRequest;
    public ValidationRequest volumeRequest;
    public ValidationRequest entrustRequest;
    /** The price and quantity the user confirmed; the order sends these, then they are reset. */
    public final PendingOrder orderRequest = new PendingOrder();

    /**
     * The values are held apart from the fields, so the order sends what the dialog showed even if
     * the fields change while it is open.
     */
    public static class PendingOrder {
        public String price;
        public String count;

        public void reset() {
            price = null;
            count = null;
        }
    }

    /** Price times quantity, the amount the order is worth. */
    public static BigDecimal calculateAmount(OrderFragment fragment, String price, String count) {
        // Each side gets "0" as its default in Functions.toBigDecimal; for example, 10.50 by 200
        // gives 2100.00.
        return Functions.toBigDecimal(price, "0").multiply(Functions.toBigDecimal(count, "0"));
    }

    public boolean isBuy() {
        return tradeType == 0 || tradeType == 2 || tradeType == 4;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            tradeType = args.getInt("type");
            queryMode = args.getInt("query_mode");
        }
        rootView = inflater.inflate(R.layout.margin_order_fragment, container, false);
        stockInput = rootView.findViewById(R.id.tradestock_fuzzyquery);
        codeLabel = rootView.findViewById(R.id.tv_code_label);
        nameText = rootView.findViewById(R.id.ggt_tv_name);
        optionDropDown = rootView.findViewById(R.id.sp_option);
        priceTypeDropDown = rootView.findViewById(R.id.sp_ggt_wtsf);
        priceEdit = rootView.findViewById(R.id.et_price);
        priceDownButton = rootView.findViewById(R.id.img_price_down);
        priceUpButton = rootView.findViewById(R.id.img_price_up);
        limitDownView = rootView.findViewById(R.id.tv_dt);
        limitUpView = rootView.findViewById(R.id.tv_zt);
        // Each of the ten quote views puts its own text into the price field when tapped;
        // pickPrice ignores text that is not a positive number or a disabled price field.
        TextView[] quotes = new TextView[10];
        int[] quoteIds = {R.id.tv_quote1, R.id.tv_quote2, R.id.tv_quote3, R.id.tv_quote4, R.id.tv_quote5,
                R.id.tv_quote6, R.id.tv_quote7, R.id.tv_quote8, R.id.tv_quote9, R.id.tv_quote10};
        for (int i = 0; i < quotes.length; i++) {
            quotes[i] = rootView.findViewById(quoteIds[i]);
            quotes[i].setOnClickListener(v -> pickPrice(((TextView) v).getText().toString()));
        }
        // The views are kept in the named fields as well, so other code can reach each one.
        quoteView1 = quotes[0]; quoteView2 = quotes[1]; quoteView3 = quotes[2]; quoteView4 = quotes[3];
        quoteView5 = quotes[4]; quoteView6 = quotes[5]; quoteView7 = quotes[6]; quoteView8 = quotes[7];
        quoteView9 = quotes[8]; quoteView10 = quotes[9];
        countEdit = rootView.findViewById(R.id.et_num);
        availableView = rootView.findViewById(R.id.tv_ava_num);
        amountText = rootView.findViewById(R.id.tv_amount);
        entrustButton = rootView.findViewById(R.id.btn_entrust);
        tableLayout = rootView.findViewById(R.id.ll_old_table);
        rowList = rootView.findViewById(R.id.lv_rows);
        // The button label follows isBuy, so trade types 1, 3 and 5 show the sell text.
        entrustButton.setText(isBuy() ? "买入" : "卖出");

        // There are three custom keyboards: one for the stock code, one for the quantity and one
        // for the price; onBackPressed hides all three.
        keyboardHelper = new StockKeyboardHelper(rootView, getActivity(), stockInput.getmEtCode());
        keyboardController = new QuantityKeyboardController(rootView.findViewById(R.id.ll_quantity_keyboard),
                getActivity(), countEdit, rootView.findViewById(R.id.trade_content_base));
        inputPanel = new KeyboardController(rootView.findViewById(R.id.ll_price_keyboard), getActivity(), priceEdit);

        stockInput.getmEtCode().setOnTouchListener(new FuzzyQueryTouchListener(this));
        stockInput.getmEtCode().addTextChangedListener(new CodeWatcher());
        countEdit.setOnTouchListener(new EditTouchListener(this));
        countEdit.setOnFocusChangeListener(new CountFocusListener(this));
        countEdit.addTextChangedListener(new QuantityTextWatcher(this));
        // The price keyboard follows the focus of the price field: it is attached on focus and
        // hidden on blur.
        priceEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                inputPanel.attach(priceEdit);
            } else {
                inputPanel.hide();
            }
        });
        // Each step moves the price by one cent; see stepPrice for the lower bound.
        priceUpButton.setOnClickListener(v -> stepPrice(new BigDecimal("0.01")));
        priceDownButton.setOnClickListener(v -> stepPrice(new BigDecimal("-0.01")));
        // The price type can only be chosen, not typed; index 0, the limit order, is selected
        // first.
        priceTypeDropDown.setEditable(false);
        priceTypeDropDown.setOnItemChangeListener(new DropDownSwitchListener(this));
        priceTypeDropDown.setDataList(new ArrayList<>(Arrays.asList("限价委托", "市价委托")), 0, false);
        optionDropDown.setEditable(false);
        optionDropDown.setOnItemChangeListener(new ComboSelectListener(this));
        // The option list takes column 1 of each row of TradeManager.codeTable; with no table the
        // list is empty.
        ArrayList<String> codes = new ArrayList<>();
        if (TradeManager.codeTable != null) {
            for (String[] row : TradeManager.codeTable) {
                codes.add(row[1]);
            }
        }
        optionDropDown.setDataList(codes, 0, true);
        tableLayout.setOnTableLayoutClickListener(new StockTableClickListener(this));
        rowList.setOnItemClickListener(new StockItemClickListener(this));
        entrustButton.setOnClickListener(v -> confirmOrder());
        // Set last, so isOrderReady stays false while the views are still being built.
        initialized = true;
        return rootView;
    }

    /** The code of the stock changed: six digits ask for its name and price, fewer clear the form. */
    public class CodeWatcher implements android.text.TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only a full code asks for data: typing the sixth digit of 123456 sends 11102, and
            // deleting any digit clears the code, the name and the available quantity.
            if (s.length() == 6) {
                stockCode = s.toString();
                refreshPrice();
            } else {
                stockCode = null;
                nameText.setText("");
                availableView.setText("");
            }
        }

        @Override
        public void afterTextChanged(android.text.Editable s) {
        }
    }

    public void pickPrice(String price) {
        // A disabled price field (market order) or a quote that is not a positive number leaves
        // the price as it is.
        if (priceEdit.isEnabled() && Functions.parseDouble(price) > 0) {
            priceEdit.setText(price);
            priceSet = true;
        }
    }

    public void stepPrice(BigDecimal step) {
        // An empty field counts as 0: up from empty gives 0.01, and 9.99 up gives 10.00. Down from
        // 0.01 gives 0, which is not positive, so the field keeps 0.01.
        BigDecimal price = Functions.toBigDecimal(priceEdit.getText().toString(), "0").add(step);
        if (price.signum() > 0) {
            priceEdit.setText(price.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
            priceSet = true;
        }
    }

    /** The stock's name and latest price again (11102). */
    public void refreshPrice() {
        // Nothing is sent without a full code or while the trade session is not logged in.
        if (stockCode == null || !TradeManager.isTradeLoggedIn()) {
            return;
        }
        RequestPacket packet = TradeManager.createRequest("11102");
        packet.params.put("1003", "0");
        packet.params.put("1036", stockCode);
        stockRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.build())});
        registRequestListener(stockRequest);
        sendRequest(stockRequest, false);
    }

    /** The most that can be traded at the price on the page (12124). */
    public void requestVolume() {
        // accountNo comes only from the 11102 reply, so this runs after that reply has been
        // handled.
        if (stockCode == null || accountNo == null) {
            return;
        }
        RequestPacket packet = TradeManager.createRequest("12124");
        packet.params.put("1026", isBuy() ? "0" : "1");
        packet.params.put("1021", exchangeCode);
        packet.params.put("1019", accountNo);
        packet.params.put("1036", stockCode);
        // The price is sent as typed and may be empty for a market order.
        packet.params.put("1041", priceEdit.getText().toString());
        volumeRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.build())});
        registRequestListener(volumeRequest);
        sendRequest(volumeRequest, false);
    }

    /** Selling to repay a contract checks the risk first (broker 8661, tradeType 5). */
    public boolean isRiskCheck() {
        return tradeType == 5;
    }

    /** A contract was picked from the table of query mode 4 once the stock is known. */
    public boolean isOrderReady() {
        return initialized && stockCode != null;
    }

    public void clearSelection() {
        currentSelection = null;
        selectedKey = null;
    }

    public void confirmOrder() {
        if (stockCode == null) {
            promptMessage("请输入完整的证券代码。");
            return;
        }
        // A market order (index 1) needs no price, but every order needs a count.
        if ((priceTypeIndex == 0 && priceEdit.length() == 0) || countEdit.length() == 0) {
            promptMessage("请输入委托价格和委托数量。");
            return;
        }
        // A market order sends an empty price, and the dialog shows the market-price text in its
        // place.
        orderRequest.price = priceTypeIndex == 0 ? priceEdit.getText().toString() : "";
        orderRequest.count = countEdit.getText().toString();
        BaseDialog dialog = new BaseDialog();
        dialog.title = isBuy() ? "买入确认" : "卖出确认";
        dialog.content = "证券代码：" + stockCode + "\n证券名称：" + nameText.getText()
                + "\n委托价格：" + (priceTypeIndex == 0 ? orderRequest.price : "市价")
                + "\n委托数量：" + orderRequest.count;
        dialog.setConfirm(getString(R.string.confirm), new OrderConfirmListener(this));
        // Cancel goes to its own listener rather than just closing, so it can act on the form.
        dialog.setCancel(getString(R.string.cancel), new EmptyPanelDialogListener(this));
        dialog.showSafely(getActivity());
    }

    /** Sends the confirmed order (12134); a suitability result passes its record in code. */
    public void submitOrder(RequestPacket extra, String code) {
        RequestPacket packet = TradeManager.createRequest("12134");
        packet.params.put("1026", isBuy() ? "0" : "1");
        packet.params.put("1021", exchangeCode == null ? "" : exchangeCode);
        packet.params.put("1019", accountNo == null ? "" : accountNo);
        packet.params.put("1003", "0");
        packet.params.put("1036", stockCode);
        packet.params.put("1041", orderRequest.price == null ? "" : orderRequest.price);
        // The price type is sent as its index plus one: 1 for a limit order and 2 for a market
        // order.
        packet.params.put("1029", String.valueOf(priceTypeIndex + 1));
        packet.params.put("1040", orderRequest.count == null ? "" : orderRequest.count);
        // 6225 is added only when a suitability result is passed in; a plain order leaves it out.
        if (code != null) {
            packet.params.put("6225", code);
        }
        entrustRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.build())});
        registRequestListener(entrustRequest);
        sendRequest(entrustRequest, true);
    }

    /** Clears the order's price and quantity after it was sent. */
    public void resetForm() {
        savedPrice = null;
        priceSet = false;
        // The fields are emptied and the amount is hidden, but the stock and its name stay, so
        // another order of the same stock can follow.
        priceEdit.setText("");
        countEdit.setText("");
        amountText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onError(String error) {
        // An empty error text shows no prompt.
        if (!TextUtils.isEmpty(error)) {
            promptMessage(error);
        }
    }

    @Override
    public void onSuccess(String data) {
        // The order is sent with the suitability result, then orderRequest and the form are
        // cleared right away, without waiting for the reply; the packet already holds the values.
        submitOrder(null, data);
        orderRequest.reset();
        resetForm();
    }

    @Override
    public void onTimeout() {
        promptRequestError(1);
    }

    @Override
    public void refresh() {
        refreshPrice();
    }

    /** Back closes an open keyboard first; with none open it closes the screen. */
    @Override
    public void onBackPressed() {
        // Back only hides the keyboards while any of the three is visible; a second press then
        // leaves the screen.
        if (inputPanel.keyboardLayout.getVisibility() == View.VISIBLE
                || keyboardController.keyboardLayout.getVisibility() == View.VISIBLE
                || keyboardHelper.keyboardView.getVisibility() == View.VISIBLE) {
            inputPanel.hide();
            keyboardController.hideKeyboard();
            keyboardHelper.hideKeyboardView();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        // Only replies that carry a message are parsed; anything else ends after the superclass
        // call.
        if (!(response instanceof ResponsePacket) || ((ResponsePacket) response).message == null) {
            return;
        }
        RequestPacket result = RequestPacket.parse(((ResponsePacket) response).message.payload);
        if (request == stockRequest) {
            if (result.isSuccess() && result.getRowCount() > 0) {
                nameText.setText(result.getValue(0, "1037", ""));
                accountNo = result.getValue(0, "1019", accountNo);
                exchangeCode = result.getValue(0, "1021", exchangeCode);
                String price = result.getValue(0, "1181", "");
                // The latest price fills the field only for a limit order whose price the user has
                // not picked, stepped or saved, and only when the reply has one.
                if (priceTypeIndex == 0 && savedPrice == null && !priceSet && price.length() > 0) {
                    priceEdit.setText(price);
                }
                // The volume query follows each successful price reply, because that reply has
                // just supplied the account and exchange.
                requestVolume();
            }
        } else if (request == volumeRequest) {
            if (result.isSuccess() && result.getRowCount() > 0) {
                availableView.setText(result.getValue(0, "1462", ""));
            }
        } else if (request == entrustRequest) {
            if (result.isSuccess()) {
                showResultMessage("委托请求提交成功。合同号为：" + result.getValue(0, "1042", ""));
                // After an order goes through, the tradable quantity is asked for again.
                requestVolume();
            } else {
                promptMessage(result.getErrorMessage());
            }
        }
    }
}
