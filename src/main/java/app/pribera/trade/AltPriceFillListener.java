/*
 * When clicked, copies the screen's sell5 text into priceInput, but skips it when the text is
 * empty or when CommonHelper.textEqualsReversed matches it against "--".
 */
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
        if (!CommonHelper.isTextEmpty(this.screen.sell5)) {
            if (!CommonHelper.textEqualsReversed(this.screen.sell5, "--")) {
                CommonHelper.copyTextToEdit(this.screen.sell5, this.screen.priceInput);
            }
        }
    }
}
