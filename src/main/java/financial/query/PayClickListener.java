package financial.query;

import com.android.dazhihui.ui.delegate.screen.financial.FinancialProductDetail;
import com.android.dazhihui.ui.views.dialog.PayDialog;
import com.android.melnero.ui.widget.fundKeyBoard.PayPassView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * The product page's profit calculator: an amount typed on the pad earns amount x yearly rate x
 * term days / 365 (10000 at 0.05 for 73 days: 100.00); confirm closes the pad.
 */
public class PayClickListener implements PayPassView.PayClickListener {
    public final FinancialProductDetail detail;
    public final PayPassView payView;
    public final PayDialog dialog;

    public PayClickListener(FinancialProductDetail detail, PayPassView payView, PayDialog dialog) {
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
        showProfit(payView, amount, new BigDecimal(detail.product.yearRate), detail.product.term);
    }

    /** Shows on the pad what the amount earns at the yearly rate over the term's days. */
    public static void showProfit(PayPassView payView, String amount, BigDecimal yearRate, String term) {
        BigDecimal profit = new BigDecimal(amount).multiply(yearRate).multiply(new BigDecimal(term))
                .divide(new BigDecimal("365"), 2, RoundingMode.HALF_UP);
        payView.setTvProfit(profit.toPlainString());
        payView.setTvProfitUnit("元");
    }

    @Override
    public void onAmountReset(String amount) {
        onAmountChanged(amount);
    }
}
