package com.android.dazhihui.ui.delegate.screen.galvilia;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * A cash-product withdrawal reservation: id_Mark 0 adds one (code, date and amount typed in), 1
 * changes the amount of the reservation the query screen passed (id_fundcode, id_DATE,
 * id_callARG). Both go out as the 12312 reservation request the query screen uses, with 1026 the
 * operation (0 add, 1 change; the query screen's cancel is 2).
 */
public class GalviLiaReserve extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    public DzhHeader header;
    public int idMark;
    public String title;
    public String callArg = "";
    public EditText codeEdit;
    public EditText amountEdit;
    public TextView dateText;
    public Button submitButton;
    public ValidationRequest reserveRequest;

    @Override
    public boolean OnChildClick(View v) {
        if (((Integer) v.getTag()).intValue() == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        params.height = 40;
        params.title = this.title;
        params.listener = this;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            idMark = bundle.getInt("id_Mark");
            title = bundle.getString("name_Mark");
        }
        setContentView(R.layout.trade_galvilia_handler_reservation);
        header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        header.setListeners(this, this);
        codeEdit = (EditText) findViewById(R.id.StockCodeEdit);
        amountEdit = (EditText) findViewById(R.id.AmountEdit);
        dateText = (TextView) findViewById(R.id.DateText);
        submitButton = (Button) findViewById(R.id.Button01);
        findViewById(R.id.StateRow).setVisibility(View.GONE);
        findViewById(R.id.CanRow).setVisibility(View.GONE);
        findViewById(R.id.RegiRow).setVisibility(View.GONE);
        findViewById(R.id.entrustable_tableLayout).setVisibility(View.GONE);
        if (bundle != null && idMark == 1) {
            String code = bundle.getString("id_fundcode");
            codeEdit.setText(code == null ? "" : code);
            codeEdit.setEnabled(false);
            String date = bundle.getString("id_DATE");
            dateText.setText(date == null ? "" : date);
            String arg = bundle.getString("id_callARG");
            callArg = arg == null ? "" : arg;
        }
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReserve();
            }
        });
    }

    public final void sendReserve() {
        String code = codeEdit.getText().toString().trim();
        String amount = amountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(amount)) {
            promptTrade("请输入代码和金额。");
            return;
        }
        RequestPacket packet = TradeManager.createRequest("12312");
        packet.params.put("1026", idMark == 1 ? "1" : "0");
        packet.params.put("1287", dateText.getText().toString());
        packet.params.put("1090", code);
        packet.params.put("1186", amount);
        packet.params.put("1800", callArg);
        reserveRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.getData())});
        registRequestListener(reserveRequest);
        sendRequest(reserveRequest, true);
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        DataPacket data = ((ResponsePacket) response).message;
        if (request == reserveRequest && DataPacket.checkConnected(data, this)) {
            RequestPacket result = RequestPacket.parse(data.payload);
            if (result.isSuccess()) {
                showMessage(result.getString(0, "1208"), true);
            } else {
                promptTrade(result.getErrorMessage());
            }
        }
    }
}
