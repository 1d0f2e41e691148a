/*
 * Dialog confirm handler that registers the phone by SMS. It shows a progress toast and sends a
 * fixed text message through the default SmsManager, then shows either a success or a failure
 * toast.
 */
package app.login.listeners;

import android.app.PendingIntent;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.Gravity;
import android.widget.Toast;

import com.android.melnero.ui.delegate.screen.MobileVerifed;
import com.android.melnero.ui.widget.BaseDialog;

public class SmsRegisterDialogListener implements BaseDialog.DialogListener {
    public final MobileVerifed mobileVerified;

    public SmsRegisterDialogListener(MobileVerifed mobileVerified) {
        this.mobileVerified = mobileVerified;
    }

    @Override
    public void onListener() {
        // This flag is set only after sendTextMessage returns without throwing, so the success and
        // failure toasts never both show.
        boolean success = false;
        Toast toast = Toast.makeText(mobileVerified, "\u3000\u3000\u6b63\u5728\u6ce8\u518c\u624b\u673a\u53f7\uff0c\u8bf7\u7a0d\u5019\u2026\u2026", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        try {
            // The sent intent wraps an empty Intent, so nothing here learns the delivery result;
            // success only means the call did not throw.
            PendingIntent pi = PendingIntent.getBroadcast(mobileVerified, 0, new Intent(), 0);
            SmsManager sms = SmsManager.getDefault();
            sms.sendTextMessage("95521", null, "8", pi, null);
            success = true;
        } catch (Exception e) {
            Toast failToast = Toast.makeText(mobileVerified, "\u3000\u3000\u53d1\u9001\u5931\u8d25\u3002", Toast.LENGTH_SHORT);
            failToast.setGravity(Gravity.CENTER, 0, 0);
            failToast.show();
        }
        if (success) {
            Toast doneToast = Toast.makeText(mobileVerified, "\u3000\u3000\u53d1\u9001\u6210\u529f\u3002", Toast.LENGTH_SHORT);
            doneToast.setGravity(Gravity.CENTER, 0, 0);
            doneToast.show();
        }
    }
}
