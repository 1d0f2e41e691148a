package app.fund.autoinvest.ui;

import android.view.View;

/**
 * The redeem-all button: the whole available amount goes into the amount field.
 */
public class AllBackClickListener implements View.OnClickListener {
    public final FundEntrustFragment owner;

    public AllBackClickListener(FundEntrustFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        String available = owner.availableView.getText().toString();
        owner.amountEdit.setText(available);
        owner.amountEdit.setSelection(available.length());
    }
}
