/*
 * Ends the trade session after a period of inactivity, on a worker thread of its own. start2
 * records the activity time and starts run. Once a second, run checks how many whole minutes have
 * passed. When that exceeds the limit, run clears the sessions, calls both listeners, posts a tip
 * screen unless the app is in the background, and stops. After stopRunning or a timeout, start2
 * must be called again.
 */
package app.trade.packet;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.stock.TipActivity;

import app.push.AppContext;
import app.format.AppConfig;
import app.trade.TradeLoginManager;
import app.trade.args.CommonHelper;

import java.util.List;

public class IdleLogoutTask implements Runnable {

    public static IdleLogoutTask instance = null;
    public final Context context;
    // 是否在运行
    public boolean running = false;
    // 是否失效
    public boolean timedOut = false;
    // 是否暂停
    public boolean paused = false;
    // 最后一次活跃时间（单位毫秒）
    public long lastActiveTime = 0L;
    // 处理超时监听器
    public IdleListener idleListener;
    // 处理超时监听器
    public TimeoutListener timeoutListener;
    // 用户设置数据的闲置时长（分钟）
    public int timeoutMinutes = 10;

    public IdleLogoutTask(Context context) {
        // Only the application context is kept, so no activity is held. showTip casts this context
        // to DzhApplication.
        this.context = context.getApplicationContext();

        AppConfig appConfig = AppConfig.getInstance();
        appConfig.close();
    }

    /**
     * 停止
     */
    public static void stopRunning() {
        if (instance != null)
            instance.running = false;
    }

    /**
     * 启动
     */
    public void start2() {
        if (!TradeManager.isLoggedIn()) {
            return;
        }
        timedOut = false;
        paused = false;
        lastActiveTime = System.currentTimeMillis();
        // If the thread is already running, the call only resets lastActiveTime and the flags, so
        // each call pushes the timeout back.
        if (!running) {
            if (AppConfig.tradeTimeoutMinutes != 0) { // 0 不限制
                running = true;
                new Thread(this).start();
            }
        }
    }

    /**
     * 弹出提示页
     */
    public void showTip() {
        timedOut = false;
        paused = false;
        ((DzhApplication) (context)).getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                Bundle bundle = CommonHelper.intBundle("type", 5);
                if (AppContext.getInstance().getCurrentActivity() instanceof DelegateBaseActivity) {
                    bundle.putBoolean("gottradelogin", true);
                } else {
                    bundle.putBoolean("gottradelogin", false);
                }
                intent.putExtras(bundle);
                intent.setClass(context, TipActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void run() {
        while (running) {
            // Re-read on every pass, so a changed setting applies while the thread runs; 0 falls
            // back to 10 minutes here.
            timeoutMinutes = AppConfig.tradeTimeoutMinutes == 0 ? 10 : AppConfig.tradeTimeoutMinutes;
            // Integer division floors to whole minutes. With a 10-minute limit, 10 min 59 s gives
            // 10, which is not above 10, so the timeout fires only after 11 full minutes.
            long minute = (System.currentTimeMillis() - lastActiveTime) / 60 / 1000;
            if (minute > timeoutMinutes) {
                TradeManager.clearSession();
                TradeLoginManager.getInstance().resetSession();
                this.timedOut = true;
                if (idleListener != null) {
                    idleListener.onIdle();
                }
                if (timeoutListener != null) {
                    timeoutListener.onTimeout();
                }
                // 应用不在后台时弹窗
                ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
                boolean inBackground = false;
                if (appProcesses != null) {
                    for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                        // Only this app's own process is checked. If it is not listed, or the list
                        // is null, inBackground stays false and the tip is shown.
                        if (appProcess.processName.equals(context.getPackageName())) {
                            int importance = appProcess.importance;
                            if (importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                                // A process that is not in the foreground still counts as visible
                                // while the login manager reports a visible activity.
                                inBackground = !TradeLoginManager.getInstance().isActivityVisible();
                            }
                            break;
                        }
                    }
                }
                if (!inBackground) {
                    showTip();
                }
                // Clearing running ends the thread after one timeout, so the listeners and the tip
                // fire once per start.
                running = false;
                break;
            }
            try {
                // Because the loop sleeps one second at a time, stopRunning takes effect within
                // about a second.
                Thread.sleep(1000L);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * The context from the first call is kept; later calls get the same instance, whatever context
     * they pass.
     */
    public static IdleLogoutTask getInstance(Context context) {
        if (instance == null) {
            instance = new IdleLogoutTask(context);
        }
        return instance;
    }

    public interface TimeoutListener {
        void onTimeout();
    }

    public interface IdleListener {
        void onIdle();
    }
}
