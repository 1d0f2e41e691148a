package com.melnero.gpad.trade;

import android.view.View;

/** The title bar's button: the current page's title action. */
public class TitleButtonListener implements View.OnClickListener {
    private final TradeMainMenuFrame frame;

    public TitleButtonListener(TradeMainMenuFrame frame) {
        this.frame = frame;
    }

    @Override
    public void onClick(View view) {
        frame.handleTitleAction();
    }
}
