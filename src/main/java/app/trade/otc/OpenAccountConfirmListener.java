/*
 * Sends the account-opening request from the fragment's confirmation dialog. The fragment's
 * requesting flag blocks a second request until the fragment's handleResponse, handleTimeout or
 * netException clears it.
 */
package app.trade.otc;

import android.view.Gravity;
import android.widget.Toast;

import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.melnero.ui.widget.BaseDialog;

/**
 * 开户确认
 */
public class OpenAccountConfirmListener implements BaseDialog.DialogListener {

    public final OtcInstitutionFragment page;

    public OpenAccountConfirmListener(OtcInstitutionFragment page) {
        this.page = page;
    }

    @Override
    public void onListener() {
        if (page.requesting) {
            Toast toast = Toast.makeText(page.getActivity(),
                                         "　　委托请求正在发送中，请稍后点击。",
                                         Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

        } else {
            RequestPacket re = TradeManager.createRequest("12900");
            // The code is taken from the dropdown's current position, which is read again here
            // rather than carried over from the dialog. Unlike the activity variant, no "1026"
            // field is set.
            String enterpriseKey = page.institutionCodes.get(page.institutionDropdown.getSelectedItemPosition());
            re.fields.put("6110", enterpriseKey);
            re.fields.put("1010", "1");
            re.fields.put("2315", "2");

            DataPacket packets[] = new DataPacket[1];
            packets[0] = new DataPacket(re.build());
            // Kept in openRequest so the fragment's handleResponse can recognise this reply and
            // show its message.
            page.registRequestListener(page.openRequest = new ValidationRequest(packets));
            page.sendRequest(page.openRequest, true);
            page.requesting = true;
        }
    }

}
