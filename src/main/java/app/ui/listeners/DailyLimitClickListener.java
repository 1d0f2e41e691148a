/*
 * Sends a verification-code request for the owning SmsCodeDialog when SmsCodeDialog.canSend allows
 * it. It first updates a per-phone send counter in PreferenceStore. It then wraps a RequestPacket
 * in a DataPacket and a ValidationRequest, sends that through NetworkManager with the dialog as
 * listener, and starts the dialog's countdown runnable.
 */
package app.ui.listeners;

import android.text.TextUtils;
import android.view.View;

import app.format.PreferenceStore;
import app.push.AppContext;
import app.net.protocol.ValidationRequest;
import app.request.NetworkManager;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.util.Functions;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DailyLimitClickListener implements View.OnClickListener {
    public final SmsCodeDialog owner;

    public DailyLimitClickListener(SmsCodeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        if (SmsCodeDialog.canSend(this.owner)) {
            SmsCodeDialog dlg = this.owner;
            SimpleDateFormat dateFormat = new SimpleDateFormat("");
            String now = dateFormat.format(new Date(System.currentTimeMillis()));
            String saved = PreferenceStore.getInstance(AppContext.getInstance().getContext()).getString(dlg.phone);
            int cnt = 1;
            // The stored record has the form phone,count,time, so it needs at least three
            // comma-separated fields. The count grows only when getTimeDiff against the stored
            // time is under 2000 and the stored phone matches. Otherwise it restarts at 1.
            // Example: a saved "P,3,T" with a small diff and the same phone P gives 4.
            if (!TextUtils.isEmpty(saved)) {
                String[] arr = saved.split(",");
                long diff = Functions.getTimeDiff(now, arr[2]);
                if ((diff < 2000L) && ((dlg.phone).equals(arr[0]))) {
                    cnt = Functions.toInt(arr[1]) + 1;
                }
            }
            String record = dlg.phone + "," + cnt + "," + now;
            PreferenceStore.getInstance(AppContext.getInstance().getContext()).putString2(dlg.phone, record);
            final RequestPacket pkt = new RequestPacket("13028");
            pkt.params.put("2002", dlg.phone);
            pkt.params.put("1026", "2");
            pkt.params.put("1205", "13");
            String s = TradeManager.getClientInfo();
            pkt.params.put("1750", s);
            DataPacket[] packs = new DataPacket[1];
            packs[0] = new DataPacket(172, pkt.build());
            // The request is kept on the dialog, and the dialog is set as its listener, so the
            // dialog receives the network result.
            dlg.request = new ValidationRequest(packs);
            dlg.request.setListener(dlg);
            NetworkManager.getInstance().sendRequest(dlg.request);
            // A zero delay posts the countdown to run on the handler's next pass rather than
            // inline.
            dlg.handler.postDelayed(dlg.countdown, 0);
        }
    }
}
