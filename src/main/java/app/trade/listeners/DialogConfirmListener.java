/*
 * On confirm, points the adapter's stock screen at the code from parameter "1036" and refreshes it
 * with refresh(0, false). The cast requires stockScreen to be a TradeCommonStock2; any other type
 * throws ClassCastException.
 */
package app.trade.listeners;

import com.android.dazhihui.ui.delegate.screen.trade.TradeCommonStock2;
import com.android.melnero.ui.widget.BaseDialog;

import java.util.Hashtable;

public class DialogConfirmListener implements BaseDialog.DialogListener {

    public final FundProductAdapter host;
    public final Hashtable params;

    public DialogConfirmListener(FundProductAdapter fundProductAdapter, Hashtable hashtable) {
        this.host = fundProductAdapter;
        this.params = hashtable;
    }

    @Override
    public void onListener() {
        String code = (String) this.params.get("1036");
        TradeCommonStock2 stockScreen = (TradeCommonStock2) this.host.stockScreen;
        stockScreen.stockCode = code;
        stockScreen.refresh(0, false);
    }
}
