/*
 * Dialog listener that finishes the region table screen after TradeManager.handleRegionExit has
 * been given the table and its selected department.
 */
package app.login.listeners;

import app.trade.packet.TradeManager;
import com.android.dazhihui.ui.delegate.screen.RegionTable;
import com.android.melnero.ui.widget.BaseDialog;

public class RegionTableFinishListener implements BaseDialog.DialogListener {
    public final RegionTable table;
    public RegionTableFinishListener(RegionTable table) {
        this.table = table;
    }

    @Override
    public void onListener() {
	      TradeManager.handleRegionExit(table, table.selectedDepart);
	      table.finish();
	    }
}
