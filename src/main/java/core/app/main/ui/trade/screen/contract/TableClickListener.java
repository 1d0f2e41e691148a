/*
 * Handles row taps on the contract table; the header, column and plate clicks do nothing. When the
 * screen allows cancelling, a tap on a row in the data model stores that row on the screen and
 * asks for confirmation. Confirming calls ElectronContractQuiry.sendCancel.
 */
package core.app.main.ui.trade.screen.contract;

import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.melnero.R;
import com.android.melnero.ui.delegate.screen.electroncontract.ElectronContractQuiry;
import com.android.melnero.ui.widget.BaseDialog;

public class TableClickListener implements TableLayoutGroup.TableClickListener {
    private final ElectronContractQuiry screen;

    public TableClickListener(ElectronContractQuiry screen) {
        this.screen = screen;
    }

    @Override
    public void onTableHeaderClick(int position) {
    }

    @Override
    public void onTableRowClick(TableLayoutGroup.RowData rowData, int position) {
        // Taps with a position outside the data model are ignored, as are all taps when cancelling
        // is off.
        if (!screen.cancelable || position < 0 || position >= screen.tableLayout.getDataModel().size()) {
            return;
        }
        // Stored before the dialog because sendCancel receives only the screen, so it must read
        // the chosen row from there.
        screen.rowIndex = position;
        screen.selectedRow = rowData;
        BaseDialog dialog = new BaseDialog();
        dialog.setTitle(screen.title);
        // The content asks whether to cancel this electronic contract.
        dialog.content = "确定撤销该电子合同吗？";
        dialog.setConfirmButton(screen.getString(R.string.confirm), new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                ElectronContractQuiry.sendCancel(screen);
            }
        });
        dialog.setCancelButton(screen.getString(R.string.cancel), (BaseDialog.DialogListener) null);
        dialog.showSafely(screen);
    }

    @Override
    public void onTableColumnClick(TableLayoutGroup.RowData rowData, int row, int column) {
    }

    @Override
    public void onTablePlateClick(TableLayoutGroup.RowData rowData) {
    }
}
