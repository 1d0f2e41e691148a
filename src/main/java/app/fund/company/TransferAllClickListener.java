package app.fund.company;

import android.view.View;

/**
 * The "all" button of the transfer form: the quantity becomes the whole available amount.
 */
public class TransferAllClickListener implements View.OnClickListener {
    public final FundTransferFragment fragment;

    public TransferAllClickListener(FundTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String available = fragment.availableView.getText().toString().trim();
        if (available.length() == 0) {
            fragment.showMessage("没有可用数量");
            return;
        }
        fragment.quantityInput.setText(available);
        fragment.quantityInput.setSelection(available.length());
    }
}
