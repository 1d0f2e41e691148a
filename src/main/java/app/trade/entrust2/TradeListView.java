/*
 * View for a trade list screen that receives list acknowledgements together with a boolean flag,
 * and detail acknowledgements for one item.
 */
package app.trade.entrust2;

import app.net.view.RequestView;

import com.android.melnero.ui.model.trade.Bean11104_12132;
import com.android.melnero.ui.model.trade.Bean12764;

public interface TradeListView extends RequestView {
    void showDetailAck(Bean12764 bean12764);

    void showListAck(Bean11104_12132 bean11104_12132, boolean flag);
}
