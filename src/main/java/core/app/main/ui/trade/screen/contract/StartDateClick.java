/*
 * Click handler that asks the contract query screen to show its dialog with id 0; EndDateClick
 * uses id 1.
 */
package core.app.main.ui.trade.screen.contract;

import android.view.View;

import com.android.melnero.ui.delegate.screen.electroncontract.ElectronContractQuiry;

public class StartDateClick implements View.OnClickListener {
    private final ElectronContractQuiry screen;

    public StartDateClick(ElectronContractQuiry screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.showDialog(0);
    }
}
