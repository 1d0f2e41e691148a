/*
 * Watches the fund code input on FundEntrustFragment. When the text reaches exactly six
 * characters, it refreshes the account info and sends a fund info request (type 11102), kept in
 * owner.fundInfoRequest for the fragment's response handling. Any other length clears the limit,
 * name, amount and available views and resets checkResult.
 */
package app.fund.autoinvest.ui;

import android.text.Editable;
import android.text.TextWatcher;

import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

public class FundCodeWatcher implements TextWatcher {
   public final FundEntrustFragment owner;
   public FundCodeWatcher(FundEntrustFragment owner) { this.owner=owner;}
   @Override
   public void afterTextChanged(Editable s) {

   }
   @Override
   public void beforeTextChanged(CharSequence s, int start, int count,
                                 int after) {

   }
   @Override
   public void onTextChanged(CharSequence s, int start, int before,
                             int count) {
      //假如是手动输入的代码，需要进行查询---输入的代码为6位的情况
      if(s.length() == 6){
         owner.getSelectedAccountInfo();//更新当前股东账号信息
         //请求基金信息包
         // The code sent is read from owner.codeEdit, not from s, so this watcher is only
         // meaningful on that field.
         String stockCode = owner.codeEdit.getText().toString();
         RequestPacket requestData = TradeManager.createRequest("11102");
         requestData.fields.put("1003", "0");
         requestData.fields.put("1036", stockCode);
         DataPacket[] data = new DataPacket[1];
         data[0] = new DataPacket(requestData.build());
         owner.fundInfoRequest = new ValidationRequest(data);
         owner.registRequestListener(owner.fundInfoRequest);
         owner.sendRequest(owner.fundInfoRequest, true);
      }else {
         owner.limitView.setText("");//委托限价
         owner.fundNameView.setText("");//基金名称
         owner.amountEdit.setText("");//委托数量
         owner.availableView.setText("");//可买数量，可赎回数量
         // checkResult is reset here because TradeConfirmListener reads it when deciding whether
         // to skip the suitability dialog.
         owner.checkResult=null;
      }
   }
}
