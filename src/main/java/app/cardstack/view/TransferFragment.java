/*
 * Bank transfer form: the user picks a bank, enters an amount and up to two passwords, confirms in
 * a dialog and sees the reply. onCreateView wires the widgets and, by AppConfig market type, adds
 * the decimal watcher, the account name row or the secure keyboard. onClick validates the input
 * and opens the dialog, whose confirm listener builds and sends pendingRequest. handleResponse
 * then acts only on the reply to that request. The host activity must be TransferMenuNew, since
 * the fragment and its listeners read its bank list, lookup arrays and query result.
 */
package app.cardstack.view;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.trade.args.CommonHelper;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.login.listeners.BaseTradeFragment;
import app.ui.listeners.SecureKeyboardController;
import app.format.AppConfig;
import app.format.FormatUtils;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.bank.BalanceInquire;
import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.util.Functions;

import java.lang.reflect.Method;

public class TransferFragment extends BaseTradeFragment implements View.OnClickListener {
    public View rootView;
    public LinearLayout accountLayout;
    public EditText accountNameEdit;
    public DropDownEditTextView bankSpinner;
    public EditText moneyEdit;
    public EditText passwordEdit;
    public EditText passwordEdit2;
    public TextView inquiryBalanceView;
    public Button submitButton;
    /**
     * Holds the parsed reply to the last matched transfer request; only handleResponse sets it.
     */
    public RequestPacket queryResponse;
    /**
     * Set by DialogConfirmListener before each send; handleResponse ignores replies to any other
     * request.
     */
    public ValidationRequest pendingRequest;
    /**
     * Created only for market type 8680 and null otherwise; the password listeners that use it are
     * registered only in that case too.
     */
    public SecureKeyboardController securityKeyboard;
    /**
     * Reapplies the spinner's own current list and position to it; onResume and onFragmentChanged
     * post here with a delay, and the null check covers a message handled while the spinner field
     * is still unset.
     */
    public final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (TransferFragment.this.bankSpinner != null)
                TransferFragment.this.bankSpinner.updateItems(TransferFragment.this.bankSpinner.getDataList(), TransferFragment.this.bankSpinner.getSelectedItemPosition(), false);
        }
    };

    public final void disableSoftKeyboard(EditText editText) {
        if ("" == null) {
            editText.setInputType(InputType.TYPE_NULL);
        } else {
            // The window's soft input mode is forced to always hidden, then a one-boolean EditText
            // method is called by reflection with false.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            //通过反射调用EditText的方法
            try {
                Method method = EditText.class.getMethod("", new Class[]{Boolean.TYPE});
                method.setAccessible(true);
                method.invoke(editText, new Object[]{Boolean.valueOf(false)});
            } catch (Exception e) {
                Functions.logException(e);
            }
        }
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        // The base handler runs first for every reply, including replies to requests this fragment
        // did not start.
        super.handleResponse(request, response);
        DataPacket dataPacket = ((ResponsePacket) response).message;
        // A null payload shows a message for a null request or for the pending transfer, then
        // falls through to the check below rather than returning.
        if (dataPacket == null) {
            if (request == null) {
                showMessage("");
            } else if (request == this.pendingRequest) {
                showMessage("");
            }
        }

        // Processing continues only if the packet passes the connection check and belongs to
        // pendingRequest, so replies to other requests never touch the form.
        if((!DataPacket.checkConnected(dataPacket, getActivity())) || (request != this.pendingRequest)) {
            return;
        }else{
            this.queryResponse = RequestPacket.parse(dataPacket.payload);

            // On success the first row's value is shown, and the amount and both passwords are
            // cleared, leaving the form empty for the next transfer.
            if (queryResponse.isSuccess())
            {
                String money = this.queryResponse.getValue(0, "");

                String suffix = AppConfig.getMarketType()==8704 ? "" : "";

                showMessage(money+suffix);

                this.moneyEdit.setText("");
                this.passwordEdit.setText("");
                this.passwordEdit2.setText("");
            }else {
                // On failure only market types 8678 and 8661 clear the inputs; the others keep
                // what was typed. The reply's error message is shown either way.
                if(AppConfig.getMarketType() == 8678 || AppConfig.getMarketType() == 8661){
                    //清空金额和密码
                    this.moneyEdit.setText("");
                    this.passwordEdit.setText("");
                    this.passwordEdit2.setText("");
                }
                showShortToast(this.queryResponse.getErrorMessage());
            }
        }
    }

    @Override
    public void handleTimeout(Requestable request) {
        // A timeout only shows a short toast; pendingRequest stays set, so a late reply is still
        // handled.
        super.handleTimeout(request);
        Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Submit button: the checks run in order, and each failure shows a toast and returns
        // before any request is built.
        if (id == R.id.tf_btn_one) {
            // Without the host's bank list no bank can be chosen yet, so nothing else is checked.
            if (((TransferMenuNew) getActivity()).bankList == null) {
                Toast toast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            // Here && binds tighter than ||, so this reads (market 8678 and empty) or text equals
            // the empty string or amount parses to 0. For example, "0.00" gives 0.0 and is
            // rejected.
            if (AppConfig.getMarketType() == 8678 && this.moneyEdit.getText().length() == 0
                    || CommonHelper.editTextEquals(this.moneyEdit, "")
                    || FormatUtils.parseDoubleSafe(this.moneyEdit.getText().toString()) == 0.0D) {
                Toast toast = Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            // The dialog is built before the checks below and shown only when they pass; otherwise
            // it is discarded unshown.
            Dialog dialog = new Dialog(getActivity());
            View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.transfer_dialog, null);
            dialog.requestWindowFeature(1);
            dialog.getWindow().setContentView(dialogView);
            dialog.setTitle("");
            TextView nameView = (TextView) dialogView.findViewById(R.id.transfer_banker_name);
            TextView numberView = (TextView) dialogView.findViewById(R.id.transfer_banker_number);
            TextView tipsView = (TextView) dialogView.findViewById(R.id.transfer_banker_tips);
            String password = this.passwordEdit.getText().toString();
            String password2 = this.passwordEdit2.getText().toString();
            String money = CommonHelper.newBuilder("").append(this.moneyEdit.getText().toString()).toString();
            String bankName = this.bankSpinner.getCurrentItem().toString();
            // Duplicates the length test above for markets other than 8678; an empty amount stops
            // here with a toast.
            if (CommonHelper.editTextLength(this.moneyEdit) == 0) {
                showShortToast("");
            } else if (this.passwordEdit.isEnabled() && password.equals("") || this.passwordEdit2.isEnabled() && password2.equals("")) {
                showErrorCode(10);
            } else {
                numberView.setText(money);
                nameView.setText("" + bankName);
                Button cancelButton = (Button) dialogView.findViewById(R.id.transfer_negativeButton);
                Button confirmButton = (Button) dialogView.findViewById(R.id.transfer_positiveButton);
                // Both listeners hold this dialog so either button can dismiss it.
                cancelButton.setOnClickListener(new DialogCancelListener(this, dialog));
                confirmButton.setOnClickListener(new DialogConfirmListener(this, dialog));
                dialog.show();
            }
        } else if (id == R.id.tv_inquiryBalance) {
            // The balance link opens a separate screen and does not use the form's inputs.
            openPage(BalanceInquire.class, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.transfer_layout_one, container, false);
        this.accountLayout = ((LinearLayout) this.rootView.findViewById(R.id.page_one_ll_accout));
        this.bankSpinner = ((DropDownEditTextView) this.rootView.findViewById(R.id.page_one_bankname));
        this.moneyEdit = ((EditText) this.rootView.findViewById(R.id.page_one_money));
        this.passwordEdit = ((EditText) this.rootView.findViewById(R.id.page_one_pw));
        this.passwordEdit2 = ((EditText) this.rootView.findViewById(R.id.page_one_pw2));
        this.inquiryBalanceView = ((TextView) this.rootView.findViewById(R.id.tv_inquiryBalance));
        this.submitButton = ((Button) this.rootView.findViewById(R.id.tf_btn_one));
        this.inquiryBalanceView.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);

        BankSelectListener bankSelectListener = new BankSelectListener();
        this.bankSpinner.setOnItemChangeListener(bankSelectListener);

        // Only market type 8678 limits the amount to two decimals while typing.
        if(AppConfig.getMarketType() == 8678){
            this.moneyEdit.addTextChangedListener(new DecimalTextWatcher(this));
        }


        // The bank can then be chosen only from the drop-down list, not typed.
        this.bankSpinner.setEditable(false);
        this.bankSpinner.reset();
        // Only market type 8647 shows the account name row; elsewhere accountNameEdit stays null,
        // and every use of it is guarded by the same market check.
        if (AppConfig.getMarketType() == 8647) {
            this.accountLayout.setVisibility(View.VISIBLE);
            this.accountNameEdit = ((EditText) this.rootView.findViewById(R.id.page_one_accoutname));
            this.accountNameEdit.setText("");
            this.accountNameEdit.setEnabled(false);
        } else {
            this.accountLayout.setVisibility(View.GONE);
        }
        // For market type 8680 both password fields use the secure keyboard. The system keyboard
        // is suppressed, and the controller is created on passwordEdit and hidden at start. The
        // touch and focus listeners then move it between the two fields.
        if (AppConfig.getMarketType() == 8680) {
            disableSoftKeyboard(this.passwordEdit);
            this.securityKeyboard = new SecureKeyboardController(getActivity(), getActivity(), this.passwordEdit, null);
            this.securityKeyboard.hideKeyboard();
            this.passwordEdit.setOnTouchListener(new PasswordTouchListener(this));
            this.passwordEdit.setOnFocusChangeListener(new PasswordFocusListener(this));
            disableSoftKeyboard(this.passwordEdit2);
            this.passwordEdit2.setOnTouchListener(new Password2TouchListener(this));
            this.passwordEdit2.setOnFocusChangeListener(new Password2FocusListener(this));
        }
        return this.rootView;
    }

    @Override
    public void onFragmentChanged(boolean changed) {
        super.onFragmentChanged(changed);
        // Called with false, it refreshes the spinner after 500 ms; onResume does the same after
        // 1000 ms.
        if (!changed)
            this.messageHandler.sendEmptyMessageDelayed(0, 500L);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.messageHandler.sendEmptyMessageDelayed(0, 1000L);
    }

    /**
     * Applies a bank choice. It stores the position on the spinner, then sets each password
     * field's masking, text, hint and enabled state from the host's query result row. For market
     * type 8647 it also fills the account name from accountNumbers.
     */
    public class BankSelectListener implements DropDownEditTextView.OnItemChangeListener {
        public BankSelectListener() {
        }

        @Override
        public void onItemChange(String item, int position) {
            TransferFragment.this.bankSpinner.setCurrentPositon(position);

            // Skipped when the host has no query result or it has no rows; the position is still
            // stored and the account name still updated.
            if (((TransferMenuNew) TransferFragment.this.getActivity()).queryResult != null && (((TransferMenuNew) TransferFragment.this.getActivity()).queryResult.getCount() != 0)) {
                String key = ((TransferMenuNew) TransferFragment.this.getActivity()).queryResult.getValue(position, "");
                String level = ((TransferMenuNew) TransferFragment.this.getActivity()).queryResult.getValue(position, "");
                String status = ((TransferMenuNew) TransferFragment.this.getActivity()).queryResult.getValue(position, "");
                // A null key becomes an empty string, so the equals checks below cannot throw.
                if (key == null || key.equals("")) {
                    key = "";
                }
                if (level != null) {
                    level.equals("");
                }
                if (status != null) {
                    status.equals("");
                }
                // The four blocks run in this order, so when a key matches more than one block for
                // the same field, the later block's settings win.
                if ((key.equals("")) || ( key.equals(""))) {
                    CommonHelper.showPasswordText(TransferFragment.this.passwordEdit);
                    TransferFragment.this.passwordEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                    TransferFragment.this.passwordEdit.setText("");
                    TransferFragment.this.passwordEdit.setHint("");
                    TransferFragment.this.passwordEdit.setEnabled(false);
                }
                if ((key.equals("")) || ( key.equals(""))) {
                    CommonHelper.maskTextInput(TransferFragment.this.passwordEdit);
                    TransferFragment.this.passwordEdit.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                    TransferFragment.this.passwordEdit.setText("");
                    TransferFragment.this.passwordEdit.setHint("");
                    TransferFragment.this.passwordEdit.setEnabled(true);
                }
                if ((key.equals("")) || ( key.equals(""))) {
                    CommonHelper.showPasswordText(TransferFragment.this.passwordEdit2);
                    TransferFragment.this.passwordEdit2.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                    TransferFragment.this.passwordEdit2.setText("");
                    TransferFragment.this.passwordEdit2.setHint("");
                    TransferFragment.this.passwordEdit2.setEnabled(false);
                }
                if ((key.equals("")) || ( key.equals(""))) {
                    CommonHelper.maskTextInput(TransferFragment.this.passwordEdit2);
                    TransferFragment.this.passwordEdit2.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                    TransferFragment.this.passwordEdit2.setText("");
                    TransferFragment.this.passwordEdit2.setHint("");
                    TransferFragment.this.passwordEdit2.setEnabled(true);
                }

            }

            // accountNumbers is read at the spinner position, so it needs an entry for every
            // spinner item.
            if (AppConfig.getMarketType() == 8647)
                TransferFragment.this.accountNameEdit.setText(((TransferMenuNew) TransferFragment.this.getActivity()).accountNumbers.get(position));
        }

    }
}
