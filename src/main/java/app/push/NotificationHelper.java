/*
 * Posts Android status-bar notifications for several kinds of push message. When an activity is in
 * front and showDialog is true, it also shows an in-app PushDialog for the same message. Each add
 * method builds a NotificationCompat notification on channel "dzh" and attaches a PendingIntent
 * aimed at a screen, with the push id and a type or notificationId in its extras. It then posts
 * the notification through notificationManager. Every dialog click handler except the new-stock
 * one marks the push read in LocalDataStore, closes its database, then navigates. The context,
 * appName, notificationIcon and notificationManager fields are public and never assigned here, so
 * the caller must set them on the singleton before any add method runs.
 */
package app.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.ads.AppSettings2;
import app.format.AppConfig;
import app.format.StockNavigator;
import app.store.LocalDataStore;
import app.ui.theme.TabIds;
import app.trade.bond.dialog.PushDialog;
import app.message.settings.util.MessageUtils;
import app.trade.packet.TradeManager;

import androidx.core.app.NotificationCompat;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.dazhihui.ui.screen.NotificationActivity;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.screen.stock.MessageCenterList;
import com.android.dazhihui.ui.screen.stock.jiuzhou_message.MessageListScreen;
import com.android.dazhihui.util.Functions;

import java.util.Date;

public class NotificationHelper {

    /**
     * Shared push state; its self-stock and cloud-strategy counters decide whether a notification
     * title carries a count.
     */
    public AppContext pushState = AppContext.getInstance();
    public String appName;
    public Context context;
    public int notificationIcon;
    /**
     * Created lazily by getInstance; a new instance has null context and manager until the caller
     * sets them.
     */
    public static NotificationHelper instance;
    /**
     * Gates every in-app dialog below; notifications are posted whether it is true or false.
     */
    public boolean showDialog = true;

    /**
     * Each holds the last notification of its kind and is overwritten on the next call;
     * public-message notifications live only in locals.
     */
    public Notification selfStockNotification, cloudStrategyNotification, messageNotification;
    public NotificationManager notificationManager;

    /**
     * Returns the one shared helper, creating it on the first call.
     */
    public static NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }

        return instance;
    }

    /**
     * Posts a self-stock notification under fixed id 5, so a new one replaces the previous one in
     * the status bar.
     */
    public void addSelfStockMessageNotification(AppContext.TemplateMessage tm) {
        Functions.log("DzhNotificationManager", "addSelfStockMessageNotification: " + tm.toString());

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "dzh");

        String content = tm.content;
        String title = appName;
        // A count above 1 goes into the title, e.g. a count of 3 gives appName + "（3条新自选股信息）"; a
        // count of 0 or 1 leaves just appName.
        if (pushState.getSelfStockCount() > 1) {
            title = appName + "（" + pushState.getSelfStockCount() + "条新自选股信息）";
        }

        // The tap opens the message center unless AppConfig.isPushHidden() is true, in which case
        // the message list screen is used instead.
        Intent targetIntent = new Intent(context, MessageCenterList.class);
        if (AppConfig.isPushHidden()) {
            targetIntent.setClass(context, MessageListScreen.class);
        }
        targetIntent.putExtra("BUNDLE_PUSH_ID", tm.pushId);
        targetIntent.putExtra("type", (byte) 0);
        // Request code 22 is fixed and extras don't tell PendingIntents apart, so
        // FLAG_CANCEL_CURRENT voids the previous self-stock PendingIntent; its notification is
        // replaced under id 5 anyway.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 22, targetIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        mBuilder.setContentIntent(contentIntent);

        mBuilder.setSmallIcon(notificationIcon);
        mBuilder.setTicker(appName + ":" + content);
        // setWhen reads tm.time as epoch milliseconds.
        mBuilder.setWhen(tm.time);
        mBuilder.setAutoCancel(true);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(tm.content);

        selfStockNotification = mBuilder.build();
        notificationManager.notify(5, selfStockNotification);

        // Show dialog if application is running
        if (!AppConfig.isPushHidden()) {
            // With pushes hidden no dialog appears; a null current activity also skips it, and a
            // non-null one is cast to BaseActivity.
            final BaseActivity activity = (BaseActivity) AppContext.getInstance().getCurrentActivity();
            if (activity != null && showDialog) {
                PushDialog dialog = new PushDialog("自选股消息", tm.content);

                // 如果是警告消息，对话框跳转至个股
                if (tm.type == 10) {
                    // Type-10 warnings mark the push read, close the store's cursor and database,
                    // then open the stock's detail page through SelfStockClickListener.
                    dialog.clickListener = new View.OnClickListener() {
                        public void onClick(View v) {
                            LocalDataStore.getInstance().updateReadState(tm.pushId, 0);
                            LocalDataStore.getInstance().closeCursorAndDatabase();

                            // SelfStockClickListener ignores the helper passed here; only code,
                            // name and activity are used.
                            new SelfStockClickListener(NotificationHelper.this, tm.code, tm.name, activity).onClick(v);
                        }
                    };
                } else {
                    // Any other self-stock type marks the push read and opens the message center
                    // on type 0.
                    dialog.clickListener = new View.OnClickListener() {
                        public void onClick(View v) {
                            LocalDataStore.getInstance().updateReadState(tm.pushId, 0);
                            LocalDataStore.getInstance().closeCursorAndDatabase();

                            Intent messageIntent = new Intent(activity, MessageCenterList.class);
                            messageIntent.putExtra("type", (byte) 0);
                            activity.startActivity(messageIntent);
                        }
                    };
                }

                activity.showPushDialog(dialog);
            }
        }
    }

    /**
     * Fixed id 6 makes cloud-strategy pushes replace each other. Request code 30 is fixed and
     * extras don't tell PendingIntents apart, so each new one cancels the previous one's.
     */
    public void addCloudStrategyMessageNotification(AppContext.TemplateMessage tm) {
        Functions.log("DzhNotificationManager", "addCloudStrategyMessageNotification: " + tm.toString());

        String title = appName;
        // A count above 1 goes into the title, e.g. 2 gives appName + "（2条优选大师信息）".
        if (pushState.getCloudStrategyCount() > 1) {
            title = appName + "（" + pushState.getCloudStrategyCount() + "条优选大师信息）";
        }

        Intent targetIntent = new Intent(context, NotificationActivity.class);
        // The notificationId extra equals the id passed to notify below, so NotificationActivity
        // receives the id the notification was posted under.
        targetIntent.putExtra("notificationId", 6);
        targetIntent.putExtra("code", tm.code);
        targetIntent.putExtra("nexturl", tm.nextUrl);
        targetIntent.putExtra("BUNDLE_PUSH_ID", tm.pushId);
        targetIntent.putExtra("type", (byte) 6);

        // ORs in FLAG_ACTIVITY_NEW_TASK, keeping any flags already on the intent.
        targetIntent.setFlags(targetIntent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 30, targetIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, "dzh");
        mBuilder.setContentIntent(contentIntent);

        mBuilder.setSmallIcon(notificationIcon);
        // Unlike the self-stock path, ticker and text use tm.summary rather than tm.content.
        mBuilder.setTicker(appName + ":" + tm.summary);
        mBuilder.setWhen(tm.time);
        mBuilder.setAutoCancel(true);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(tm.summary);

        cloudStrategyNotification = mBuilder.build();
        // Setting defaults and vibrate after build() replaces what the builder set; the pattern
        // waits 0 ms, vibrates 100 ms, pauses 200 ms, then vibrates 300 ms.
        cloudStrategyNotification.defaults = Notification.DEFAULT_VIBRATE;
        cloudStrategyNotification.vibrate = new long[] { 0, 100, 200, 300 };
        notificationManager.notify(6, cloudStrategyNotification);
    }

    /**
     * Dispatches on pm.type: 0 notice, 1 news, 3 web page, 11 new-stock subscription, 2 and 15 a
     * shared path; any other type posts nothing. A null message is logged and ignored.
     */
    public void addPublicMessageNotification(AppContext.PublicMessage pm) {
        Functions.log("DzhNotificationManager",
                (pm == null ? "addPublicMessageNotification: " + "pm is null" : "addPublicMessageNotification: " + pm.toString()));
        if (pm == null)
            return;
        // With showInNotification off, every type except 11 is dropped here, so new-stock alerts
        // still get through.
        if (AppSettings2.getAppContext().showInNotification == false && pm.type != 11) {
            Functions.log("DzhNotificationManager", "receive a public message but not show in notification and dialog");
            return;
        }
        if (pm.type == 0) {  // Notice
            String title = appName;

            Bundle bundle = new Bundle();

            Intent targetIntent = new Intent(this.context, NotificationActivity.class);
            // notificationId and push id go in through the Bundle and the byte type goes in
            // directly; putExtras merges both into the same extras.
            bundle.putInt("notificationId", 2);
            bundle.putInt("BUNDLE_PUSH_ID", pm.pushId);
            targetIntent.putExtra("type", (byte) 2);
            targetIntent.putExtras(bundle);

            // setFlags replaces any flags already on the intent with NEW_TASK alone.
            targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A clock-derived request code gives each notice its own PendingIntent, so an earlier
            // notification keeps its own pushId.
            PendingIntent contentIntent = PendingIntent.getActivity(this.context, (int) System.currentTimeMillis(), targetIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this.context, "dzh");
            mBuilder.setContentIntent(contentIntent);

            // 设置Notification
            mBuilder.setSmallIcon(notificationIcon);
            mBuilder.setTicker(appName + ":" + pm.content);
            mBuilder.setWhen(pm.time);
            mBuilder.setAutoCancel(true);
            mBuilder.setContentTitle(title);
            mBuilder.setContentText(pm.content);

            Notification notification = mBuilder.build();
            notification.defaults = Notification.DEFAULT_VIBRATE;
            notification.vibrate = new long[] { 0, 100, 200, 300 };

            // The notify id is read from the clock again, separately from the request code, so
            // each notice stays as its own entry; the (int) cast keeps only the low 32 bits, so
            // the id can be negative.
            notificationManager.notify((int) System.currentTimeMillis(), notification);

            final BaseActivity activity = (BaseActivity) AppContext.getInstance().getCurrentActivity();
            if (activity != null && showDialog) {
                PushDialog dialog = new PushDialog("公告消息", pm.content);
                // Clicking marks the notice read and opens the message center on type 2.
                dialog.clickListener = new View.OnClickListener() {
                    public void onClick(View v) {
                        LocalDataStore.getInstance().updateReadState(pm.pushId, 0);
                        LocalDataStore.getInstance().closeCursorAndDatabase();

                        // 公告消息
                        Intent it = new Intent();
                        it.putExtra("type", (byte) 2);
                        it.setClass(activity, MessageCenterList.class);
                        activity.startActivity(it);
                    }
                };
                activity.showPushDialog(dialog);
            }
        } else if (pm.type == 1) {  // 新闻
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this.context, "dzh");
            String title = appName;
            Intent intent = new Intent(this.context, NotificationActivity.class);
            // News uses notificationId 4 and carries the url; no type extra is set.
            intent.putExtra("notificationId", 4);
            intent.putExtra("url", pm.url);
            intent.putExtra("BUNDLE_PUSH_ID", pm.pushId);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent contentIntent = PendingIntent.getActivity(this.context, (int) System.currentTimeMillis(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            mBuilder.setContentIntent(contentIntent);

            mBuilder.setSmallIcon(notificationIcon);
            mBuilder.setTicker(appName + ":" + pm.content);
            mBuilder.setWhen(pm.time);
            mBuilder.setAutoCancel(true);
            mBuilder.setContentTitle(title);
            mBuilder.setContentText(pm.content);

            Notification notification = mBuilder.build();
            notification.defaults = Notification.DEFAULT_VIBRATE;
            notification.vibrate = new long[] { 0, 100, 200, 300 };
            // Assigning flags replaces whatever build() set with auto-cancel alone.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify((int) System.currentTimeMillis(), notification);

            final BaseActivity activity = (BaseActivity) AppContext.getInstance().getCurrentActivity();
            if (activity != null && showDialog) {
                PushDialog dialog = new PushDialog("公告消息", pm.content);
                // url is copied into a final local so the click handler can read it.
                final String url = pm.url;
                dialog.clickListener = new View.OnClickListener() {
                    public void onClick(View v) {
                        LocalDataStore.getInstance().updateReadState(pm.pushId, 0);
                        LocalDataStore.getInstance().closeCursorAndDatabase();

                        Intent intent = new Intent(activity, BrowserActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("nexturl", url);
                        bundle.putBoolean("isToMain", false);
                        bundle.putString("names", activity.getResources().getString(R.string.com_name));
                        intent.putExtras(bundle);

                        // Navigation is done by StockNavigator.openUrl with the pushed url.
                        StockNavigator.openUrl(url, activity, "", null);
                    }
                };
                activity.showPushDialog(dialog);
            }
        } else if (pm.type == 3) { // 网页
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this.context, "dzh");

            String title = appName;
            Intent intent = new Intent(this.context, NotificationActivity.class);
            // Web pages use notificationId 13; apart from the try around notify and the flag calls
            // on click, this matches the news branch.
            intent.putExtra("notificationId", 13);
            intent.putExtra("url", pm.url);
            intent.putExtra("BUNDLE_PUSH_ID", pm.pushId);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent contentIntent = PendingIntent.getActivity(this.context, (int) System.currentTimeMillis(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder.setContentIntent(contentIntent);

            mBuilder.setSmallIcon(notificationIcon);
            mBuilder.setTicker(appName + ":" + pm.content);
            mBuilder.setWhen(pm.time);
            mBuilder.setAutoCancel(true);
            mBuilder.setContentTitle(title);
            mBuilder.setContentText(pm.content);

            Notification notification = mBuilder.build();
            notification.defaults = Notification.DEFAULT_VIBRATE;
            notification.vibrate = new long[] { 0, 100, 200, 300 };
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            // Any exception from notify is swallowed, so the dialog below is still offered when
            // posting fails.
            try {
                notificationManager.notify((int) System.currentTimeMillis(), notification);
            } catch (Exception e) {
            }

            final BaseActivity activity = (BaseActivity) AppContext.getInstance().getCurrentActivity();
            if (activity != null && showDialog) {
                PushDialog dialog = new PushDialog("公告消息", pm.content);
                final String url = pm.url;
                dialog.clickListener = new View.OnClickListener() {
                    public void onClick(View v) {
                        LocalDataStore.getInstance().updateReadState(pm.pushId, 0);
                        LocalDataStore.getInstance().closeCursorAndDatabase();

                        Intent intent = new Intent(activity, BrowserActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("nexturl", url);
                        bundle.putBoolean("isToMain", false);
                        bundle.putString("names", activity.getResources().getString(R.string.com_name));
                        intent.putExtras(bundle);

                        // The main flag is set to (true, 19) only around openUrl and put back to
                        // (false, -100) right after it returns.
                        StockNavigator.setMainFlag(true, 19);
                        StockNavigator.openUrl(url, activity, "", null);
                        StockNavigator.setMainFlag(false, -100);
                    }
                };
                activity.showPushDialog(dialog);
            }
        } else if (pm.type == 11) {// 新股申购
            // Type 11 reaches here even when showInNotification is off.
            final String title = appName;

            final Bundle bundle = new Bundle();

            Intent targetIntent = new Intent(this.context, NotificationActivity.class);
            bundle.putInt("notificationId", 22);
            bundle.putInt("BUNDLE_PUSH_ID", pm.pushId);
            bundle.putString("names", appName);
            bundle.putString("message", pm.content);
            targetIntent.putExtras(bundle);

            targetIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 0 with FLAG_UPDATE_CURRENT makes all new-stock notifications share one
            // PendingIntent, so tapping any of them delivers the extras of the latest push.
            PendingIntent contentIntent = PendingIntent.getActivity(this.context, 0, targetIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this.context, "dzh");
            mBuilder.setContentIntent(contentIntent);

            // 设置Notification
            mBuilder.setSmallIcon(notificationIcon);
            mBuilder.setTicker(appName + ":" + pm.content);
            mBuilder.setWhen(pm.time);
            mBuilder.setAutoCancel(true);
            mBuilder.setContentTitle(title);
            mBuilder.setContentText(pm.content);

            Notification notification = mBuilder.build();
            notification.defaults = Notification.DEFAULT_VIBRATE;
            notification.vibrate = new long[] { 0, 100, 200, 300 };
            notificationManager.notify((int) System.currentTimeMillis(), notification);

            final BaseActivity currentActivity = (BaseActivity) AppContext.getInstance().getCurrentActivity();
            if (currentActivity != null && showDialog) {
                PushDialog newDialog = new PushDialog("新股申购提示", pm.content);
                newDialog.clickListener = new View.OnClickListener() {
                    public void onClick(View v) {
                        // Clicking opens the trade page directly; this handler leaves the read
                        // state unchanged.
                        TradeManager.openTradePage(currentActivity, 1, null, null, 49);
                    }
                };
                currentActivity.showPushDialog(newDialog);
            }
        } else if (pm.type == 2 || pm.type == 15) {
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this.context, "dzh");

            String title = appName;
            Intent intent = new Intent(this.context, NotificationActivity.class);
            // Types 2 and 15 share notificationId 12 and differ only in where the dialog leads.
            intent.putExtra("notificationId", 12);
            intent.putExtra("url", pm.url);
            intent.putExtra("BUNDLE_PUSH_ID", pm.pushId);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent contentIntent = PendingIntent.getActivity(this.context, (int) System.currentTimeMillis(), intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            mBuilder.setContentIntent(contentIntent);

            mBuilder.setSmallIcon(notificationIcon);
            mBuilder.setTicker(appName + ":" + pm.content);
            mBuilder.setWhen(pm.time);
            mBuilder.setAutoCancel(true);
            mBuilder.setContentTitle(title);
            mBuilder.setContentText(pm.content);

            Notification notification = mBuilder.build();
            notification.defaults = Notification.DEFAULT_VIBRATE;
            notification.vibrate = new long[] { 0, 100, 200, 300 };
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify((int) System.currentTimeMillis(), notification);

            final BaseActivity activity = (BaseActivity) AppContext.getInstance().getCurrentActivity();
            if (activity != null && showDialog) {
                PushDialog dialog = new PushDialog("公告消息", pm.content);
                final String url = pm.url;
                dialog.clickListener = new View.OnClickListener() {
                    public void onClick(View v) {
                        LocalDataStore.getInstance().updateReadState(pm.pushId, 0);
                        LocalDataStore.getInstance().closeCursorAndDatabase();

                        // Type 15 opens the message center on type 15; type 2 opens MainScreen on
                        // the stock tab at fragment index 0.
                        if (pm.type == 15) {
                            Intent it = new Intent();
                            it.putExtra("type", (byte) 15);
                            it.setClass(activity, MessageCenterList.class);
                            activity.startActivity(it);
                        } else {
                            Intent intent = new Intent(activity, MainScreen.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("TAB_ID", TabIds.stockTab);
                            bundle.putInt("fragment_index", 0);
                            intent.putExtras(bundle);

                            activity.startActivity(intent);
                        }
                    }
                };
                activity.showPushDialog(dialog);
            }
        }
    }

    /**
     * Posts a general message under fixed id 23, replacing the previous one, while its
     * PendingIntent uses a clock-derived request code.
     */
    public void addMessageNotification(final AppContext.AllMessage tm) {
        Functions.log("DzhNotificationManager", "addMessageNotification: " + tm.toString());

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this.context, "dzh");

        String title = appName;

        Intent intent = new Intent(this.context, NotificationActivity.class);

        // A markType from 11 to 14 is copied into the byte "type" extra; any other value leaves
        // "type" unset, while the raw markType still goes in as "mark_type".
        switch (tm.markType) {
        case 11:
            intent.putExtra("type", (byte) 11);
            break;
        case 12:
            intent.putExtra("type", (byte) 12);
            break;
        case 13:
            intent.putExtra("type", (byte) 13);
            break;
        case 14:
            intent.putExtra("type", (byte) 14);
            break;
        default:
            break;
        }

        intent.putExtra("notificationId", 23);
        intent.putExtra("BUNDLE_PUSH_RARAM", tm.param);
        intent.putExtra("BUNDLE_PUSH_ID", tm.pushId);
        intent.putExtra("mark_type", tm.markType);

        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("name", tm.name);
        // tm.time is formatted with MessageUtils.timeFormat; the dialog handler rebuilds the same
        // string.
        intent.putExtra("time", MessageUtils.timeFormat.format(new Date(tm.time)));
        intent.putExtra("des", tm.description);
        // FLAG_CANCEL_CURRENT cancels only an existing PendingIntent whose request code matches
        // this clock-derived one.
        PendingIntent contentIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent,
                PendingIntent.FLAG_CANCEL_CURRENT);

        mBuilder.setContentIntent(contentIntent);

        mBuilder.setSmallIcon(notificationIcon);
        mBuilder.setTicker(appName + ":" + tm.description);
        mBuilder.setWhen(tm.time);
        mBuilder.setAutoCancel(true);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(tm.description);

        messageNotification = mBuilder.build();
        messageNotification.defaults = Notification.DEFAULT_VIBRATE;
        messageNotification.vibrate = new long[] { 0, 100, 200, 300 };
        notificationManager.notify(23, messageNotification);

        // Show dialog if application is running
        if (!AppConfig.isPushHidden()) {
            final BaseActivity activity = (BaseActivity) AppContext.getInstance().getCurrentActivity();
            if (activity != null && showDialog) {
                // The title derived from markType is used for the dialog and again for the notice
                // sent on click.
                final String typeTitle = MessageUtils.getTypeTitle(tm.markType);

                PushDialog dialog = new PushDialog(typeTitle, tm.description);

                dialog.clickListener = new View.OnClickListener() {
                    public void onClick(View v) {
                        // Clicking first sends a message notice built from the parsed param, then
                        // marks the push read and closes the store.
                        MessageUtils.sendMessageNotice(typeTitle, tm.name, MessageUtils.timeFormat.format(new Date(tm.time)), tm.description,
                                AppContext.NewsContent.parse(tm.param));
                        LocalDataStore.getInstance().updateReadState(tm.pushId, 0);
                        LocalDataStore.getInstance().closeCursorAndDatabase();
                    }
                };

                activity.showPushDialog(dialog);
            }
        }
    }

}
