/*
 * Dialog callback that submits a prepared entrust once confirmed. It calls sendEntrust with the
 * bean's extra data and the string form of Functions.computeValue applied to the data holder's
 * value and "1". The remaining arguments are null and the bean's str1396 field.
 */
package app.trade.stockview;

import com.android.melnero.ui.model.trade.EntrustBean;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.util.Functions;

public class EntrustConfirmListener implements BaseDialog.DialogListener {
    public final OrderInputFragment owner;
    public final EntrustBean entrustBean;

    public EntrustConfirmListener(OrderInputFragment orderInputFragment, EntrustBean bean) {
        this.owner = orderInputFragment;
        this.entrustBean = bean;
    }

    @Override // com.android.melnero.ui.widget.BaseDialog.DialogListener
    public void onListener() {
        this.owner.sendEntrust(this.entrustBean.getExtraData(), Functions.computeValue(this.entrustBean.getDataHolder().value, "1").toString(), null, this.entrustBean.getStr1396());
    }
}
