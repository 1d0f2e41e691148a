/*
 * Dialog listener that passes the region table's selected department to
 * TradeManager.handleRegionExit and only then finishes the table screen.
 */
package app.login.listeners;

import app.trade.packet.TradeManager;
import com.android.dazhihui.ui.delegate.screen.RegionTable;
import com.android.melnero.ui.widget.BaseDialog;

public class RegionTableBackListener implements BaseDialog.DialogListener {
    public final RegionTable table;
    public RegionTableBackListener(RegionTable table) {
        this.table = table;
    }

    @Override
    public void onListener() {
	    TradeManager.handleRegionExit(table, table.selectedDepart);
	    table.finish();
	  }
}
