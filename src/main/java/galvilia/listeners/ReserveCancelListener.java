/*
 * Holds one order row; dispatchCancel chooses the request kind from the fragment's tradeType and
 * category when the button is pressed, not when this listener is built.
 */
package galvilia.listeners;

import com.android.melnero.ui.widget.BaseDialog;

import java.util.Hashtable;

/**
 * 撤单确认回调。
 * 用户点击"确认"后调用 GalviLiaTradeFragment.dispatchCancel 分发撤单请求。
 */
public class ReserveCancelListener implements BaseDialog.DialogListener {
    public final GalviLiaTradeFragment fragment;
    public final Hashtable orderData;
    public ReserveCancelListener(GalviLiaTradeFragment fragment, Hashtable orderData) {
        this.fragment = fragment;
        this.orderData = orderData;
    }

    @Override
    public void onListener() {
        GalviLiaTradeFragment.dispatchCancel(fragment, orderData);
    }
}
