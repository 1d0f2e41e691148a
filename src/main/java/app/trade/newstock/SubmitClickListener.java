/*
 * Forwards clicks to the apply fragment's static showApplyConfirm, passing the fragment it was
 * built with.
 */
package app.trade.newstock;

import android.view.View;

public class SubmitClickListener implements View.OnClickListener {
    public final NewStockApplyFragment owner;

    public SubmitClickListener(NewStockApplyFragment n) {
        this.owner = n;
    }

    @Override
    public void onClick(View v) {
        NewStockApplyFragment.showApplyConfirm(owner);
    }
}
