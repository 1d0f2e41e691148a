/*
 * Checks the option order form in a fixed order (a full 8-character code, a contract name, then a
 * price unless the mode is market, and a quantity). It then stores the quantity and price on the
 * page and shows a confirmation table whose confirm button hands off to OrderConfirmListener.
 */
package app.zenvevel.callback;

import android.view.View;

import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;

import app.trade.args.CommonHelper;

/**
 * Checks the option order form and asks for confirmation; OrderConfirmListener sends the order.
 */
public class OperateClickListener implements View.OnClickListener {
    public final FundInputPanel page;

    public OperateClickListener(FundInputPanel page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        // Both checks are needed: CodeEditWatcher sets stockCode once 8 characters are typed, and
        // the box must still hold 8 characters now.
        if (page.stockCode == null || CommonHelper.editTextLength(page.codeEdit) != 8) {
            page.showMessage("  合约代码必须为完整的8位。");
            return;
        } else if (CommonHelper.editTextEquals(page.nameEdit, "")) {
            page.showMessage("  请输入正确的合约编码。");
            return;
        } else if ((!page.isMarketPrice() && CommonHelper.editTextEquals(page.priceEdit, ""))
                || CommonHelper.editTextEquals(page.quantityEdit, "")) {
            page.showMessage("  合约代码、价格、数量必须填写。");
            return;
        }
        // The order carries the price (1041) and the quantity (1040) as they stand now.
        page.pendingCode = page.quantityEdit.getText().toString();
        // A market mode stores null as the price, since no typed price applies.
        page.selectedOrderCode = page.isMarketPrice() ? null : page.priceEdit.getText().toString();

        DialogModel dialogModel = DialogModel.create();
        dialogModel.add("合约编号:", page.stockCode);
        CommonHelper.addEditInputToModel(page.nameEdit, dialogModel, "合约名称:");
        // priceMode indexes entrustModeNames directly, so it must stay within that array.
        dialogModel.add("委托方式:", page.entrustModeNames[page.priceMode]);
        if (!page.isMarketPrice()) {
            CommonHelper.addEditInputToModel(page.priceEdit, dialogModel, "委托价格:");
        }
        CommonHelper.addEditInputToModel(page.quantityEdit, dialogModel, "委托数量:");
        String warning = "";
        String canNum = page.canNumValueText.getText().toString();
        // Only a plain non-negative number in the available-quantity text is compared: a quantity
        // of 12 against "10" adds the warning, while "--" or an empty text skips it.
        if (canNum.matches("\\d+(\\.\\d+)?")
                && CommonHelper.parseEditFloatStrict(page.quantityEdit) > Float.parseFloat(canNum)) {
            warning = "\t\t委托数量大于" + page.canNumLabel.getText() + "，交易可能不成功。";
        }
        warning = CommonHelper.concatTexts(warning, "\t\t是否交易?");

        BaseDialog dialog = new BaseDialog();
        dialog.title = page.operateButton.getText().toString() + "确认";
        dialog.hasTitle = true;
        dialog.setTable(dialogModel.getTableList());
        dialog.content = warning;
        // Nothing is sent here; only the confirm button triggers the order.
        dialog.setConfirmButton("确定", new OrderConfirmListener(page));
        dialog.setCancelButton("取消", (BaseDialog.DialogListener) null);
        dialog.showSafely(page.getActivity());
    }
}
