/*
 * Dialog listener that lets TradeManager.handleRegionExit handle the selected department first and
 * finishes the region table screen afterwards.
 */
package app.login.listeners;

import app.trade.packet.TradeManager;
import com.android.dazhihui.ui.delegate.screen.RegionTable;
import com.android.melnero.ui.widget.BaseDialog;

public class RegionTableExitListener implements BaseDialog.DialogListener {
    public final RegionTable table;
    public RegionTableExitListener(RegionTable table) {
        this.table = table;
    }

    @Override
    public void onListener() {
	    TradeManager.handleRegionExit(table, table.selectedDepart);
	    table.finish();
	}
}
