/*
 * Forwards a click on the action button to FundBuyPanel's static showConfirmDialog for the panel
 * held here.
 */
package app.futures.contractbook;

import app.client.main.ui.trade.screen.margin.FundBuyPanel;
import android.view.View;

/**
 * 操作按钮点击监听器
 */
public class ActionClickListener implements View.OnClickListener {

    public final FundBuyPanel screen;

    public ActionClickListener(FundBuyPanel screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        FundBuyPanel.showConfirmDialog(screen);
    }
}
