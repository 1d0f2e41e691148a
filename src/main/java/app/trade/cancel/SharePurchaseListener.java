package app.trade.cancel;

import com.android.melnero.ui.delegate.screen.pribera.PribeRaIPOPurchase;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * Dialog action that opens the share purchase page (PribeRaIPOPurchase, whose tabs are PribeRaSharePurchaseMenu) with no arguments.
 */
public class SharePurchaseListener implements BaseDialog.DialogListener {

    public final AccountFragment fragment;

    public SharePurchaseListener(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onListener() {
        this.fragment.startPage(PribeRaIPOPurchase.class, null);
    }
}
