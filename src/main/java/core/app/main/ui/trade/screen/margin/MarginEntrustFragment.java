package core.app.main.ui.trade.screen.margin;

import android.os.Bundle;

import app.futures.contractbook.MarginRepayFragment2;

/**
 * RefinancingActivity's entrust tab: the credit entrusts that can still be cancelled (12140), the
 * list the credit trade screen's cancel tab shows.
 */
public class MarginEntrustFragment extends MarginRepayFragment2 {
    public MarginEntrustFragment() {
        Bundle args = new Bundle();
        args.putInt("category", 12140);
        setArguments(args);
    }
}
