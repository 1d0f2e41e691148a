/*
 * Shows a confirmation dialog for opening an account with the institution selected in the
 * fragment's dropdown. The dialog's confirm button hands off to OpenAccountConfirmListener, which
 * sends the request.
 */
package app.trade.otc;

import android.view.View;

import app.trade.args.CommonHelper;

import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * 开户监听
 */
public class OpenAccountClickListener implements View.OnClickListener {

    public final OtcInstitutionFragment page;

    public OpenAccountClickListener(OtcInstitutionFragment page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        // The dropdown position indexes institutionCodes directly, so the dropdown items and the
        // code list must stay in the same order. An empty list shows a message instead of the
        // dialog and never calls get.
        if (page.institutionCodes.size() > 0
               && page.institutionCodes.get(page.institutionDropdown.getSelectedItemPosition()) != null) {

            DialogModel model = DialogModel.create();
            CommonHelper.addEditInputToModel(page.accountInput, model, "客户代码:");
            model.add("登记机构:", page.institutionDropdown.getCurrentItem());

            BaseDialog dialog = new BaseDialog();
            dialog.title = "开户确认";
            dialog.titleVisible = true;
            dialog.setTable(model.getTableList());
            dialog.content = "是否开户？";

            // 确定按钮
            OpenAccountConfirmListener confirmListener = new OpenAccountConfirmListener(page);
            dialog.confirmText = "确定";
            dialog.confirmVisible = true;
            dialog.confirmListener = confirmListener;
            // 取消按钮
            dialog.cancelText = "取消";
            dialog.cancelVisible = true;
            // Cancel has no listener, so dismissing the dialog sends nothing.
            dialog.cancelListener = null;

            dialog.showSafely(page.getActivity());

        } else {
            page.showMessage("登记机构参数为空！");
        }
    }



}
