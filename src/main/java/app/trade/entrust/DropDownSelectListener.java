/*
 * When a drop-down item is picked, copies the code and name from that row of the fragment's
 * codeTable and updates the input mode for the new code.
 */
package app.trade.entrust;

import com.android.dazhihui.ui.widget.DropDownEditTextView;

public class DropDownSelectListener implements DropDownEditTextView.OnItemChangeListener {
    public final TenderOfferFragment fragment;

    public DropDownSelectListener(TenderOfferFragment tenderOfferFragment) {
        this.fragment = tenderOfferFragment;
    }

    @Override
    public void onItemChange(String text, int position) {
        // Column 0 holds the code and column 1 the name; position must be a valid row index.
        this.fragment.stockCode = this.fragment.codeTable[position][0];
        this.fragment.stockName = this.fragment.codeTable[position][1];
        this.fragment.updateInputMode(this.fragment.stockCode);
    }
}
