package app.trade.otc;

import com.android.dazhihui.ui.delegate.screen.otc.OtcProductDetail;
import com.android.dazhihui.ui.views.dialog.PayDialog;
import com.android.melnero.ui.widget.fundKeyBoard.PayPassView;

import financial.query.PayClickListener;

import java.math.BigDecimal;

/**
 * The OTC product page's profit calculator: an amount typed on the pad earns amount x the yearly
 * rate (a percentage, "4.50%") x term days / 365; confirm closes the pad.
 */
public class PayPassListener implements PayPassView.PayClickListener {
    public final OtcProductDetail detail;
    public final PayPassView payView;
    public final PayDialog dialog;

    public PayPassListener(OtcProductDetail detail, PayPassView payView, PayDialog dialog) {
        this.detail = detail;
        this.payView = payView;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
    }

    @Override
    public void onAmountChanged(String amount) {
        BigDecimal rate = new BigDecimal(detail.productInfo.rate.replace("%", "").trim()).movePointLeft(2);
        PayClickListener.showProfit(payView, amount, rate, detail.productInfo.term);
    }

    @Override
    public void onAmountReset(String amount) {
        onAmountChanged(amount);
    }
}
