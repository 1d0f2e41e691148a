package app.futures.contractbook;

import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.util.Functions;

import app.trade.TradeRecord;

import java.util.Hashtable;

public class DialogResultListener implements BaseDialog.DialogListener {
    public final MarginRepayFragment2 fragment;
    public final TradeRecord response;

    public DialogResultListener(MarginRepayFragment2 marginRepayFragment2, TradeRecord responsePacket) {
        this.fragment = marginRepayFragment2;
        this.response = responsePacket;
    }

    @Override
    public void onListener() {
        Hashtable<String, String> hashtable = this.response.values;
        MarginRepayFragment2 marginRepayFragment2 = this.fragment;
        marginRepayFragment2.scode = Functions.formatCode(hashtable.get("1036"));
        String str = hashtable.get("1041");
        if (str == null) {
            str = "";
        }
        marginRepayFragment2.scodeValue = str;
        String str2 = hashtable.get("1021");
        if (str2 == null) {
            str2 = "";
        }
        marginRepayFragment2.exchangeType = str2;
        String str3 = hashtable.get("1019");
        if (str3 == null) {
            str3 = "";
        }
        marginRepayFragment2.saccount = str3;
        MarginRepayFragment2.sendOrderRequest(this.fragment, hashtable, true);
    }
}
