/*
 * Validates the behavior-declare form and, if it passes, shows a confirmation dialog that
 * summarises the order. Its confirm button is a BehaviorConfirmListener, which sends the request.
 * The checks run in a fixed order: quantity (skipped for type code "2"), then behavior code, then
 * account rows. Each failure shows one toast and stops.
 */
package app.trade.ggt.declare;

import android.view.View;

import app.trade.args.CommonHelper;

import com.android.dazhihui.ui.delegate.screen.ggtnew.BehaviorDeclareNew;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;

public class BehaviorSubmitClickListener implements View.OnClickListener {
    public final BehaviorDeclareNew owner;

    public BehaviorSubmitClickListener(BehaviorDeclareNew owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!owner.typeCodes[owner.typeDropDown.getSelectedItemPosition()].equals("2")
                && CommonHelper.editTextEquals(owner.declareNumEdit, "")) {
            owner.showShortToast("请输入申报数量。");
            return;
        }
        if (CommonHelper.isEditEmpty(owner.behaviorCodeEdit)) {
            owner.showShortToast("请输入公司行为代码。");
            return;
        }
        if (owner.accountRows == null || owner.accountRows.length == 0) {
            owner.showShortToast("没有股东账号，无法完成委托。");
            return;
        }
        // Finds where bussType sits in rowValues so the matching title can be shown. For example,
        // rowValues {"a","b"} with bussType "b" gives index 1. If nothing matches, index 0 is kept
        // and titles[0] is shown.
        int selectedIndex = 0;
        for (int i = 0; i < owner.rowValues.length; i++) {
            if (owner.rowValues[i].equals(owner.bussType)) {
                selectedIndex = i;
                break;
            }
        }
        DialogModel model = DialogModel.create();
        if (owner.accountRows != null) {
            // Shows column 1 of the selected account row, the same column the confirm listener
            // sends under "1019".
            model.add("股东账号:", owner.accountRows[owner.accountDropDown.getSelectedItemPosition()][1]);
        }
        model.add("证券代码:", owner.code);
        model.add("证券名称:", owner.name);
        model.add("业务类型:", owner.titles[selectedIndex]);
        model.add("申报类型:", owner.typeItems[owner.typeDropDown.getSelectedItemPosition()]);
        CommonHelper.addEditInputToModel(owner.behaviorCodeEdit, model, "公司行为代码:");
        // The quantity line is left out for type code "2", because the request then sends an empty
        // quantity.
        if (!owner.typeCodes[owner.typeDropDown.getSelectedItemPosition()].equals("2")) {
            CommonHelper.addEditInputToModel(owner.declareNumEdit, model, "申报数量:");
        }
        BaseDialog dialog = new BaseDialog();
        dialog.title = "委托确认";
        dialog.showTitle = true;
        dialog.setTable(model.getTableList());
        dialog.content = "是否确认申报？";
        // A new confirm listener is made on each click. It reads the form fields again when
        // confirm is pressed rather than using the values listed here.
        BehaviorConfirmListener confirmListener = new BehaviorConfirmListener(owner);
        dialog.confirmText = "确认";
        dialog.showConfirm = true;
        dialog.confirmListener = confirmListener;
        dialog.cancelText = "取消";
        dialog.showCancel = true;
        dialog.cancelListener = null;
        dialog.showSafely(owner);
    }
}
