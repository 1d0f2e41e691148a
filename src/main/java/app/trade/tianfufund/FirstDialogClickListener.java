/*
 * Click handler that asks the TianfuFundQuiry screen to show its dialog with id 0.
 * SecondDialogClickListener does the same with id 1.
 */
package app.trade.tianfufund;

import android.view.View;

import com.android.melnero.ui.delegate.screen.tianfufund.TianfuFundQuiry;

public class FirstDialogClickListener implements View.OnClickListener {

    private final TianfuFundQuiry screen;

    public FirstDialogClickListener(TianfuFundQuiry screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.showDialog(0);
    }
}
