/*
 * Shows a transfer form with a bank drop-down, an amount field, two password fields and an
 * available-amount label, and runs a bank-list query and a transfer request through the base trade
 * fragment's request methods. The host activity, cast to TransferMenuNew, owns the bank arrays
 * (bankList, bankNames, bankCodes, bankBalances, defaultFlags, bankInfo), and this fragment
 * indexes them by drop-down position. queryBankList sends the query, and handleResponse parses the
 * reply into bankInfoTable or bankDetailTable, chosen by product code, then sets the selection.
 * BankSelectListener reads those tables to fill the amount label. A successful transfer reply
 * clears the inputs and queries again, keeping the current position.
 */
package app.cardstack.view;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.format.AppConfig;
import app.format.FormatUtils;
import app.format.PermissionRequester;
import app.login.listeners.BaseTradeFragment;
import app.net.protocol.BinaryResponse;
import app.net.protocol.MapRequest;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.args.CommonHelper;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.ui.listeners.SecureKeyboardController;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.util.Functions;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 银证转账界面
 */
public class TransferTwoFragment extends BaseTradeFragment implements View.OnClickListener {

    /**
     * Form inputs; BankSelectListener clears the two password fields and enables or disables them
     * per bank, and onClick requires text only in the fields that are enabled.
     */
    public EditText moneyEdit;
    public EditText passwordEdit;
    public EditText passwordConfirmEdit;
    public EditText accountNameEdit;
    /**
     * Assigned the same view as bankSpinner in onCreateView; selection, data refresh and the
     * item-change listener all go through this reference.
     */
    public DropDownEditTextView bankNameView;
    /** The bank list, under the name the pager's listener reads it by. */
    public DropDownEditTextView bankSpinner;
    /**
     * Replaced on each confirm of the hotline dialog; getPermissionUtil hands it out, so it is
     * null until that dialog has been confirmed once.
     */
    public PermissionRequester permissionUtil;
    public TextView totalSumText;

    /**
     * Row count of the last successful bank-list reply; it sizes whichever table that reply fills.
     */
    public int rowCount;
    /**
     * Rows of {name from field "1017", amount from field "1079"}, filled only for the first
     * product group in handleResponse; BankSelectListener finds a row by name.
     */
    public String[][] bankInfoTable;//（名称、金额）
    /**
     * Rows of {name "1017", code "1028", flag "1415", amount "1079"}, filled for the second
     * product group; BankSelectListener finds a row by code, and for some products also by name
     * and flag.
     */
    public String[][] bankDetailTable;

    /**
     * Parsed reply of the latest transfer request, kept after handleResponse reads its message.
     */
    public RequestPacket tradeResult;

    /**
     * Only message code posted to refreshHandler; handleMessage does not check the code, so any
     * message triggers the same refresh.
     */
    private static final int REFRESH = 0;
    /**
     * Bound to the Looper of the thread that constructs the fragment; messages are posted 500 ms
     * after onResume or a page change.
     */
    public final Handler refreshHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (bankNameView != null) {
                // Sets the drop-down's own list and current position on it again with false as the
                // last flag, while the bank-list reply paths pass true.
                bankNameView.setData(bankNameView.getDataList(), bankNameView.getSelectedItemPosition(), false);
            }
        }

    };

    public View rootView;
    public View divideLine;
    public LinearLayout accountLayout;
    public TextView transferAllText;//全部转出
    public Button confirmButton;
    public TextView tipText;
    public TextView tipTitleText;
    public TextView phoneText;
    public LinearLayout tipLayout;
    public SecureKeyboardController keyboard;

    /**
     * Sent only for product 8650, once per bank-list reply; handleResponse recognises its reply by
     * reference and reads a phone number from it.
     */
    public MapRequest phoneRequest;
    /*
     * 查询银行列表
     */
    public ValidationRequest bankListRequest;

    /**
     * handleResponse matches transfer replies by reference against this field, so a reply to any
     * other request object is not treated as a transfer result.
     */
    public ValidationRequest transferRequest;

    /**
     * Reacts to a change in the drop-down selection: sets the password fields from the activity's
     * bankInfo row at that position, then fills totalSumText from the table built by the last
     * bank-list reply.
     */
    public class BankSelectListener implements DropDownEditTextView.OnItemChangeListener {

        @Override
        public void onItemChange(String data, int position) {

            // Stores the position first, so later reads of getSelectedItemPosition (refresh,
            // re-query after transfer) see the new choice.
            bankNameView.setCurrentPositon(position);
            RequestPacket temp = ((TransferMenuNew) getActivity()).bankInfo;
            boolean isSetBankInfo = false;
            // Password setup is skipped when the activity has no bankInfo or it has no rows, so
            // the fields keep their previous state.
            if (temp == null || ((TransferMenuNew) getActivity()).bankInfo.getRowCount() == 0) {
                isSetBankInfo = false;
            } else {
                isSetBankInfo = true;
            }

            if (isSetBankInfo) {
                String bankCode = ((TransferMenuNew) getActivity()).bankInfo.getString(position, "1303");
                String passwordMixed = ((TransferMenuNew) getActivity()).bankInfo.getString(position, "1339");
                String bankRemark = ((TransferMenuNew) getActivity()).bankInfo.getString(position, "1340");
                if (bankCode != null && !bankCode.equals("")) {
                }
                // A missing mode value falls back to "2", which enables only passwordEdit.
                if (passwordMixed == null || passwordMixed.equals("")) {
                    passwordMixed = "2";
                }
                if (bankRemark != null && !bankRemark.equals("")) {
                }
                // The mode controls both fields: "0" disables both, "1" enables only
                // passwordConfirmEdit, "2" enables only passwordEdit, "3" enables both, and any
                // other value leaves them as they were. For example, "1" runs this block's
                // counterpart at 136 and the one at 143.
                if (passwordMixed.equals("0") || passwordMixed.equals("2")) {
                    // Disabled fields get plain text and an empty hint, and enabled ones are
                    // masked. Each field's text is cleared on every bank change, so a password
                    // typed for the previous bank is not kept.
                    CommonHelper.showPasswordText(passwordConfirmEdit);
                    passwordConfirmEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                    passwordConfirmEdit.setText("");
                    passwordConfirmEdit.setHint("");
                    passwordConfirmEdit.setEnabled(false);
                }
                if (passwordMixed.equals("1") || passwordMixed.equals("3")) {
                    CommonHelper.maskTextInput(passwordConfirmEdit);
                    passwordConfirmEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                    passwordConfirmEdit.setText("");
                    passwordConfirmEdit.setHint("输入银行密码");
                    passwordConfirmEdit.setEnabled(true);
                }
                if (passwordMixed.equals("0") || passwordMixed.equals("1")) {
                    CommonHelper.showPasswordText(passwordEdit);
                    passwordEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                    passwordEdit.setText("");
                    passwordEdit.setHint("");
                    passwordEdit.setEnabled(false);
                }
                if (passwordMixed.equals("2") || passwordMixed.equals("3")) {
                    CommonHelper.maskTextInput(passwordEdit);
                    passwordEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                    passwordEdit.setText("");
                    passwordEdit.setHint("");
                    passwordEdit.setEnabled(true);
                }
            }
            // fillOk records whether a table row matched; if none matched, the activity's
            // bankBalances value is used instead (see 220).
            String remark = "";
            boolean fillOk = false;
            // Each product group searches the table that its branch in handleResponse builds.
            // Products that fall in no group skip the search and rely only on bankBalances.
            if (AppConfig.getProductCode() == 8647) {
                // accountNameEdit is found only for product 8647 in onCreateView, and this is the
                // only place that writes it.
                accountNameEdit.setText(((TransferMenuNew) getActivity()).bankNames[position]);
                if (bankInfoTable != null) {
                    for (int i = 0; i < bankInfoTable.length; i++) {
                        // The first row whose name equals the selected bank name sets the label,
                        // and the loop stops there.
                        if (((TransferMenuNew) getActivity()).bankNames[position].equals(bankInfoTable[i][0])) {
                            totalSumText.setText(bankInfoTable[i][1]);
                            fillOk = true;
                            break;
                        }
                    }
                }
            } else if (AppConfig.getProductCode() == 8624
                    || AppConfig.getProductCode() == 8661
                    || AppConfig.getProductCode() == 8662
                    || AppConfig.getProductCode() == 8678
                    || AppConfig.getProductCode() == 8650) {
                // Same lookup by name as above, but entries whose name is null are skipped.
                if (bankInfoTable != null) {
                    for (int i = 0; i < bankInfoTable.length; i++) {
                        if (((TransferMenuNew) getActivity()).bankNames[position] != null && ((TransferMenuNew) getActivity()).bankNames[position].equals(bankInfoTable[i][0])) {
                            totalSumText.setText(bankInfoTable[i][1]);
                            fillOk = true;
                            break;
                        }

                    }
                }
            } else if (AppConfig.getProductCode() == 8682
                    || AppConfig.getProductCode() == 8704 || AppConfig.getProductCode() == 8617
                    || AppConfig.getProductCode() == 8621
                    || AppConfig.getProductCode() == 8657 || AppConfig.getProductCode() == 8627
                    || AppConfig.getProductCode() == 8702 || AppConfig.getProductCode() == 8646) {
                // A row matches only when all three agree: the name with column 0, the activity's
                // default flag at this position with column 2, and the code text from
                // CommonHelper.appendTexts with column 1. The label then takes the amount in
                // column 3.
                if (bankDetailTable != null) {
                    for (int i = 0; i < bankDetailTable.length; i++) {
                        if (((TransferMenuNew) getActivity()).bankNames[position]
                                .equals(bankDetailTable[i][0])
                                && (((TransferMenuNew) getActivity()).defaultFlags.get(position)
                                .equals(bankDetailTable[i][2])) && (CommonHelper
                                .appendTexts(new StringBuilder(), ((TransferMenuNew) getActivity()).bankCodes[position],
                                        "").equals(bankDetailTable[i][1]))) {
                            totalSumText.setText(bankDetailTable[i][3]);
                            fillOk = true;
                            break;
                        }
                    }
                }
            } else if (AppConfig.getProductCode() == 8671
                    || AppConfig.getProductCode() == 8677
                    || AppConfig.getProductCode() == 8663
                    || AppConfig.getProductCode() == 8606) {
                // These products match on the code column alone, ignoring name and flag.
                if (bankDetailTable != null) {
                    for (int i = 0; i < bankDetailTable.length; i++) {
                        if (CommonHelper.appendTexts(new StringBuilder(), ((TransferMenuNew) getActivity()).bankCodes[position], "")
                                .equals(bankDetailTable[i][1])) {
                            totalSumText.setText(bankDetailTable[i][3]);
                            fillOk = true;
                            break;
                        }
                    }
                }
            }
            // bankBalances is read for every selection, but its value reaches the label only when
            // no row matched and it is non-empty; otherwise the label keeps its previous text.
            remark = ((TransferMenuNew) getActivity()).bankBalances.get(position);
            if (!fillOk) {
                if (!TextUtils.isEmpty(remark)) {
                    totalSumText.setText(remark);
                }
            }
        }
    }

    /**
     * Inflates the form, binds views and listeners, and shows or hides parts by product code; the
     * bank list itself is filled later from handleResponse.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.transfer_layout_two, container, false);
        accountLayout = (LinearLayout) rootView.findViewById(R.id.page_two_ll_accout);
        // Both fields refer to the single drop-down view.
        bankNameView = bankSpinner = (DropDownEditTextView) rootView.findViewById(R.id.page_two_bankname);
        divideLine = rootView.findViewById(R.id.divide_line1);
        moneyEdit = (EditText) rootView.findViewById(R.id.page_two_money);
        passwordEdit = (EditText) rootView.findViewById(R.id.page_two_pw);
        passwordConfirmEdit = (EditText) rootView.findViewById(R.id.page_two_pw2);
        totalSumText = (TextView) rootView.findViewById(R.id.total_sum_id);
        transferAllText = (TextView) rootView.findViewById(R.id.tv_transferAll);
        confirmButton = (Button) rootView.findViewById(R.id.tf_btn_two);
        tipText = (TextView) rootView.findViewById(R.id.tv_tip);
        tipTitleText = (TextView) rootView.findViewById(R.id.tv_tip_title);
        tipLayout = (LinearLayout) rootView.findViewById(R.id.linear_tip);
        phoneText = (TextView) rootView.findViewById(R.id.tv_phone);
        // The tip area is shown only for product 8650, which is also the only product that sends
        // phoneRequest.
        if (AppConfig.getProductCode() == 8650) {
            tipText.setVisibility(View.VISIBLE);
            tipTitleText.setVisibility(View.VISIBLE);
            tipLayout.setVisibility(View.VISIBLE);
        }

        transferAllText.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        phoneText.setOnClickListener(this);

        BankSelectListener bankSelectListener = new BankSelectListener();
        bankNameView.setOnItemChangeListener(bankSelectListener);
        // Only product 8678 gets DecimalTextWatcher2 on the amount field.
        if (AppConfig.getProductCode() == 8678) {
            DecimalTextWatcher2 watcher = new DecimalTextWatcher2(this);
            moneyEdit.addTextChangedListener(watcher);
        }
        // The drop-down only allows choosing from its list; no free text.
        bankNameView.setEditable(false);
        bankNameView.setupList();
        // The account row and accountNameEdit exist only for product 8647; in other products
        // accountNameEdit stays null.
        if (AppConfig.getProductCode() == 8647) {
            accountLayout.setVisibility(View.VISIBLE);
            divideLine.setVisibility(View.VISIBLE);
            accountNameEdit = (EditText) rootView.findViewById(R.id.page_two_accoutname);
            accountNameEdit.setText("");
            accountNameEdit.setEnabled(false);
        } else {
            accountLayout.setVisibility(View.GONE);
            divideLine.setVisibility(View.GONE);
        }
        // 安全键盘
        if (AppConfig.getProductCode() == 8680) {
            disableSoftInput(passwordEdit);
            keyboard = new SecureKeyboardController(
                    getActivity(),
                    getActivity(),
                    passwordEdit,
                    null
            );
            keyboard.hideKeyboard();
            passwordEdit.setOnTouchListener(new InputTouchListener(this));
            passwordEdit.setOnFocusChangeListener(new InputFocusListener(this));
            disableSoftInput(passwordConfirmEdit);
            passwordConfirmEdit.setOnTouchListener(new SecondInputTouchListener(this));
            passwordConfirmEdit.setOnFocusChangeListener(new CardFocusListener(this));
        }
        return rootView;
    }

    /**
     * When the page stops being current, this schedules a drop-down refresh, asks the activity to
     * reload its bank list, and queries balances again with no position to restore.
     */
    @Override
    public void onFragmentChanged(boolean isCurrentFragment) {
        super.onFragmentChanged(isCurrentFragment);
        if (!isCurrentFragment) {
            refreshHandler.sendEmptyMessageDelayed(REFRESH, 500);
            ((TransferMenuNew) getActivity()).refreshBankList();

            // -1 tells handleResponse not to restore a position, so it picks the row flagged "1"
            // in field "1415" instead.
            queryBankList(-1);
        }
    }

    /**
     * Handles three clicks: the confirm button (validate, then confirm in a dialog), the
     * transfer-all label (copy the balance into the amount) and the phone label (offer to call
     * it).
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tf_btn_two) {
            boolean isSetBankInfo = false;
            // Only whether the activity's bankList is null is checked; an empty list passes.
            if (((TransferMenuNew) getActivity()).bankList == null) {
                isSetBankInfo = false;
            } else {
                isSetBankInfo = true;
            }
            if (!isSetBankInfo) {
                Toast toastmsg = Toast.makeText(getActivity(), "　　没能获取可用的银行列表信息，请重试。", Toast.LENGTH_SHORT);
                toastmsg.setGravity(Gravity.CENTER, 0, 0);
                toastmsg.show();
            } else {
                // Rejects an empty amount or one that parses to exactly zero; for example "0.00"
                // parses to 0 and shows the error toast.
                if ((AppConfig.getProductCode() == 8678 && moneyEdit
                        .getText().length() == 0)
                        || CommonHelper.editTextEquals(moneyEdit, "")
                        || (FormatUtils.parseDoubleSafe(moneyEdit.getText().toString()) == 0)) {
                    Toast toastmsg = Toast.makeText(getActivity(), "　　您输入的金额错误，必须大于0",
                            Toast.LENGTH_SHORT);
                    toastmsg.setGravity(Gravity.CENTER, 0, 0);
                    toastmsg.show();
                } else {
                    // The dialog is built before the password checks but shown only when they
                    // pass.
                    final Dialog dialog = new Dialog(getActivity());
                    View dialogView = LayoutInflater.from(getActivity()).inflate(
                            R.layout.transfer_dialog, null);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.getWindow().setContentView(dialogView);
                    dialog.setTitle("");
                    TextView bankNameText = (TextView) dialogView
                            .findViewById(R.id.transfer_banker_name);
                    TextView bankNumberText = (TextView) dialogView
                            .findViewById(R.id.transfer_banker_number);
                    TextView bankTimeText = (TextView) dialogView
                            .findViewById(R.id.transfer_banker_tips);
                    String tpassword2 = passwordConfirmEdit.getText().toString();
                    String tpassword1 = passwordEdit.getText().toString();
                    String tmoney = CommonHelper.newBuilder("").append(moneyEdit.getText()
                            .toString()).toString();
                    String tbankname = bankNameView.getCurrentItem().toString();
                    if (CommonHelper.editTextLength(moneyEdit) == 0) {
                        showShortToast("");
                    } else if ((passwordEdit.isEnabled() && tpassword1.equals(""))
                            || (passwordConfirmEdit.isEnabled() && tpassword2.equals(""))) {
                        // The password check counts only enabled fields, so the bank's password
                        // mode from BankSelectListener decides which fields must be filled.
                        promptError(10);
                    } else {
                        // The dialog shows the amount text as typed and the current drop-down
                        // item.
                        bankNumberText.setText(tmoney);
                        bankNameText.setText("" + tbankname);
                        Button negativeButton = (Button) dialogView
                                .findViewById(R.id.transfer_negativeButton);
                        Button positiveButton = (Button) dialogView
                                .findViewById(R.id.transfer_positiveButton);
                        // Both listeners receive this fragment and the dialog; the positive
                        // button's TransferClickListener handles the confirmed transfer.
                        negativeButton.setOnClickListener(new DismissClickListener(this, dialog));
                        positiveButton.setOnClickListener(new TransferClickListener(this, dialog));

                        dialog.show();
                    }
                }
            }
        } else if (id == R.id.tv_transferAll) {
            // Copies the label text as it stands into the amount and moves the cursor to the end;
            // for "1200.50" the selection goes to 7.
            String totalSum = totalSumText.getText().toString();
            moneyEdit.setText(totalSum);
            if (!TextUtils.isEmpty(totalSum)) {
                moneyEdit.setSelection(totalSum.length());
            }
        } else if (id == R.id.tv_phone) {
            // Builds a hotline dialog whose content is the hotline prefix followed by the shown
            // number.
            BaseDialog baseDialog = new BaseDialog();
            baseDialog.setTitle(getResources().getString(R.string.DrawerSettingMenu_CustomeServiceHotline));
            baseDialog.content = "" + AppConfig.getHotlinePrefix() + ""
                    + phoneText.getText().toString();

            BaseDialog.DialogListener listener = new BaseDialog.DialogListener() {
                @Override
                public void onListener() {
                    // The number is read when the user confirms, not when the dialog opens, and
                    // CallPermissionListener receives it with the CALL_PHONE permission request.
                    String phoneNum = phoneText.getText().toString();
                    permissionUtil = new PermissionRequester(TransferTwoFragment.this,
                            new String[]{"android.permission.CALL_PHONE"},
                            new CallPermissionListener(TransferTwoFragment.this, phoneNum));
                    permissionUtil.requestPermissions();
                }
            };
            baseDialog.confirmText = "";
            baseDialog.confirmVisible = true;
            baseDialog.confirmListener = listener;
            baseDialog.cancelText = "";
            baseDialog.cancelVisible = true;
            baseDialog.cancelListener = null;
            baseDialog.showSafely(getActivity());
        }
    }

    /**
     * 查询银行列表
     */
    public void queryBankList(int selectItem) {

        // Does nothing when not logged in, so no reply arrives and the table and selection stay as
        // they were.
        if (!TradeManager.isLoggedIn()) {
            return;
        }

        // The function number depends on brokerType; both get the same parameters below.
        RequestPacket trade = TradeManager.brokerType == 1
                ? TradeManager.createRequest("12132") : TradeManager
                .createRequest("11104");
        // These are default parameters; the product groups below may overwrite them. Products
        // 8647, 8677, 8606 and 8663 are in both groups, so they get "1026" = "1" and an empty
        // "1028".
        trade.params.put("1028", "0");
        trade.params.put("1026", "1");
        trade.params.put("1234", "1");
        if (AppConfig.getProductCode() == 8647
                || AppConfig.getProductCode() == 8624
                || AppConfig.getProductCode() == 8661
                || AppConfig.getProductCode() == 8662
                || AppConfig.getProductCode() == 8677
                || AppConfig.getProductCode() == 8606
                || AppConfig.getProductCode() == 8663
                || AppConfig.getProductCode() == 8650) {
            trade.params.put("1026", "1");
        }
        if (AppConfig.getProductCode() == 8682
                || AppConfig.getProductCode() == 8704
                || AppConfig.getProductCode() == 8617
                || AppConfig.getProductCode() == 8621
                || AppConfig.getProductCode() == 8647
                || AppConfig.getProductCode() == 8677
                || AppConfig.getProductCode() == 8606
                || AppConfig.getProductCode() == 8663
                || AppConfig.getProductCode() == 8671
                || AppConfig.getProductCode() == 8657
                || AppConfig.getProductCode() == 8627
                || AppConfig.getProductCode() == 8702
                || AppConfig.getProductCode() == 8646) {
            // Empties field "1028" for the second group, replacing the "0" set above.
            trade.params.put("1028", "");

        }

        DataPacket[] data =
                new DataPacket[]{new DataPacket(trade.build())};
        bankListRequest = new ValidationRequest(data);
        // selectItem travels with the request as its extra; handleResponse reads it back to
        // restore the drop-down position, and -1 means none.
        bankListRequest.extra = selectItem;

        // The listener is registered before sending so the reply comes back to handleResponse.
        registRequestListener(bankListRequest);
        sendRequest(bankListRequest, true);
    }

    /**
     * Sorts replies by request reference: the phone reply fills phoneText, a transfer reply shows
     * its result, and a bank-list reply fills the table and selection for the product code.
     */
    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        if (request == phoneRequest) {//获取手机号
            BinaryResponse binaryResponse = (BinaryResponse) response;
            if (binaryResponse == null) return;
            try {
                byte[] buffer = binaryResponse.bytes;
                // Expects a UTF-8 JSON array whose first object holds a "phone" array, and uses
                // its first string. An empty array or a missing key throws JSONException, which is
                // logged and leaves phoneText unchanged.
                String jsonString = new String(buffer, "UTF-8");
                JSONArray jsonArray = new JSONArray(jsonString);
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                JSONArray phoneArray = jsonObject.getJSONArray("phone");
                String phone = phoneArray.getString(0);
                // phoneText is shown only when the number is non-empty, so the phone link stays
                // hidden otherwise.
                if (!TextUtils.isEmpty(phone)) {
                    phoneText.setVisibility(View.VISIBLE);
                    phoneText.setText(phone);
                }
            } catch (UnsupportedEncodingException e) {
                Functions.logException(e);
            } catch (JSONException e) {
                Functions.logException(e);
            }

        } else {
            // Every non-phone reply is cast to ResponsePacket; DataPacket.checkConnected then
            // decides whether the payload is processed.
            DataPacket data = ((ResponsePacket) response).message;
            if (data == null) {
                if (request == null) {
                    showMessage("");
                } else if (request == transferRequest) {
                    showMessage("");
                }
            }
            boolean isConnected = DataPacket.checkConnected(data, getActivity());
            if (isConnected) {
                if (request == transferRequest) {
                    tradeResult = RequestPacket.parse(data.payload);
                    if (tradeResult.isSuccess()) {
                        // The success message is field "1208" of row 0.
                        String msg = new StringBuilder()
                                .append(tradeResult.getString(0, "1208"))
                                .append(AppConfig.getProductCode() == 8704 ? ""
                                        : "").toString();
                        showMessage(msg);
                        // Clears the password and amount but not passwordConfirmEdit. The activity
                        // then reloads its list, and the re-query restores the current drop-down
                        // position.
                        passwordEdit.setText("");
                        moneyEdit.setText("");
                        ((TransferMenuNew) getActivity()).refreshBankList();
                        queryBankList(bankNameView.getSelectedItemPosition());

                    } else {
                        // Only products 8678 and 8661 clear the inputs and query again after a
                        // failed transfer; others keep the entered values.
                        if (AppConfig.getProductCode() == 8678
                                || AppConfig.getProductCode() == 8661) {
                            passwordEdit.setText("");
                            moneyEdit.setText("");
                        }
                        showShortToast(tradeResult.getMessage());
                        if (AppConfig.getProductCode() == 8678
                                || AppConfig.getProductCode() == 8661) {
                            queryBankList(bankNameView.getSelectedItemPosition());
                        }
                    }
                }
                if (request == bankListRequest) {
                    // For product 8650, each bank-list reply also sends a new phoneRequest,
                    // replacing the field's earlier request.
                    if (AppConfig.getProductCode() == 8650) {
                        phoneRequest = new MapRequest();
                        phoneRequest.label = AppConfig.getLabel();
                        registRequestListener(phoneRequest);
                        sendRequest(phoneRequest);
                    }
                    RequestPacket bank = RequestPacket.parse(data.payload);
                    if (!bank.isSuccess()) {
                        CommonHelper.showToastAt(
                                bank,
                                getActivity(),
                                Toast.LENGTH_SHORT,
                                Gravity.CENTER, 0, 0);
                        // A failed query shows the server's message and sets the label to "--";
                        // the tables keep their old contents.
                        totalSumText.setText("--");
                    } else {
                        rowCount = bank.getRowCount();
                        if (AppConfig.getProductCode() == 8647
                                || AppConfig.getProductCode() == 8624
                                || AppConfig.getProductCode() == 8661
                                || AppConfig.getProductCode() == 8662
                                || AppConfig.getProductCode() == 8678
                                || AppConfig.getProductCode() == 8650) {
                            // The first group fills bankInfoTable. The row to select is the last
                            // one flagged "1" in field "1415", because the loop does not stop. For
                            // example, flags [0,1,1] give 2. For 8678 the flag is not read, so the
                            // row stays 0.
                            String bankName, value, totalSum;
                            int selectedPosition = 0;
                            bankInfoTable = new String[rowCount][2];
                            for (int i = 0; i < rowCount; i++) {
                                bankName = bank.getString(i, "1017");
                                value = bank.getString(i, "1079");
                                bankInfoTable[i] = new String[]{bankName, value};
                                if (AppConfig.getProductCode() != 8678) {
                                    totalSum = bank
                                            .getString(i,
                                                    "1415");
                                    if (totalSum != null && totalSum.equals("1")) {
                                        selectedPosition = i;
                                    }
                                }

                            }
                            // A non-negative position from the request extra (set by queryBankList
                            // after a transfer) is selected directly in the activity's bankList.
                            if (request.getExtra() != null && request.getExtra() instanceof Integer
                                    && (Integer) request.getExtra() != -1) {
                                int position = (Integer) request.getExtra();
                                bankNameView.setData(
                                        ((TransferMenuNew) getActivity()).bankList,
                                        position, true);
                            } else if (rowCount > 0) {
                                // With no position to restore, this selects the first activity
                                // bank name equal to the chosen row's name; if no name matches,
                                // the selection is left unchanged.
                                for (int j = 0; j < ((TransferMenuNew) getActivity()).bankNames.length; j++) {
                                    String bankNameStr = ((TransferMenuNew) getActivity()).bankNames[j];
                                    if (bankNameStr != null
                                            && bankNameStr.equals(bankInfoTable[selectedPosition][0])) {
                                        bankNameView.setData(
                                                ((TransferMenuNew) getActivity()).bankList,
                                                j, true);
                                        break;
                                    }
                                }
                            }

                        } else if (AppConfig.getProductCode() == 8682
                                || AppConfig.getProductCode() == 8704
                                || AppConfig.getProductCode() == 8617
                                || AppConfig.getProductCode() == 8621
                                || AppConfig.getProductCode() == 8677
                                || AppConfig.getProductCode() == 8606
                                || AppConfig.getProductCode() == 8663
                                || AppConfig.getProductCode() == 8671
                                || AppConfig.getProductCode() == 8657
                                || AppConfig.getProductCode() == 8627
                                || AppConfig.getProductCode() == 8702
                                || AppConfig.getProductCode() == 8646) {
                            String bankName;
                            String bankCode;
                            String currency;
                            String value;
                            // The second group fills bankDetailTable. Here the first row flagged
                            // "1" wins. For example, flags [0,1,1] give 1, and with no flag the
                            // row defaults to 0.
                            bankDetailTable = new String[rowCount][4];
                            int selectedPosition = -1;
                            for (int i = 0; i < rowCount; i++) {
                                bankName = bank.getString(i, "1017");
                                bankCode = bank.getString(i, "1028");
                                currency = bank
                                        .getString(i,
                                                "1415");
                                value = bank.getString(i, "1079");
                                bankDetailTable[i] = new String[]{bankName, bankCode,
                                        currency, value};
                                if (selectedPosition == -1 && currency != null
                                        && currency.equals("1")) {
                                    selectedPosition = i;
                                }
                            }
                            if (selectedPosition == -1) {
                                selectedPosition = 0;
                            }
                            // Only product 8704 restores the position from the request extra; the
                            // others always select by the flagged row.
                            if (AppConfig.getProductCode() == 8704
                                    && request.getExtra() != null
                                    && request.getExtra() instanceof Integer
                                    && (Integer) request.getExtra() != -1) {
                                int position = (Integer) request.getExtra();
                                bankNameView.setData(
                                        ((TransferMenuNew) getActivity()).bankList,
                                        position, true);
                            } else if (rowCount > 0) {
                                String strBankName;
                                // Finds the drop-down index whose code text from
                                // CommonHelper.buildTwoTexts equals the chosen row's code, and
                                // selects the first such index.
                                for (int k = 0; k < ((TransferMenuNew) getActivity()).bankCodes.length; k++) {
                                    strBankName = CommonHelper
                                            .buildTwoTexts(((TransferMenuNew) getActivity()).bankCodes[k], "").toString();
                                    if (strBankName.equals(bankDetailTable[selectedPosition][1])) {
                                        bankNameView.setData(
                                                ((TransferMenuNew) getActivity()).bankList,
                                                k, true);
                                        break;
                                    }
                                }
                            }
                        } else {
                            // Other products build no table and leave the drop-down alone: the
                            // label gets field "1079" of the first row flagged "1", or of row 0,
                            // and shows "--" when the reply has no rows.
                            if (rowCount > 0) {
                                int selectedIndex = 0;
                                for (int i = 0; i < rowCount; i++) {
                                    String totalSum = bank.getString(i,
                                            "1415");
                                    if (totalSum != null && totalSum.equals("1")) {
                                        selectedIndex = i;
                                        break;
                                    }
                                }
                                String totalSum = bank.getString(selectedIndex,
                                        "1079");
                                totalSumText.setText(totalSum);
                            } else {
                                totalSumText.setText("--");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows a short toast after the base class has handled the timeout.
     */
    @Override
    public void handleTimeout(Requestable request) {
        super.handleTimeout(request);
        Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
    }

    /**
     * The refresh is scheduled only after onCreateView has run, since bankNameView is null until
     * then.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (bankNameView != null) {
            refreshHandler.sendEmptyMessageDelayed(REFRESH, 500);
        }
    }

    /**
     * Hides the soft keyboard for the whole window, then calls setShowSoftInputOnFocus(false) on
     * the field by reflection. If the lookup or the call throws, the error is logged and the field
     * keeps its default behaviour.
     */
    public final void disableSoftInput(EditText editText) {
        Method method = null;
        String methodName = "setShowSoftInputOnFocus";
        if (methodName == null) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            Window window = getActivity().getWindow();
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            try {
                method = EditText.class.getMethod(methodName, boolean.class);
                method.setAccessible(true);
                method.invoke(editText, false);//此处false表示不打开，默认是true，表示软件盘获得焦点就打开
            } catch (Exception e) {
                Functions.logException(e);
            }
        }
    }

    /**
     * Static accessor returning the fragment's permissionUtil; it is null until the hotline dialog
     * has been confirmed once.
     */
    public static PermissionRequester getPermissionUtil(TransferTwoFragment fragment) {
        return fragment.permissionUtil;
    }
}
