/*
 * Shows a dialog whose send button counts down before it can be used again. onCreateView builds
 * the views, saves the button label, and creates the handler and CountdownTask that share this
 * dialog's public countdown fields; onDetach stops and drops them. A successful response to the
 * stored request writes the phone into AppConfig.smsArgs and sends event 43. canSend reads a
 * per-phone record from PreferenceStore to decide whether another send may go out.
 */
package app.ui.listeners;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.format.PreferenceStore;
import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.push.AppContext;
import app.format.AppConfig;
import app.trade.args.CommonHelper;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.dazhihui.R;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.dazhihui.util.Functions;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SmsCodeDialog extends DialogFragment implements RequestListener {
    /**
     * Time left in the countdown. CountdownTask lowers it by intervalMillis per run and puts it
     * back to 60000 once it reaches zero or below.
     */
    public int remainingMillis = 60000;
    public int intervalMillis = 1000;
    public String phone;
    public ImageView closeButton;
    public Button sendButton;
    public Handler handler;
    public Runnable countdown;
    public ValidationRequest request = null;
    public String buttonText;

    public void show2(FragmentActivity activity) {
        // Showing is skipped for a null or finishing activity. Otherwise super.show is used with
        // an empty tag, which calls DialogFragment's own show and not the fallback override below.
        if (activity == null || activity.isFinishing()) return;
        super.show(activity.getSupportFragmentManager(), "");
    }

    @Override
    public void handleTimeout(Requestable requestable) { }

    @Override
    public void handleResponse(Requestable requestable, Response response) {
        // Only the response to the request held in the request field is handled, and only while
        // the dialog is attached to an activity.
        if (requestable == this.request && getActivity() != null) {
            DataPacket packet = ((ResponsePacket) response).message;
            if (!DataPacket.checkConnected(packet, getActivity())) return;
            RequestPacket parsed = RequestPacket.parse(packet.payload);
            // A failed result clears TradeManager.pendingVerify and shows the parsed message;
            // smsArgs stays untouched.
            if (!parsed.isSuccess()) {
                TradeManager.pendingVerify = null;
                Toast.makeText(getActivity(), parsed.getMessage(), Toast.LENGTH_LONG).show();
                return;
            }
            AppConfig config = AppConfig.getInstance();
            // smsArgs is replaced with a new two-slot array when it is null or shorter than 2, so
            // both writes below stay in bounds.
            if (AppConfig.smsArgs == null || AppConfig.smsArgs.length < 2) {
                AppConfig.smsArgs = new String[2];
            }
            AppConfig.smsArgs[0] = this.phone;
            AppConfig.smsArgs[1] = "";
            config.sendEvent(43);
            Toast.makeText(getActivity(), "语音短信已发送,请查收密钥。", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void netException(Requestable requestable, Exception e) { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Feature 1 is Window.FEATURE_NO_TITLE. Together with the transparent background, only the
        // inflated layout is visible.
        getDialog().requestWindowFeature(1);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View root = inflater.inflate(R.layout.jz_custom_dialog, null);
        TextView titleView = root.findViewById(R.id.tv_title);
        closeButton = root.findViewById(R.id.img_close);
        TextView contentView = root.findViewById(R.id.tv_content);
        sendButton = root.findViewById(R.id.btn_get);
        closeButton.setOnClickListener(new ToggleClickListener(this));
        sendButton.setOnClickListener(new DailyLimitClickListener(this));
        // The label is saved before any countdown changes the text, so CountdownTask can put it
        // back on reset.
        buttonText = sendButton.getText().toString();
        handler = new Handler();
        countdown = new CountdownTask(this);
        return root;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removing the callbacks stops posted countdown runs from touching the button after
        // detach; the handler and task are then dropped.
        handler.removeCallbacks(countdown);
        handler = null;
        countdown = null;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // If DialogFragment.show throws IllegalStateException, the dialog is added in a new
            // transaction committed with commitAllowingStateLoss, so it still shows. That
            // transaction may not survive a saved state.
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            // fall back to adding the dialog through a new transaction
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        }
    }

    public static boolean canSend(SmsCodeDialog dialog) {
        // Refuses when the stored count would reach 5 within 2000 ms of the stored time.
        String currentDate = new SimpleDateFormat("").format(new Date(System.currentTimeMillis()));
        PreferenceStore prefStore = PreferenceStore.getInstance(AppContext.getInstance().getContext());
        String json = prefStore.getString(dialog.phone);
        // With no stored record for this phone, no limit applies.
        if (TextUtils.isEmpty(json)) return true;
        // The record is comma separated: index 1 holds the count, and index 2 holds the time
        // compared against now.
        String[] parts = json.split(",");
        Long diff = Functions.getTimeDiff(currentDate, parts[2]);
        if (diff >= 2000L) return true;
        int count = Functions.parseInt(parts[1]);
        // A stored count of 4 makes 5, so the alert is shown with only a confirm button and no
        // listener, and canSend returns false.
        if (count + 1 == 5) {
            BaseDialog alert = new BaseDialog();
            alert.content = "您的操作太频繁，如需帮助，请拨打客服电话： 555-0100 .";
            alert.confirmText = "";
            alert.hasConfirmButton = true;
            alert.confirmListener = null;
            CommonHelper.showDialogInCurrent(alert);
            return false;
        }
        return true;
    }
}
