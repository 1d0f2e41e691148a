/*
 * Handles a tap on a reserve table row. It records the row and its index, redraws, then copies the
 * row's code, previous net value and stock code into the reserve screen and reports the chosen
 * code. Header, column and plate clicks do nothing.
 */
package galvilia.listeners;

import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaReserve;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import java.util.Hashtable;

/** 列表点击 */
public class ReserveRowClickListener implements TableLayoutGroup.TableClickListener {
    public final GalviLiaReserve reserve;

    public ReserveRowClickListener(GalviLiaReserve reserve) {
        this.reserve = reserve;
    }

    @Override
    public void onTableHeaderClick(int id) {}

    @Override
    public void onTableRowClick(TableLayoutGroup.TableRow2 tr, int index) {
        reserve.selectedIndex = index;
        reserve.selectedRow = tr;
        // refreshView runs before the fields below are updated, so at that point the code values
        // are still those of the previous selection.
        reserve.refreshView();
        Hashtable<String, String> h = reserve.getReserveData(reserve.selectedIndex);
        // A missing 1287 value is passed through nonNull, while missing 1800 and 1090 values
        // become empty strings before reaching the screen and the text view.
        reserve.selectedCode = Functions.nonNull(h.get("1287"));
        reserve.previousNetValue = h.get("1800");
        if (reserve.previousNetValue == null) reserve.previousNetValue = "";
        reserve.stockCode = h.get("1090");
        if (reserve.stockCode == null) reserve.stockCode = "";
        reserve.stockCodeView.setText(reserve.stockCode);
        // onCodeSelected is called last, after stockCodeView already shows the new stock code.
        reserve.onCodeSelected(reserve.selectedCode);
    }

    @Override
    public void onTableColumnClick(TableLayoutGroup.TableRow2 row, int columnIndex, int dataIndex) {}

    @Override
    public void onTablePlateClick(TableLayoutGroup.TableRow2 row) {}
}
