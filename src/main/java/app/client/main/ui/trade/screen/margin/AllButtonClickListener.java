package app.client.main.ui.trade.screen.margin;

import android.view.View;

import app.trade.args.CommonHelper;

/**
 * The repay page's "all" button: the amount to repay becomes the whole amount still owed.
 */
public class AllButtonClickListener implements View.OnClickListener {
    public final FundBuyPanel panel;

    public AllButtonClickListener(FundBuyPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        panel.repayAmountInput.setText(panel.needBackInput.getText().toString());
        CommonHelper.setCursorToEndText(panel.repayAmountInput);
    }
}
