/*
 * Sends the "12478" request for the row chosen in a SignClickListener dialog, using its permission
 * code, account name and account. The "1026" flag comes from column 4. The request is stored in
 * the screen's cancelRequest, so ProtocolDetailScreen.handleResponse shows the result.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.melnero.ui.widget.BaseDialog;

public class SignConfirmListener  implements BaseDialog.DialogListener {
public final SignClickListener clickListener;
	
	public SignConfirmListener(SignClickListener cusLinstener){
		clickListener=cusLinstener;
	}
	@Override
	public void onListener() {
		// The row is read when the user confirms, so it reflects accountRows at that moment, not
		// at the time of the click.
		String[] row=this.clickListener.adapter.screen.accountRows[this.clickListener.position];
		ProtocolDetailScreen screen=this.clickListener.adapter.screen;
	    RequestPacket pack = TradeManager.newRequest("12478");
	    pack.params.put("1925",row[5]);// 权限代码
        pack.params.put("1021",row[1]);// 账户名称
        pack.params.put("1019",row[0]);// 账号
        String sign="";
        // Column 4 equal to "1" sends "1", and any other value sends "0"; for example "0" or "2"
        // both send "0".
        if(row[4].equals("1")){
        	sign="1";
        }
        else{
        	sign="0";
        }
        pack.params.put("1026",sign);
        DataPacket data = new DataPacket(pack.getData());
        // Stored on the screen before sending, because handleResponse matches the reply against
        // screen.cancelRequest.
        screen.cancelRequest=new ValidationRequest(new DataPacket[]{data});
        screen.registRequestListener(screen.cancelRequest);
        screen.sendRequest(screen.cancelRequest, true);
	}
}
