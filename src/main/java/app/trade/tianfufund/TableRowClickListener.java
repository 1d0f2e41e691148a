/*
 * Handles row taps in the TianfuFundQuiry table and first records the tapped position and row on
 * the screen. When the screen is not cancelable, the row is formatted as name and value lines and
 * opened in TradeText. When it is cancelable, a dialog lists the values and its confirm button
 * goes to ConfirmQueryListener. Header, column and plate clicks do nothing.
 */
package app.trade.tianfufund;

import android.os.Bundle;

import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.TradeText;
import com.android.melnero.ui.delegate.screen.tianfufund.TianfuFundQuiry;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

public class TableRowClickListener implements TableLayoutGroup.TableClickListener {

    private final TianfuFundQuiry screen;

    public TableRowClickListener(TianfuFundQuiry screen) {
        this.screen = screen;
    }

    @Override
    public void onTableHeaderClick(int position) {
    }

    @Override
    public void onTableRowClick(TableLayoutGroup.RowData rowData, int position) {
        // queryType and pageInfo are written before the bounds check, so even an out-of-range tap
        // overwrites them.
        screen.queryType = position;
        screen.pageInfo = rowData;
        if (!screen.cancelable) {
            // Positions outside 0 to size minus one are ignored.
            if (position < 0 || position > screen.tableLayout.getDataModel().size() - 1) {
                return;
            }
            String[] values = rowData.values;
            StringBuffer stringBuffer = new StringBuffer();
            String value;
            // Each pass appends a newline, then the update step calls appendThreeAndSum. It adds
            // the column name and value and returns the next index. The update runs after the
            // body, so value is set before it is used.
            for (int j = 0, i = values.length; j < i; j = CommonHelper.appendThreeAndSum(stringBuffer, screen.columnNames[j], "", value, j, 1)) {
                value = values[j];
                if (value == null) value = "";
                stringBuffer.append("\n");
            }
            Bundle bundle = new Bundle();
            bundle.putString("str", stringBuffer.toString());
            screen.startActivity(TradeText.class, bundle);
            return;
        }
        if (position < 0 || position > screen.tableLayout.getDataModel().size() - 1)
            return;
        String[] values = screen.pageInfo.values;
        if (values != null) {
            DialogModel dialogModel = DialogModel.create();
            // The loop runs over the length of columnKeys and indexes columnNames and values with
            // the same i. Both arrays must therefore be at least that long.
            for (int i = 0, count = screen.columnKeys.length; i < count; i++) {
                dialogModel.add(CommonHelper.appendTwoTexts(new StringBuilder(), screen.columnNames[i], ""), values[i]);
            }
            BaseDialog baseDialog = new BaseDialog();
            baseDialog.setTitle(screen.markName);
            baseDialog.setTable(dialogModel.getTableList());
            baseDialog.content = "";
            baseDialog.setConfirmButton(screen.getString(R.string.confirm), new ConfirmQueryListener(screen));
            baseDialog.setCancelButton(screen.getString(R.string.cancel), (BaseDialog.DialogListener) null);
            // The dialog is marked not cancelable and is shown with the screen itself as host.
            baseDialog.setCancelable(false);
            baseDialog.showSafely(screen);
        }
    }

    @Override
    public void onTableColumnClick(TableLayoutGroup.RowData rowData, int row, int column) {
    }

    @Override
    public void onTablePlateClick(TableLayoutGroup.RowData rowData) {
    }
}
