/*
 * Drop-down change listener that, for a non-null selection in entrust mode 0, clears the
 * fragment's volume field and asks for a new maximum volume; the index is ignored.
 */
package app.trade.stockview;

import com.android.dazhihui.ui.widget.DropDownEditTextView;

public class StockNameClearListener implements DropDownEditTextView.OnItemChangeListener {
    public final OrderInputFragment owner;

    public StockNameClearListener(OrderInputFragment orderInputFragment) {
        this.owner = orderInputFragment;
    }

    @Override // com.android.dazhihui.ui.widget.DropDownEditTextView.OnItemChangeListener
    public void onItemChange(String text, int index) {
        if (text != null && this.owner.entrustMode == 0) {
            this.owner.volumeEdit.setText("");
            this.owner.requestMaxVolume();
        }
    }
}
