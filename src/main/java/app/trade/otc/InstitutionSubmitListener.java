/*
 * Sends the account-opening request for the institution chosen in the spinner. It first checks
 * that a code exists at the selected position and that no earlier request is still pending. The
 * activity's requesting flag guards against a second request: it is set here after sending. If the
 * activity never clears it, every later tap only shows the wait toast.
 */
package app.trade.otc;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.ui.delegate.screen.otc.OtcInstitutionGuoSheng;

/**
 * 机构账户确认
 */
public class InstitutionSubmitListener implements View.OnClickListener {

    public final OtcInstitutionGuoSheng activity;

    public InstitutionSubmitListener(OtcInstitutionGuoSheng activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A null code array, or a null entry at selectedIndex, shows a prompt instead of sending.
        if (activity.institutionCodes == null ||
                activity.institutionCodes[activity.selectedIndex] == null) {
            activity.promptTrade("登记机构参数为空！");

        } else {
            if (activity.requesting) {
                Toast toast = Toast.makeText(activity,
                        "　　委托请求正在发送中，请稍后点击。",
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

            } else {
                RequestPacket re = TradeManager.createRequest("12900");
                String enterpriseKey = activity.institutionCodes[activity.selectedIndex];  //登记机构
                re.fields.put("6110", enterpriseKey);
                re.fields.put("1010", "1");
                re.fields.put("2315", "2");
                // Field "1026" is "1" when the activity's opened flag is set and "2" otherwise.
                if (activity.opened)
                    re.fields.put("1026", "1");
                else
                    re.fields.put("1026", "2");
                DataPacket packets[] = new DataPacket[1];
                packets[0] = new DataPacket(re.build());
                activity.registRequestListener(activity.openRequest = new ValidationRequest(packets));
                activity.sendTradeRequest(activity.openRequest, true);
                // The flag is set only after sending, so a second tap before the reply lands in
                // the toast branch above.
                activity.requesting = true;
            }
        }
    }

}
