/*
 * Handles the commit button of a commitment detail screen. When an agreement is needed but its box
 * is unchecked, it only prompts the user; when no agreement is needed, it closes the screen.
 * Otherwise commit type 12376 builds and sends request 12380 from the screen's fields, and every
 * other type goes through FundsSingleCommitmentDetail.sendCommit.
 */
package app.trade.cancel;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.trade.FundsSingleCommitmentDetail;
import com.android.dazhihui.util.Functions;

import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

public class CommitmentClickListener implements View.OnClickListener{
	
	public final FundsSingleCommitmentDetail detail;
	
	public CommitmentClickListener(FundsSingleCommitmentDetail detail) {
		this.detail = detail;
	}
	
	@Override
	public void onClick(View v) {
		if (!detail.agreementCheckBox.isChecked() && detail.needAgreement) {
			detail.promptTrade("\t\t请仔细阅读并接受相关条款");
		} else {
			if (detail.needAgreement) {
				if (detail.commitType == 12376) {
					String businessType = detail.businessType;
					String functionID = String.valueOf(12380);
					String stockCode = Functions.normalize(detail.stockCode);
					String stockName = detail.stockName;
					stockName = stockName == null ? "" : stockName;
					// String concatenation turns a null shareholderCode into the text null,
					// whereas a null stockName becomes an empty string.
					String entrustAmount = detail.entrustAmount + "";
					String shareholderCode = "" + detail.shareholderCode;
					final RequestPacket mPacket = TradeManager.createRequest(
							functionID);
					mPacket.params.put("1864", stockCode);
					mPacket.params.put("1026", "0");
					mPacket.params.put("1021", entrustAmount);
					mPacket.params.put("1019", shareholderCode);
					mPacket.params.put("1800", stockName);
					// Key 6225 is put into the request only for a non-null businessType.
					if (null != businessType) {
						mPacket.params.put("6225", businessType);
					}
					DataPacket[] data = { new DataPacket(mPacket.toBytes()) };
					// The request is kept on detail.commitRequest and registered with the detail
					// before it is sent.
					detail.commitRequest = new ValidationRequest(data);
					detail.registRequestListener(detail.commitRequest);
					detail.sendRequest(detail.commitRequest, true);
				} else {
					FundsSingleCommitmentDetail.sendCommit(detail);
				}
			} else {
				detail.finish();
			}
		}
		
	}
	
}
