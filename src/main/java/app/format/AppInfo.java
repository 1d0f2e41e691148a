/*
 * Static access to the app's identity and switches, all read from AppConfig except the version and
 * device id, which come from the AppSettings2 singleton. The nine id getters return the broker id,
 * the mode getters forward to AppConfig, and each boolean switch asks AppConfig.flag under the
 * method's own name with a fixed default. A few text settings fall back to addresses built on
 * AppConfig.webHost(). saveIpSettings is the only method that writes, setting a flag in the app's
 * shared preferences.
 */
package app.format;

import android.content.Context;

import app.ads.AppSettings2;

/**
 * The app's identity and feature switches as the trade and home screens ask for them: the same
 * configuration as AppConfig (the ids are the broker id, the switches are AppConfig settings
 * under the method's name), plus the app's version and device.
 */
public class AppInfo {
    /** The advert images address, read from the resources on first use. */
    public static String adImagesUrl;
    /**
     * Plain mutable statics shared by every caller; they start false until some code assigns them.
     */
    public static boolean secondaryLogin;
    public static boolean useRegionTableSM;

    /**
     * getAppId through getEntryId all return AppConfig.getBrokerId(), so callers asking for any of
     * these nine ids get the same number.
     */
    public static int getAppId() {
        return AppConfig.getBrokerId();
    }

    public static int getAppType() {
        return AppConfig.getBrokerId();
    }

    public static int getBrandId() {
        return AppConfig.getBrokerId();
    }

    public static int getBrokerCode() {
        return AppConfig.getBrokerId();
    }

    public static int getBrokerId() {
        return AppConfig.getBrokerId();
    }

    public static int getChannelCode() {
        return AppConfig.getBrokerId();
    }

    public static int getChannelId() {
        return AppConfig.getBrokerId();
    }

    public static int getProductId() {
        return AppConfig.getBrokerId();
    }

    public static int getEntryId() {
        return AppConfig.getBrokerId();
    }

    public static int getAccountType() {
        return AppConfig.getAccountType();
    }

    public static int getMarketType() {
        // getMarketMode returns an object rather than an int, so its value is narrowed here with
        // intValue().
        return AppConfig.getMarketMode().intValue();
    }

    public static int getMode() {
        return AppConfig.getMode();
    }

    public static int getTradeMode() {
        return AppConfig.getTradeMode();
    }

    /**
     * Reads AppConfig.getQueryMode; the names differ, but the value is the same.
     */
    public static int getTradeQueryMode() {
        return AppConfig.getQueryMode();
    }

    public static int getTradeType() {
        return AppConfig.getTradeType();
    }

    public static boolean isEnabled() {
        return AppConfig.isEnabled();
    }

    /**
     * The setting key is the method name, so renaming a method without renaming its setting breaks
     * the lookup. Account and login features default to true when the setting is absent.
     */
    public static boolean hasAccountFeature() {
        return AppConfig.flag("hasAccountFeature", true);
    }

    public static boolean hasLoginFeature() {
        return AppConfig.flag("hasLoginFeature", true);
    }

    /**
     * From here down to the menu switches, every flag defaults to false, so a missing setting
     * leaves the feature off.
     */
    public static boolean hasTipFeatureA() {
        return AppConfig.flag("hasTipFeatureA", false);
    }

    public static boolean hasTipFeatureB() {
        return AppConfig.flag("hasTipFeatureB", false);
    }

    public static boolean hasTipFeatureC() {
        return AppConfig.flag("hasTipFeatureC", false);
    }

    public static boolean isCodeMarkMode() {
        return AppConfig.flag("isCodeMarkMode", false);
    }

    public static boolean isFundMode() {
        return AppConfig.flag("isFundMode", false);
    }

    public static boolean isKcbBondTipEnabled() {
        return AppConfig.flag("isKcbBondTipEnabled", false);
    }

    public static boolean isLocalLogin() {
        return AppConfig.flag("isLocalLogin", false);
    }

    public static boolean isLofDialogEnabled() {
        return AppConfig.flag("isLofDialogEnabled", false);
    }

    public static boolean isOpenAccount() {
        return AppConfig.flag("isOpenAccount", false);
    }

    public static boolean isPriceQueryEnabled() {
        return AppConfig.flag("isPriceQueryEnabled", false);
    }

    public static boolean isRestrictedMode() {
        return AppConfig.flag("isRestrictedMode", false);
    }

    public static boolean isSanBanSupported() {
        return AppConfig.flag("isSanBanSupported", false);
    }

    public static boolean isShareEnabled() {
        return AppConfig.flag("isShareEnabled", false);
    }

    public static boolean isSingleTab() {
        return AppConfig.flag("isSingleTab", false);
    }

    public static boolean isSubscribeMode() {
        return AppConfig.flag("isSubscribeMode", false);
    }

    public static boolean isSuitabilityEnabled() {
        return AppConfig.flag("isSuitabilityEnabled", false);
    }

    public static boolean isSuitabilityOpEnabled() {
        return AppConfig.flag("isSuitabilityOpEnabled", false);
    }

    public static boolean isTradeSettingEnabled() {
        return AppConfig.flag("isTradeSettingEnabled", false);
    }

    public static boolean isUsageTrackingEnabled() {
        return AppConfig.flag("isUsageTrackingEnabled", false);
    }

    public static boolean isWebDetailVersion() {
        return AppConfig.flag("isWebDetailVersion", false);
    }

    public static boolean shouldResetVersion() {
        return AppConfig.flag("shouldResetVersion", false);
    }

    public static boolean supportsFutures() {
        return AppConfig.flag("supportsFutures", false);
    }

    public static boolean supportsIpConfig() {
        return AppConfig.flag("supportsIpConfig", false);
    }

    public static boolean useConfirmProtocol() {
        return AppConfig.flag("useConfirmProtocol", false);
    }

    public static boolean useFunctionIds() {
        return AppConfig.flag("useFunctionIds", false);
    }

    public static boolean useRiskAbilityQuery() {
        return AppConfig.flag("useRiskAbilityQuery", false);
    }

    public static boolean usesWebNews() {
        return AppConfig.flag("usesWebNews", false);
    }

    /**
     * The seven menu switches (0, 1 and 10 to 14) default to true, so a menu shows unless its
     * setting turns it off.
     */
    public static boolean supportsMenu0() {
        return AppConfig.flag("supportsMenu0", true);
    }

    public static boolean supportsMenu1() {
        return AppConfig.flag("supportsMenu1", true);
    }

    public static boolean supportsMenu10() {
        return AppConfig.flag("supportsMenu10", true);
    }

    public static boolean supportsMenu11() {
        return AppConfig.flag("supportsMenu11", true);
    }

    public static boolean supportsMenu12() {
        return AppConfig.flag("supportsMenu12", true);
    }

    public static boolean supportsMenu13() {
        return AppConfig.flag("supportsMenu13", true);
    }

    public static boolean supportsMenu14() {
        return AppConfig.flag("supportsMenu14", true);
    }

    public static String getAppVersion() {
        // The version name and device id are whatever the AppSettings2 instance holds when called;
        // nothing is cached here.
        return AppSettings2.getInstance().getVersionName();
    }

    public static String getDeviceId() {
        return AppSettings2.getInstance().getDeviceId();
    }

    /** The online time (minutes) a trade login offers first: the configured limit, else 10 as for the trade timeout. */
    public static int getDefaultOnlineTime() {
        int limit = AppConfig.getOnlineTimeLimit();
        // A zero or negative limit counts as unset. For example, a limit of 0 gives 10, while a
        // limit of 30 gives 30.
        return limit > 0 ? limit : 10;
    }

    public static String getServerKey() {
        // An empty string, not null, comes back when no server key is configured.
        return AppConfig.setting("server_key", "");
    }

    /** The title the browser screen shows for links opened from the app. */
    public static String getNames() {
        // Without a browser_title setting, the app's name is the title.
        return AppConfig.setting("browser_title", AppConfig.getAppName());
    }

    public static String getName() {
        // Despite its name, this returns the function-list address. The default is
        // AppConfig.webHost() followed by "/config/function_list.json", and getFunctionListUrl
        // simply returns the same value.
        return AppConfig.setting("function_list_url", AppConfig.webHost() + "/config/function_list.json");
    }

    public static String getFunctionListUrl() {
        return getName();
    }

    public static String getNoticeUrl() {
        // The default notice address is the web host with "/notice" appended, unless notice_url is
        // set.
        return AppConfig.setting("notice_url", AppConfig.webHost() + "/notice");
    }

    /** Notes that the dispatch addresses now come from the server's list. */
    public static void saveIpSettings() {
        // The context can be null before AppConfig has one, and then nothing is recorded.
        Context c = AppConfig.getContext();
        if (c != null) {
            // apply() writes the preference asynchronously, so the flag is visible in memory at
            // once but may reach disk later.
            c.getSharedPreferences(AppConfig.PREFS, Context.MODE_PRIVATE).edit().putBoolean("ip_settings_from_json", true).apply();
        }
    }
}
