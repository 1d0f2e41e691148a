/*
 * On confirm, opens TradeCommonStock2 through the screen's startActivity, passing the row's field
 * 1036 as "scode", type 0 and the screen's tradeMode.
 */
package app.ggt.ui;

import android.os.Bundle;

import com.android.dazhihui.ui.delegate.screen.trade.TradeCommonStock2;
import com.android.melnero.ui.widget.BaseDialog;

import java.util.Hashtable;

/**
 * 点击后打开股票交易页
 */
public class OpenStockListener implements BaseDialog.DialogListener {
    public final CancelEntrustScreen screen;
    public final Hashtable rowData;

    public OpenStockListener(CancelEntrustScreen screen, Hashtable rowData) {
        this.screen = screen;
        this.rowData = rowData;
    }

    @Override
    public void onListener() {
        Bundle bundle = new Bundle();
        // A row without 1036 puts null under "scode".
        bundle.putString("scode", (String) rowData.get("1036"));
        bundle.putInt("type", 0);
        bundle.putInt("", screen.tradeMode);
        screen.startActivity(TradeCommonStock2.class, bundle);
    }
}
