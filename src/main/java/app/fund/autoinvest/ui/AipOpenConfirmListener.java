/*
 * Handles the confirm button of the fund auto-investment opening dialog. It reads the fund, amount
 * and payment inputs from the screen, stores the fund identity back onto the screen, and sends one
 * validation request of type 12082 through the screen's own request handling. The request is kept
 * in screen.openRequest so the screen can match the response to it. screen.onConfirmHandled() runs
 * last in every case, even when no fund info is loaded, trading is not allowed, or building the
 * request throws.
 */
package app.fund.autoinvest.ui;

import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.net.protocol.ValidationRequest;

import com.android.dazhihui.ui.delegate.screen.fund.FundMutualAIPOpen;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.util.Functions;

public class AipOpenConfirmListener implements BaseDialog.DialogListener {
public final FundMutualAIPOpen screen;
public AipOpenConfirmListener(FundMutualAIPOpen screen) { this.screen=screen;}
@Override
public void onListener() {
   // With no fund info loaded nothing is sent, and the method goes straight to onConfirmHandled().
   if (screen.fundInfo != null) {
       if (TradeManager.canTrade()) {
           try {
               String fundCode = screen.fundCodeInput.getText().toString(); // 基金代码
               String fundName = screen.fundNameInput.getText().toString(); // 基金简称
               String stockGid = screen.fundInfo.getValue(0, "1115");
               String fundCompanyCode = Functions.toSafeString(stockGid); // 基金公司代码
               String amount = screen.amountInput.getText().toString(); // 申购金额
               String amountYHd = screen.discountAmountInput.getText().toString(); // 需要优惠的申购金额
               String sendMoneyType = screen.payTypeSpinner.getSelectedItem().toString();// 支付方式
               // The bank spinner's display text is turned into a code by PaymentCodeMapper. A
               // null selection throws here and lands in the catch below.
               String sendMoneyType_MinTianXia = PaymentCodeMapper.toCode(screen.bankSpinner.getSelectedItem().toString());

              // These are saved on the screen so AipOpenResubmitListener can rebuild the same
              // request without rereading the code and name inputs.
              screen.fundCode = fundCode;
              screen.fundName = fundName;
              screen.fundCompanyCode = fundCompanyCode;

               String type = "12082";
               RequestPacket requestData = TradeManager.createRequest(type);
               requestData.fields.put("1115", fundCompanyCode);
               requestData.fields.put("1090", fundCode);
               requestData.fields.put("1093", fundName);
               requestData.fields.put("1022", amount);
               requestData.fields.put("1023", amountYHd);
               requestData.fields.put("1396","1");
               requestData.fields.put("1397", sendMoneyType);
               requestData.fields.put("1398", sendMoneyType_MinTianXia);
               requestData.fields.put("1255", "");//风险警告gid
               // riskLevel is taken from the screen as it currently stands. The resubmit path sets
               // it to "1" before sending.
               requestData.fields.put("1515", screen.riskLevel);//风险承受能力级别
               requestData.fields.put("1411", "0");//0否,1是,是否接受非风险等级对应的产品风险提示
               DataPacket[] data = new DataPacket[1];
               data[0] = new DataPacket(requestData.build());

              // The request is registered before it is sent so the screen can match the response
              // against openRequest.
              screen.openRequest = new ValidationRequest(data);
              screen.registRequestListener(screen.openRequest);
              screen.sendRequest(screen.openRequest, true);
           } catch (Exception e) {
              // If reading the inputs or building the packet throws, a prompt asks the user to
              // check the data and the error is logged. No request is sent in that case.
              screen.promptTrade("请查看数据是否完整");
               Functions.logException(e);
           }
       }
   }
   screen.onConfirmHandled();

}
}
