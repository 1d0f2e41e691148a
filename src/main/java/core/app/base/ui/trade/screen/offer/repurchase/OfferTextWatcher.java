package core.app.base.ui.trade.screen.offer.repurchase;

import android.text.Editable;
import android.text.TextWatcher;

import com.android.dazhihui.ui.delegate.screen.alrivel.n.AlrivelContinueActivity;

/**
 * The continue screen's product watcher: another product clears the end date picked for the last one.
 */
public class OfferTextWatcher implements TextWatcher {
    private final AlrivelContinueActivity activity;

    public OfferTextWatcher(AlrivelContinueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.orderDateText.setText("");
    }
}
