package app.client.main.ui.trade.screen.margin;

import com.android.dazhihui.ui.widget.DropDownEditTextView;

/**
 * The repay method picker: the amount owed is asked for again under the method picked (1558).
 */
public class RepayMethodChangeListener implements DropDownEditTextView.OnItemChangeListener {
    public final FundBuyPanel panel;

    public RepayMethodChangeListener(FundBuyPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onItemChange(String text, int position) {
        panel.requestRepaySelect(position);
    }
}
