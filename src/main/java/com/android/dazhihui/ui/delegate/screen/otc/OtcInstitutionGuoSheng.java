/*
 * Runs two trade requests through the base activity's listener: queryInstitutions sends the list
 * request on start, and its reply rebuilds the parallel code and name arrays behind the spinner.
 * The open request is held in openRequest but is sent by code outside this screen. requesting
 * marks that request as in flight and is cleared by its reply, its timeout or a network failure
 * alike. A successful open flags OtcEntrust to ask for its product again on resume, and re-sends
 * the list request so the spinner is refreshed.
 */
package com.android.dazhihui.ui.delegate.screen.otc;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import app.format.AppConfig;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.otc.InstitutionSpinnerListener;
import app.trade.otc.InstitutionSubmitListener;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

/**
 * Opens an account at a registration institution (机构开户): the institutions not yet opened
 * (12902, 1011 = 2) fill the spinner, the submit opens the picked one (12900). With the extra
 * "mark_type" set (the financial menus' 理财开户) the account is the financial one (1026 = 1).
 */
public class OtcInstitutionGuoSheng extends DelegateBaseActivity implements DzhHeader.HeaderListener,
        DzhHeader.HeaderClickListener {

    public DzhHeader header;
    public Spinner institutionSpinner;
    public Button submitButton;
    /**
     * Parallel to institutionNames: index i of both comes from reply row i, so a spinner position
     * picks the matching code.
     */
    public String[] institutionCodes;
    public String[] institutionNames;
    /**
     * Index of the picked spinner entry; reset to 0 whenever a new list arrives.
     */
    public int selectedIndex;
    /**
     * Holds the boolean extra "mark_type", false when the extra is absent.
     */
    public boolean opened;
    /** True from a send of the open request until its reply, timeout or failure. */
    public boolean requesting;

    public ValidationRequest listRequest;
    public ValidationRequest openRequest;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        setContentView(R.layout.trade_otc_institution_guosheng);
        opened = getIntent().getBooleanExtra("mark_type", false);
        header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        institutionSpinner = (Spinner) findViewById(R.id.sp_institution);
        submitButton = (Button) findViewById(R.id.btn_submit);
        institutionSpinner.setOnItemSelectedListener(new InstitutionSpinnerListener(this));
        submitButton.setOnClickListener(new InstitutionSubmitListener(this));
        header.setup(this, this);
        queryInstitutions();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        params.type = 40;
        params.title = "机构开户";
        params.clickListener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
    }

    @Override
    public boolean OnChildClick(View v) {
        // The header item tagged 0 closes the screen; false is returned in every case.
        if ((Integer) v.getTag() == 0) {
            finish();
        }
        return false;
    }

    /** The institutions where no account is open yet. */
    public void queryInstitutions() {
        // When logged out nothing is sent, and the spinner keeps whatever it showed before.
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        RequestPacket packet = TradeManager.createRequest("12902");
        packet.params.put("1011", "2");
        packet.params.put("1206", "0");
        packet.params.put("1277", "1000");
        packet.params.put("2315", "2");
        listRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.build())});
        registRequestListener(listRequest);
        sendTradeRequest(listRequest, true);
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        DataPacket data = ((ResponsePacket) response).message;
        // Cleared before the connection and success checks, so a failed or rejected open still
        // frees requesting.
        if (request == openRequest) {
            requesting = false;
        }
        if (!DataPacket.checkConnected(data, this)) {
            return;
        }
        RequestPacket packet = RequestPacket.parse(data.payload);
        if (!packet.isSuccess()) {
            promptTrade(packet.getMessage());
            return;
        }
        if (request == listRequest) {
            // Broker 8662 names the institution by 6110/3195, the others by 1115/1089.
            boolean broker8662 = AppConfig.getBrokerCode() == 8662;
            int count = packet.getRowCount();
            // Both arrays are sized from the row count, so an empty reply leaves an empty spinner
            // rather than the old list.
            institutionCodes = new String[count];
            institutionNames = new String[count];
            for (int i = 0; i < count; i++) {
                institutionCodes[i] = Functions.formatText(packet.getString(i, broker8662 ? "6110" : "1115"));
                String name = packet.getString(i, broker8662 ? "3195" : "1089");
                // A missing name becomes an empty string so the adapter is never given a null
                // item.
                institutionNames[i] = name == null ? "" : name;
            }
            selectedIndex = 0;
            institutionSpinner.setAdapter(new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, institutionNames));
        } else if (request == openRequest) {
            // OtcEntrust.onResume reads and clears this flag, then asks for its product again.
            OtcEntrust.fundAccountOpened = true;
            promptTrade(Functions.formatText(packet.getString(0, "1208")));
            // Asks for the list again (1011 = 2) so the spinner reflects the open just made.
            queryInstitutions();
        }
    }

    @Override
    public void handleTimeout(Requestable request) {
        super.handleTimeout(request);
        // Only the open request's flag is tracked; a timeout of the list request changes nothing
        // here.
        if (request == openRequest) {
            requesting = false;
        }
    }

    @Override
    public void netException(Requestable request, Exception e) {
        super.netException(request, e);
        if (request == openRequest) {
            requesting = false;
        }
    }
}
