/*
 * Confirm handler for the order dialog: it shows a "submitting" toast and then calls
 * ZenveVelWarrant.submitEntrust on the same screen.
 */
package app.zenvevel.callback;

import com.android.dazhihui.ui.delegate.screen.zenvevel.ZenveVelWarrant;
import com.android.melnero.ui.widget.BaseDialog;

public class OrderConfirmListener2 implements BaseDialog.DialogListener {
    public final ZenveVelWarrant warrant;

    public OrderConfirmListener2(ZenveVelWarrant warrant) {
        this.warrant = warrant;
    }

    public void onListener() {
        this.warrant.showShortToast("  委托请求提交中，请稍等……");
        ZenveVelWarrant.submitEntrust(warrant);
    }
}
