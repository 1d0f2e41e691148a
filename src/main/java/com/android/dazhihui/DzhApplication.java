/*
 * Application object that publishes itself as a static singleton, tracks the resumed activity and
 * foreground state, and manages the binding to DzhService. onCreate always loads the trade config
 * and registers the lifecycle and foreground listeners. The service binding, the session-status
 * listener and the crash handler start only when a non-empty value is stored under YSXY_VERSION
 * and the code runs in the main process. resetSession and exitApp end the session by unbinding the
 * service and clearing shared state held in other singletons. When the app goes to the background,
 * a reused toast says so.
 */
package com.android.dazhihui;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.multidex.MultiDexApplication;

import app.location.outlets.LocationUtils;
import app.ads.AppSettings2;
import app.push.AppContext;
import app.request.NetworkManager;
import app.service.callback.CallbackHolder;
import app.service.callback.ServiceCallback;
import app.store.LocalDataStore;
import app.dravotec.ui.ParityListFragment;
import app.format.AppConfig;
import app.trade.packet.TradeManager;
import app.format.ForegroundTracker;
import app.format.StatusNotifier;
import app.format.UpdateManager;

import com.android.dazhihui.service.DzhService;
import com.android.dazhihui.ui.model.CrashHandler;
import com.android.dazhihui.ui.model.stock.RightTopManager;
import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.screen.stock.ScrectScreen;
import com.android.dazhihui.ui.screen.stock.SystemProtosScreen;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.android.melnero.ui.widget.BaseDialog;

public class DzhApplication extends MultiDexApplication implements StatusNotifier.StatusListener, ForegroundTracker.ForegroundListener {
    public static final String TAG = DzhApplication.class.getSimpleName();
    /**
     * Set in onCreate and null before it, so getInstance returns null if called earlier.
     */
    public static DzhApplication instance = null;
    /**
     * Incremented on each resume and never decremented here, so it counts resumes since
     * registration rather than open activities.
     */
    public int activityCount;
    public Intent serviceIntent;
    public ServiceConnection serviceConnection = null;
    public CallbackHolder serviceClient = null;
    /**
     * Guards bindDzhService against re-entry; the connection callbacks also clear it on connect
     * and disconnect.
     */
    public boolean serviceBinding = false;
    public boolean privacyAccepted = false;
    /**
     * True only while the last activity brought to the foreground is a BaseActivity.
     */
    public boolean inForeground = true;
    public Toast toast = null;
    public Handler mainHandler = null;

    public static DzhApplication getInstance() {
        return instance;
    }

    public void onSessionActive() {
    }

    @Override
    public void onNotReady() {
    }

    /**
     * onSessionActive is empty here, so a ready state has no effect unless a subclass overrides
     * it.
     */
    @Override
    public void onStateChanged(boolean ready) {
        if (ready) {
            onSessionActive();
        }
    }

    @Override
    public void onForeground(Activity activity) {
        if (activity instanceof BaseActivity) {
            this.inForeground = true;
        } else {
            this.inForeground = false;
        }
    }

    public void initAppServices() {
        // Only the main process registers the status listener, binds the service and installs the
        // crash handler; any other process skips all three.
        if (LocationUtils.isMainProcess()) {
            StatusNotifier.getInstance().addListener(this);
            bindDzhService();
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }
    }

    @Override // android.app.Application
    public void onCreate() {
        super.onCreate();
        instance = this;
        TradeManager.initTradeConfig(this);
        registerLifecycleCallbacks();
        // Services wait until a value is stored under YSXY_VERSION; until then none of
        // initAppServices runs.
        if (!TextUtils.isEmpty(LocalDataStore.getInstance().getData("YSXY_VERSION"))) {
            initAppServices();
        }
    }

    public final void registerLifecycleCallbacks() {
        ForegroundTracker.register(this);
        this.activityCount = 0;
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityResumed(Activity activity) {
                activity.toString();
                // The resumed activity becomes AppContext's current activity, which exitApp and
                // showPrivacyPrompt read later.
                AppContext.getInstance().setActivity(activity);
                DzhApplication.this.activityCount++;
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityPaused(Activity activity) {
                activity.toString();
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityStopped(Activity activity) {
                activity.toString();
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityStarted(Activity activity) {
                activity.toString();
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityDestroyed(Activity activity) {
                activity.toString();
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override // android.app.Application.ActivityLifecycleCallbacks
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activity.toString();
            }
        });
        ForegroundTracker.getInstance().addListener(this);
    }

    @Override // android.app.Application
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * unbindService throws IllegalArgumentException when the connection is not bound, so that
     * error is ignored and the rest of the reset still runs. The remaining steps clear the login
     * flags and drop the cached user, session and download state held elsewhere.
     */
    public void resetSession() {
        try {
            unbindService(this.serviceConnection);
        } catch (IllegalArgumentException e) {
        }
        this.serviceBinding = false;
        StockChartPager.reset();
        AppContext.getInstance().clearData();
        AppContext.getInstance().setAccount("");
        AppSettings2.getInstance().setLoggedIn(false);
        RightTopManager.getInstance().clearData();
        NetworkManager.getInstance().login = false;
        ParityListFragment.showInfoPanel = true;
        ScrectScreen.currentDiaoduAddress = null;
        AppSettings2.getInstance().setUserData(null);
        AppSettings2.getInstance().setSessionData(null);
        AppSettings2.getInstance().setCacheData(null);
        AppConfig.setEnabled(false);
        UpdateManager.getInstance().cancelDownload();
    }

    /**
     * Leaves the app: the session is reset and every screen of the task is closed.
     */
    public void exitApp() {
        resetSession();
        Activity activity = AppContext.getInstance().getCurrentActivity();
        // With no current activity, only the session is reset and no screen is closed.
        if (activity != null) {
            activity.finishAffinity();
        }
    }

    /**
     * Builds a fresh intent and connection on every call and replaces the old ones, so the
     * previous connection has to be unbound first, as bindDzhService does.
     */
    public void createServiceConnection() {
        this.serviceIntent = new Intent(this, DzhService.class);
        this.serviceIntent.setAction("com.android.dazhihui.service.DzhService.start");
        this.serviceConnection = new ServiceConnection() {
            @Override // android.content.ServiceConnection
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Wraps the binder in the AIDL stub interface and tells the service this client
                // has resumed; a RemoteException from a dead service is ignored.
                DzhApplication.this.serviceClient = new CallbackHolder(ServiceCallback.ServiceCallbackStub.asInterface(service));
                CallbackHolder client = DzhApplication.this.serviceClient;
                if (client != null) {
                    try {
                        client.callback.resumed();
                    } catch (RemoteException e) {
                    }
                }
                DzhApplication.this.serviceBinding = false;
            }

            @Override // android.content.ServiceConnection
            public void onServiceDisconnected(ComponentName name) {
                // serviceClient is kept after a disconnect, so it still refers to the old binder
                // until the next connection replaces it.
                CallbackHolder client = DzhApplication.this.serviceClient;
                if (client != null) {
                    try {
                        client.callback.paused();
                    } catch (RemoteException e) {
                    }
                }
                DzhApplication.this.serviceBinding = false;
            }
        };
    }

    /**
     * The dialog is shown on the current activity, and confirming opens SystemProtosScreen.
     * FLAG_ACTIVITY_NEW_TASK is required because startActivity is called on the application, not
     * on an activity.
     */
    public void showPrivacyPrompt() {
        DelegateBaseActivity.prompt(AppContext.getInstance().getCurrentActivity(), "提示", "您尚未同意系统隐私政策，无法使用该功能", "去同意", "取消", new BaseDialog.DialogListener() {
            @Override
            public void onListener() {
                DzhApplication dzhApplication = DzhApplication.this;
                dzhApplication.startActivity(new Intent(AppContext.getInstance().getCurrentActivity(), SystemProtosScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }, null, null);
    }

    /**
     * Restarts the service from scratch. Any old connection is unbound, ignoring one that was
     * never bound; the service is stopped and started; then a new connection is bound with
     * BIND_AUTO_CREATE. Any other exception is logged and swallowed, so a failed bind leaves the
     * app running without a service client.
     */
    public void bindDzhService() {
        try {
            if (!this.serviceBinding) {
                this.serviceBinding = true;
                try {
                    unbindService(this.serviceConnection);
                } catch (IllegalArgumentException e) {
                }
                this.serviceBinding = false;
                DzhService.stop(this);
                DzhService.start(this);
                createServiceConnection();
                bindService(this.serviceIntent, this.serviceConnection, Context.BIND_AUTO_CREATE);
            }
        } catch (Exception e2) {
            android.util.Log.e(TAG, "bindDzhService failed", e2);
        }
    }

    /**
     * Synchronized so that threads racing on the first call still share one Handler, which always
     * posts to the main looper.
     */
    public synchronized Handler getMainHandler() {
        if (this.mainHandler == null) {
            this.mainHandler = new Handler(getMainLooper());
        }
        return this.mainHandler;
    }

    @Override
    public void onBackground(Activity activity) {
        String text = activity.getResources().getString(R.string.app_name) + "已切换至后台运行";
        // One Toast is reused, so repeated switches to the background update the same toast
        // instead of queuing new ones.
        if (this.toast == null) {
            this.toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
        } else {
            this.toast.setText(text);
        }
        this.toast.show();
    }
}
