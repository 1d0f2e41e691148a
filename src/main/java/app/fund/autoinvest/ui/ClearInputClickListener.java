/*
 * On click, passes the owning input panel's sourceText and targetEdit to
 * CommonHelper.copyTextToEdit. Both fields are read at click time, so later reassignment on the
 * panel takes effect.
 */
package app.fund.autoinvest.ui;

import android.view.View;
import android.widget.EditText;

import app.trade.args.CommonHelper;
import app.zenvevel.callback.FundInputPanel;

public class ClearInputClickListener implements View.OnClickListener {

    public final FundInputPanel owner;

    public ClearInputClickListener(FundInputPanel owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        FundInputPanel panel = this.owner;
        CommonHelper.copyTextToEdit(panel.sourceText, panel.targetEdit);
    }
}
