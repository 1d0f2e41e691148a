/*
 * Confirm button of the split or merge popup: sets the page's flag to true through setFlag,
 * reloads the page, then dismisses confirmPopup.
 */
package c.a.b.w.b.f.structuredfund;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.structuredfund.StructuredFundSplitOrMerge;

public class SplitMergeConfirmListener implements View.OnClickListener {
    public final StructuredFundSplitOrMerge page;

    public SplitMergeConfirmListener(StructuredFundSplitOrMerge page0) {
        this.page = page0;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        StructuredFundSplitOrMerge.setFlag(this.page, true);
        this.page.reload();
        this.page.confirmPopup.dismiss();
    }
}
