/*
 * On click, copies the panel's current price text into the given input, unless the text is empty
 * or the "--" placeholder.
 */
package app.trade.techmarket;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

public class PriceFillListener implements View.OnClickListener {
    public final TechnologyMarketView panel;
    public final EditText input;
    public PriceFillListener(TechnologyMarketView panel, EditText input) {
        this.panel = panel;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        String text = panel.priceText.getText().toString();
        // "--" is what TechnologyMarketView.reset writes when there is no price, so a click before
        // any data arrives changes nothing.
        if (!TextUtils.isEmpty(text) && !"--".equals(text)) {
            input.setText(text);
        }
    }
}
