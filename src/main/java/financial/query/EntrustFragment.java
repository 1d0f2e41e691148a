/*
 * Builds the financial product order form and carries it through its requests. onCreateView reads
 * "type" and wires the code watcher and the submit and refresh buttons. A successful lookup fills
 * companyCode and accountType, which submitEntrust then puts into the 12606 packet. Every reply
 * comes to handleResponse, which tells the lookup, the agreement confirmation and the order apart
 * by which stored request object it answers. SuitabilityFlow reports through onSuccess, onError
 * and onTimeout, and of these only onSuccess calls submitEntrust.
 */
package financial.query;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.login.listeners.BaseTradeFragment;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.R;

/**
 * The financial menus' 理财认购 ("type" 2) and 理财申购 ("type" 1) page: a six-digit product code
 * is looked up (12604: name 6003, company 1115, account 1800), the amount is confirmed, on
 * channel 8626 the agreements are confirmed first (12386), then the suitability check runs when
 * on, and the order (12606) goes out.
 */
public class EntrustFragment extends BaseTradeFragment implements SuitabilityFlow.TradeCallback {

    public View rootView;
    public EditText codeInput;
    public TextView nameView;
    public TextView amountLabel;
    public EditText amountInput;
    public CheckBox agreementCheckBox;
    public Button submitButton;

    /** 2 subscribe (认购), 1 purchase (申购). */
    public int tradeType;
    public String productCode;
    /**
     * Takes productCode's value when a lookup succeeds, so it names the code the shown name and
     * company belong to.
     */
    public String productId;
    public String companyCode;
    public String accountType;
    /**
     * Set when 12386 succeeds; cleared after a successful order or by resetProduct, so it covers
     * one order only.
     */
    public boolean agreementConfirmed;

    /**
     * The three requests are kept so replies can be matched by reference.
     */
    public ValidationRequest codeRequest;
    public ValidationRequest confirmRequest;
    public ValidationRequest entrustRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_financial_entrust, container, false);
        // With no arguments, or arguments without "type", the page is a purchase (1); "type" 2
        // makes it a subscription.
        tradeType = getArguments() == null ? 1 : getArguments().getInt("type", 1);
        codeInput = (EditText) rootView.findViewById(R.id.et_code);
        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        amountLabel = (TextView) rootView.findViewById(R.id.tv_amount_label);
        amountInput = (EditText) rootView.findViewById(R.id.et_amount);
        agreementCheckBox = (CheckBox) rootView.findViewById(R.id.checkBox);
        submitButton = (Button) rootView.findViewById(R.id.btn_entrust);
        // showInputError also uses this text, so type 1 gives the prompt "请输入申购金额。".
        amountLabel.setText(tradeType == 2 ? "认购金额" : "申购金额");
        codeInput.addTextChangedListener(new StockCodeTextWatcher(this));
        submitButton.setOnClickListener(new SubmitClickListener(this));
        rootView.findViewById(R.id.btn_refresh).setOnClickListener(new RefreshClickListener(this));
        return rootView;
    }

    /** Empties the form. */
    public static void refresh(EntrustFragment fragment) {
        // Only the code and amount are emptied; the product name and ids stay until resetProduct.
        fragment.resetInput();
    }

    public void resetInput() {
        codeInput.setText("");
        amountInput.setText("");
    }

    /** Forgets the product of the last code. */
    public void resetProduct() {
        nameView.setText("");
        productId = null;
        companyCode = null;
        accountType = null;
        agreementConfirmed = false;
    }

    /** 0: the amount is missing, 1: the code is not complete. */
    public void showInputError(int type) {
        showShortToast(type == 0 ? "请输入" + amountLabel.getText() + "。" : "请输入6位产品代码。");
    }

    /**
     * The order (12606): packet a prepared one, or null for one from the form; token the
     * suitability check's answer (6225), or null.
     */
    public void submitEntrust(RequestPacket packet, String token) {
        // When not logged in, this returns with no message and nothing is sent.
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        if (packet == null) {
            packet = TradeManager.createRequest("12606");
            packet.params.put("6002", productCode);
            packet.params.put("1040", amountInput.getText().toString());
            packet.params.put("1026", String.valueOf(tradeType));
            // A missing lookup field is sent as an empty string rather than null.
            packet.params.put("1115", companyCode == null ? "" : companyCode);
            packet.params.put("1800", accountType == null ? "" : accountType);
            packet.params.put("2315", "2");
        }
        // The token is added to a prepared packet as well as to one built here.
        if (token != null) {
            packet.params.put("6225", token);
        }
        // Stored before sending so handleResponse can recognise the order's reply.
        entrustRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.build())});
        registRequestListener(entrustRequest);
        sendRequest(entrustRequest, true);
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        // The base class handles the response first; the checks below run after it.
        super.handleResponse(request, response);
        DataPacket data = ((ResponsePacket) response).message;
        if (!DataPacket.checkConnected(data, getActivity())) {
            return;
        }
        RequestPacket packet = RequestPacket.parse(data.payload);
        if (!packet.isSuccess()) {
            showMessage(packet.getMessage());
            return;
        }
        // Matching is by identity, so a reply to a request that has since been replaced matches no
        // branch and is dropped.
        if (request == codeRequest) {
            // With no rows the earlier product fields are left as they were.
            if (packet.getRowCount() == 0) {
                showMessage("没有该产品。");
                return;
            }
            String name = packet.getString(0, "6003");
            nameView.setText(name == null ? "" : name);
            productId = productCode;
            companyCode = packet.getString(0, "1115");
            accountType = packet.getString(0, "1800");
        } else if (request == confirmRequest) {
            // The agreements are confirmed: go on with the order.
            agreementConfirmed = true;
            new SubmitConfirmListener(this).onListener();
        } else if (request == entrustRequest) {
            // Field 1042 of the first row is shown as the contract number.
            showMessage("委托请求提交成功。合同号为：" + packet.getString(0, "1042"));
            agreementConfirmed = false;
        }
    }

    @Override
    public void onError(String error) {
        // A null error closes the flow without any message.
        if (error != null) {
            showMessage(error);
        }
    }

    @Override
    public void onSuccess(String token) {
        submitEntrust((RequestPacket) null, token);
        // submitEntrust has already read the amount from the form, so clearing the form afterwards
        // does not change the order.
        resetInput();
    }

    @Override
    public void onTimeout() {
        showMessage("网络或接口异常，适当性检查中断");
    }
}
