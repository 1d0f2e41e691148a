/*
 * Click handler for the fill-all button, which is visible only in mode 1. It copies the text of
 * canView into countInput through CommonHelper.copyTextToEdit.
 */
package app.trade.tianfufund;

import android.view.View;

import app.trade.args.CommonHelper;

public class FillCountClickListener implements View.OnClickListener {

    private final FundEntrustFragment fragment;

    public FillCountClickListener(FundEntrustFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CommonHelper.copyTextToEdit(fragment.canView, fragment.countInput);
    }
}
