/*
 * Click handler that asks the TianfuFundQuiry screen to show its dialog with id 1, the counterpart
 * of FirstDialogClickListener's id 0.
 */
package app.trade.tianfufund;

import android.view.View;

import com.android.melnero.ui.delegate.screen.tianfufund.TianfuFundQuiry;

public class SecondDialogClickListener implements View.OnClickListener {

    private final TianfuFundQuiry screen;

    public SecondDialogClickListener(TianfuFundQuiry screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.showDialog(1);
    }
}
