/*
 * Dialog callback that resubmits an entrust according to the bean's str6221 type code. Types "1"
 * to "5" each go through OrderInputFragment.entrustByType with a different code. Any other value
 * falls back to the same sendEntrust call that EntrustConfirmListener makes.
 */
package app.trade.stockview;

import com.android.melnero.ui.model.trade.EntrustBean;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.util.Functions;

public class EntrustRetryListener implements BaseDialog.DialogListener {
    public final OrderInputFragment owner;
    public final EntrustBean entrustBean;

    public EntrustRetryListener(OrderInputFragment orderInputFragment, EntrustBean bean) {
        this.owner = orderInputFragment;
        this.entrustBean = bean;
    }

    @Override // com.android.melnero.ui.widget.BaseDialog.DialogListener
    public void onListener() {
        String type = Functions.nonNull(this.entrustBean.getStr6221());
        // Mapping applied: 1→3, 2→4, 3→5, 4→7 and 5→9. For example, type "3" calls entrustByType
        // with "5", and type "6" takes the final else branch.
        if (type.equals("1")) {
            OrderInputFragment.entrustByType(this.owner, "3", this.entrustBean);
        } else if (type.equals("2")) {
            OrderInputFragment.entrustByType(this.owner, "4", this.entrustBean);
        } else if (type.equals("3")) {
            OrderInputFragment.entrustByType(this.owner, "5", this.entrustBean);
        } else if (type.equals("4")) {
            OrderInputFragment.entrustByType(this.owner, "7", this.entrustBean);
        } else if ("5".equals(type)) {
            OrderInputFragment.entrustByType(this.owner, "9", this.entrustBean);
        } else {
            this.owner.sendEntrust(this.entrustBean.getExtraData(), Functions.computeValue(this.entrustBean.getDataHolder().value, "1").toString(), null, this.entrustBean.getStr1396());
        }
    }
}
