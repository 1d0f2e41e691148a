/*
 * Runs after the entrust confirmation dialog and decides whether a suitability step comes before
 * owner.entrustCheck. With suitability enabled and markId 0 or 2, it shows a LofFundDialog, which
 * is created once and kept on the owner. That dialog's confirm callback submits a suitability
 * record and calls entrustCheck("1"). All other cases call entrustCheck(null) directly.
 */
package app.fund.autoinvest.ui;

import app.fund.dispatch.LofFundDialog;
import app.fund.dispatch.TradeConstants;
import app.format.AppConfig;
import app.trade.appropriateness.listener.SuitabilityFlow;

import com.android.melnero.ui.widget.BaseDialog;

public class TradeConfirmListener implements BaseDialog.DialogListener {
public final FundEntrustFragment owner;
public TradeConfirmListener(FundEntrustFragment owner) { this.owner=owner;}
@Override
public void onListener() {
   boolean go2ls = AppConfig.isSuitabilityEnabled();
   if(go2ls){
       switch(owner.markId){
           case 0:
           case 2:
               // With market code 8635 and a checkResult of "5", the break leaves the switch with
               // go2ls false. The dialog is skipped and the trade goes through entrustCheck(null).
               if(AppConfig.getMarketCode() ==  8635 && "5".equals(owner.checkResult)){
                   go2ls = false;
                   break;
               }
               if(owner.fundDialog == null){
                   owner.fundDialog = new LofFundDialog(owner.getActivity());
               }
               owner.fundDialog.showDialog(owner.fundNameView.getText().toString(), owner.codeEdit.getText().toString(), new BaseDialog.DialogListener() {
                   @Override
                   public void onListener() {
                       // The record type is "29" only for market code 8650 with accountType "2";
                       // every other case uses "27". The argument after the type is "4" when
                       // markId is 2 and "3" otherwise.
                       int marketCode = AppConfig.getMarketCode();
                       String type = "";
                       if(marketCode == 8650){
                           if(owner.accountType.equals("2"))
                               type = "29";
                           else {
                               owner.accountType.equals("3");
                               type = "27";
                           }
                       }else
                           type = "27";
                       SuitabilityFlow.getInstance().submitTradeRecord(owner.codeEdit.getText().toString(), owner.fundNameView.getText().toString(), type, owner.markId == 2 ? "4":"3", owner.getSelectedAccountInfo()[0], TradeConstants.accountId, TradeConstants.accountName);
                       owner.entrustCheck("1");
                   }
               });
               // Returning here means that, on this path, entrustCheck runs only from the dialog
               // callback above.
               return;
           default:
               go2ls = false;
               break;
       }
   }

   if(!go2ls) owner.entrustCheck(null);
}
}
