/*
 * Drives a fund entrust screen through a chain of server requests. When the screen is created, its
 * arguments set the labels by markId, the account dropdown is filled and the code field may be
 * preset. A fund-info reply selects the matching account, shows the fund name and sends the limit
 * query; the limit reply fills the limit and available amounts and may send a further check query.
 * Submitting goes through entrustBuy, which either runs the suitability flow first, with its
 * outcome coming back through onSuccess or onError, or calls entrustCheck directly. Replies are
 * routed by comparing the request against the stored request fields, so each field must be
 * assigned before its request is sent.
 */
package app.fund.autoinvest.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.trade.args.CommonHelper;
import app.format.AppConfig;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.fund.dispatch.LofFundDialog;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.login.listeners.BaseTradeFragment;
import app.trade.appropriateness.listener.SuitabilityFlow;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

/**
 * Implements TradeCallback so the suitability flow started in entrustBuy can report back through
 * onSuccess and onError.
 */
public class FundEntrustFragment extends BaseTradeFragment implements SuitabilityFlow.TradeCallback {
    public TextView fundNameView;
    public Button allBackButton;
    public EditText codeEdit;
    public EditText amountEdit;
    public Button submitButton;
    public TextView availableView;
    public TextView limitView;
    public TextView limitLabel;
    public TextView amountLabel;
    public DropDownEditTextView accountView;
    /**
     * Account type returned by the fund-info query; it picks the dropdown entry and is sent,
     * normalized, with the check query.
     */
    public String accountType;
    public String markName;
    public String codes;
    public LofFundDialog fundDialog;
    /**
     * Normalized value from the check query's reply, set only when that query succeeds.
     */
    public String checkResult;
    /**
     * Mode read from the arguments, 0 when absent; it chooses the labels, the button colour, the
     * entrust and limit codes, and whether the suitability flow applies.
     */
    public int markId;
    public View rootView;
    /**
     * These request fields are compared by reference in handleResponse to decide which reply
     * arrived.
     */
    public ValidationRequest fundInfoRequest;
    public ValidationRequest limitRequest;
    public ValidationRequest entrustRequest;
    public ValidationRequest checkRequest = null;

    /**
     * Submission entry point: when suitability is enabled and markId is 0 or 2, it starts the flow
     * and returns, leaving the entrust to onSuccess; for markId 1, or when suitability is off, it
     * submits at once with no flow result.
     */
    public static void entrustBuy(FundEntrustFragment fragment, String tradeType) {
        if (AppConfig.isSuitabilityEnabled()) {
            if (fragment.markId == 0 || fragment.markId == 2) {
                // The flow gets the code field's text and the selected account's type and number;
                // markId 0 passes "3", markId 2 passes "4", and the fragment itself is passed in
                // as the callback.
                CommonHelper.resetSingletonInstance().start(fragment.getActivity(), fragment, fragment.codeEdit.getText().toString(), fragment.getSelectedAccountInfo()[0], fragment.getSelectedAccountInfo()[1], "27", fragment.markId == 0 ? "3" : "4", "0");
                // The trade type is stored on the flow instance only after the flow has been
                // started.
                SuitabilityFlow.getInstance().tradeType = Functions.parseInt(tradeType);
                return;
            }
        }
        fragment.entrustCheck(null);
    }

    /**
     * Returns the dropdown's selected row from TradeManager.accounts, or three empty strings when
     * there are no accounts; entries 0 and 1 fill the account fields of every request.
     */
    public final String[] getSelectedAccountInfo() {
        int selectedPosition = this.accountView.getSelectedItemPosition();
        if (TradeManager.accounts.length == 0) {
            return new String[]{"", "", ""};
        }
        return TradeManager.accounts[selectedPosition];
    }

    @Override
    public void onError(String message) {
        if (message != null) {
            promptMessage(message);
        }
    }

    @Override
    public void onSuccess(String message) {
        entrustCheck(message);
    }

    /**
     * Builds and sends the 12896 entrust request from the selected account, the code field and the
     * amount field; markId maps to the entrustBuyOrSell value as 0→"2", 1→"3", 2→"1", any other
     * value→"0".
     */
    public final void entrustCheck(String result) {
        String[] selectedAccount = getSelectedAccountInfo();
        String price = this.codeEdit.getText().toString();
        String entrustBuyOrSell = "0";
        switch (this.markId) {
            case 0:
                entrustBuyOrSell = "2";
                break;
            case 1:
                entrustBuyOrSell = "3";
                break;
            case 2:
                entrustBuyOrSell = "1";
                break;
        }
        // Despite the local name, this holds the amount field's text.
        String account = this.amountEdit.getText().toString();
        RequestPacket packet = TradeManager.newRequest("12896");
        packet.params.put("1026", entrustBuyOrSell);
        packet.params.put("1021", selectedAccount[0]);
        packet.params.put("1019", selectedAccount[1]);
        packet.params.put("1036", price);
        packet.params.put("1040", account);
        packet.params.put("1041", "");
        packet.params.put("2315", "");
        // Key 6225 is added only when a suitability result exists; the direct path passes null and
        // leaves it out.
        if (result != null) {
            packet.params.put("6225", result);
        }
        DataPacket[] dataPackets = new DataPacket[1];
        dataPackets[0] = new DataPacket(packet.build());
        // The request is stored before it is sent so that handleResponse can match its reply by
        // reference.
        this.entrustRequest = new ValidationRequest(dataPackets);
        registRequestListener(this.entrustRequest);
        sendRequest(this.entrustRequest, true);
    }

    @Override
    public void handleResponse(Requestable r, Response response) {
        // The superclass handles the reply first; a reply without a message packet is then
        // ignored.
        super.handleResponse(r, response);
        DataPacket dataPacket = ((ResponsePacket) response).message;
        if (dataPacket != null) {
            // The branches are tested in this order, and each request field is compared by
            // reference, not by content.
            if (r == this.fundInfoRequest) {
                RequestPacket rp = RequestPacket.parse(dataPacket.data);
                if (rp.isSuccess() && rp.getRowCount() > 0) {
                    this.accountType = rp.getString(0, "1021");
                    // Selects the account whose type matches: a match with open kind "1" is
                    // selected and ends the search, while any other match is selected and the
                    // search goes on. Example: matches at 1 (kind "0") and 3 (kind "0") leave 3
                    // selected; if 1 had kind "1", 1 stays selected.
                    for (int i = 0; i < TradeManager.accounts.length; i++) {
                        if (TradeManager.accounts[i][0].equals(this.accountType)) {
                            String strOpenKind = TradeManager.accounts[i][2];
                            if (strOpenKind == null || !strOpenKind.equals("1")) {
                                this.accountView.setData(this.accountView.getDataList(), i, true);
                            } else {
                                this.accountView.setData(this.accountView.getDataList(), i, true);
                                break;
                            }
                        }
                    }
                    this.fundNameView.setText(rp.getString(0, "1037"));
                    // The account just selected is read back here, so the limit query uses it.
                    String[] status = getSelectedAccountInfo();
                    String price = this.codeEdit.getText().toString();
                    String entrustBuyOrSell = "74";
                    // Limit codes by markId: 0→"74", 1→"75", 2→"73"; any other value keeps the
                    // default "74".
                    switch (this.markId) {
                        case 0:
                            entrustBuyOrSell = "74";
                            break;
                        case 1:
                            entrustBuyOrSell = "75";
                            break;
                        case 2:
                            entrustBuyOrSell = "73";
                            break;
                    }
                    // String.valueOf(12124) gives the string "12124", the same form as the other
                    // request codes.
                    RequestPacket packet = TradeManager.newRequest(String.valueOf(12124));
                    packet.params.put("1026", entrustBuyOrSell);
                    packet.params.put("1021", status[0]);
                    packet.params.put("1019", status[1]);
                    packet.params.put("1036", price);
                    packet.params.put("1041", "");
                    packet.params.put("1221", "");
                    packet.params.put("1028", "");
                    DataPacket[] dataPackets = new DataPacket[1];
                    dataPackets[0] = new DataPacket(packet.build());
                    this.limitRequest = new ValidationRequest(dataPackets);
                    registRequestListener(this.limitRequest);
                    sendRequest(this.limitRequest, true);
                } else return;
            } else if (r == null) {
                RequestPacket rp2 = RequestPacket.parse(dataPacket.data);
                if (rp2.isSuccess() && rp2.getRowCount() > 0) {
                    this.availableView.setText(rp2.getString(0, "1078"));
                }
            } else if (r == this.limitRequest) {
                RequestPacket rp3 = RequestPacket.parse(dataPacket.data);
                if (rp3.isSuccess() && rp3.getRowCount() > 0) {
                    this.limitView.setText(rp3.getString(0, "1462"));
                    this.availableView.setText(rp3.getString(0, "1078"));
                }
                // The check query follows any limit reply, successful or not, but only for this
                // broker id and when TradeManager reports checks enabled.
                if (AppConfig.getBrokerId() == 8635 && TradeManager.isCheckEnabled()) {
                    String price2 = this.codeEdit.getText().toString();
                    RequestPacket packet2 = TradeManager.newRequest("22028");
                    packet2.params.put("1021", Functions.normalize(this.accountType));
                    packet2.params.put("1036", price2);
                    packet2.params.put("1026", "1");
                    packet2.params.put("2315", "");
                    DataPacket[] dataPackets2 = new DataPacket[1];
                    dataPackets2[0] = new DataPacket(packet2.build());
                    this.checkRequest = new ValidationRequest(dataPackets2);
                    registRequestListener(this.checkRequest);
                    sendRequest(this.checkRequest, false);
                }
            } else if (r == this.checkRequest) {
                RequestPacket rp4 = RequestPacket.parse(dataPacket.data);
                if (rp4.isSuccess()) {
                    this.checkResult = Functions.normalize(rp4.getString(0, "6001"));
                }
            } else if (r == this.entrustRequest) {
                RequestPacket rp5 = RequestPacket.parse(dataPacket.data);
                // Success shows the contract number from key 1042 in the result message; failure
                // prompts the server's error text.
                if (rp5.isSuccess()) {
                    showResultMessage("委托请求提交成功。合同号为：" + rp5.getString(0, "1042"), true);
                } else {
                    promptMessage(rp5.getErrorMessage());
                }
            }
        }
    }

    @Override
    public void onTimeout() {
        // Prompts a fixed network or interface error message saying that the suitability check was
        // interrupted.
        promptMessage("网络或接口异常，适当性检查中断");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it to a parent; the returned root view is
        // attached by the fragment framework.
        this.rootView = inflater.inflate(R.layout.trade_loffund_entrust, null, false);
        this.accountView = (DropDownEditTextView) this.rootView.findViewById(R.id.sp_account);
        this.fundNameView = (TextView) this.rootView.findViewById(R.id.tv_fundName);
        this.allBackButton = (Button) this.rootView.findViewById(R.id.btn_allBack);
        this.allBackButton.setOnClickListener(new AllBackClickListener(this));
        this.codeEdit = (EditText) this.rootView.findViewById(R.id.if_tx2);
        this.availableView = (TextView) this.rootView.findViewById(R.id.tv_can);
        this.limitView = (TextView) this.rootView.findViewById(R.id.tv_limit);
        this.limitLabel = (TextView) this.rootView.findViewById(R.id.limitText);
        this.amountEdit = (EditText) this.rootView.findViewById(R.id.if_tx3);
        this.amountLabel = (TextView) this.rootView.findViewById(R.id.if_name3);
        this.submitButton = (Button) this.rootView.findViewById(R.id.if_btn);
        // Without arguments, markId stays 0 and markName and codes stay null.
        Bundle data = getArguments();
        if (data != null) {
            this.markId = data.getInt("id_Mark");
            this.markName = data.getString("name_Mark");
            this.codes = data.getString("codes");
        }
        // markId 1 gets the blue button and shows the all-back button; 0 and 2 get the red button
        // and hide it; any other value keeps the layout defaults.
        switch (this.markId) {
            case 0:
                this.limitLabel.setText("");
                this.amountLabel.setText("");
                this.submitButton.setText("");
                this.amountEdit.setHint("");
                this.submitButton.setBackgroundResource(R.drawable.btn_new_red_selector);
                this.allBackButton.setVisibility(View.GONE);
                break;
            case 1:
                this.limitLabel.setText("");
                this.amountLabel.setText("");
                this.submitButton.setText("");
                this.amountEdit.setHint("");
                this.submitButton.setBackgroundResource(R.drawable.btn_new_blue_selector);
                this.allBackButton.setVisibility(View.VISIBLE);
                break;
            case 2:
                this.limitLabel.setText("");
                this.amountLabel.setText("");
                this.submitButton.setText("");
                this.amountEdit.setHint("");
                this.submitButton.setBackgroundResource(R.drawable.btn_new_red_selector);
                this.allBackButton.setVisibility(View.GONE);
                break;
        }
        ArrayList<String> acountList = new ArrayList<>();
        if (TradeManager.accounts != null) {
            // one dropdown label per account, built from its type and number
            StringBuilder builder;
            // appendAndAdd receives the builder, the account number and the list, and its return
            // value becomes the next index, so that helper controls the iteration.
            for (int i = 0; i < TradeManager.accounts.length; i = CommonHelper.appendAndAdd(builder, TradeManager.accounts[i][1], acountList, i, 1)) {
                builder = new StringBuilder();
                CommonHelper.appendTo(TradeManager.accounts[i][0], builder, "");
            }
        }
        // The dropdown is not editable, so an account can only be picked from the list; row 0 is
        // selected at first.
        this.accountView.setEditable(false);
        this.accountView.setData(acountList, 0, true);
        // The watcher is attached before the preset code is written below, so presetting the code
        // triggers it just as typing would.
        this.codeEdit.addTextChangedListener(new FundCodeWatcher(this));
        this.submitButton.setOnClickListener(new SubmitClickListener(this));
        if (!TextUtils.isEmpty(this.codes)) {
            this.codeEdit.setText(this.codes);
        }
        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the suitability flow is mid-navigation and this fragment is its callback, coming
        // back to the screen lets the flow go on to its next step.
        if (AppConfig.isSuitabilityEnabled() && this == SuitabilityFlow.getInstance().callback && SuitabilityFlow.getInstance().isNavigating) {
            SuitabilityFlow.getInstance().proceedNextStep();
        }
    }
}
