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
        String codeValue = hashtable.get("1041");
        if (codeValue == null) {
            codeValue = "";
        }
        marginRepayFragment2.scodeValue = codeValue;
        String exchangeType = hashtable.get("1021");
        if (exchangeType == null) {
            exchangeType = "";
        }
        marginRepayFragment2.exchangeType = exchangeType;
        String account = hashtable.get("1019");
        if (account == null) {
            account = "";
        }
        marginRepayFragment2.saccount = account;
        MarginRepayFragment2.sendOrderRequest(this.fragment, hashtable, true);
    }
}
