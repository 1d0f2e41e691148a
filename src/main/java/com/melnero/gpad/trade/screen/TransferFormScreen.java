package com.melnero.gpad.trade.screen;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import app.trade.packet.RequestPacket;

import com.guokaizq.dzh.R;
import com.melnero.gpad.TradeBaseActivity;

import java.util.ArrayList;

/**
 * A transfer form of the frame: the banks or accounts an answer lists in its two choices (from, to), the amount, the
 * bank and fund passwords, a confirm button that sends the transfer, and the answer's message.
 */
public class TransferFormScreen extends TradeScreen {
    protected Spinner from;
    protected Spinner to;
    protected EditText amount;
    protected EditText bankPassword;
    protected EditText password;
    protected TextView message;
    /** The answer that lists the banks or accounts; null until it came. */
    protected RequestPacket accounts;
    protected int type;

    public TransferFormScreen(LinearLayout container, TradeBaseActivity activity, int type) {
        super(container, activity);
        this.type = type;
    }

    @Override
    protected View createView() {
        View root = LayoutInflater.from(activity).inflate(R.layout.pad_trade_transfer, null);
        from = (Spinner) root.findViewById(R.id.pad_transfer_from);
        to = (Spinner) root.findViewById(R.id.pad_transfer_to);
        amount = (EditText) root.findViewById(R.id.pad_transfer_amount);
        bankPassword = (EditText) root.findViewById(R.id.pad_transfer_bank_password);
        password = (EditText) root.findViewById(R.id.pad_transfer_password);
        message = (TextView) root.findViewById(R.id.pad_transfer_message);
        ((Button) root.findViewById(R.id.pad_transfer_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // without the accounts there is nothing to send from: ask for them again
                if (accounts != null && from.getSelectedItemPosition() >= 0) {
                    submit();
                } else {
                    refresh();
                }
            }
        });
        return root;
    }

    /** Switches to another of its pages in place and loads it. */
    public void setType(int type) {
        this.type = type;
        refresh();
    }

    /** Shows which inputs the page takes and empties the message. */
    protected void showInputs(boolean twoAccounts, boolean withAmount, boolean withBankPassword) {
        accounts = null;
        message.setText("");
        to.setVisibility(twoAccounts ? View.VISIBLE : View.GONE);
        amount.setVisibility(withAmount ? View.VISIBLE : View.GONE);
        bankPassword.setVisibility(withBankPassword ? View.VISIBLE : View.GONE);
    }

    /** Lists the answer's rows in both choices, each by its name field and, when given, its detail in brackets. */
    protected void listAccounts(RequestPacket answer, String nameKey, String detailKey) {
        if (!answer.isSuccess()) {
            message.setText(answer.getErrorMessage());
            return;
        }
        accounts = answer;
        ArrayList<String> names = new ArrayList<String>();
        for (int i = 0; i < answer.getRowCount(); i++) {
            names.add(value(i, nameKey) + (detailKey == null ? "" : "(" + value(i, detailKey) + ")"));
        }
        from.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, names));
        to.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, names));
    }

    /** A field of a listed row; "" when it has none. */
    protected String value(int row, String key) {
        String value = accounts.getString(row, key);
        return value == null ? "" : value.trim();
    }

    /** Shows what a transfer's answer says (its field key when taken, else why not) and empties the inputs. */
    protected void showResult(RequestPacket answer, String key) {
        String words = answer.isSuccess() ? answer.getString(0, key) : answer.getErrorMessage();
        message.setText(words == null ? "" : words);
        amount.setText("");
        bankPassword.setText("");
        password.setText("");
    }

    /** Sends the transfer the inputs describe. */
    protected void submit() {
    }
}
