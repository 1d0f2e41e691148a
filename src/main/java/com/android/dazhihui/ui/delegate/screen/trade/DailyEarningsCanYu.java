/*
 * Runs the daily earnings join in two requests. When logged in, init sends the product query; its
 * answer stores the account, the two other fields and the agreement list that the join needs. The
 * join button opens the agreement dialog, and so does the product answer when the page was opened
 * after account opening. The dialog's confirm, through the static onConfirm, sends the join with
 * the saved values. handleResponse routes each answer by comparing it with the fields that hold
 * the sent requests.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.cancel.DailyEarningsDialog;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.delegate.screen.otc.OtcEntrust;
import com.android.dazhihui.ui.widget.DzhHeader;

import java.util.ArrayList;

/**
 * Joining the daily earnings (日日盈参与): the product query (12382) gives its code (1090), company
 * (1115), contract (1800) and agreements (1867); the join button lists the agreements in a
 * DailyEarningsDialog, whose confirm joins (12386). Opened with "kaihu" = "success" after the fund
 * account opening, the agreements come up as soon as the product is known.
 */
public class DailyEarningsCanYu extends DelegateBaseActivity implements DzhHeader.HeaderListener,
        DzhHeader.HeaderClickListener, View.OnClickListener {

    /** One agreement: action "0" signed by request, "1" a web page, "5" a page of the app. */
    public static class EarningItem {
        public String name;
        public String productCode;
        public String actionType;
        public String actionUrl;
    }

    /** The agreement dialog's host: the screen it belongs to. */
    public static class EarningsCallback implements DailyEarningsDialog.Callback {
        public final DailyEarningsCanYu screen;
        public final DailyEarningsCanYu outer;

        public EarningsCallback(DailyEarningsCanYu screen) {
            this.screen = screen;
            this.outer = screen;
        }
    }

    public DzhHeader header;
    public TextView accountView;
    public Button joinButton;
    public DailyEarningsDialog earningsDialog;
    /**
     * Filled only from the product answer; before that answer arrives, the dialog opens with no
     * names.
     */
    public ArrayList<EarningItem> items = new ArrayList<EarningItem>();
    public String account;
    public String extraValue;
    public String branchCode;
    public boolean afterOpening;

    public ValidationRequest productRequest;
    public ValidationRequest earningsRequest;
    public ValidationRequest joinRequest;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.daily_earning_canyu);
        afterOpening = "success".equals(getIntent().getStringExtra("kaihu"));
        header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        accountView = (TextView) findViewById(R.id.tv_account);
        joinButton = (Button) findViewById(R.id.btn_join);
        joinButton.setOnClickListener(this);
        header.setup(this, this);
        // When not logged in, no product query is sent, so the account fields stay null and items
        // stays empty.
        if (TradeManager.isLoggedIn()) {
            RequestPacket packet = TradeManager.createRequest("12382");
            packet.params.put("1026", "4");
            packet.params.put("2315", "2");
            productRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.build())});
            registRequestListener(productRequest);
            sendRequest(productRequest, true);
        }
    }

    @Override
    public void changeLookFace(LookFace lookFace) {
        super.changeLookFace(lookFace);
        header.applyLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        params.style = 40;
        params.title = "日日盈";
        params.listener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
    }

    @Override
    public boolean OnChildClick(View v) {
        // A header child tagged 0 closes the screen.
        if ((Integer) v.getTag() == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // joinButton is the only view given this listener in the shown code, so any click here
        // opens the agreements.
        showAgreements();
    }

    /** The agreements to read, with the confirm that joins. */
    public void showAgreements() {
        // Names keep the order of items; the array is empty when no product answer has filled
        // items.
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).name;
        }
        earningsDialog = new DailyEarningsDialog(this, names, "同意并参与", "取消");
        // The host is set after the dialog is built and before it is shown.
        earningsDialog.host = new EarningsCallback(this);
        earningsDialog.show();
    }

    /** The agreements were confirmed: join (12386). */
    public static void onConfirm(DailyEarningsCanYu screen) {
        // The dialog is dismissed first, so it closes even when the user is not logged in and
        // nothing is sent.
        screen.earningsDialog.dismiss();
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        RequestPacket packet = TradeManager.createRequest("12386");
        // Values still null, as when confirming before the product answer arrives, are sent as
        // empty strings.
        packet.params.put("1090", screen.account == null ? "" : screen.account);
        packet.params.put("1115", screen.extraValue == null ? "" : screen.extraValue);
        packet.params.put("1026", "0");
        packet.params.put("1800", screen.branchCode == null ? "" : screen.branchCode);
        packet.params.put("2315", "2");
        screen.joinRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.build())});
        screen.registRequestListener(screen.joinRequest);
        screen.sendRequest(screen.joinRequest, true);
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        DataPacket data = ((ResponsePacket) response).message;
        // Checks run before any request filter: a failed connection ends handling, and a failed
        // answer to any request is shown through promptTrade.
        if (!DataPacket.checkConnected(data, this)) {
            return;
        }
        RequestPacket packet = RequestPacket.parse(data.payload);
        if (!packet.isSuccess()) {
            promptTrade(packet.getMessage());
            return;
        }
        if (request == productRequest) {
            // A product answer with no rows leaves the earlier values and items unchanged.
            if (packet.getRowCount() == 0) {
                return;
            }
            account = packet.getString(0, "1090");
            extraValue = packet.getString(0, "1115");
            branchCode = packet.getString(0, "1800");
            accountView.setText(account);
            // Cleared before refilling, so a repeated product answer does not duplicate
            // agreements; parts 0 to 3 give the name, product code, action type and URL.
            items.clear();
            for (String[] parts : OtcEntrust.agreements(packet)) {
                EarningItem item = new EarningItem();
                item.name = parts[0];
                item.productCode = parts[1];
                item.actionType = parts[2];
                item.actionUrl = parts[3];
                items.add(item);
            }
            // After account opening, the agreements pop up without a tap on join.
            if (afterOpening) {
                showAgreements();
            }
        } else if (request == earningsRequest) {
            showShortToast(packet.getMessage());
        } else if (request == joinRequest) {
            // The message is read from field 1208 of the first row, with a fixed success text when
            // it is null.
            String message = packet.getString(0, "1208");
            promptTrade(message == null ? "参与成功。" : message);
        }
    }
}
