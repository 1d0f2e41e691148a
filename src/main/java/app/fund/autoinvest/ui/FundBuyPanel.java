/*
 * onCreateView wires the views and fills the account dropdown from TradeManager.fundList. A typed
 * code triggers onQueryNeeded, whose reply fills the fund's name. Text watchers and the submit
 * listener drive refreshHints, submitOrder and sendTrade, which are static so those listeners can
 * call them with the panel. handleResponse tells the name reply from the order reply only by
 * comparing the request object with stockRequest and entrustRequest.
 */
package app.fund.autoinvest.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.fund.dispatch.LofFundDialog;
import app.login.listeners.BaseTradeFragment;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.args.CommonHelper;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.util.Functions;
import com.android.melnero.ui.widget.BaseDialog;

import java.util.ArrayList;

/**
 * The exchange fund order page (ReitsFundMenu's REITs subscription tab): the shareholder account
 * (TradeManager.fundList: fundCode is its market type, fundName its number), the fund code, price
 * and quantity, the amount they come to; submit checks the form, asks for confirmation and sends
 * the order (11116, a buy) at the price and quantity typed. mode is the arguments' "mode".
 */
public class FundBuyPanel extends BaseTradeFragment implements TradeStockFuzzyQueryView.FuzzyQueryListener {

    /** The quote the price came from: type 0 once a price was typed over it. */
    public static class QuoteState {
        public int type;
        public boolean changed;
    }

    public View rootView;
    public DropDownEditTextView accountView;
    public TradeStockFuzzyQueryView stockInput;
    public View limitLayout;
    public EditText priceEdit;
    public EditText quantityEdit;
    public TextView nameLabel;
    public TextView hintView;
    public Button submitButton;
    /**
     * Sent as 1021 and 1019 through Functions.nonNull. fundName is also the account shown in the
     * confirmation dialog.
     */
    public String fundCode;
    public String fundName;
    public boolean locked;
    public QuoteState quoteState = new QuoteState();
    public int mode;
    public LofFundDialog lofDialog;
    /**
     * The most recent requests of each kind. A new send replaces the field, so a reply to an older
     * request no longer matches and is ignored below.
     */
    public ValidationRequest entrustRequest;
    public ValidationRequest stockRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fund_buy_panel, container, false);
        accountView = rootView.findViewById(R.id.sp_account);
        stockInput = rootView.findViewById(R.id.stock_input);
        limitLayout = rootView.findViewById(R.id.limit_layout);
        priceEdit = rootView.findViewById(R.id.et_price);
        quantityEdit = rootView.findViewById(R.id.et_num);
        nameLabel = rootView.findViewById(R.id.tv_fund_label);
        hintView = rootView.findViewById(R.id.tv_hint);
        submitButton = rootView.findViewById(R.id.btn_entrust);
        // Without arguments, mode keeps its default of 0.
        if (getArguments() != null) {
            mode = getArguments().getInt("mode");
        }
        ArrayList<String> accounts = new ArrayList<>();
        // Each entry supplies its first two elements, joined by a space. For example, {"1",
        // "A123"} is labelled "1 A123". An empty fundList leaves the dropdown empty.
        for (String[] account : TradeManager.fundList) {
            accounts.add(account[0] + " " + account[1]);
        }
        stockInput.setTradeStockFuzzyQueryListener(this);
        accountView.setOnItemChangeListener(new DropDownSelectListener(this));
        accountView.setData(accounts, 0, true);
        priceEdit.addTextChangedListener(new AmountTextWatcher(this));
        quantityEdit.addTextChangedListener(new FundEntrustTextWatcher(this));
        submitButton.setOnClickListener(new SubmitClickListener2(this));
        return rootView;
    }

    /** A whole code typed: asks for the fund's name (11102). */
    @Override
    public void onQueryNeeded(String code) {
        RequestPacket packet = TradeManager.createRequest("11102");
        packet.params.put("1003", "0");
        packet.params.put("1036", code);
        stockRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.build())});
        registRequestListener(stockRequest);
        // Sent with false, where the order in sendTrade passes true.
        sendRequest(stockRequest, false);
    }

    @Override
    public void onInputChanged(CharSequence text) {
    }

    @Override
    public void onStockSelected(app.trade.cancel.CommitItem item, boolean clearInput) {
    }

    /** The code was cleared: so are the price and quantity. */
    @Override
    public void onDismissed() {
        // Setting the text fires both text watchers, so the amount hint is refreshed as well.
        priceEdit.setText("");
        quantityEdit.setText("");
    }

    /** The account changed: the amount hint again. */
    public void refreshPanel() {
        refreshHints(this);
    }

    /** The amount the price and quantity come to. */
    public static void refreshHints(FundBuyPanel panel) {
        // For example, price "1.250" and quantity "1000" give 1250.0, shown as "金额约1250.00元". A
        // product of zero or less clears the hint.
        double amount = Functions.parseDouble(panel.priceEdit.getText().toString()) * Functions.parseDouble(panel.quantityEdit.getText().toString());
        panel.hintView.setText(amount > 0 ? "金额约" + String.format("%.2f", amount) + "元" : "");
    }

    /** Asks for confirmation of the order in the form; its confirm sends it (StockDialogListener). */
    public static void submitOrder(FundBuyPanel panel) {
        BaseDialog dialog = new BaseDialog();
        dialog.title = "认购确认";
        // The dialog lists exactly what sendTrade will read: account, code, price and quantity as
        // they stand when it is confirmed, not when it was shown.
        dialog.content = "股东账号：" + Functions.nonNull(panel.fundName) + "\n基金代码：" + CommonHelper.stockInputText(panel.stockInput)
                + "\n价格：" + panel.priceEdit.getText() + "\n数量：" + panel.quantityEdit.getText();
        dialog.setConfirm("确定", new StockDialogListener(panel));
        dialog.cancelText = "取消";
        dialog.hasCancelButton = true;
        dialog.showSafely(panel.getActivity());
    }

    /** Sends the order; applyCode (6225) is the suitability or fund-document confirmation's, or null. */
    public static void sendTrade(FundBuyPanel panel, String applyCode) {
        RequestPacket packet = TradeManager.createRequest("11116");
        packet.params.put("1026", "0");
        packet.params.put("1021", Functions.nonNull(panel.fundCode));
        packet.params.put("1019", Functions.nonNull(panel.fundName));
        packet.params.put("1036", CommonHelper.stockInputText(panel.stockInput));
        packet.params.put("1041", panel.priceEdit.getText().toString());
        packet.params.put("1040", panel.quantityEdit.getText().toString());
        // 6225 is added only when a confirmation code is passed. A null leaves it out of the
        // packet.
        if (applyCode != null) {
            packet.params.put("6225", applyCode);
        }
        panel.entrustRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.build())});
        panel.registRequestListener(panel.entrustRequest);
        panel.sendRequest(panel.entrustRequest, true);
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        // The name comes from the first row's 1037. A failed lookup blanks the label instead of
        // leaving the previous fund's name.
        if (request == stockRequest && response instanceof ResponsePacket) {
            RequestPacket stock = RequestPacket.parse(((ResponsePacket) response).message.payload);
            stockInput.tvName.setText(stock.isSuccess() ? Functions.nonNull(stock.getString(0, "1037")) : "");
            return;
        }
        // super.handleResponse has already run. Any other request, a non-packet response, or a
        // reply that fails DataPacket.checkConnected stops here.
        if (request != entrustRequest || !(response instanceof ResponsePacket)
                || !DataPacket.checkConnected(((ResponsePacket) response).message, getActivity())) {
            return;
        }
        RequestPacket result = RequestPacket.parse(((ResponsePacket) response).message.payload);
        if (result.isSuccess()) {
            // On success only the quantity is cleared. Account, code and price stay for the next
            // order. The contract number is the first row's 1042.
            quantityEdit.setText("");
            new MessageRunnable(this, "委托请求提交成功。合同号为：" + Functions.nonNull(result.getString(0, "1042"))).run();
        } else {
            // The failure text is shown through the same MessageRunnable, run directly on the
            // calling thread.
            new MessageRunnable(this, result.getErrorMessage()).run();
        }
    }
}
