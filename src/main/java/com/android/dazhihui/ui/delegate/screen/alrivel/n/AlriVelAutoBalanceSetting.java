/*
 * Lets the user switch automatic order placement on or off, or change its reserved amount, for a
 * trading account picked from a dropdown. On start it loads the accounts, asks the server for the
 * selected account's current status and, when product queries are supported, requests a product
 * list. handleResponse matches each reply to the request field that sent it. The status reply
 * decides whether the open group or the close/modify group is shown and stores the contract
 * number; the action reply shows the result; the product reply fills a list of rows. The confirm
 * button then submits mode 1, 2 or 3 through submitAutoBalance, which sends the stored contract
 * number, so the status reply has to arrive first.
 */
package com.android.dazhihui.ui.delegate.screen.alrivel.n;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import app.format.PriceFormat;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.alrivel.listeners.AutoBalanceCheckedListener;
import app.alrivel.listeners.AutoBalanceDropDownListener;
import app.alrivel.listeners.AutoBalanceLinkSpan;
import app.alrivel.listeners.AutoBalanceVisibilityListener;
import app.format.FormatUtils;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

/**
 * Manages auto balance settings, including querying status and submitting actions (open, close, change).
 */
public class AlriVelAutoBalanceSetting extends DelegateBaseActivity implements DzhHeader.TitleCreator,
        DzhHeader.ChildClickListener, View.OnClickListener {

    // UI Elements
    public DzhHeader header;
    /**
     * Its real position indexes accountList, so the dropdown and the list must stay in the same
     * order.
     */
    public DropDownEditTextView accountDropdown;
    /**
     * Amount typed when enabling; onClick reads it only while the open group is visible.
     */
    public EditText initialBalanceInput;
    public EditText changeBalanceInput;
    public TextView linkText;
    public Button confirmButton;
    public Button cancelButton;
    public RadioButton rbEnableAuto;
    public RadioButton rbDisableAuto;
    public RadioButton rbModifyAmount;

    // Layout containers
    public View linContractGroup;
    public TextView contractAmtText;
    public View linInitialBalance;
    public View vInitialBalanceLine;
    public View linCancelOption;
    public View linButton;

    // Data
    public ArrayList<String[]> accountList;
    /**
     * Set from the status reply when the feature is active, and reset to empty each time a status
     * query starts; submitAutoBalance sends it unchanged, so it is empty when enabling.
     */
    public String contractNo = "";

    // Requests
    public Requestable statusRequest;
    public Requestable actionRequest;
    public ValidationRequest productsRequest = null;
    public LinearLayout productsLayout;

    /**
     * Sends an action for the account selected in the dropdown: onClick passes mode 1 with the
     * open amount, 2 with the changed amount, or 3 with an empty amount. The reply comes back
     * through the actionRequest branch of handleResponse.
     */
    public final void submitAutoBalance(int mode, String advancedCapital) {
        String[] account = accountList.get(accountDropdown.getRealPosition());
        RequestPacket requestPacket = TradeManager.createRequest("22070");
        requestPacket.fields.put("1021", account[0]);
        requestPacket.fields.put("1019", account[1]);
        requestPacket.fields.put("1026", String.valueOf(mode));
        requestPacket.fields.put("1737", advancedCapital);
        requestPacket.fields.put("1800", contractNo);
        DataPacket[] dataPackets = new DataPacket[]{new DataPacket(requestPacket.build())};
        // Replacing actionRequest before sending means only the reply to the newest submission is
        // shown.
        actionRequest = new ValidationRequest(dataPackets);
        registRequestListener(actionRequest);
        sendRequest(actionRequest, true);
    }

    @Override
    public void changeLookFace(LookFace newLook) {
        super.changeLookFace(newLook);
        header.applyLookFace();
    }

    @Override
    public void createTitleObj(Context mContext, DzhHeader.TitleConfig mTitleConfig) {
        mTitleConfig.title = "自动委托设置";
        mTitleConfig.flags = 40;
        mTitleConfig.listener = this;
    }

    @Override
    public void getTitle(DzhHeader mHead) {
        header = mHead;
    }

    /**
     * Header button tag 0 closes the screen and other tags do nothing here; the method returns
     * false in every case.
     */
    @Override
    public boolean OnChildClick(View v) {
        int id = ((Integer)v.getTag()).intValue();

        if (id == 0) {
            finish();
        }

        return false;
    }

    @Override
    public void handleResponse(Requestable r, Response response) {
        super.handleResponse(r, response);

        // The cast assumes every reply delivered here is a ResponsePacket; if checkConnected
        // returns false, handling stops without touching the UI.
        DataPacket dataPacket = ((ResponsePacket) response).message;
        if (!DataPacket.checkConnected(dataPacket, this)) {
            return;
        }
        RequestPacket requestPacket = RequestPacket.parse(dataPacket.data);

        if (r == statusRequest) {
            // Handle auto balance status response
            if (!requestPacket.isSuccess()) {
                return;
            }

            // loadBalanceStatus hides the buttons until a successful status reply, so confirm
            // cannot be pressed before the on or off state is known; a failed reply leaves them
            // hidden.
            linButton.setVisibility(View.VISIBLE);
            int count = requestPacket.getRowCount();
            // Any returned row counts as an active setting: the first row supplies the contract
            // number and the current reserved amount, and modify is preselected.
            if (count > 0) {
                // Server status is "Open"
                contractNo = Functions.nonNull(requestPacket.getString(0, "1800"));
                linCancelOption.setVisibility(View.VISIBLE);
                rbDisableAuto.setChecked(false);
                rbModifyAmount.setChecked(true);
                String balance = requestPacket.getString(0, "1737");
                contractAmtText.setText(balance != null ? balance : "");
            } else {
                // Server status is "Closed"
                linContractGroup.setVisibility(View.VISIBLE);
                rbEnableAuto.setChecked(true);
                initialBalanceInput.setText("");
            }
        } else if (r == actionRequest) {
            // Handle submission result
            if (!requestPacket.isSuccess()) {
                promptTrade(requestPacket.getMessage());
            } else {
                // On success the first row's 1208 value is shown as the message.
                showMessage(Functions.nonNull(requestPacket.getString(0, "1208")), true);
            }
        } else if (r == productsRequest) {
            if (!requestPacket.isSuccess()) {
                promptTrade(requestPacket.getMessage());
            } else {
                LayoutInflater inflater = LayoutInflater.from(this);
                // Clearing first keeps a repeated reply from adding duplicate rows; the layout is
                // made visible only when rows exist and is never hidden again here.
                productsLayout.removeAllViews();
                int count = requestPacket.getRowCount();
                if (count > 0) {
                    productsLayout.setVisibility(View.VISIBLE);
                }
                for (int i = 0; i < count; i++) {
                    View itemView = inflater.inflate(R.layout.alrivel_auto_balance_item_layout, null);
                    TextView productName = (TextView) itemView.findViewById(R.id.tvProductName);
                    productName.setText(Functions.nonNull(requestPacket.getString(i, "1037")));
                    TextView income = (TextView) itemView.findViewById(R.id.tvIncome);
                    // Income is parsed and printed with two decimals, e.g. "3.14159" becomes
                    // "3.14".
                    income.setText(String.format("%.2f", FormatUtils.parseDoubleSafe(requestPacket.getString(i, "1695"))));
                    productsLayout.addView(itemView);
                    // Dividers go only between rows, so three rows get two dividers.
                    if (i < count - 1) {
                        View divider = new View(this);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.FILL_PARENT,
                                getResources().getDimensionPixelOffset(R.dimen.dipHalf));
                        divider.setLayoutParams(params);
                        divider.setBackgroundResource(R.color.background_gray_light);
                        productsLayout.addView(divider);
                    }
                }
            }
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Builds the screen and wires the listeners, then starts the status query for the selected
        // account and the optional product query; the view lookups must finish before
        // loadBalanceStatus, which changes their visibility.
        super.init(savedInstanceState);
        setContentView(R.layout.alrivel_auto_balance_setting_layout);
        header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        header.bind(this, this);

        // Initialize UI
        accountDropdown = (DropDownEditTextView) findViewById(R.id.spAccount);
        cancelButton = (Button) findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(this);
        confirmButton = (Button) findViewById(R.id.btnConfirm);
        confirmButton.setOnClickListener(this);
        productsLayout = (LinearLayout) findViewById(R.id.llProduct);
        linkText = (TextView) findViewById(R.id.tvNotice);
        contractAmtText = (TextView) findViewById(R.id.tvBalance);

        // Initialize layout containers and options
        linContractGroup = findViewById(R.id.llOpenAuto);
        linCancelOption = findViewById(R.id.llCloseAuto);
        linButton = findViewById(R.id.llButton);
        rbEnableAuto = (RadioButton)findViewById(R.id.rbOpenAuto);
        rbDisableAuto = (RadioButton) findViewById(R.id.rbCloseAuto);
        rbModifyAmount = (RadioButton) findViewById(R.id.rbChangeAuto);
        initialBalanceInput = (EditText) findViewById(R.id.etBalance);
        changeBalanceInput = (EditText) findViewById(R.id.etBalance1); // Used for modify option
        linInitialBalance = findViewById(R.id.llBalance);
        vInitialBalanceLine = findViewById(R.id.vBalanceLine);

        accountDropdown.setEditable(false);
        accountDropdown.setSelectIcon(R.drawable.arrow_right_contract);

        // Set listeners for radio buttons
        rbDisableAuto.setOnCheckedChangeListener(new AutoBalanceCheckedListener(this));
        rbModifyAmount.setOnCheckedChangeListener(new AutoBalanceVisibilityListener(this));

        // Load account data
        accountList = PriceFormat.loadAccounts(accountDropdown);
        accountDropdown.setOnItemChangeListener(new AutoBalanceDropDownListener(this));
        // The status query runs only when at least one account was loaded; with none, no status
        // request is sent.
        if (accountList.size() > 0) {
            loadBalanceStatus(accountList.get(accountDropdown.getRealPosition()));
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();
        String text = linkText.getText().toString();
        builder.append(text);
        AutoBalanceLinkSpan spanLink = new AutoBalanceLinkSpan(this);
        linkText.setMovementMethod(LinkMovementMethod.getInstance());
        // The link span starts at the first 《 in the notice text and runs to its end;
        // LinkMovementMethod, set above, lets the span receive taps.
        int start = text.indexOf("《");
        int end = text.length();
        builder.setSpan(spanLink, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        linkText.setText(builder);

        // Request for products
        if (TradeManager.supportsProductQuery()) {
            // Product rows are requested only when the trade manager reports support; otherwise
            // productsRequest stays null and the products branch in handleResponse never matches.
            RequestPacket requestPacket = TradeManager.createRequest("22074");
            DataPacket[] dataPackets = new DataPacket[]{new DataPacket(requestPacket.build())};
            productsRequest = new ValidationRequest(dataPackets);
            registRequestListener(productsRequest);
            sendRequest(productsRequest, true);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.btnCancel) {
            finish();
        } else if (id == R.id.btnConfirm) {
            // The open group is shown only after a status reply with no rows, so this branch means
            // the feature is off and is being enabled.
            if (linContractGroup.getVisibility() == View.VISIBLE) { // This means "Open" was selected
                if (TextUtils.isEmpty(initialBalanceInput.getText())) {
                    showShortToast("请输入预留金额");
                } else {
                    submitAutoBalance(1, initialBalanceInput.getText().toString());
                }
            } else { // Close or Modify
                // An amount is required only for modify, since close sends none; if close is not
                // checked, the else branch sends mode 2 with the changed amount.
                if (rbModifyAmount.isChecked() && TextUtils.isEmpty(changeBalanceInput.getText())) {
                    showShortToast("请输入预留金额");
                } else {
                    if (rbDisableAuto.isChecked()) {
                        submitAutoBalance(3, "");
                    } else {
                        submitAutoBalance(2, changeBalanceInput.getText().toString());
                    }
                }
            }
        }
    }

    /**
     * Hides all three groups and clears contractNo before asking, so no state from a previous
     * account can be submitted while the reply is pending; handleResponse reveals the right group
     * afterwards.
     */
    public final void loadBalanceStatus(String[] userinfo) {
        linContractGroup.setVisibility(View.GONE);
        linCancelOption.setVisibility(View.GONE);
        linButton.setVisibility(View.GONE);
        this.contractNo = "";
        RequestPacket requestPacket = TradeManager.createRequest("22072");
        requestPacket.fields.put("1021", userinfo[0]);
        requestPacket.fields.put("1019", userinfo[1]);
        DataPacket[] dataPackets = new DataPacket[]{new DataPacket(requestPacket.build())};
        statusRequest = new ValidationRequest(dataPackets);
        registRequestListener(statusRequest);
        sendRequest(statusRequest, true);
    }
}
