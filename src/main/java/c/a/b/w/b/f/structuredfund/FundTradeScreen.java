/*
 * Builds the fund order page in code, fills the account drop-down from TradeManager.fundTable,
 * attaches watchers and listeners to the inputs and the holdings list, and then requests the 11146
 * holdings. Replies come back through handleResponse, which tells them apart by comparing the
 * request with queryRequest, orderRequest and holdingRequest. A fund query reply fills the name
 * and price, an order reply clears the share count and shows the contract number, and a holdings
 * reply replaces rows and redraws the list through showRows. inputCode is the shared state that
 * clearResult nulls and that updateResult and showConfirm both require.
 */
package c.a.b.w.b.f.structuredfund;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.widget.DropDownEditTextView;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * The fund order page: the shareholder account, the fund code (six digits query the fund with
 * 11102), the price and the share count with their total, and the held funds (11146) below, a tap
 * on one taking its code. Confirm sends the 22028 fund order through ConfirmDialogListener.
 */
public class FundTradeScreen extends DelegateBaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    /** The column of a held fund's row that holds its code. */
    public static final int CODE_COLUMN = 0;

    public DzhHeader header;
    public DropDownEditTextView accountView;
    public EditText codeInput;
    public TextView nameView;
    public EditText priceEdit;
    public EditText countEdit;
    public TextView resultView;
    public ListView listView;
    /**
     * The code of the fund shown; while it is null updateResult does nothing and showConfirm only
     * prompts.
     */
    public String inputCode;
    public String selectedCode;
    /**
     * Becomes the confirm dialog's first line, or an empty line when null.
     */
    public String selectedName;
    /** 0: the order page; the confirm sends only then. */
    public int tradeMode;
    /** Whether a changed price queries the fund again. */
    public boolean autoQuery;
    public final SortState sortState = new SortState();
    public Keypad keypad;
    /**
     * Held funds, each a two-string row of code (field 1036) then name (1037), replaced whole by
     * every successful holdings reply.
     */
    public final List<String[]> rows = new ArrayList<>();
    /**
     * handleResponse matches replies by reference, so each of these must be the very request
     * object that was sent.
     */
    public ValidationRequest queryRequest;
    public ValidationRequest orderRequest;
    public ValidationRequest holdingRequest;

    /** How the held funds are ordered: by sortColumn, ascending or not. */
    public static class SortState {
        /**
         * Must be 0 or 1, since each row holds two strings and any other column fails in showRows.
         */
        public int sortColumn;
        public boolean sortAscending = true;
    }

    /** The soft keyboard of the focused input. */
    public class Keypad {
        /**
         * Shows the keyboard only when some view has focus; without one nothing happens.
         */
        public void openKeypad() {
            View focus = getCurrentFocus();
            if (focus != null) {
                inputManager().showSoftInput(focus, 0);
            }
        }

        public void closeKeypad() {
            // Hides by the decor view's window token, so it works whichever view holds focus.
            inputManager().hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }

        InputMethodManager inputManager() {
            return (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
    }

    @Override
    public boolean OnChildClick(View view) {
        // The tag must be an Integer or the cast throws; tag 0 closes the page and any other tag
        // is left alone.
        if (((Integer) view.getTag()).intValue() == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }

    @Override
    public void createTitleObj(Context context, DzhHeader.HeaderParams params) {
        params.style = 40;
        params.title = "基金委托";
        params.clickListener = this;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        header = new DzhHeader(this);
        header.setId(R.id.mainmenu_upbar);
        root.addView(header);
        accountView = new DropDownEditTextView(this);
        root.addView(accountView);
        codeInput = new EditText(this);
        codeInput.setHint("基金代码");
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        root.addView(codeInput);
        nameView = new TextView(this);
        root.addView(nameView);
        priceEdit = new EditText(this);
        priceEdit.setHint("价格");
        priceEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        root.addView(priceEdit);
        countEdit = new EditText(this);
        countEdit.setHint("份额");
        countEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        root.addView(countEdit);
        resultView = new TextView(this);
        resultView.setVisibility(View.INVISIBLE);
        root.addView(resultView);
        Button submitButton = new Button(this);
        submitButton.setText(getString(R.string.confirm));
        root.addView(submitButton);
        listView = new ListView(this);
        // Height 0 with weight 1 lets the list take all the space left below the button.
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // Set up only after setContentView, with this screen as both header listeners.
        header.setup(this, this);
        keypad = new Keypad();

        ArrayList<String> labels = new ArrayList<>();
        // Each label joins the account type's name (column 0) and the account (column 1) of a
        // fundTable row.
        for (String[] account : TradeManager.fundTable) {
            labels.add(TradeManager.getAccountTypeName(account[0]) + " " + account[1]);
        }
        accountView.setEditable(false);
        accountView.setOnItemChangeListener(new DropDownSelectListener(this));
        // With no accounts the drop-down gets -1 and nothing is selected; otherwise the first
        // account is.
        accountView.setData(labels, labels.isEmpty() ? -1 : 0, true);
        codeInput.addTextChangedListener(new CodeInputWatcher(this));
        priceEdit.addTextChangedListener(new FirstFieldWatcher(this));
        countEdit.addTextChangedListener(new SecondFieldWatcher(this));
        countEdit.setOnFocusChangeListener(new FocusChangeListener(this));
        countEdit.setOnTouchListener(new FocusOnTouchListener(this));
        listView.setOnItemClickListener(new DropDownItemClickListener(this));
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirm(null);
            }
        });
        // Runs last, once the list's click listener is in place.
        queryHoldings();
    }

    public final void queryHoldings() {
        // When not logged in nothing is sent and the list stays empty.
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        RequestPacket packet = TradeManager.newPacket("11146");
        // Kept so handleResponse can recognise the reply.
        holdingRequest = new ValidationRequest(new DataPacket[]{new DataPacket(packet.toBytes())});
        registRequestListener(holdingRequest);
        sendRequest(holdingRequest, true);
    }

    /** Puts the code in the code input (six digits query the fund). */
    public void queryByCode(String code) {
        // Any query happens through the watcher set on codeInput in init, which sees this text
        // change.
        codeInput.setText(code);
    }

    /** Queries the fund of the code in the input again. */
    public void updateResult() {
        if (inputCode != null) {
            // Setting the same text again fires the watcher again.
            queryByCode(inputCode);
        }
    }

    /** Forgets the fund queried: its code, name, price and total. */
    public void clearResult() {
        inputCode = null;
        // The share count and the selected fund are left as they are.
        nameView.setText("");
        priceEdit.setText("");
        resultView.setVisibility(View.INVISIBLE);
    }

    /** The price times the count, two decimals; "--" where either is no number. */
    public static Object formatTotal(FundTradeScreen screen, String price, String count) {
        try {
            // Example: "1.005" times "3" is 3.015, rounded half up to "3.02"; a null, empty or
            // non-numeric value throws and gives "--".
            return new BigDecimal(price.trim()).multiply(new BigDecimal(count.trim())).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        } catch (RuntimeException e) {
            return "--";
        }
    }

    /** Asks to confirm the order; a message given is shown instead, as a prompt. */
    public void showConfirm(String message) {
        if (message != null) {
            promptTrade(message);
            return;
        }
        // Only presence is checked here; the count's text goes into the dialog as typed.
        if (inputCode == null || countEdit.length() == 0) {
            promptTrade("请输入基金代码和份额");
            return;
        }
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle("基金委托");
        // Three lines: the selected name or nothing, the fund's name and code, then the share
        // count.
        dialog.content = (selectedName == null ? "" : selectedName) + "\n" + nameView.getText() + " " + inputCode
                + "\n份额: " + countEdit.getText();
        // Only confirming sends the order, through ConfirmDialogListener; cancel has no listener.
        dialog.setConfirmButton(getString(R.string.confirm), new ConfirmDialogListener(this));
        dialog.setCancelButton(getString(R.string.cancel), null);
        dialog.showDialog(this);
    }

    public final void showRows() {
        // Column and direction are read once, so the comparator keeps one fixed order for the
        // whole sort.
        final int column = sortState.sortColumn;
        final int sign = sortState.sortAscending ? 1 : -1;
        Collections.sort(rows, new Comparator<String[]>() {
            @Override
            public int compare(String[] a, String[] b) {
                // String order, not numeric: ascending puts "10" before "9", and sign -1 reverses
                // the order.
                return sign * a[column].compareTo(b[column]);
            }
        });
        ArrayList<String> labels = new ArrayList<>();
        for (String[] row : rows) {
            labels.add(row[0] + " " + row[1]);
        }
        // A fresh adapter on each call, each label being code then name.
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, labels));
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        super.handleResponse(request, response);
        DataPacket data = ((ResponsePacket) response).message;
        // No message, or a connection check that fails, ends the handling.
        if (data == null || !DataPacket.checkConnected(data, this)) {
            return;
        }
        RequestPacket result = RequestPacket.parse(data.payload);
        if (request == queryRequest) {
            // A successful query with no rows counts as a failure and prompts the reply's error
            // text.
            if (!result.isSuccess() || result.getRowCount() == 0) {
                promptTrade(result.getErrorMessage());
                return;
            }
            // Row 0's field 1037 fills the name and 1181 the price; setting the price fires the
            // price watcher.
            nameView.setText(result.getString(0, "1037"));
            priceEdit.setText(result.getString(0, "1181"));
        } else if (request == orderRequest) {
            if (result.isSuccess()) {
                // Only the share count is cleared, so the same fund can be ordered again; field
                // 1042 is the contract number shown.
                countEdit.setText("");
                showMessage("委托请求提交成功。合同号为：" + result.getString(0, "1042"));
            } else {
                promptTrade(result.getErrorMessage());
            }
        } else if (request == holdingRequest && result.isSuccess()) {
            rows.clear();
            for (int i = 0; i < result.getRowCount(); i++) {
                rows.add(new String[]{result.getString(i, "1036"), result.getString(i, "1037")});
            }
            showRows();
        }
    }
}
