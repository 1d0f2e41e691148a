/*
 * Builds the vote service password form in code from the trade account list and submits one order
 * per valid tap. init turns each usable account row into an {account, market} pair and a drop-down
 * label, then adds two service entries for it. onClick requires a selected account, a selected
 * service code and a non-empty check code. sendService then resolves the account's market and
 * sends the 11116 order. handleResponse shows the reply in a dialog and clears the code.
 */
package com.android.dazhihui.ui.delegate.screen.vote;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DropDownEditTextView;

import java.util.ArrayList;
import java.util.List;

import vote.ui.AccountDropDownListener;
import vote.ui.ContractDropDownListener;
import vote.ui.DismissDialogClickListener;
import vote.ui.InputVisibilityWatcher;

/**
 * The network vote service password: for a shareholder account, the password is activated or
 * reported lost by a buy order of the exchange's service code 369999 at 1.000 (activate) or 2.000
 * (report lost), the check code as its quantity. The result is shown in a dialog.
 */
public class PasswordService extends DelegateBaseActivity implements View.OnClickListener {
    public static final String SERVICE_CODE = "369999";

    /** One service of one account: its name, the code ordered and the price that selects it. */
    public static class ServiceItem {
        public String account;
        public String name;
        public String code;
        public String value;

        public ServiceItem(String account, String name, String code, String value) {
            this.account = account;
            this.name = name;
            this.code = code;
            this.value = value;
        }
    }

    /** The accounts: {account, market type}. */
    public List<String[]> accountList = new ArrayList<String[]>();
    /**
     * Holds two entries per account, activate then report lost; for example, two accounts give
     * four entries in that order.
     */
    public List<ServiceItem> serviceList = new ArrayList<ServiceItem>();
    public String selectedAccount;
    public String selectedMarket;
    public String selectedServiceCode;
    public String selectedServiceValue;
    public DropDownEditTextView accountDropDown;
    public DropDownEditTextView serviceDropDown;
    public TextView serviceText;
    public EditText codeEdit;
    public Button clearButton;
    public Button submitButton;
    public AlertDialog dialog;
    public ValidationRequest submitRequest;

    @Override
    public void init(Bundle icicle) {
        super.init(icicle);
        List<String> accountNames = new ArrayList<String>();
        String[][] accounts = TradeManager.accountList;
        if (accounts != null) {
            for (String[] row : accounts) {
                // Rows that are null, have fewer than two columns or have a null account are
                // skipped; column 0 is the market and column 1 the account, swapped in the stored
                // pair.
                if (row != null && row.length > 1 && row[1] != null) {
                    accountList.add(new String[]{row[1], row[0]});
                    // The label is the market name, a space, then the account.
                    accountNames.add(TradeManager.getMarketName(row[0]) + " " + row[1]);
                    serviceList.add(new ServiceItem(row[1], "服务密码激活", SERVICE_CODE, "1.000"));
                    serviceList.add(new ServiceItem(row[1], "服务密码挂失", SERVICE_CODE, "2.000"));
                }
            }
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        accountDropDown = new DropDownEditTextView(this);
        accountDropDown.setEditable(false);
        accountDropDown.setOnItemChangeListener(new AccountDropDownListener(this));
        root.addView(accountDropDown);
        serviceDropDown = new DropDownEditTextView(this);
        serviceDropDown.setEditable(false);
        serviceDropDown.setOnItemChangeListener(new ContractDropDownListener(this));
        root.addView(serviceDropDown);
        serviceText = new TextView(this);
        root.addView(serviceText);
        codeEdit = new EditText(this);
        codeEdit.setHint("校验号码");
        codeEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        root.addView(codeEdit);
        clearButton = new Button(this);
        clearButton.setText("清除");
        // The clear button starts hidden.
        clearButton.setVisibility(View.INVISIBLE);
        clearButton.setOnClickListener(this);
        codeEdit.addTextChangedListener(new InputVisibilityWatcher(this));
        root.addView(clearButton);
        submitButton = new Button(this);
        submitButton.setText("提交");
        submitButton.setOnClickListener(this);
        root.addView(submitButton);
        setContentView(root);
        // The labels follow the order of accountList.
        accountDropDown.setDataList(accountNames, 0, true);
    }

    /** Shows the code and price the selected service orders. */
    public void updateService() {
        // For example, the activate service shows code 369999 with price 1.000.
        serviceText.setText("申报代码：" + selectedServiceCode + "  申报价格：" + selectedServiceValue);
    }

    @Override
    public void onClick(View v) {
        if (v == clearButton) {
            codeEdit.setText("");
        } else if (v == submitButton) {
            // A missing selection is reported first, then an empty code; an order is sent only
            // when both checks pass.
            if (selectedAccount == null || selectedServiceCode == null) {
                promptTrade("　　没有可用的股东账号。");
            } else if (codeEdit.getText().length() == 0) {
                promptTrade("　　请输入校验号码。");
            } else {
                sendService();
            }
        }
    }

    /** A buy order of the service code at the service's price, the check code as its quantity. */
    public final void sendService() {
        // The loop never breaks, so a duplicated account takes the market of the last match; with
        // no match, selectedMarket keeps its previous value and is sent as "" only if it was never
        // set.
        for (String[] account : accountList) {
            if (account[0].equals(selectedAccount)) {
                selectedMarket = account[1];
            }
        }
        RequestPacket packet = TradeManager.createRequest("11116");
        // Both services send the same 1026 value and code; only the price in 1041 tells them
        // apart, and the check code goes in 1040 as the quantity.
        packet.params.put("1026", "0");
        packet.params.put("1021", selectedMarket == null ? "" : selectedMarket);
        packet.params.put("1019", selectedAccount);
        packet.params.put("1036", selectedServiceCode);
        packet.params.put("1041", selectedServiceValue);
        packet.params.put("1040", codeEdit.getText().toString());
        submitRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.build())});
        registRequestListener(submitRequest);
        sendRequest(submitRequest);
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        // Only replies to the latest submitRequest open the result dialog.
        if (request != submitRequest) {
            return;
        }
        DataPacket message = ((ResponsePacket) response).message;
        if (!DataPacket.checkConnected(message, this)) {
            return;
        }
        RequestPacket reply = RequestPacket.parse(message.payload);
        // On success the fixed text is followed by the server message; on failure only the error
        // message is shown.
        String text = reply.isSuccess() ? "　　委托已提交。" + reply.getMessage() : reply.getErrorMessage();
        Button close = new Button(this);
        close.setText("确定");
        // The close button is the dialog's only view, and the dialog is stored in dialog before
        // its close listener is attached.
        dialog = new AlertDialog.Builder(this).setMessage(text).setView(close).create();
        close.setOnClickListener(new DismissDialogClickListener(this));
        dialog.show();
        // The check code is cleared after both success and failure.
        codeEdit.setText("");
    }
}
