/*
 * Collects a fund code, an amount and a schedule, and confirms the plan with the user before it is
 * sent. Each edit of the code clears the looked-up fund and its name; a code of exactly six
 * characters sends the 11916 lookup, and a successful reply stores fundInfo and fills in the name.
 * The submit button needs fundInfo and an amount; it then disables itself and shows a confirm
 * dialog whose cancel re-enables it through onConfirmHandled. handleResponse tells the lookup
 * reply from the open reply by request identity.
 */
package com.android.dazhihui.ui.delegate.screen.fund;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import app.fund.autoinvest.ui.AipOpenConfirmListener;
import app.fund.autoinvest.ui.AipOpenResubmitListener;
import app.fund.autoinvest.ui.PaymentCodeMapper;
import app.fund.dispatch.DatePickerOptions;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.util.Functions;
import com.android.melnero.ui.widget.BaseDialog;

import java.util.Arrays;

/**
 * Opens a mutual fund auto-invest plan (12082): a whole fund code asks for the fund (11916, whose
 * reply gives its name and company); the day (1397) and the cycle (1398) come from the spinners.
 * The confirmation sends the plan (AipOpenConfirmListener); a reply that warns (1208) offers to
 * send it again accepting the risk (AipOpenResubmitListener, risk level 1).
 */
public class FundMutualAIPOpen extends DelegateBaseActivity {
    public EditText fundCodeInput, fundNameInput, amountInput, discountAmountInput;
    public Spinner payTypeSpinner, bankSpinner;
    public Button submitButton;
    /**
     * The last successful lookup reply; null means there is no valid fund for the current code,
     * which blocks submit.
     */
    public RequestPacket fundInfo;
    public String fundCode, fundName, fundCompanyCode;
    /**
     * When this is "1", a 1208 warning in the open reply does not raise the prompt again; a
     * success resets it to "0".
     */
    public String riskLevel = "0";
    public ValidationRequest fundInfoRequest, openRequest;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.fund_mutual_aip_open);
        fundCodeInput = (EditText) findViewById(R.id.et_code);
        fundNameInput = (EditText) findViewById(R.id.et_name);
        amountInput = (EditText) findViewById(R.id.et_amount);
        discountAmountInput = (EditText) findViewById(R.id.et_discount);
        // Despite its name, this spinner is the sp_day view and holds the day numbers.
        payTypeSpinner = (Spinner) findViewById(R.id.sp_day);
        // This spinner is the sp_cycle view and holds the cycles; its selection is shown as the
        // cycle in the confirm dialog.
        bankSpinner = (Spinner) findViewById(R.id.sp_cycle);
        submitButton = (Button) findViewById(R.id.btn_entrust);
        payTypeSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, DatePickerOptions.getDayNumbers()));
        bankSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, Arrays.asList(PaymentCodeMapper.CYCLES)));
        fundCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any change drops the previous lookup, so a fund found for an earlier code cannot
                // be submitted with an edited one.
                fundInfo = null;
                fundNameInput.setText("");
                // Only a six-character code triggers a lookup: typing "00001" sends nothing, and
                // the sixth character sends 11916 with 1090 set to the whole code.
                if (s.length() == 6) {
                    RequestPacket packet = TradeManager.createRequest("11916");
                    packet.params.put("1090", s.toString());
                    fundInfoRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.build())});
                    registRequestListener(fundInfoRequest);
                    sendRequest(fundInfoRequest, true);
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A looked-up fund and a non-empty amount are both required; the amount is not
                // checked further here.
                if (fundInfo == null || amountInput.getText().length() == 0) {
                    promptTrade("请输入基金代码和定投金额。");
                    return;
                }
                // Disabled so a second dialog cannot be opened while this one is showing; the
                // cancel listener below enables it again.
                submitButton.setEnabled(false);
                promptTrade("开通定投", "基金代码：" + fundCodeInput.getText() + "\n基金简称：" + fundNameInput.getText()
                                + "\n定投金额：" + amountInput.getText() + "\n定投周期：" + bankSpinner.getSelectedItem()
                                + "\n是否确认开通？", "确定", "取消", new AipOpenConfirmListener(FundMutualAIPOpen.this),
                        new BaseDialog.DialogListener() {
                            @Override
                            public void onListener() {
                                onConfirmHandled();
                            }
                        }, null);
            }
        });
    }

    /** The confirmation is over (sent or not): the button can be pressed again. */
    public void onConfirmHandled() {
        submitButton.setEnabled(true);
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        DataPacket data = ((ResponsePacket) response).message;
        // A failed connection check ends handling for both requests.
        if (!DataPacket.checkConnected(data, this)) {
            return;
        }
        RequestPacket result = RequestPacket.parse(data.payload);
        if (request == fundInfoRequest) {
            // A success with no rows counts as a failure: the server message is shown and fundInfo
            // stays null.
            if (result.isSuccess() && result.getRowCount() > 0) {
                fundInfo = result;
                fundNameInput.setText(Functions.nonNull(result.getString(0, "1091")));
            } else {
                promptTrade(result.getMessage());
            }
        } else if (request == openRequest) {
            if (!result.isSuccess()) {
                promptTrade(result.getMessage());
            } else if (result.getString(0, "1208") != null && !"1".equals(riskLevel)) {
                promptTrade("提示", result.getString(0, "1208"), "确定", "取消",
                        new AipOpenResubmitListener(this), null, null);
            } else {
                // Reset so that the next plan starts without accepted risk.
                riskLevel = "0";
                promptTrade("定投开通成功，委托编号" + Functions.nonNull(result.getString(0, "1042")));
            }
        }
    }
}
