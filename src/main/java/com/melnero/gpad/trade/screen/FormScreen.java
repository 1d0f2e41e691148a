package com.melnero.gpad.trade.screen;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.melnero.gpad.TradeBaseActivity;
import com.melnero.gpad.util.DialogUtil;

import java.util.ArrayList;

/**
 * The order and query forms of the pad trade frame: labelled rows of inputs, the shareholder account to use, a button,
 * the rows of a list answer below, and the answer of an order shown as a message.
 */
public abstract class FormScreen extends TradeScreen {
    protected LinearLayout form;
    protected Spinner accountSpinner;
    protected final ArrayList<String> lines = new ArrayList<>();
    protected ArrayAdapter<String> listAdapter;
    protected ListView listView;

    public FormScreen(LinearLayout container, TradeBaseActivity activity) {
        super(container, activity);
    }

    @Override
    protected View createView() {
        form = new LinearLayout(activity);
        form.setOrientation(LinearLayout.VERTICAL);
        buildForm();
        return form;
    }

    /** Adds the form's rows to form. */
    protected abstract void buildForm();

    protected TextView label(String label, TextView value) {
        LinearLayout row = new LinearLayout(activity);
        TextView name = new TextView(activity);
        name.setText(label);
        row.addView(name);
        row.addView(value, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        form.addView(row);
        return value;
    }

    /** Renames a row that label made: the name before its value. */
    protected static void relabel(View value, String label) {
        ((TextView) ((ViewGroup) value.getParent()).getChildAt(0)).setText(label);
    }

    protected EditText input(String label, int type) {
        EditText edit = new EditText(activity);
        edit.setInputType(type);
        return (EditText) label(label, edit);
    }

    protected EditText input(String label) {
        return input(label, InputType.TYPE_CLASS_TEXT);
    }

    protected EditText password(String label) {
        return input(label, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
    }

    /** A code box: a full six-digit code goes to whenCode, anything shorter as null. */
    protected EditText codeInput(String label, java.util.function.Consumer<String> whenCode) {
        EditText edit = input(label, InputType.TYPE_CLASS_NUMBER);
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                whenCode.accept(s.length() == 6 ? s.toString() : null);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return edit;
    }

    protected TextView text(String label) {
        return label(label, new TextView(activity));
    }

    /** The shareholder accounts of the session (market type, account), as the app's order pages list them. */
    protected Spinner accounts() {
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; TradeManager.accounts != null && i < TradeManager.accounts.length; i++) {
            names.add(TradeManager.getMarketName(TradeManager.accounts[i][0]) + " " + TradeManager.accounts[i][1]);
        }
        accountSpinner = new Spinner(activity);
        accountSpinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, names));
        label("股东账号", new TextView(activity));
        form.addView(accountSpinner);
        return accountSpinner;
    }

    protected String[] account() {
        if (TradeManager.accounts == null || TradeManager.accounts.length == 0) {
            return new String[]{"", "", ""};
        }
        return TradeManager.accounts[Math.max(accountSpinner.getSelectedItemPosition(), 0)];
    }

    /** Selects the first account of the market type (1021) an answer named. */
    protected void selectAccount(String marketType) {
        for (int i = 0; TradeManager.accounts != null && i < TradeManager.accounts.length; i++) {
            if (TradeManager.accounts[i][0].equals(marketType)) {
                accountSpinner.setSelection(i);
                return;
            }
        }
    }

    protected Button button(String text, View.OnClickListener listener) {
        Button button = new Button(activity);
        button.setText(text);
        button.setOnClickListener(listener);
        form.addView(button);
        return button;
    }

    protected ListView list() {
        listAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, lines);
        listView = new ListView(activity);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener((parent, v, position, id) -> onRowClick(position));
        form.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        return listView;
    }

    protected void onRowClick(int position) {
    }

    /** The list shows one line a row of the answer: the fields given, joined by spaces. */
    protected void showRows(RequestPacket answer, String... fields) {
        lines.clear();
        for (int i = 0; i < answer.getRowCount(); i++) {
            StringBuilder line = new StringBuilder();
            for (String field : fields) {
                String value = answer.getString(i, field);
                line.append(value == null ? "" : value).append("  ");
            }
            lines.add(line.toString().trim());
        }
        listAdapter.notifyDataSetChanged();
    }

    protected void message(String text) {
        DialogUtil.showMessage(text, activity);
    }

    /** Asks yes or no with the order's details; yes runs the action. */
    protected void confirm(String title, String details, Runnable yes) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(details)
                .setPositiveButton("确定", (DialogInterface dialog, int which) -> yes.run())
                .setNegativeButton("取消", null).show();
    }

    /** The answer a message carries; null for a timeout (what 113). */
    protected static RequestPacket answer(Message message) {
        return message.obj instanceof RequestPacket ? (RequestPacket) message.obj : null;
    }

    /** An order's answer as the app's order pages show it: its contract number, else the error. */
    protected void showOrderAnswer(RequestPacket answer) {
        message(answer.isSuccess() ? "委托请求提交成功。合同号为：" + answer.getString(0, "1042") : answer.getErrorMessage());
    }
}
