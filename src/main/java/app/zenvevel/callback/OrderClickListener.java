/*
 * Validates the warrant exercise order form and, if it passes, shows a confirmation dialog listing
 * the contract number, name, exercise price and quantity. Confirming hands off to
 * OrderConfirmListener2, which submits the order. The checks run in order and stop at the first
 * failure, each with its own toast.
 */
package app.zenvevel.callback;

import android.view.View;

import com.android.melnero.R;
import com.android.dazhihui.ui.delegate.screen.zenvevel.ZenveVelWarrant;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;

import app.trade.args.CommonHelper;

public class OrderClickListener implements View.OnClickListener {
    public final ZenveVelWarrant warrant;

    public OrderClickListener(ZenveVelWarrant warrant) {
        this.warrant = warrant;
    }

    public void onClick(View view) {
        // Checks come in this order: missing stockCode first, then an empty name, then an empty
        // code, price or quantity field.
        if (this.warrant.stockCode == null) {
            this.warrant.showShortToast("  合约代码必须为完整的8位。");
            return;
        } else if (CommonHelper.editTextEquals(this.warrant.nameEdit, "")) {
            this.warrant.showShortToast("  请输入正确的合约编码。");
            return;
        } else if (CommonHelper.editTextEquals(this.warrant.codeEdit, "")
                || CommonHelper.editTextEquals(this.warrant.priceEdit, "")
                || CommonHelper.editTextEquals(this.warrant.countEdit, "")) {
            this.warrant.showShortToast("  合约代码、价格、数量必须填写。");
            return;
        }

        DialogModel dialogModel = DialogModel.create();
        dialogModel.add("合约编号:", warrant.stockCode);
        CommonHelper.addEditInputToModel(this.warrant.nameEdit, dialogModel, "合约名称:");
        CommonHelper.addEditInputToModel(this.warrant.priceEdit, dialogModel, "行权价格:");
        CommonHelper.addEditInputToModel(this.warrant.countEdit, dialogModel, "委托数量:");
        String warning = "";

        // The over-quantity warning is added only when availableText is non-empty and the quantity
        // exceeds it. For example, 500 against 300 adds the warning, while 200 does not.
        // availableText must parse as a float, or Float.parseFloat throws.
        boolean isExceed = !CommonHelper.textEquals(this.warrant.availableText, "") &&
                CommonHelper.parseEditFloatStrict(this.warrant.countEdit) > Float.parseFloat(this.warrant.availableText.getText().toString());
        if (isExceed) {
            warning = "\t\t委托数量大于可行权量，交易可能不成功。";
        }

        // The trade question is appended in every case, whether or not the warning was set.
        warning = CommonHelper.concatTexts(warning, "\t\t是否交易?");

        BaseDialog dialog = new BaseDialog();
        dialog.title = "交易确认";
        dialog.hasTitle = true;
        dialog.setTable(dialogModel.getTableList());
        dialog.content = warning;
        dialog.setConfirmButton(warrant.getString(R.string.confirm), new OrderConfirmListener2(warrant));
        dialog.setCancelButton(warrant.getString(R.string.cancel), (BaseDialog.DialogListener) null);
        dialog.showSafely(warrant);
    }
}
