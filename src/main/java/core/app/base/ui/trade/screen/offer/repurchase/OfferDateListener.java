package core.app.base.ui.trade.screen.offer.repurchase;

import app.fund.dispatch.BirthPicker;

import com.android.dazhihui.ui.delegate.screen.alrivel.n.AlrivelContinueActivity;

/**
 * Writes the picked continue end date into the screen's date text.
 */
public class OfferDateListener implements BirthPicker.DateListener {
    private final AlrivelContinueActivity activity;

    public OfferDateListener(AlrivelContinueActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(String date) {
        activity.orderDateText.setText(date);
    }
}
