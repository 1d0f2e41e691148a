/*
 * Runs when the dialog is confirmed: it copies code, code value, exchange type and account from a
 * trade record's field map into the repay fragment, then sends the order request from that
 * fragment.
 */
package app.futures.contractbook;

import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.util.Functions;

import app.trade.TradeRecord;

import java.util.Hashtable;

public class DialogResultListener implements BaseDialog.DialogListener {
    public final MarginRepayFragment2 fragment;
    public final TradeRecord response;

    public DialogResultListener(MarginRepayFragment2 fragment, TradeRecord response) {
        this.fragment = fragment;
        this.response = response;
    }

    @Override
    public void onListener() {
        Hashtable<String, String> values = this.response.values;
        // Field "1036" goes through formatCode; the other three fields fall back to empty strings
        // when absent, so the fragment never receives null for them.
        this.fragment.scode = Functions.formatCode(values.get("1036"));
        String codeValue = values.get("1041");
        if (codeValue == null) {
            codeValue = "";
        }
        this.fragment.scodeValue = codeValue;
        String exchangeType = values.get("1021");
        if (exchangeType == null) {
            exchangeType = "";
        }
        this.fragment.exchangeType = exchangeType;
        String account = values.get("1019");
        if (account == null) {
            account = "";
        }
        this.fragment.saccount = account;
        // Must come after all four assignments, since the request is sent from the fragment whose
        // fields were just filled; the full field map is passed along as well.
        MarginRepayFragment2.sendOrderRequest(this.fragment, values, true);
    }
}
