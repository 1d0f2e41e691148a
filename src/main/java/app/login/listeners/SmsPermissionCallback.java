/*
 * Handles the result of the SMS permission request for the one-key mobile login. On denial it
 * dismisses the loading dialog. It opens the permission dialog for the denied permissions only
 * when fallbackToMobileLogin returns false. On grant it sends smsContent to phoneNumber through
 * the default SmsManager, attaching pending broadcasts for the send and delivery results. If
 * sending throws, it dismisses the dialog and falls back.
 */
package app.login.listeners;

import android.app.PendingIntent;
import android.content.Intent;
import android.telephony.SmsManager;

import app.format.PermissionRequester;

import com.android.dazhihui.ui.delegate.screen.OneKeyMobileLogin;

import java.util.List;

public class SmsPermissionCallback implements PermissionRequester.PermissionCallback
{

    public final OneKeyMobileLogin loginScreen;
    public final String phoneNumber;
    public final String smsContent;

    public SmsPermissionCallback(OneKeyMobileLogin loginScreen, String phoneNumber, String smsContent)
    {
        this.loginScreen = loginScreen;
        this.phoneNumber = phoneNumber;
        this.smsContent = smsContent;
    }

    @Override
    public void onDenied(List<String> deniedPermission)
    {
        loginScreen.getLoadingDialog().dismiss();
        if (!OneKeyMobileLogin.fallbackToMobileLogin(loginScreen))
        {
            loginScreen.permissionUtil.buildPermissionDialog(deniedPermission,true);
        }
    }

    @Override
    public void onGranted(boolean granted, int nextrequest)
    {
        SmsManager smsManager = SmsManager.getDefault();
        // 短信发送后的广播
        // 创建PendingIntent对象
        OneKeyMobileLogin.getSendAction();
        Intent intent = new Intent("com.brokerage.sms.send");
        // Both PendingIntents use request code 0 and flags 0; they differ only by intent action,
        // and Android compares actions when matching PendingIntents, so the send and delivery
        // broadcasts stay distinct.
        PendingIntent sentIntent = PendingIntent.getBroadcast(loginScreen, 0, intent, 0);
        // 短信接收后的广播
        Intent intentDelive = new Intent("com.brokerage.sms.delivery");
        PendingIntent backIntent = PendingIntent.getBroadcast(loginScreen, 0, intentDelive, 0);
        try
        {
            smsManager.sendTextMessage(phoneNumber, null, smsContent, sentIntent, backIntent);
        } catch (Exception e)
        {
            loginScreen.getLoadingDialog().dismiss();
            // Unlike in onDenied, the return value is ignored here, so no permission dialog
            // follows a failed send.
            OneKeyMobileLogin.fallbackToMobileLogin(loginScreen);
        }
    }
}
