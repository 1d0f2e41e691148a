package com.melnero.gpad.trade;

import android.view.View;

/** The menu bar's button: the current page's menu action. */
public class MenuButtonListener implements View.OnClickListener {
    private final TradeMainMenuFrame frame;

    public MenuButtonListener(TradeMainMenuFrame frame) {
        this.frame = frame;
    }

    @Override
    public void onClick(View view) {
        frame.handleMenuAction();
    }
}
