/*
 * Checks the entrust form when submit is pressed, and either reports the first problem or shows a
 * confirmation dialog. The checks run in order: a missing product code, an empty amount, then an
 * unchecked agreement box on channel 8626. Only when all of them pass does it build a dialog with
 * the code, name and amount, and wire its confirm button to SubmitConfirmListener.
 */
package financial.query;

import android.view.View;

import app.format.AppConfig;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;

public class SubmitClickListener implements View.OnClickListener {
    public final EntrustFragment fragment;

    public SubmitClickListener(EntrustFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.productCode == null) {
            // The missing code is checked first, so an empty amount is reported only after a full
            // code has been entered.
            fragment.showInputError(1);
        } else if (CommonHelper.editTextEquals(fragment.amountInput, "")) {
            fragment.showInputError(0);
        } else if (AppConfig.getChannelId() == 8626 && !fragment.agreementCheckBox.isChecked()) {
            BaseDialog baseDialog = new BaseDialog();
            baseDialog.title = "温馨提示";
            baseDialog.titleSet = true;
            baseDialog.content = "本业务需要用户阅读并确认业务规则后方可继续。";
            // No request is sent from this branch; the user has to tick the box and press submit
            // again.
            baseDialog.setPositiveButton(fragment.getString(R.string.confirm), null);
            baseDialog.show(fragment.getActivity());
        } else {
            DialogModel model = DialogModel.create();
            model.add("产品代码:", fragment.productCode);
            model.add("产品名称:", fragment.nameView.getText().toString());
            // The dialog comes from a helper that is given the amount field, the model and
            // amountLabel's text plus a colon; the table is set from the same model after that.
            BaseDialog baseDialog = CommonHelper.addEditInputAndCreateDialog(fragment.amountInput, model, fragment.amountLabel.getText() + ":");
            baseDialog.title = "交易确认";
            baseDialog.titleSet = true;
            baseDialog.setTableList(model.getTableList());
            baseDialog.content = "是否继续交易?";
            baseDialog.confirmText = "确认";
            baseDialog.confirmSet = true;
            baseDialog.confirmListener = new SubmitConfirmListener(fragment);
            baseDialog.cancelText = "取消";
            baseDialog.cancelSet = true;
            baseDialog.cancelListener = null;
            baseDialog.show(fragment.getActivity());
        }
    }
}
