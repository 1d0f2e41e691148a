/*
 * Drives a fund-transfer screen between bank accounts. init builds the views, creates the account
 * lists and sends the account query. handleResponse fills those lists from the reply, groups
 * accounts by money type, orders the money-type spinner and fills in the transfer-out and
 * transfer-in rows. outIndex and inIndex point into the parallel transferAccounts and
 * transferLabels lists, which the popups, updateValidAmount and the confirm button all read.
 * Confirm checks the input and opens a summary dialog whose confirm action is handled by
 * TransferSubmitListener, and handleResponse reports the result of confirmRequest.
 */
package com.android.dazhihui.ui.delegate.screen.bank;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.cardstack.view.AccountTypeSelectListener;
import app.cardstack.view.BankAccountData;
import app.cardstack.view.TransferInAccountListener;
import app.cardstack.view.TransferOutAccountListener;
import app.cardstack.view.TransferSubmitListener;
import app.fund.dispatch.OnePicker;
import app.ui.theme.LookFace;
import app.format.AppConfig;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.HashSet;

public class BankCapitalTransfer extends DelegateBaseActivity
        implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    public RelativeLayout transferInLayout;
    public RelativeLayout transferOutLayout;
    public DropDownEditTextView moneyTypeSpinner;
    public LinearLayout popupAnchor;

    /**
     * Picker for the transfer-out row; both pickers are refilled from transferLabels each time
     * they open, so a picked position indexes transferAccounts too.
     */
    public OnePicker outPopup;
    public OnePicker inPopup;
    public EditText outAmountEdit;
    public Button confirmButton;
    public TextView validAmountText;
    public TextView outAccountText;
    public TextView outBankText;
    public TextView inAccountText;
    public TextView inBankText;
    public TextView transferAllButton;

    public EditText passwordEdit;

    /**
     * Display name of the spinner's current money type, captured when the confirmation dialog is
     * built.
     */
    public String selectedMoneyType;
    public String pendingSelection;
    public DzhHeader header;

    public ValidationRequest queryRequest;
    public ValidationRequest confirmRequest;
    /**
     * Set to 12092 just before the account query is sent and reset to -1 by any response;
     * onKeyDown compares it against 12094.
     */
    public int pendingRequestCode = -1;

    /**
     * Accounts offered in both pickers; entry i matches transferLabels entry i, and outIndex and
     * inIndex index both lists.
     */
    public ArrayList<BankAccountData.BankAccountInfo> transferAccounts;
    public ArrayList<String> transferLabels;
    public ArrayList<BankAccountData.BankAccountInfo> allAccounts;
    /**
     * Set of distinct money types seen in the last query; sortedKeys copies it into a list whose
     * entries line up one-to-one with moneyTypeNames.
     */
    public HashSet<String> accountKeys;
    public ArrayList<String> sortedKeys;
    public ArrayList<String> moneyTypeNames;
    /**
     * Accounts split into three buckets by money type, each with a parallel list of "bank +
     * account number" labels that splitLabel can take apart again.
     */
    public ArrayList<BankAccountData.BankAccountInfo> typeOneAccounts;
    public ArrayList<String> typeOneLabels;
    public ArrayList<BankAccountData.BankAccountInfo> typeTwoAccounts;
    public ArrayList<String> typeTwoLabels;
    public ArrayList<BankAccountData.BankAccountInfo> otherAccounts;
    public ArrayList<String> otherLabels;

    public int outIndex = 0;
    public int inIndex = 0;

    /**
     * Static bridge so helper classes that hold this activity can call the instance splitLabel.
     */
    public static String[] splitLabelFor(BankCapitalTransfer target, String label) {
        return target.splitLabel(label);
    }

    @Override
    public boolean OnChildClick(View v) {
        // The header tags its clickable children with an Integer; only tag 0 closes the screen,
        // and every other tag is ignored.
        int tag = ((Integer) v.getTag()).intValue();
        if (tag == 0) {
            finish();
            return false;
        }
        return false;
    }

    @Override
    public void changeLookFace(LookFace look) {
        super.changeLookFace(look);
        header.refreshLookFace();
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleConfig config) {
        String title = getString(R.string.HZ_ZJDB);
        config.style = 40;
        config.title = title;
        config.callback = this;
    }

    /**
     * Splits a picker label into parts[0], shown as the bank, and parts[1], shown as the account
     * number, around a separator found by indexOf; it returns null for a null or empty label, and
     * callers check for that.
     */
    public final String[] splitLabel(String label) {
        if (TextUtils.isEmpty(label)) {
            return null;
        }
        String[] parts = new String[2];
        int separatorIndex = label.indexOf("");
        parts[0] = CommonHelper.builder("").append(label.substring(0, separatorIndex)).append("").toString();
        parts[1] = CommonHelper.substringAfter(label, 1, separatorIndex + 1);
        return parts;
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }

    @Override
    public void handleResponse(Requestable requestable, Response response) {
        super.handleResponse(requestable, response);
        // Any reply clears the pending marker first, even one that ends in an error, so the
        // back-key check in onKeyDown stops applying.
        pendingRequestCode = -1;

        DataPacket dataPacket = ((ResponsePacket) response).getMessage();
        if (dataPacket == null) return;

        if (requestable == queryRequest) {
            RequestPacket requestPacket = RequestPacket.parse(dataPacket.data);
            if (!requestPacket.isSuccess()) {
                promptTrade(requestPacket.getMessage());
                return;
            }

            // removeAll on the list itself empties it; every list is cleared before it is rebuilt,
            // so a repeated query does not leave duplicate accounts behind.
            allAccounts.removeAll(allAccounts);
            typeOneAccounts.removeAll(typeOneAccounts);
            typeOneLabels.removeAll(typeOneLabels);
            typeTwoAccounts.removeAll(typeTwoAccounts);
            typeTwoLabels.removeAll(typeTwoLabels);
            accountKeys.removeAll(accountKeys);
            sortedKeys.removeAll(sortedKeys);
            moneyTypeNames.removeAll(moneyTypeNames);
            transferAccounts.removeAll(transferAccounts);
            transferLabels.removeAll(transferLabels);
            otherAccounts.removeAll(otherAccounts);
            otherLabels.removeAll(otherLabels);

            int count = requestPacket.getRowCount();
            // When there are no rows, a message is shown and every list stays empty, so the
            // pickers, updateValidAmount and confirm have nothing to act on.
            if (count == 0) {
                showMessage("", true);
                return;
            }

            for (int i = 0; i < count; i++) {
                BankAccountData.BankAccountInfo info = new BankAccountData.BankAccountInfo();
                // Each row is read field by field into a BankAccountInfo; the displayed balance
                // goes through Functions.formatNumber, and a null bank name becomes "" before it
                // is trimmed.
                info.accountNumber = requestPacket.getString(i, "");
                info.accountName = requestPacket.getString(i, "");
                info.formattedBalance = Functions.formatNumber(requestPacket.getString(i, ""));
                info.bankCode = requestPacket.getString(i, "");
                String bankName = requestPacket.getString(i, "");
                info.bankName = (bankName != null ? bankName : "").trim();
                info.balance = requestPacket.getString(i, "");
                info.availableAmount = requestPacket.getString(i, "");
                info.transferableAmount = requestPacket.getString(i, "");
                info.moneyType = requestPacket.getString(i, "");
                info.fundAccount = requestPacket.getString(i, "");
                info.status = requestPacket.getString(i, "");
                info.customerId = requestPacket.getString(i, "");
                info.branchId = requestPacket.getString(i, "");

                allAccounts.add(info);
                // Each account goes into the first bucket whose money-type comparison matches, and
                // its key into accountKeys. An account that matches none stays only in
                // allAccounts.
                if (info.moneyType.equals("")) {
                    typeOneAccounts.add(info);
                    typeOneLabels.add(info.bankName + "" + info.accountNumber + "");
                    accountKeys.add(info.moneyType);
                } else if (info.moneyType.equals("")) {
                    typeTwoAccounts.add(info);
                    typeTwoLabels.add(info.bankName + "" + info.accountNumber + "");
                    accountKeys.add(info.moneyType);
                } else if (info.moneyType.equals("")) {
                    otherAccounts.add(info);
                    otherLabels.add(info.bankName + "" + info.accountNumber + "");
                    accountKeys.add(info.moneyType);
                }
            }

            String selectedAccountKey = "";
            boolean hasSelectedAccount = false;
            int accountCount = allAccounts.size();
            // Finds the first account that reports isPrimary; its money type becomes the one
            // selected first.
            for (int i = 0; i < accountCount; i++) {
                BankAccountData.BankAccountInfo info = allAccounts.get(i);
                if (info.isPrimary()) {
                    selectedAccountKey = info.moneyType;
                    hasSelectedAccount = true;
                    break;
                }
            }

            // sortedKeys takes the HashSet's iteration order, which is not defined, so the swaps
            // below are what decide which entry comes first.
            sortedKeys.addAll(accountKeys);
            int keyCount = sortedKeys.size();
            for (int i = 0; i < keyCount; i++) {
                String displayName = TradeManager.getMoneyTypeName(sortedKeys.get(i));
                moneyTypeNames.add(displayName);
            }

            if (hasSelectedAccount) {
                // Moves the primary account's money type to index 0 by swapping it with whatever
                // is there, and swaps moneyTypeNames in the same way so the two lists stay
                // aligned. For example, with keys [A, B, C] and primary type C, the match at i = 2
                // gives [C, B, A]. Keys are unique, so only one swap happens.
                for (int i = 0; i < sortedKeys.size(); i++) {
                    String key = sortedKeys.get(i);
                    if (key.equals(selectedAccountKey)) {
                        String key0 = sortedKeys.get(0);
                        sortedKeys.set(0, key);
                        sortedKeys.set(i, key0);
                        String name = TradeManager.getMoneyTypeName(key);
                        String name0 = moneyTypeNames.get(0);
                        moneyTypeNames.set(0, name);
                        moneyTypeNames.set(i, name0);
                    }
                }

                // Only the bucket that matches the primary money type fills the pickers, so
                // transfers are offered within that one currency group.
                if (selectedAccountKey.equals("")) {
                    transferAccounts.addAll(typeOneAccounts);
                    transferLabels.addAll(typeOneLabels);
                } else if (selectedAccountKey.equals("")) {
                    transferAccounts.addAll(typeTwoAccounts);
                    transferLabels.addAll(typeTwoLabels);
                } else if (selectedAccountKey.equals("")) {
                    transferAccounts.addAll(otherAccounts);
                    transferLabels.addAll(otherLabels);
                }
            } else {
                int countTypeZero = sortedKeys.size();
                int targetIndex = 0;
                // With no primary account, targetIndex ends up at the last key that matches the
                // comparison, or stays at 0 if none does; that key is then swapped to the front.
                for (int i = 0; i < countTypeZero; i++) {
                    if (sortedKeys.get(i).equals("")) {
                        targetIndex = i;
                    }
                }
                String key0 = sortedKeys.get(targetIndex);
                String key01 = sortedKeys.get(0);
                sortedKeys.set(0, key0);
                sortedKeys.set(targetIndex, key01);
                String name0 = moneyTypeNames.get(targetIndex);
                String name01 = moneyTypeNames.get(0);
                moneyTypeNames.set(0, name0);
                moneyTypeNames.set(targetIndex, name01);

                transferAccounts.addAll(typeOneAccounts);
                transferLabels.addAll(typeOneLabels);
            }

            // The spinner shows moneyTypeNames starting at position 0. The confirm handler later
            // maps the spinner position back to moneyTypeNames, which relies on this order.
            moneyTypeSpinner.setItems(moneyTypeNames, 0, true);
            if (transferLabels.size() > 0) {
                // Both the out and in rows start on the first label, so the two show the same
                // account until the user picks another.
                String[] parts = splitLabel(transferLabels.get(0));
                if (parts != null) {
                    outAccountText.setText(parts[1]);
                    outBankText.setText(parts[0]);
                    outIndex = 0;
                    inAccountText.setText(parts[1]);
                    inBankText.setText(parts[0]);
                    inIndex = 0;
                }
            }

            // Called last, after transferAccounts is filled and outIndex is reset, because it
            // reads transferAccounts.get(outIndex).
            updateValidAmount();
        }
        if (requestable == confirmRequest) {
            RequestPacket requestPacket = RequestPacket.parse(dataPacket.data);
            if (requestPacket.isSuccess()) {
                // On success the first field of row 0 is shown as the message; on failure the
                // packet's error text is shown.
                showMessage(requestPacket.getString(0, ""), true);
            } else {
                promptTrade(requestPacket.getMessage());
            }
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.trade_capital_transfer);
        popupAnchor = (LinearLayout) findViewById(R.id.linear_layout);
        header = (DzhHeader) findViewById(R.id.mainmenu_upbar);
        header.setup(this, this);

        ButtonClickListener buttonClickListener = new ButtonClickListener();
        transferInLayout = (RelativeLayout) findViewById(R.id.rl_transfer_in);
        transferInLayout.setOnClickListener(buttonClickListener);
        transferOutLayout = (RelativeLayout) findViewById(R.id.rl_transfer_out);
        transferOutLayout.setOnClickListener(buttonClickListener);
        moneyTypeSpinner = (DropDownEditTextView) findViewById(R.id.spinner_money_type);
        moneyTypeSpinner.setEditable(false);
        moneyTypeSpinner.initDisplay();
        validAmountText = (TextView) findViewById(R.id.tv_valid_amount);
        outAmountEdit = (EditText) findViewById(R.id.et_out_amount);
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(buttonClickListener);
        transferAllButton = (TextView) findViewById(R.id.tv_transferAll);
        transferAllButton.setOnClickListener(buttonClickListener);

        outAccountText = (TextView) findViewById(R.id.tv_account_out);
        outBankText = (TextView) findViewById(R.id.tv_bank_out);
        inAccountText = (TextView) findViewById(R.id.tv_account_in);
        inBankText = (TextView) findViewById(R.id.tv_bank_in);

        passwordEdit = (EditText) findViewById(R.id.et_pass);
        passwordEdit.setVisibility(android.view.View.VISIBLE);
        // When BankAccountData.debugEnabled is off, the password field stays visible but cannot
        // take focus, and the confirm handler then skips the password check.
        if (!BankAccountData.debugEnabled) {
            passwordEdit.setFocusable(false);
            passwordEdit.setHint("");
        }

        // Each picker gets a listener built around this activity; the listener classes react to
        // the choice made in the picker.
        outPopup = new OnePicker(this);
        outPopup.titleText = "";
        outPopup.listener = new TransferInAccountListener(this);
        inPopup = new OnePicker(this);
        inPopup.titleText = "";
        inPopup.listener = new TransferOutAccountListener(this);
        // The lists must exist before the query below is sent, since handleResponse clears and
        // fills them.
        transferAccounts = new ArrayList<>();
        transferLabels = new ArrayList<>();
        allAccounts = new ArrayList<>();
        accountKeys = new HashSet<>();
        sortedKeys = new ArrayList<>();
        moneyTypeNames = new ArrayList<>();
        typeOneAccounts = new ArrayList<>();
        typeOneLabels = new ArrayList<>();
        typeTwoAccounts = new ArrayList<>();
        typeTwoLabels = new ArrayList<>();
        otherAccounts = new ArrayList<>();
        otherLabels = new ArrayList<>();
        moneyTypeSpinner.setOnItemChangeListener(new AccountTypeSelectListener(this));

        // The pending code is set before sending, so a reply that arrives at once still resets it
        // to -1.
        pendingRequestCode = 12092;
        RequestPacket requestPacket = TradeManager.createRequest("");
        DataPacket[] dataPacket = new DataPacket[]{new DataPacket(requestPacket.build())};
        queryRequest = new ValidationRequest(dataPacket);
        registRequestListener(queryRequest);
        sendRequest(queryRequest, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While pendingRequestCode is 12094, back shows a message and returns without calling
        // super, so the default back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (pendingRequestCode == 12094) {
                showMessage("", true);
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void clearLists() {
        transferAccounts.removeAll(transferAccounts);
        transferLabels.removeAll(transferLabels);
    }

    public final void updateValidAmount() {
        // Guards against an empty or shorter list after a re-query; the text keeps its old value
        // in that case.
        if (outIndex >= transferAccounts.size()) return;
        BankAccountData.BankAccountInfo info = transferAccounts.get(outIndex);
        // Which amount is shown depends on configuration. On channel 8650 a primary account shows
        // its formatted balance and any other account its transferable amount. Otherwise
        // defaultCount 0 shows the available amount and 1 the transferable amount. Any other
        // defaultCount leaves the text unchanged.
        if (AppConfig.getChannelId() == 8650) {
            if (info.isPrimary()) {
                validAmountText.setText(info.formattedBalance);
            } else {
                validAmountText.setText(info.transferableAmount);
            }
        } else if (BankAccountData.defaultCount.intValue() == 0) {
            validAmountText.setText(info.availableAmount);
        } else if (BankAccountData.defaultCount.intValue() == 1) {
            validAmountText.setText(info.transferableAmount);
        }
    }

    public void onOptionMenuSelect(int position) {
    }

    public class ButtonClickListener implements View.OnClickListener {

        ButtonClickListener() {
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.rl_transfer_out) {
                // Both pickers are given the current transferLabels on each open, so they show the
                // latest query result.
                outPopup.setItems(transferLabels);
                outPopup.show(popupAnchor);
            } else if (id == R.id.rl_transfer_in) {
                inPopup.setItems(transferLabels);
                inPopup.show(popupAnchor);
            } else if (id == R.id.tv_transferAll) {
                // "Transfer all" copies the shown valid amount into the amount field and moves the
                // cursor to its end; an empty amount clears the field.
                String validAmount = validAmountText.getText().toString();
                outAmountEdit.setText(validAmount);
                if (!TextUtils.isEmpty(validAmount)) {
                    outAmountEdit.setSelection(validAmount.length());
                }
            } else if (id == R.id.btn_confirm) {
                // Both indices must fall inside the current label list, or the click does nothing.
                // This covers the case where the list shrank after a re-query.
                int count = transferLabels.size();
                if (outIndex >= count) return;
                if (inIndex >= count) return;
                String password = passwordEdit.getText().toString();
                // A password is required only when debugEnabled is on, which is also the only case
                // where the field can be edited.
                if (BankAccountData.debugEnabled && password.length() == 0) {
                    promptTrade("");
                    return;
                }
                if (CommonHelper.textLength(outAmountEdit) == 0) {
                    promptTrade("");
                    return;
                }
                // The money-type name is looked up by the spinner's position, which matches
                // because the spinner was filled from moneyTypeNames.
                selectedMoneyType = moneyTypeNames.get(moneyTypeSpinner.getSelectedItemPosition());
                DialogModel dialogModel = DialogModel.create();
                dialogModel.add("", selectedMoneyType);
                dialogModel.add("", transferLabels.get(outIndex));
                dialogModel.add("", transferLabels.get(inIndex));
                BaseDialog dialog = CommonHelper.createDialog(outAmountEdit, dialogModel, "");
                dialog.setTitle(getResources().getString(R.string.HZ_ZJDB));
                dialog.setTableList(dialogModel.getTableList());
                // Only the confirm button carries an action; TransferSubmitListener receives this
                // activity and handles the submission. Cancel passes a null listener.
                dialog.setConfirmButton(getString(R.string.confirm), new TransferSubmitListener(BankCapitalTransfer.this));
                dialog.setCancelButton(getResources().getString(R.string.cancel), (BaseDialog.DialogListener) null);
                dialog.show(BankCapitalTransfer.this);
            }
        }
    }
}
