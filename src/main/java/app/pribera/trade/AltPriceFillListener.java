package app.pribera.trade;

import android.view.View;

import app.trade.args.CommonHelper;

public class AltPriceFillListener implements View.OnClickListener {

    public final EntrustFragment screen;

    public AltPriceFillListener(EntrustFragment screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        if (!CommonHelper.isTextEmpty(this.screen.latestPriceView)) {
            if (!CommonHelper.textEqualsReversed(this.screen.latestPriceView, "--")) {
                CommonHelper.copyTextToEdit(this.screen.latestPriceView, this.screen.priceEdit);
            }
        }
    }
}
