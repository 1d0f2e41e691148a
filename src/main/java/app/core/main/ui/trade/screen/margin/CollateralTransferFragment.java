package app.core.main.ui.trade.screen.margin;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import app.futures.contractbook.MarginEntrustPage;

/**
 * The collateral transfer page of MarginColScreen's in and out tabs: the collateral order form
 * (MarginEntrustPage) whose direction comes under "type", TYPE_IN or TYPE_OUT.
 */
public class CollateralTransferFragment extends MarginEntrustPage {
    public static final int TYPE_IN = 0;
    public static final int TYPE_OUT = 1;

    /** The form and its code field, which the screen clears when the tab changes. */
    public View contentView;
    public EditText inputText;

    @Override
    public void initViews() {
        super.initViews();
        Bundle args = getArguments();
        if (args != null) {
            tradeType = args.getInt("type", TYPE_IN);
        }
        contentView = rootView;
        inputText = codeEdit;
    }
}
