package app.ads;

import app.net.protocol.ScreenRequest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.format.AppConfig;
import app.ui.theme.FontSizeMode;
import app.ui.theme.LookFace;
import app.ui.theme.StyleMode;

import com.android.dazhihui.ui.model.DispatchAddr;
import com.android.melnero.ui.model.stock.FunctionItemInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * The app's settings and the screen facts every screen reads. The user's choices (look, font
 * size, list styles, push switches, screen and refresh switches) are kept in the
 * "app_settings" SharedPreferences: their setters write through, and save() writes the fields that
 * the code assigns directly. getInstance(), getContext(), getAppContext(), get(), n(), global(),
 * getSettings() and appContext() are the one instance under the names its callers use.
 */
public class AppSettings2 {
    public static final String PREFS = "app_settings";
    private static AppSettings2 instance;

    /** The kind of server an address belongs to. */
    public enum Family {
        DISPATCH, QUOTE, TRADE
    }

    public enum AnalyticsScreen {
        SCREEN_STOCKCHART
    }

    private Context context;
    /** The kept settings once load() has read them; null before. */
    public SharedPreferences settings;
    private boolean ready;
    private final Map<AnalyticsScreen, Long> screenDurations = new HashMap<>();
    /** The fields of the last trade query a page sent, for the pages that repeat it. */
    public Hashtable<String, String> lastQueryParams = new Hashtable<>();
    /** The query settings the fund history pages share: each page sets the query type it needs. */
    public app.trade.history.query.TradeHistoryFragment.QueryConfig queryConfig = new app.trade.history.query.TradeHistoryFragment.QueryConfig();
    /** The query settings of the OTC history pages, kept apart from queryConfig. */
    public app.trade.history.query.TradeHistoryFragment.QueryConfig historyQueryConfig = new app.trade.history.query.TradeHistoryFragment.QueryConfig();

    // screen
    public int screenWidth = 480;
    public int screenHeight = 800;
    public int displayWidth = 480;
    public int overlayViewMaxWidth = 240;

    // look
    public LookFace lookFace = LookFace.BLACK;
    public FontSizeMode fontSizeMode = FontSizeMode.NORMAL;
    public StyleMode styleMode = StyleMode.ORIGINAL;
    public int fundViewMode;

    // switches
    public boolean flashEnabled;
    public boolean selfStockHighlight;
    public boolean screenOn;
    public boolean autoRefresh = true;
    public boolean fuquan = true;
    public boolean longPress = true;
    public boolean showNetworkToast = true;
    public boolean showInNotification = true;
    public boolean testMode;
    public boolean strictMode;
    public boolean debugEnabled;
    public boolean logEnabled;
    public boolean agreementPageShowing;
    public int dynamic;
    public int dialogIndex = -1;

    // push switches
    public boolean priceAlertEnabled = true;
    public boolean strategyPush = true;
    public boolean selfStockPush = true;
    public boolean commonMsgPush = true;
    public boolean cloudStrategyEnabled = true;
    public boolean lotteryEnabled = true;
    public boolean newStockEnabled = true;
    public boolean publicNewsEnabled = true;
    public boolean selfStockEnabled = true;
    public boolean warnStockEnabled = true;
    public boolean warnZixuanEnabled = true;
    public boolean investmentPushOn = true;
    public boolean newStockPushOn = true;
    public boolean newTipsPushOn = true;
    public boolean selfStockPushOn = true;
    public boolean stockWarnPushOn = true;
    public boolean systemPushOn = true;
    public boolean tradeAssistPushOn = true;

    // home menus
    public boolean menuEnabled0 = true;
    public boolean menuEnabled1 = true;
    public boolean menuEnabled10 = true;
    public boolean menuEnabled11 = true;
    public boolean menuEnabled12 = true;
    public boolean menuEnabled13 = true;
    public boolean menuEnabled14 = true;

    // servers and session
    public String dispatchAddress;
    public String dispatchHost;
    public int dispatchPort;
    public String marketAddress;
    public String serverHost;
    public String tradeAddress;
    public int tradePort;
    public String tradeSecondPort;
    public String[] hosts = new String[0];
    public String serverFlag;
    public String deviceId;
    public String channelId;
    public String firstChannelId;
    public int latestChannelId;
    public String stationId;
    public String sessionParam;
    public String secretKeys;
    public String account;
    public String userName;
    public boolean loggedIn;
    public int code;
    public Object userData;
    public Object sessionData;
    public Object cacheData;
    public String bulletContent;
    public String newVersion;
    public String updateVersion;
    public String updateContent;
    public String svnName;
    public String debugInfo;
    public final Map<String, FunctionItemInfo> functionMap = new HashMap<>();
    /** The version of the minute chart tip the user closed, by stock code. */
    public final Map<String, String> closedTipVersions = new HashMap<>();

    public AppSettings2(Context context) {
        if (context != null) {
            load(context, null, null);
        }
    }

    public static synchronized AppSettings2 getInstance() {
        if (instance == null) {
            instance = new AppSettings2(AppConfig.getContext());
        }
        return instance;
    }

    public static AppSettings2 getContext() {
        return getInstance();
    }

    public static AppSettings2 getAppContext() {
        return getInstance();
    }

    public static AppSettings2 appContext() {
        return getInstance();
    }

    /** Posts an item (e.g. a sync waiting for the mobile check) on the app's event bus. */
    public void sendItem(Object item) {
        app.fund.dispatch.EventBusHelper.register(item);
    }

    public static AppSettings2 get() {
        return getInstance();
    }

    public static AppSettings2 global() {
        return getInstance();
    }

    public static AppSettings2 getSettings() {
        return getInstance();
    }

    private SharedPreferences prefs() {
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static <E extends Enum<E>> E byName(Class<E> type, String name, E def) {
        try {
            return name == null ? def : Enum.valueOf(type, name);
        } catch (IllegalArgumentException e) {
            return def;
        }
    }

    /** Reads the screen size and the kept settings; the two extra arguments are unused hosts. */
    public void load(Context ctx, String[] unusedHosts, String unusedFlag) {
        if (ctx == null) {
            return;
        }
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = Math.min(dm.widthPixels, dm.heightPixels);
        screenHeight = Math.max(dm.widthPixels, dm.heightPixels);
        displayWidth = dm.widthPixels;
        overlayViewMaxWidth = screenWidth / 2;
        SharedPreferences p = prefs();
        settings = p;
        lookFace = byName(LookFace.class, p.getString("lookFace", null), lookFace);
        fontSizeMode = byName(FontSizeMode.class, p.getString("fontSizeMode", null), fontSizeMode);
        // the screens' look, font and list-style switches save 1 (white, large, new) or 0 under these keys in LocalDataStore's table
        int look = storedInt("dzh_look_face"), font = storedInt("dzh_type_face");
        lookFace = look < 0 ? lookFace : look == LookFace.WHITE.value ? LookFace.WHITE : LookFace.BLACK;
        fontSizeMode = font < 0 ? fontSizeMode : font == 1 ? FontSizeMode.LARGE : FontSizeMode.NORMAL;
        styleMode = byName(StyleMode.class, p.getString("styleMode", null), styleMode);
        int style = storedInt("dzh_query_style");
        styleMode = style < 0 ? styleMode : style == StyleMode.NEW.value ? StyleMode.NEW : StyleMode.ORIGINAL;
        fundViewMode = p.getInt("fundViewMode", 0);
        flashEnabled = p.getBoolean("flashEnabled", flashEnabled);
        selfStockHighlight = p.getBoolean("selfStockHighlight", selfStockHighlight);
        screenOn = p.getBoolean("screenOn", screenOn);
        autoRefresh = p.getBoolean("autoRefresh", autoRefresh);
        fuquan = p.getBoolean("fuquan", fuquan);
        priceAlertEnabled = p.getBoolean("priceAlertEnabled", priceAlertEnabled);
        strategyPush = p.getBoolean("strategyPush", strategyPush);
        selfStockPush = p.getBoolean("selfStockPush", selfStockPush);
        commonMsgPush = p.getBoolean("commonMsgPush", commonMsgPush);
        cloudStrategyEnabled = p.getBoolean("cloudStrategyEnabled", cloudStrategyEnabled);
        lotteryEnabled = p.getBoolean("lotteryEnabled", lotteryEnabled);
        newStockEnabled = p.getBoolean("newStockEnabled", newStockEnabled);
        publicNewsEnabled = p.getBoolean("publicNewsEnabled", publicNewsEnabled);
        selfStockEnabled = p.getBoolean("selfStockEnabled", selfStockEnabled);
        warnStockEnabled = p.getBoolean("warnStockEnabled", warnStockEnabled);
        warnZixuanEnabled = p.getBoolean("warnZixuanEnabled", warnZixuanEnabled);
        systemPushOn = p.getBoolean("systemPushOn", systemPushOn);
        investmentPushOn = p.getBoolean("investmentPushOn", investmentPushOn);
        tradeAssistPushOn = p.getBoolean("tradeAssistPushOn", tradeAssistPushOn);
        newTipsPushOn = p.getBoolean("newTipsPushOn", newTipsPushOn);
        stockWarnPushOn = p.getBoolean("stockWarnPushOn", stockWarnPushOn);
        selfStockPushOn = p.getBoolean("selfStockPushOn", selfStockPushOn);
        newStockPushOn = p.getBoolean("newStockPushOn", newStockPushOn);
        channelId = AppConfig.setting("channel", String.valueOf(AppConfig.getBrokerId()));
        firstChannelId = p.getString("firstChannelId", channelId);
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        hosts = AppConfig.getServerHosts();
    }

    /** An int LocalDataStore keeps in its key/value table (database AJZQDAZHIHUI), or -1 when absent. */
    private int storedInt(String key) {
        File file = context.getDatabasePath("AJZQDAZHIHUI");
        if (!file.exists()) {
            return -1;
        }
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = db.query("dzh_table", new String[]{"data"}, "key = ?", new String[]{key}, null, null, null)) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** Writes the fields that screens assign directly. */
    public void save() {
        SharedPreferences p = prefs();
        if (p == null) {
            return;
        }
        p.edit().putString("lookFace", lookFace.name()).putString("fontSizeMode", fontSizeMode.name())
                .putString("styleMode", styleMode.name()).putInt("fundViewMode", fundViewMode)
                .putBoolean("flashEnabled", flashEnabled).putBoolean("selfStockHighlight", selfStockHighlight)
                .putBoolean("screenOn", screenOn).putBoolean("autoRefresh", autoRefresh)
                .putBoolean("fuquan", fuquan).putString("firstChannelId", firstChannelId).apply();
    }

    private void putBoolean(String key, boolean value) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putBoolean(key, value).apply();
        }
    }

    /** A flag kept in its own SharedPreferences file. */
    public void saveBoolean(String file, String key, boolean value) {
        if (context != null) {
            context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
        }
    }

    // ---- style and view modes
    public void setStyle(int value) {
        styleMode = value == StyleMode.NEW.value ? StyleMode.NEW : StyleMode.ORIGINAL;
        save();
    }

    public void setViewStyle(int value) {
        setStyle(value);
    }

    public void setFundViewMode(int mode) {
        fundViewMode = mode;
        save();
    }

    // ---- push switches
    // the message settings screen finds these setters of its push switches by name (getDeclaredMethod)
    public void n(boolean on) {
        systemPushOn = on;
        putBoolean("systemPushOn", on);
    }

    public void j(boolean on) {
        investmentPushOn = on;
        putBoolean("investmentPushOn", on);
    }

    public void o(boolean on) {
        tradeAssistPushOn = on;
        putBoolean("tradeAssistPushOn", on);
    }

    public void m(boolean on) {
        newTipsPushOn = on;
        putBoolean("newTipsPushOn", on);
    }

    public void i(boolean on) {
        stockWarnPushOn = on;
        putBoolean("stockWarnPushOn", on);
    }

    public void p(boolean on) {
        selfStockPushOn = on;
        putBoolean("selfStockPushOn", on);
    }

    public void l(boolean on) {
        newStockPushOn = on;
        putBoolean("newStockPushOn", on);
    }

    public void setPriceAlertEnabled(boolean on) {
        priceAlertEnabled = on;
        putBoolean("priceAlertEnabled", on);
    }

    public void setStrategyPush(boolean on) {
        strategyPush = on;
        putBoolean("strategyPush", on);
    }

    public void setSelfStockPush(boolean on) {
        selfStockPush = on;
        putBoolean("selfStockPush", on);
    }

    public void setCommonMsgPush(boolean on) {
        commonMsgPush = on;
        putBoolean("commonMsgPush", on);
    }

    public void setCloudStrategyEnabled(boolean on) {
        cloudStrategyEnabled = on;
        putBoolean("cloudStrategyEnabled", on);
    }

    public void setLotteryEnabled(boolean on) {
        lotteryEnabled = on;
        putBoolean("lotteryEnabled", on);
    }

    public void setNewStockEnabled(boolean on) {
        newStockEnabled = on;
        putBoolean("newStockEnabled", on);
    }

    public void setPublicNewsEnabled(boolean on) {
        publicNewsEnabled = on;
        putBoolean("publicNewsEnabled", on);
    }

    public void setSelfStockEnabled(boolean on) {
        selfStockEnabled = on;
        putBoolean("selfStockEnabled", on);
    }

    public void setWarnStockEnabled(boolean on) {
        warnStockEnabled = on;
        putBoolean("warnStockEnabled", on);
    }

    public void setWarnZixuanEnabled(boolean on) {
        warnZixuanEnabled = on;
        putBoolean("warnZixuanEnabled", on);
    }

    /** The server's state of the self-stock warn push: 1 on, 0 off. */
    public void syncWarnZixuanPush(int state) {
        setWarnZixuanEnabled(state == 1);
    }

    /** The server's state of the new-stock push: 1 on, 0 off. */
    public void syncNewStockPush(int state) {
        setNewStockEnabled(state == 1);
    }

    // ---- servers, session and account
    public void setHosts(String[] quoteHosts, String trade, String dispatch) {
        hosts = quoteHosts == null ? new String[0] : quoteHosts.clone();
        if (trade != null) {
            tradeAddress = trade;
        }
        if (dispatch != null) {
            dispatchAddress = dispatch;
        }
    }

    public List<DispatchAddr> getDispatchAddrs() {
        List<DispatchAddr> list = new ArrayList<>();
        for (String host : AppConfig.getDispatchAddresses()) {
            list.add(new DispatchAddr(Family.DISPATCH, host));
        }
        return list;
    }

    public void setLoggedIn(boolean in) {
        loggedIn = in;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setUserData(Object data) {
        userData = data;
    }

    public void setSessionData(Object data) {
        sessionData = data;
    }

    public void setCacheData(Object data) {
        cacheData = data;
    }

    public void notifyReady() {
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    /** A new account drops what the old one's session learnt. */
    public void onAccountSwitched() {
        sessionData = null;
        sessionParam = null;
        loggedIn = false;
    }

    // ---- device and version
    private PackageInfo packageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public String getVersionName() {
        PackageInfo info = context == null ? null : packageInfo();
        return info == null || info.versionName == null ? AppConfig.getClientVersion() : info.versionName;
    }

    public String getVersion() {
        return getVersionName();
    }

    public String getAppVersion() {
        return getVersionName();
    }

    public String getCurrentVersion() {
        return getVersionName();
    }

    public String getClientVersion() {
        return getVersionName();
    }

    public String getDeviceId() {
        return deviceId == null ? "" : deviceId;
    }

    public String getDeviceKey() {
        return getDeviceId();
    }

    public String getDeviceToken() {
        return getDeviceId();
    }

    /** A number for this phone in the protocol's int field: the device id's hash. */
    public int getCurrentPhoneId() {
        return getDeviceId().hashCode();
    }

    public String getChannel() {
        return channelId;
    }

    /** The client type byte: 1 for a phone, 2 for a tablet. */
    public int getClientType() {
        return AppConfig.isTablet() ? 2 : 1;
    }

    public int getAccountLevel() {
        return AppConfig.intSetting("account_level", 0);
    }

    /** 1 in test mode, else 0. */
    public int getRunMode() {
        return testMode ? 1 : 0;
    }

    /** Keeps the screen on while the app shows when the user asked for it. */
    public void applyScreenSetting(Activity activity) {
        if (activity == null) {
            return;
        }
        if (screenOn) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /** Adds up how long each screen was shown. */
    public void addScreenDuration(AnalyticsScreen screen, long duration) {
        synchronized (screenDurations) {
            Long sum = screenDurations.get(screen);
            screenDurations.put(screen, (sum == null ? 0L : sum) + duration);
        }
    }


    /**
     * The request that tests or switches to a dispatch host: an empty screen request, which
     * ScreenRequest.buildPayload sends as the session packets (2946, 2963); its extra is the host.
     */
    public ScreenRequest createRequest(DispatchAddr addr) {
        ScreenRequest request = new ScreenRequest();
        request.extra = addr.host == null ? "" : addr.host.trim();
        return request;
    }
}
