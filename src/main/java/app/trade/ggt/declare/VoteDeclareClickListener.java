/*
 * Checks the vote form and, if it passes, shows a confirmation dialog listing the account,
 * security, announcement and all four entered values. Its confirm button is a VoteConfirmListener.
 * Without a vote code the click is ignored; empty fields or no account rows give a toast and stop.
 */
package app.trade.ggt.declare;

import android.text.TextUtils;
import android.view.View;

import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.ggtnew.VoteDeclareNew;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;

public class VoteDeclareClickListener implements View.OnClickListener {
    public final VoteDeclareNew owner;

    public VoteDeclareClickListener(VoteDeclareNew owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // No toast here: a null or empty voteCode just ignores the click.
        if(TextUtils.isEmpty(owner.voteCode)){
            return;
        }
        // All four inputs must be non-empty. One toast covers them all and names every required
        // field, not just the missing one.
        if (CommonHelper.editTextEquals(owner.agreeNum, "") || CommonHelper.editTextEquals(owner.disagreeNum, "")
                || CommonHelper.editTextEquals(owner.giveupNum, "") || CommonHelper.editTextEquals(owner.proposalEdit, "")) {
            owner.showShortToast("请输入议案编号、赞成数量、反对数量、弃权数量。");
            return;
        }
        if (owner.accountRows == null || owner.accountRows.length == 0) {
            owner.showShortToast("没有股东账号，无法完成委托。");
            return;
        }
        DialogModel model = DialogModel.create();
        if (owner.accountRows != null) {
            // Shows column 1 of the selected row, the value the confirm listener sends under
            // "1019".
            model.add("股东账号:", owner.accountRows[owner.accountDropDown.getSelectedItemPosition()][1]);
        }
        model.add("证券代码:", owner.voteCode);
        model.add("证券名称:", owner.voteName);
        model.add("公告编号:", owner.announceCode);
        CommonHelper.addEditInputToModel(owner.proposalEdit, model, "议案编号:");
        CommonHelper.addEditInputToModel(owner.agreeNum, model, "赞成数量:");
        CommonHelper.addEditInputToModel(owner.disagreeNum, model, "反对数量:");
        // The helper adds the abstain row and returns the dialog. The table is then set from the
        // whole model, so rows keep the order they were added in.
        BaseDialog dialog = CommonHelper.addEditInputAndCreateDialog(owner.giveupNum, model, "弃权数量:");
        dialog.title = "委托确认";
        dialog.showTitle = true;
        dialog.setTable(model.getTableList());
        dialog.content = "是否确认投票？";
        // Labels come from string resources, and cancel has no listener.
        dialog.setConfirmButton(owner.getString(R.string.confirm), new VoteConfirmListener(owner));
        dialog.setCancelButton(owner.getString(R.string.cancel), null);
        dialog.showSafely(owner);
    }
}
