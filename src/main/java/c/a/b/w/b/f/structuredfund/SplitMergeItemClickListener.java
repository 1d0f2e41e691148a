/*
 * Handles a pick from the split or merge drop-down: shows the list layout, hides the hint, resets
 * the arrow icon and marks the drop-down closed, then puts the picked item's text into
 * selectedText and dismisses dropPopup.
 */
package c.a.b.w.b.f.structuredfund;

import android.view.View;
import android.widget.AdapterView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.structuredfund.StructuredFundSplitOrMerge;

public class SplitMergeItemClickListener implements AdapterView.OnItemClickListener {
    public final StructuredFundSplitOrMerge page;

    public SplitMergeItemClickListener(StructuredFundSplitOrMerge page0) {
        this.page = page0;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.page.listLayout.setVisibility(View.VISIBLE);
        this.page.hintLayout.setVisibility(View.INVISIBLE);
        this.page.arrowButton.setBackgroundResource(R.drawable.fund_cancle);
        this.page.dropDownOpen = false;
        // For "hebing" the text is column 0 of mergeItems at the position; for "chaifen" it is
        // column columnIndex of splitItems; any other operation leaves selectedText unchanged.
        if (this.page.operation.equals("hebing")) {
            this.page.selectedText.setText(this.page.mergeItems.get(position)[0]);
        } else if (this.page.operation.equals("chaifen")) {
            this.page.selectedText.setText(this.page.splitItems.get(position)[this.page.columnIndex]);
        }
        this.page.dropPopup.dismiss();
    }
}
