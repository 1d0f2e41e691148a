/*
 * Click handler that opens dialog id 1 on a query screen; ShowFirstDialogClickListener differs
 * only in using id 0.
 */
package app.fund.autoinvest.ui;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.fund.AbstractQuirys;

public class ShowSecondDialogClickListener implements View.OnClickListener {

    public final AbstractQuirys owner;

    public ShowSecondDialogClickListener(AbstractQuirys owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.showDialog(1);
    }
}
