/*
 * Copies the text of availableBackInput into capitalInput of a FundBuyPanel on click.
 */
package app.futures.contractbook;

import app.client.main.ui.trade.screen.margin.FundBuyPanel;
import android.view.View;

import app.trade.args.CommonHelper;

/**
 * 文本同步点击监听器
 */
public class TextSyncClickListener implements View.OnClickListener {

    public final FundBuyPanel screen;

    public TextSyncClickListener(FundBuyPanel screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // An empty availableBackInput leaves capitalInput unchanged instead of clearing it.
        if (CommonHelper.editTextLength(screen.availableBackInput) > 0) {
            screen.capitalInput.setText(screen.availableBackInput.getText().toString());
        }
    }
}
