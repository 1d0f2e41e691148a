/*
 * Handles a change in the price-mode drop-down of a fund input panel. The chosen index becomes
 * priceMode. Market-price mode locks the price controls and, when the code is complete, asks for
 * the available quantity. Any other mode unlocks them and refetches a quote.
 */
package app.zenvevel.callback;

import com.android.dazhihui.ui.widget.DropDownEditTextView;

public class DropDownSelectListener implements DropDownEditTextView.OnItemChangeListener {
    public final FundInputPanel page;

    public DropDownSelectListener(FundInputPanel page) {
        this.page = page;
    }

    @Override
    public void onItemChange(String text, int index) {
        // A null text leaves priceMode and the controls unchanged.
        if (text == null) {
            return;
        }
        page.priceMode = index;
        // isMarketPrice is checked after priceMode is set, so it reflects the new selection.
        if (page.isMarketPrice()) {
            page.pricePlusButton.setEnabled(false);
            page.priceAddButton.setEnabled(false);
            page.priceEdit.setEnabled(false);
            page.priceEdit.setText("市价委托");
            page.canNumValueText.setText("--");
            if (page.codeEdit.getText().length() == 8) {
                page.queryCanNum();
                return;
            }
            return;
        }
        page.pricePlusButton.setEnabled(true);
        page.priceAddButton.setEnabled(true);
        page.priceEdit.setEnabled(true);
        page.canNumValueText.setText("--");
        // An eight-character code counts as complete. Only then can a quote refill the price.
        if (page.codeEdit.getText().length() == 8) {
            page.autoFillCount = 0;
            page.queryQuote();
            return;
        }
        // Without a complete code, the old price is cleared rather than left from the previous
        // mode.
        page.priceEdit.setText("");
    }
}
