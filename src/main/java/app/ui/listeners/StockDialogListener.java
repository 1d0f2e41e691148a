/*
 * Runs when the stock order confirm dialog is accepted. It reads the business flag from the "6221"
 * field of row 0 of the request packet. The flag either sends a query request with a mapped type
 * code or, for any other flag, submits the entrust request directly.
 */
package app.ui.listeners;

import app.trade.packet.RequestPacket;

import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;

/**
 * 股票确定订单监听
 */

public class StockDialogListener implements BaseDialog.DialogListener {
    public final StockBottomFastWidget widget;
    public final RequestPacket dataSource;

    public StockDialogListener(StockBottomFastWidget widget, RequestPacket dataSource) {
        this.widget = widget;
        this.dataSource = dataSource;
    }

    @Override
    public void onListener() {
        // The flag maps "1" to "3", "2" to "4", "3" to "5", "4" to "7" and "5" to "9". Any other
        // value, including an empty one, goes to sendEntrustRequest with a null second argument.
        String bizflag = dataSource.getString(0, "6221");
        if (bizflag.equals("1")) {
            StockBottomFastWidget.sendQueryRequest(this.widget, "3", this.dataSource);
        } else if (bizflag.equals("2")) {
            StockBottomFastWidget.sendQueryRequest(this.widget, "4", this.dataSource);
        } else if (bizflag.equals("3")) {
            StockBottomFastWidget.sendQueryRequest(this.widget, "5", this.dataSource);
        } else if (bizflag.equals("4")) {
            StockBottomFastWidget.sendQueryRequest(this.widget, "7", this.dataSource);
        } else if ("5".equals(bizflag)) {
            StockBottomFastWidget.sendQueryRequest(this.widget, "9", this.dataSource);
        } else {
            this.widget.sendEntrustRequest(this.dataSource, null);
        }
    }
}
