package com.melnero.gpad.trade;

import android.view.View;

/** The tree menu's switch: shows or hides the tree, the page taking the room, and turns the switch's icon. */
public class TreeSwitchClickListener implements View.OnClickListener {
    private final TradeMainMenuFrame frame;

    public TreeSwitchClickListener(TradeMainMenuFrame frame) {
        this.frame = frame;
    }

    @Override
    public void onClick(View view) {
        frame.toggleTree(true);
        frame.updateTreeSwitchIcon();
    }
}
