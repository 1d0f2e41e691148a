package com.android.dazhihui;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.ads.LoginCallbacks;
import app.ads.StatusListener;
import app.format.AppConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The quote-side user: name, token, rights and their expiry times, kept in the "user"
 * SharedPreferences, and the listeners of its logins.
 */
public class UserManager {
    public static final String PREFS = "user";
    private static UserManager instance;
    private final Context context;
    private final List<LoginCallbacks> loginListeners = new ArrayList<>();
    private final List<StatusListener> logoutListeners = new ArrayList<>();

    public UserManager(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager(AppConfig.getContext());
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getUserName() {
        return prefs().getString("user_name", "");
    }

    public String getUserMD5Pwd() {
        return prefs().getString("user_md5_pwd", "");
    }

    public String getToken() {
        return prefs().getString("token", "");
    }

    /** Logged in while a user name and a token are kept. */
    public boolean isLogin() {
        return !TextUtils.isEmpty(getUserName()) && !TextUtils.isEmpty(getToken());
    }

    /** The user's rights, one bit each (bit 7 and 8 level-2 quotes, 19 T+0 ...). */
    public long getLimitRight() {
        return prefs().getLong("limit_right", 0L);
    }

    /** The rights' expiry times (seconds since 1970), one per right, as the server sent them. */
    public int[] getmLimitTime() {
        String kept = prefs().getString("limit_time", "");
        if (TextUtils.isEmpty(kept)) {
            return null;
        }
        String[] parts = kept.split(",");
        int[] out = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            try {
                out[i] = Integer.parseInt(parts[i].trim());
            } catch (NumberFormatException e) {
                out[i] = 0;
            }
        }
        return out;
    }

    /** A time in seconds since 1970 as "yyyyMMdd". */
    public String IntToDateTimeStr(int seconds) {
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date(seconds * 1000L));
    }

    /** The Shenzhen market quote server of the user's level-2 rights. */
    public String getmMarketSzAddr() {
        return AppConfig.setting("market_sz_host", "127.0.0.1");
    }

    public int getmMarketSzPort() {
        return AppConfig.intSetting("market_sz_port", 12348);
    }

    public void addLoginListener(LoginCallbacks l) {
        synchronized (loginListeners) {
            if (l != null && !loginListeners.contains(l)) {
                loginListeners.add(l);
            }
        }
    }

    public void removeLoginListener(LoginCallbacks l) {
        synchronized (loginListeners) {
            loginListeners.remove(l);
        }
    }

    public void addLogoutListener(StatusListener l) {
        synchronized (logoutListeners) {
            if (l != null && !logoutListeners.contains(l)) {
                logoutListeners.add(l);
            }
        }
    }

    public void removeLogoutListener(StatusListener l) {
        synchronized (logoutListeners) {
            logoutListeners.remove(l);
        }
    }
}
