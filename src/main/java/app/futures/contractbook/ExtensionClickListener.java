/*
 * Collects the selected contracts of a ContractExtensionFragment when clicked and asks for
 * confirmation in a dialog. owner.selectedCount and owner.selectedIds are reset first, so repeated
 * clicks do not add up. Each selected item then adds its rows to a DialogModel and its "1800"
 * value to selectedIds. With nothing selected a toast is shown and no dialog opens. Confirming is
 * handled by a ProtocolDialogListener that gets both the owner and the dialog.
 */
package app.futures.contractbook;

import android.text.TextUtils;
import android.view.View;

import app.format.AppConfig;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.util.Functions;

import java.util.ArrayList;

public class ExtensionClickListener implements View.OnClickListener {
    public final ContractExtensionFragment owner;

    public ExtensionClickListener(ContractExtensionFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.selectedCount = 0;
        owner.selectedIds.clear();
        DialogModel dialogModel = DialogModel.create();
        for (int i = 0; i < owner.items.size(); ++i) {
            ContractExtensionFragment.ContractItem item = owner.items.get(i);
            if (!item.selected) continue;
            dialogModel.add("", item.data.get("1037"));
            // Rows depend on the server id: two ids leave out the deadline row. 8628 adds a second
            // row from "6188" when that value is non-empty after normalization.
            if (AppConfig.getServerId() != 8662 && AppConfig.getServerId() != 8650) {
                dialogModel.add("\u5f52\u8fd8\u622a\u6b62\u65e5\u671f:", item.data.get("1621"));
            }
            if (AppConfig.getServerId() == 8628 && !TextUtils.isEmpty(Functions.normalizeText(item.data.get("6188")))) {
                String value1 = item.data.get("1911");
                String value2 = item.data.get("6188");
                // Null values become empty strings in this branch; the other branch passes "1911"
                // as it is.
                dialogModel.add("", value1 != null ? value1 : "");
                dialogModel.add("\u5c55\u671f\u540e\u8d1f\u503a\u5230\u671f\u65e5\u671f: ", value2 != null ? value2 : "");
            } else {
                dialogModel.add("", item.data.get("1911"));
            }
            // A blank row separates one selected item from the next in the dialog table.
            dialogModel.add(" ", " ");
            owner.selectedIds.add(item.data.get("1800"));
            ++owner.selectedCount;
        }
        if (owner.selectedCount == 0) {
            owner.showShortToast("\u8bf7\u9009\u62e9\u60a8\u8981\u5c55\u671f\u7684\u5408\u7ea6");
            return;
        }
        String content = "";
        // The content stays empty unless one of these server and code combinations picks a tip
        // string resource.
        if (AppConfig.getServerId() == 8661 && owner.lastCode.equals("1")) {
            content = owner.getResources().getString(R.string.extension_tips_guoyuan);
        } else if (AppConfig.getServerId() == 8628) {
            content = owner.getResources().getString(R.string.margin_contract_tip1);
        }
        ArrayList tableList = dialogModel.getTableList();
        BaseDialog dialog = new BaseDialog();
        String title = "";
        if (AppConfig.getServerId() == 8661 && owner.lastCode.equals("1")) {
            dialog.title = title;
            dialog.hasTitle = true;
        } else {
            dialog.title = title;
            dialog.hasTitle = true;
        }
        dialog.setTable(tableList);
        dialog.content = content;
        ProtocolDialogListener listener = new ProtocolDialogListener(owner, dialog);
        dialog.confirmText = "";
        dialog.hasConfirmButton = true;
        dialog.confirmListener = listener;
        // Cancel gets a null listener, so no extra action is attached to it.
        dialog.setCancelText(owner.getString(R.string.cancel), (BaseDialog.ButtonListener) null);
        dialog.showSafely(owner.getActivity());
    }
}
