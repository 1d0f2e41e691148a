/*
 * Validates the entrust form on FundEntrustFragment and shows a confirmation dialog before a fund
 * trade. It requires six code characters and a non-empty amount. It then builds a table of
 * account, fund name, code and amount. The amount label follows owner.markId: 0 is a subscription
 * amount, 1 is redemption shares, and 2 is a subscription-period amount. Confirming hands over to
 * TradeConfirmListener; the cancel button has no listener.
 */
package app.fund.autoinvest.ui;

import android.view.View;

import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.DialogModel;
import com.android.melnero.ui.widget.BaseDialog;

public class SubmitClickListener implements View.OnClickListener {
public final FundEntrustFragment owner;
public SubmitClickListener(FundEntrustFragment owner) { this.owner=owner;}
@Override
public void onClick(View v) {
   // Codes shorter than six characters are rejected. This matches the length at which
   // FundCodeWatcher queries fund info.
   if (CommonHelper.editTextLength(owner.codeEdit) < 6) {
       owner.showMessage("请输入完整代码");
       return;
   }

   // 输入金额是否符合规则
   if(CommonHelper.editTextEquals(owner.amountEdit, "")){
       // The prompt asks for shares only when markId is 1. Every other value, including unknown
       // ones, asks for an amount.
       switch (owner.markId) {
           case 0:
               owner.showMessage("请输入金额");
               break;
           case 1:
               owner.showMessage("请输入份额");
               break;
           case 2:
           default:
               owner.showMessage("请输入金额");
       }
       return;
   }


   BaseDialog dialog = new BaseDialog();
   DialogModel model = null;
   // If markId is not 0, 1 or 2, no case matches and model stays null. The dialog is then shown
   // with a null table.
   switch (owner.markId) {
       case 0:
           String account_1 = owner.accountView.getCurrentItem();//股东账号
           String stockCode_1 = owner.codeEdit.getText().toString();//基金代码
           String stockAmount_1 = owner.amountEdit.getText().toString();//申购金额
           model = DialogModel.create();
           model.add("股东账号:", account_1);
           model.add("基金名称:", owner.fundNameView.getText().toString());//基金名称
           model.add("基金代码:", stockCode_1);
           model.add("申购金额:", stockAmount_1 );
           break;
       case 1:
           String account_2 = owner.accountView.getCurrentItem();//股东账号
           String stockCode_2 = owner.codeEdit.getText().toString();//基金代码
           String stockAmount_2 = owner.amountEdit.getText().toString();//赎回份额
           model = DialogModel.create();
           model.add("股东账号:", account_2);
           model.add("基金名称:", owner.fundNameView.getText().toString());//基金名称
           model.add("基金代码:", stockCode_2);
           model.add("赎回份额:", stockAmount_2);
           break;
       case 2:
           String account_3 = owner.accountView.getCurrentItem();//股东账号
           String stockCode_3 = owner.codeEdit.getText().toString();//基金代码
           String stockAmount_3 = owner.amountEdit.getText().toString();//认购金额
           model = DialogModel.create();
           model.add("股东账号:", account_3);
           model.add("基金名称:", owner.fundNameView.getText().toString());//基金名称
           model.add("基金代码:", stockCode_3);
           model.add("认购金额:", stockAmount_3);
           break;
   }

   // The title is markName followed by 确认; for example, a markName of 申购 gives 申购确认.
   dialog.setTitle(owner.markName + "确认");
   dialog.setTable(model != null?model.getTableList():null);
   dialog.setPositiveButton(owner.getString(R.string.confirm), new TradeConfirmListener(owner));
   dialog.setNegativeButton(owner.getString(R.string.cancel), (BaseDialog.DialogListener) null);
   dialog.showSafely(owner.getActivity());
}
}
