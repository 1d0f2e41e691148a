/*
 * Opens the bond bidding detail screen when a row or cell is tapped, only when the fragment's type
 * is 3. It passes the item key stored in the row's extras along with the fragment's code, close
 * price and decimal length.
 */
package app.stock.chart.detail;

import com.android.dazhihui.ui.screen.stock.BondBiddingDetailScreen;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

public class BondBiddingClickListener implements TableLayoutGroup.TableClickListener {
    public final BondBiddingFragment fragment;

    public BondBiddingClickListener(BondBiddingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTableRowClick(TableLayoutGroup.RowData rowData, int index) {
        if (fragment.type == 3) {
            // The key was put in extras[0] by BondBiddingFragment when it built the rows.
            int innerCode = (int) rowData.extras[0];
            BondBiddingDetailScreen.start(fragment.getActivity(), fragment.code, innerCode, fragment.closePrice, fragment.decimalLength);
        }
    }

    @Override
    public void onTableColumnClick(TableLayoutGroup.RowData rowData, int index, int column) {
        // A cell tap is handled exactly like a tap on its row.
        onTableRowClick(rowData, index);
    }

    @Override
    public void onTableHeaderClick(int column) {

    }

    @Override
    public void onTablePlateClick(TableLayoutGroup.RowData rowData) {

    }
}
