/*
 * Click handler that asks the AgreedRepurchaseQuirys page to show dialog 1;
 * RepurchaseDialogZeroListener does the same with dialog 0.
 */
package c.a.b.w.b.f.agreedrepurchase;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.agreedrepurchase.AgreedRepurchaseQuirys;

public class RepurchaseDialogOneListener implements View.OnClickListener {
    public final AgreedRepurchaseQuirys page;

    public RepurchaseDialogOneListener(AgreedRepurchaseQuirys page0) {
        this.page = page0;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.page.showDialog(1);
    }
}
