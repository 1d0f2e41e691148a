/*
 * Records which row of the BehaviorInfo table was tapped by storing its index and row object on
 * the shared BehaviorInfo. Column, header and plate clicks are ignored.
 */
package app.ggt.ui;

import com.android.dazhihui.ui.delegate.screen.ggt.BehaviorInfo;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

public class BehaviorRowClickListener implements TableLayoutGroup.TableClickListener {
    public final BehaviorInfo behaviorInfo;

    public BehaviorRowClickListener(BehaviorInfo behaviorInfo) {
        this.behaviorInfo = behaviorInfo;
    }

    @Override
    public void onTableColumnClick(TableLayoutGroup.TableRow2 row, int index, int type) {
    }

    @Override
    public void onTableHeaderClick(int index) {
    }

    @Override
    public void onTableRowClick(TableLayoutGroup.TableRow2 row, int rowIndex) {
        // Each tap overwrites the previous selection and sends no request.
        behaviorInfo.selectedIndex = rowIndex;
        behaviorInfo.selectedRow = row;
    }

    @Override
    public void onTablePlateClick(TableLayoutGroup.TableRow2 row) {
    }
}
