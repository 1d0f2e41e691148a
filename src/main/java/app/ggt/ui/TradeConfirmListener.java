/*
 * On confirm, opens the TradeCommonStock2 screen for the stock code in parameter "1036", with type
 * 0 and the screen's tradeMode as sh_sz_type. Unlike the cancel handlers, it sends no request
 * itself.
 */
package app.ggt.ui;

import android.os.Bundle;

import com.android.dazhihui.ui.delegate.screen.trade.TradeCommonStock2;
import com.android.melnero.ui.widget.BaseDialog;

import java.util.Hashtable;

public class TradeConfirmListener implements BaseDialog.DialogListener {
    public final CancelEntrustScreen screen;
    public final Hashtable params;

    public TradeConfirmListener(CancelEntrustScreen screen, Hashtable params) {
        this.screen = screen;
        this.params = params;
    }

    @Override
    public void onListener() {
        Bundle bundle = new Bundle();
        bundle.putString("scode", (String) params.get("1036"));
        bundle.putInt("type", 0);
        bundle.putInt("sh_sz_type", screen.tradeMode);
        screen.startActivity(TradeCommonStock2.class, bundle);
    }
}
