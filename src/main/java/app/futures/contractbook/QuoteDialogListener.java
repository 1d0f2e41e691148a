/*
 * Runs when the dialog fires its listener. It copies the fields keyed 1036, 1041, 1021 and 1019
 * from one data row into the MarginRepayFragment2 page, then sends the order request for that row.
 */
package app.futures.contractbook;

import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.util.Functions;

import java.util.Hashtable;

public class QuoteDialogListener implements BaseDialog.DialogListener {
    public final MarginRepayFragment2 dialog;
    public final Hashtable data;

    public QuoteDialogListener(MarginRepayFragment2 s, Hashtable data) {
        dialog = s;
        this.data = data;
    }

    @Override
    public void onListener() {
        MarginRepayFragment2 parent = dialog;
        parent.scode = Functions.formatValue((String) data.get("1036"));
        // Missing values in these three fields are stored as empty strings rather than null; only
        // the first field goes through formatValue.
        parent.scodeValue = data.get("1041") == null ? "" : (String) data.get("1041");
        parent.exchangeType = data.get("1021") == null ? "" : (String) data.get("1021");
        parent.saccount = data.get("1019") == null ? "" : (String) data.get("1019");
        MarginRepayFragment2.sendOrderRequest(parent, data, true);
    }
}
