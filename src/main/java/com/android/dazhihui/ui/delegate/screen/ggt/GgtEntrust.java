/*
 * Adds an HK-connect order form on top of the base trade screen, which is opened with the stock
 * code passed as codes. init copies that code into scode for the base screen, inflates the form
 * above it and hooks its watchers and spinner listener. The account spinner is filled from
 * GgtTradeMenu's rows for the connect direction, and addAccountInfo writes the chosen account into
 * a request. A code query is resent through quoteHandler, and its reply sets the market and the
 * quantity available that refreshView shows. The suitability callbacks end the flow: success
 * empties the form.
 */
package com.android.dazhihui.ui.delegate.screen.ggt;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import app.ggt.ui.EntrustCodeWatcher;
import app.ggt.ui.EntrustPriceWatcher;
import app.ggt.ui.EntrustSpinnerListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.appropriateness.listener.SuitabilityFlow;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;

import com.android.dazhihui.R;
import com.android.dazhihui.util.Functions;
import com.android.dazhihui.ui.delegate.screen.trade.TradeCommonStock2;

/**
 * The HK-connect entrust screen as the holding, cancel and menu pages open it: the tabbed
 * HK-connect trade screen, with the stock code passed as "codes", above it the HK order form
 * (shareholder account, code, order type, price, quantity, the quantity available).
 */
public class GgtEntrust extends TradeCommonStock2 implements SuitabilityFlow.TradeCallback {
    public EditText codeEdit;
    public EditText priceEdit;
    public EditText qtyEdit;
    public Spinner stockSpinner;
    public Spinner typeSpinner;
    public TextView availableView;
    /** 0 Shanghai connect (shareholder accounts of market 17), 1 Shenzhen connect (21). */
    public int direction;
    /** 0 orders go through the suitability check first. */
    public int entrustMode;
    public String market;
    /**
     * Holds the same array as accountData. Column 0 goes out as 1021, and column 1 goes out as
     * 1019 and is the spinner's text.
     */
    public String[][] zenveVel;
    public String[][] accountData;
    public ValidationRequest codeQueryRequest;
    /**
     * Shown by refreshView; an empty value or "0" shows as a blank.
     */
    public String availableText = "";
    public String lastPrice = "";
    public boolean priceChanged;
    public boolean refreshPending;
    /**
     * The account position chosen again when the accounts reload; a position past the end falls
     * back to 0.
     */
    public int savedIndex;
    /** Message 0 queries the code typed again (its market, name and quantity available). */
    public final Handler quoteHandler = new Handler(Looper.getMainLooper(), msg -> {
        sendCodeQuery();
        return true;
    });
    /**
     * The same Handler object, so messages sent through either name share one queue entry per
     * what.
     */
    public final Handler queryHandler = quoteHandler;

    @Override
    public void init(Bundle savedInstanceState) {
        Intent intent = getIntent();
        String code = intent.getStringExtra("codes");
        // Copied only when scode is absent, so an explicit scode wins. It is done before
        // super.init so the intent already carries scode when the base init runs.
        if (code != null && intent.getStringExtra("scode") == null) {
            intent.putExtra("scode", code);
        }
        super.init(savedInstanceState);
        View form = getLayoutInflater().inflate(R.layout.ggt_entrust_form, null);
        ((ViewGroup) header.getParent()).addView(form, 1);
        codeEdit = form.findViewById(R.id.ggt_code);
        priceEdit = form.findViewById(R.id.ggt_price);
        qtyEdit = form.findViewById(R.id.ggt_quantity);
        stockSpinner = form.findViewById(R.id.ggt_account);
        typeSpinner = form.findViewById(R.id.ggt_type);
        availableView = form.findViewById(R.id.ggt_available);
        // Copies shSzType as the base screen left it after super.init.
        direction = shSzType;
        ArrayAdapter<CharSequence> types = ArrayAdapter.createFromResource(this, R.array.ggt_entrust_types,
                android.R.layout.simple_spinner_item);
        types.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(types);
        EntrustSpinnerListener spinnerListener = new EntrustSpinnerListener(this);
        stockSpinner.setOnItemSelectedListener(spinnerListener);
        typeSpinner.setOnItemSelectedListener(spinnerListener);
        codeEdit.addTextChangedListener(new EntrustCodeWatcher(this));
        priceEdit.addTextChangedListener(new EntrustPriceWatcher(this));
        // Setting the text last fires the code watcher added above for the passed code.
        if (code != null) {
            codeEdit.setText(code);
        }
    }

    /** The shareholder accounts of the connect (17 or 21), into the account spinner. */
    public void loadAccountData(int direction) {
        String[][] rows = direction == 1 ? GgtTradeMenu.group21Rows : GgtTradeMenu.group17Rows;
        // splitRowsByCode is tried once; if the rows are still null, the spinner is disabled and
        // keeps its old adapter.
        if (rows == null) {
            GgtTradeMenu.splitRowsByCode();
            rows = direction == 1 ? GgtTradeMenu.group21Rows : GgtTradeMenu.group17Rows;
        }
        accountData = rows;
        zenveVel = rows;
        if (rows == null) {
            stockSpinner.setEnabled(false);
            return;
        }
        String[] items = new String[rows.length];
        for (int i = 0; i < rows.length; i++) {
            items[i] = rows[i][1];
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        stockSpinner.setAdapter(adapter);
        // For example, savedIndex 3 with two accounts selects position 0.
        stockSpinner.setSelection(savedIndex < rows.length ? savedIndex : 0);
    }

    /** The market and shareholder account chosen, into a request (the connect's market without an account). */
    public void addAccountInfo(int direction, RequestPacket packet) {
        int index = stockSpinner.getSelectedItemPosition();
        // An in-range position sends both market and account. Otherwise only the connect's market
        // goes out and 1019 is not set.
        if (zenveVel != null && index >= 0 && index < zenveVel.length) {
            packet.fields.put("1021", Functions.nonNull(zenveVel[index][0]));
            packet.fields.put("1019", Functions.nonNull(zenveVel[index][1]));
        } else {
            packet.fields.put("1021", direction == 1 ? "21" : "17");
        }
    }

    public void sendCodeQuery() {
        // Needs a code and an earlier request to copy. The messages are wrapped in a new request
        // so handleResponse matches this send and not the older one.
        if (stockCode == null || codeQueryRequest == null) {
            return;
        }
        codeQueryRequest = new ValidationRequest(codeQueryRequest.messages);
        registRequestListener(codeQueryRequest);
        sendRequest(codeQueryRequest);
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        // Only the code query's reply is handled here; the base class gets every other reply
        // through super.
        if (request != codeQueryRequest) {
            return;
        }
        DataPacket packet = ((ResponsePacket) response).message;
        if (!DataPacket.checkConnected(packet, this)) {
            return;
        }
        RequestPacket reply = RequestPacket.parse(packet.payload);
        if (!reply.isSuccess()) {
            promptTrade(reply.getErrorMessage());
            return;
        }
        market = reply.getValue(0, "1021");
        // nonNull keeps refreshView's length check from getting a null; market itself may be null.
        availableText = Functions.nonNull(reply.getValue(0, "1462"));
        refreshView();
    }

    /** Forgets what the last code's query answered. */
    public void clearInfo() {
        market = null;
        availableText = "";
        lastPrice = "";
        priceChanged = false;
        refreshView();
    }

    /** The quantity available, blank while unknown. */
    public void refreshView() {
        // For example, "0" and "" both show " ", and "300" shows "300".
        availableView.setText(availableText.length() == 0 || availableText.equals("0") ? " " : availableText);
    }

    public void setStockCode(String code) {
        stockCode = code;
        // A null code clears the text.
        codeEdit.setText(code == null ? "" : code);
    }

    /** Empties the form: code, price and quantity, the first account. */
    public void resetInputs() {
        codeEdit.setText("");
        priceEdit.setText("");
        qtyEdit.setText("");
        savedIndex = 0;
        // setSelection is skipped when the spinner has no adapter or no items.
        if (stockSpinner.getAdapter() != null && stockSpinner.getAdapter().getCount() > 0) {
            stockSpinner.setSelection(0);
        }
        clearInfo();
    }

    /** A new price makes the quantity available unknown until it is queried again. */
    public static void resetPriceState(GgtEntrust entrust, int available) {
        // Stores the number as text; passing 0 makes refreshView show a blank.
        entrust.availableText = String.valueOf(available);
    }

    /** Another account or order type chosen: the code is queried again for it. */
    public static void refreshOptions(GgtEntrust entrust) {
        // Removing queued message 0 first means several quick changes leave one pending query.
        entrust.quoteHandler.removeMessages(0);
        entrust.quoteHandler.sendEmptyMessage(0);
    }

    @Override
    public void onError(String error) {
        promptTrade(error);
    }

    @Override
    public void onSuccess(String data) {
        // The code is cleared first, then resetInputs empties the fields and the last query's
        // answer.
        setStockCode(null);
        resetInputs();
    }

    @Override
    public void onTimeout() {
        promptRequestError(0);
    }
}
