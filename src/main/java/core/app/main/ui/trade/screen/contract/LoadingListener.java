/*
 * Pages the contract table. Scrolling down asks for rows from the given position while more are
 * allowed, otherwise it ends loading; pulling up starts again from row 0.
 */
package core.app.main.ui.trade.screen.contract;

import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.melnero.ui.delegate.screen.electroncontract.ElectronContractQuiry;

public class LoadingListener implements TableLayoutGroup.LoadingListener {
    private final ElectronContractQuiry screen;

    public LoadingListener(ElectronContractQuiry screen) {
        this.screen = screen;
    }

    @Override
    public void loadingDown(int position) {
        // With keyIndex 40, position 20 queries again from row 20, and position 40 only calls
        // finishLoading.
        boolean more = screen.keyIndex == -1 ? screen.allLoaded : position < screen.keyIndex;
        if (!more) {
            screen.tableLayout.finishLoading();
            return;
        }
        screen.startPosition = position;
        screen.sendQuery(false);
    }

    @Override
    public void loadingUp() {
        // The start goes back to 0 and the old rows are cleared before the query, so nothing is
        // shown twice.
        screen.startPosition = 0;
        screen.tableLayout.clearData();
        screen.sendQuery(false);
    }
}
