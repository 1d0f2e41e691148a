/*
 * Keeps a reference to the trade main screen as a capital-view click listener, but defines no
 * handler methods of its own.
 */
package app.trade.ggt.declare;

import com.android.dazhihui.ui.delegate.screen.ggtnew.GgtTradeMain;
import com.android.dazhihui.ui.delegate.view.GgtCapitalView;

public class CapitalViewListener implements GgtCapitalView.OnCapitalViewClickListener {
    public final GgtTradeMain owner;

    public CapitalViewListener(GgtTradeMain owner) {
        this.owner = owner;
    }
}
