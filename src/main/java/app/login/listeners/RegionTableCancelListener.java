/*
 * Dialog listener for cancelling: it hands the table's selected department to
 * TradeManager.handleRegionExit, then finishes the region table screen.
 */
package app.login.listeners;

import app.trade.packet.TradeManager;
import com.android.dazhihui.ui.delegate.screen.RegionTable;
import com.android.melnero.ui.widget.BaseDialog;

public class RegionTableCancelListener implements BaseDialog.DialogListener {
    public final RegionTable table;
    public RegionTableCancelListener(RegionTable table) {
        this.table = table;
    }

    @Override
    public void onListener() {
	    TradeManager.handleRegionExit(table, table.selectedDepart);
	    table.finish();
	  }
}
