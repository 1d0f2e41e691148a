/*
 * Handles the dialog button that resends the auto-investment opening request. It forces
 * screen.riskLevel to "1" and then rebuilds the same type 12082 request. Fund code, name and
 * company code come from the values AipOpenConfirmListener stored on the screen; only the amount
 * and payment inputs are read again. The new request replaces screen.openRequest before it is
 * registered and sent.
 */
package app.fund.autoinvest.ui;

import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.net.protocol.ValidationRequest;

import com.android.dazhihui.ui.delegate.screen.fund.FundMutualAIPOpen;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.util.Functions;

public class AipOpenResubmitListener implements BaseDialog.DialogListener {
public final FundMutualAIPOpen screen;
public AipOpenResubmitListener(FundMutualAIPOpen screen) { this.screen=screen;}
@Override
public void onListener() {
   // This is set before the packet is built so that field 1515 carries "1". The value stays on the
   // screen for any later sends.
   screen.riskLevel = "1";
   if (TradeManager.canTrade()) {
       try {
           String amount = screen.amountInput.getText().toString(); // 申购金额
           String amountYHd = screen.discountAmountInput.getText().toString(); // 需要优惠的申购金额
           String sendMoneyType = screen.payTypeSpinner.getSelectedItem().toString();// 支付方式
           String sendMoneyType_MinTianXia = PaymentCodeMapper.toCode(screen.bankSpinner.getSelectedItem().toString());

           String type = "12082";
           RequestPacket requestData = TradeManager.createRequest(type);
           // These three values come from screen fields rather than the inputs. If the confirm
           // listener never ran, they hold whatever the screen had before.
           requestData.fields.put("1115", screen.fundCompanyCode);
           requestData.fields.put("1090", screen.fundCode);
           requestData.fields.put("1093", screen.fundName);
           requestData.fields.put("1022", amount);
           requestData.fields.put("1023", amountYHd);
           requestData.fields.put("1396","1");
           requestData.fields.put("1397", sendMoneyType);
           requestData.fields.put("1398", sendMoneyType_MinTianXia);
           requestData.fields.put("1255", "");//风险警告gid
           requestData.fields.put("1515", screen.riskLevel);//风险承受能力级别
           requestData.fields.put("1411", "0");//0否,1是,是否接受非风险等级对应的产品风险提示
            
           DataPacket[] data = new DataPacket[1];
           data[0] = new DataPacket(requestData.build());

           screen.openRequest = new ValidationRequest(data);
           screen.registRequestListener(screen.openRequest);
           screen.sendRequest(screen.openRequest, true);
       } catch (Exception e) { Functions.logException(e);
       }
   }
}
}
