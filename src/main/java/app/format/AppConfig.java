/*
 * Resolves every configuration value the same way: a value set with set() for this run wins, then
 * the system property named "app.config." plus the key, then the default that the getter passes.
 * intSetting and flag parse that text, and each getter asks again on every call, so a change shows
 * at the next call. The URL getters build on webHost unless their own key is set, and resolveUrl
 * can swap the host part of any address. The singleton is created on the first getInstance call
 * with the application reached through the activity thread. It loads the refresh codes and two
 * counters from the preferences and writes them back through save, which also passes the record id
 * to TradeDatabase. The public static fields are plain shared state with no locking, and
 * clientInfo is computed once when the class loads, so a later broker_id or app_name setting does
 * not change it.
 */
package app.format;

import app.main.client.store.db.TradeDatabase;
import com.android.dazhihui.ui.model.stock.StockVo;
import java.util.Vector;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The app's configuration. Build-wide values (broker id, app id, channel, modes, feature flags and
 * every server address) have their defaults here, in one place; a run overrides any of them with a
 * system property "app.config.KEY" (e.g. -Dapp.config.quote_hosts=127.0.0.1:12345). The default
 * server addresses all point at 127.0.0.1.
 * The instance (getInstance()) holds what the app learns and keeps at run time: session keys,
 * tokens, refresh settings and cached server lists, kept in the "app_config" SharedPreferences.
 */
public class AppConfig {
    /**
     * The preferences file for the kept values; getCodesRemoteStore uses a separate file, which
     * the clearing methods here never touch.
     */
    public static final String PREFS = "app_config";
    /**
     * Run-time values; set and setting both lock on the map itself, since a HashMap shared across
     * threads needs outside locking.
     */
    private static final Map<String, String> OVERRIDES = new HashMap<>();
    private static AppConfig instance;
    /**
     * A switch held in memory only, true again on each process start; isEnabled needs both this
     * switch and the isEnabled setting to be true.
     */
    private static boolean enabled = true;

    public static String setting(String key, String def) {
        // set removes a key when given null, so a key present here always maps to non-null text
        // and wins over the property and the default.
        synchronized (OVERRIDES) {
            if (OVERRIDES.containsKey(key)) {
                return OVERRIDES.get(key);
            }
        }
        // The property is read on every call, so a property set while the app runs is seen at the
        // next lookup.
        String v = System.getProperty("app.config." + key);
        return v != null ? v : def;
    }

    /** Sets a configuration value for this run (null drops it back to the default). */
    public static void set(String key, String value) {
        synchronized (OVERRIDES) {
            if (value == null) {
                OVERRIDES.remove(key);
            } else {
                OVERRIDES.put(key, value);
            }
        }
    }

    public static int intSetting(String key, int def) {
        // For example " 12 " parses to 12. "12a", an empty string or a number beyond the int range
        // throws NumberFormatException and gives def.
        String v = setting(key, null);
        if (v == null) {
            return def;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static boolean flag(String key, boolean def) {
        String v = setting(key, null);
        // Boolean.parseBoolean is true only for "true" in any letter case; any other text, such as
        // "1" or "yes", gives false rather than def.
        return v == null ? def : Boolean.parseBoolean(v.trim());
    }

    /**
     * The address a request goes to: the code's own address, or, when the "server_override"
     * setting holds a host[:port], that host in its place (so a run can point every fixed address
     * the code names at 127.0.0.1).
     */
    public static String resolveUrl(String url) {
        String override = setting("server_override", "");
        // A null url comes back unchanged, and a blank override, which is the default, leaves
        // every url as it is.
        if (url == null || override.trim().length() == 0) {
            return url;
        }
        int scheme = url.indexOf("://");
        int start = scheme < 0 ? 0 : scheme + 3;
        int end = start;
        while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0) {
            end++;
        }
        return url.substring(0, start) + override.trim() + url.substring(end);
    }

    /** The base address of the app's web and configuration server. */
    public static String webHost() {
        // Every URL getter below that lacks its own setting appends a path to this, so one
        // web_host setting moves all of them together.
        return setting("web_host", "http://127.0.0.1:8080");
    }

    /**
     * The reflective lookup is done once and kept; the invoke itself runs on each call.
     */
    private static java.lang.reflect.Method currentApplication;

    /** The running application, asked of the activity thread (nobody has to hand it over). */
    public static Context getContext() {
        try {
            if (currentApplication == null) {
                currentApplication = Class.forName("android.app.ActivityThread").getMethod("currentApplication");
            }
            // Any failure, such as ActivityThread being absent off Android, gives null, and the
            // callers in this class then skip their preference work.
            return (Application) currentApplication.invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    // ---- build-wide identity: the broker build this app is; the other id getters name the same value
    public static int getBrokerId() {
        // broker_id defaults to 0. Every id getter that follows returns this same number, so one
        // setting changes all of them at once.
        return intSetting("broker_id", 0);
    }

    public static int getAppCode() {
        return getBrokerId();
    }

    public static int getAppId() {
        return getBrokerId();
    }

    public static int getAppType() {
        return getBrokerId();
    }

    public static int getBranchCode() {
        return getBrokerId();
    }

    public static int getBrandId() {
        return getBrokerId();
    }

    public static int getBrokerCode() {
        return getBrokerId();
    }

    public static int getBrokerType() {
        return getBrokerId();
    }

    public static int getBusinessCode() {
        return getBrokerId();
    }

    public static int getChannel() {
        return getBrokerId();
    }

    public static int getChannelCode() {
        return getBrokerId();
    }

    public static int getChannelID() {
        return getBrokerId();
    }

    public static int getChannelId() {
        return getBrokerId();
    }

    public static int getChannelType() {
        return getBrokerId();
    }

    public static int getClientCode() {
        return getBrokerId();
    }

    public static int getClientId() {
        return getBrokerId();
    }

    public static int getCompanyId() {
        return getBrokerId();
    }

    public static int getConfigId() {
        return getBrokerId();
    }

    public static int getCurrentType() {
        return getBrokerId();
    }

    public static int getFirmId() {
        return getBrokerId();
    }

    public static int getFunctionId() {
        return getBrokerId();
    }

    public static int getLevel() {
        return getBrokerId();
    }

    public static int getMarketCode() {
        return getBrokerId();
    }

    public static int getMarketId() {
        return getBrokerId();
    }

    public static int getMarketType() {
        return getBrokerId();
    }

    public static int getPlatformId() {
        return getBrokerId();
    }

    public static int getProductCode() {
        return getBrokerId();
    }

    public static int getProductId() {
        return getBrokerId();
    }

    public static int getServerId() {
        return getBrokerId();
    }

    public static int getTradeChannel() {
        return getBrokerId();
    }

    public static int getVendorId() {
        return getBrokerId();
    }

    public static int getVersionCode() {
        return getBrokerId();
    }

    public static int getVersionType() {
        return getBrokerId();
    }

    public static int productId() {
        return getBrokerId();
    }

    public static int channelId() {
        return getBrokerId();
    }

    public static String getDealerId() {
        // The same broker id, as text.
        return String.valueOf(getBrokerId());
    }

    public static int getAccountMode() {
        // The mode getters each read their own key with default 0, so a missing or unparsable
        // value gives 0.
        return intSetting("account_mode", 0);
    }

    public static int getAccountType() {
        return intSetting("account_type", 0);
    }

    public static int getCancelMode() {
        return intSetting("cancel_mode", 0);
    }

    public static int getCancelPageMode() {
        return intSetting("cancel_page_mode", 0);
    }

    public static int cancelPageType() {
        // Reads the same key as getCancelPageMode, so the two always agree.
        return intSetting("cancel_page_mode", 0);
    }

    public static int getLayoutType() {
        return intSetting("layout_type", 0);
    }

    public static int getMode() {
        return intSetting("mode", 0);
    }

    public static int getQueryMode() {
        return intSetting("query_mode", 0);
    }

    public static int getTradeMode() {
        return intSetting("trade_mode", 0);
    }

    public static int getType() {
        return intSetting("type", 0);
    }

    public static int getTradeType() {
        // Reads "account_type", the same key as getAccountType.
        return intSetting("account_type", 0);
    }

    public static Integer getMarketMode() {
        // The same int parse, boxed.
        return Integer.valueOf(intSetting("market_mode", 0));
    }

    public static int getOnlineTimeLimit() {
        return intSetting("online_time_limit", 0);
    }

    public static String getAdsKey() {
        return setting("ads_key", "ads");
    }

    public static String getAppName() {
        return setting("app_name", "dzh");
    }

    public static String getCacheVersion() {
        return setting("cache_version", "1");
    }

    public static String getCertSubjectPrefix() {
        return setting("cert_subject_prefix", "");
    }

    public static String getDealer() {
        // Falls back to the broker id as text when "dealer" is not set, matching getDealerId.
        return setting("dealer", String.valueOf(getBrokerId()));
    }

    public static String getHotlineLabel() {
        return setting("hotline_label", "");
    }

    public static String getHotlinePrefix() {
        return setting("hotline_prefix", "");
    }

    public static String getTitle() {
        return setting("title", "");
    }

    public static String getMacAddress() {
        return setting("mac_address", "00:00:00:00:00:00");
    }

    public static String getUserId() {
        return setting("user_id", "");
    }

    public static String getAccountId() {
        return setting("account_id", "");
    }

    public static String getClientVersion() {
        return setting("client_version", "1.0");
    }

    public static String getLabel() {
        // Its own key replaces the whole address; otherwise the path is appended to webHost, so a
        // web_host of H gives H + "/phone".
        return setting("phone_request_url", webHost() + "/phone");
    }

    public static String getMarketMenuLabel() {
        return setting("market_menu_url", webHost() + "/config/market_menu.json");
    }

    public static String getRequestLabel() {
        return setting("request_url", webHost() + "/config/request.json");
    }

    public static String getHomeJsonUrl() {
        return setting("home_json_url", webHost() + "/config/home.json");
    }

    public static String getHqJsonUrl() {
        return setting("hq_json_url", webHost() + "/config/hq.json");
    }

    public static String getZxJsonUrl() {
        return setting("zx_json_url", webHost() + "/config/zx.json");
    }

    // the pages the 我的 tab and the drawer open: 常见问题, 计算器, 客户服务, 公司简介, 风险提示 (免责声明), 扫一扫 (the
    // share page), 重要公告, 更多委托方式 (also a settings row); the new stock page's analysis; the HK Connect links
    public static String getCommonProblemUrl() {
        // The page addresses follow the same rule: their own key first, else webHost plus a fixed
        // path.
        return setting("common_problem_url", webHost() + "/faq");
    }

    public static String getOnlineCalculatorUrl() {
        return setting("online_calculator_url", webHost() + "/calculator");
    }

    public static String getOnlineServiceUrl() {
        return setting("online_service_url", webHost() + "/service");
    }

    public static String getCompanyProfileUrl() {
        return setting("company_profile_url", webHost() + "/profile");
    }

    public static String getRiskWarningUrl() {
        return setting("risk_warning_url", webHost() + "/risk");
    }

    public static String getShareFriendUrl() {
        return setting("share_friend_url", webHost() + "/share");
    }

    public static String getImportantNoticeUrl() {
        return setting("important_notice_url", webHost() + "/important_notice");
    }

    public static String getMoreEntrustWaysUrl() {
        return setting("more_entrust_ways_url", webHost() + "/entrust/ways");
    }

    public static String getNewStockAnalyseUrl() {
        return setting("new_stock_analyse_url", webHost() + "/newstock/analyse");
    }

    public static String getOtherJsonUrl() {
        return setting("other_json_url", webHost() + "/json/other.json");
    }

    // ---- server addresses
    /** The quote servers, "host:port" each. */
    public static String[] getServerHosts() {
        // A comma list that splitList trims and cleans of blanks; an empty setting gives no hosts
        // at all.
        return splitList(setting("quote_hosts", "127.0.0.1:12345"));
    }

    /**
     * An unparsable trade_port setting falls back to 12346.
     */
    public static int getServerPort() {
        return intSetting("trade_port", 12346);
    }

    /** The dispatch servers that hand out the quote and trade server lists. */
    public static String[] getDispatchAddresses() {
        return splitList(setting("dispatch_hosts", "127.0.0.1:12347"));
    }

    public static String[] splitList(String list) {
        // TextUtils.isEmpty also covers null, so a missing preference gives an empty array. " a,
        // ,b," gives {"a", "b"}.
        if (TextUtils.isEmpty(list)) {
            return new String[0];
        }
        List<String> out = new ArrayList<>();
        for (String s : list.split(",")) {
            if (s.trim().length() > 0) {
                out.add(s.trim());
            }
        }
        return out.toArray(new String[0]);
    }

    // ---- switches
    public static void setEnabled(boolean on) {
        // Held only in memory; nothing is written to the preferences.
        enabled = on;
    }

    public static boolean isEnabled() {
        return enabled && flag("isEnabled", true);
    }

    public static void ensureLoaded() {
        // ensureLoaded and initialize both just create the singleton if it does not exist yet.
        getInstance();
    }

    public static void initialize() {
        getInstance();
    }

    public static boolean isLoggedIn() {
        // Reads the static loginInfo and is true only when its first entry is non-empty.
        return loginInfo != null && loginInfo.length > 0 && !TextUtils.isEmpty(loginInfo[0]);
    }

    public static boolean isFirstRun() {
        // Consumes the answer. The first call with a context returns true and stores false, so
        // every later call returns false. Without a context it returns false and stores nothing.
        Context c = getContext();
        if (c == null) {
            return false;
        }
        SharedPreferences p = c.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        boolean first = p.getBoolean("first_run", true);
        if (first) {
            p.edit().putBoolean("first_run", false).apply();
        }
        return first;
    }

    public static boolean isTablet() {
        Context c = getContext();
        // Uses the smallest screen width, so the answer stays the same on rotation, unlike
        // isWideScreen.
        return c != null && c.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /** Whether trading checks the account type against the allowed kinds. */
    public static boolean checkAccountType() {
        // Each flag getter from here on reads a key equal to its own method name, so
        // -Dapp.config.checkAccountType=true turns this one on.
        return flag("checkAccountType", false);
    }

    public static boolean isWideScreen() {
        Context c = getContext();
        // Reads the current orientation, so the answer flips when the device rotates.
        return c != null && c.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean hasAccount() {
        // Defaults to true, so a setting of any text other than "true" turns it off.
        return flag("hasAccount", true);
    }

    public static boolean hasBelsaVanTab() {
        return flag("hasBelsaVanTab", false);
    }

    public static boolean hasInvestment() {
        return flag("hasInvestment", false);
    }

    public static boolean hasNewStock() {
        return flag("hasNewStock", true);
    }

    public static boolean hasNewTips() {
        return flag("hasNewTips", false);
    }

    public static boolean hasSelfStock() {
        return flag("hasSelfStock", true);
    }

    public static boolean hasStockWarn() {
        return flag("hasStockWarn", true);
    }

    public static boolean hasSystemMessage() {
        return flag("hasSystemMessage", true);
    }

    public static boolean hasTradeAssist() {
        return flag("hasTradeAssist", false);
    }

    public static boolean isAShareTradeSupported() {
        return flag("isAShareTradeSupported", true);
    }

    public static boolean isAbnormalVisible() {
        return flag("isAbnormalVisible", false);
    }

    public static boolean isAccountDataEnabled() {
        return flag("isAccountDataEnabled", false);
    }

    public static boolean isAccountHintEnabled() {
        return flag("isAccountHintEnabled", false);
    }

    public static boolean isAccountOpened() {
        return flag("isAccountOpened", false);
    }

    public static boolean isAccountVerified() {
        return flag("isAccountVerified", false);
    }

    public static boolean isActionTrackEnabled() {
        return flag("isActionTrackEnabled", false);
    }

    public static boolean isAltTitleStyle() {
        return flag("isAltTitleStyle", false);
    }

    public static boolean isAlternateHeaderStyle() {
        return flag("isAlternateHeaderStyle", false);
    }

    public static boolean isAppropriatenessEnabled() {
        return flag("isAppropriatenessEnabled", false);
    }

    public static boolean isAppropriatenessRequired() {
        return flag("isAppropriatenessRequired", false);
    }

    public static boolean isAutoRefreshEnabled() {
        // Defaults to true, so automatic refresh runs unless the setting turns it off.
        return flag("isAutoRefreshEnabled", true);
    }

    public static boolean isBelsaVanEnabled() {
        return flag("isBelsaVanEnabled", false);
    }

    public static boolean isBjsEnabled() {
        return flag("isBjsEnabled", false);
    }

    public static boolean isCdrEnabled() {
        return flag("isCdrEnabled", false);
    }

    public static boolean isCheckEnabled() {
        return flag("isCheckEnabled", false);
    }

    public static boolean isCloudBelsaVan() {
        return flag("isCloudBelsaVan", false);
    }

    public static boolean isConvertibleBondEnabled() {
        return flag("isConvertibleBondEnabled", false);
    }

    public static boolean isCountActionEnabled() {
        return flag("isCountActionEnabled", false);
    }

    public static boolean isCounterMode() {
        return flag("isCounterMode", false);
    }

    public static boolean isDebugMode() {
        return flag("isDebugMode", false);
    }

    public static boolean isDituPushEnabled() {
        return flag("isDituPushEnabled", false);
    }

    public static boolean isExitOnDisagree() {
        return flag("isExitOnDisagree", false);
    }

    public static boolean isExtendedHsMarket() {
        return flag("isExtendedHsMarket", false);
    }

    public static boolean isExtendedMarketEnabled() {
        return flag("isExtendedMarketEnabled", false);
    }

    public static boolean isExtendedMode() {
        return flag("isExtendedMode", false);
    }

    public static boolean isFeatureEnabled() {
        return flag("isFeatureEnabled", false);
    }

    public static boolean isFilterEnabled() {
        return flag("isFilterEnabled", false);
    }

    public static boolean isFinancialAccount() {
        return flag("isFinancialAccount", false);
    }

    public static boolean isFiveLevelEnabled() {
        return flag("isFiveLevelEnabled", false);
    }

    public static boolean isFundConfirmEnabled() {
        return flag("isFundConfirmEnabled", false);
    }

    public static boolean isFundOpenEnabled() {
        return flag("isFundOpenEnabled", false);
    }

    public static boolean isFundV2() {
        return flag("isFundV2", false);
    }

    public static boolean isIconMode() {
        return flag("isIconMode", false);
    }

    public static boolean isItemsSyncEnabled() {
        return flag("isItemsSyncEnabled", false);
    }

    public static boolean isJsonConfigHidden() {
        return flag("isJsonConfigHidden", false);
    }

    public static boolean isKjxyAgreement() {
        return flag("isKjxyAgreement", false);
    }

    public static boolean isLimitedMode() {
        return flag("isLimitedMode", false);
    }

    public static boolean isListStyleSwitchable() {
        return flag("isListStyleSwitchable", false);
    }

    public static boolean isLiteVersion() {
        return flag("isLiteVersion", false);
    }

    public static boolean isLocalMode() {
        return flag("isLocalMode", false);
    }

    public static boolean isLockEnabled() {
        return flag("isLockEnabled", false);
    }

    public static boolean isLookFaceSwitchEnabled() {
        return flag("isLookFaceSwitchEnabled", false);
    }

    public static boolean isMarginSupported() {
        // Margin trading support defaults to true, unlike most flags here.
        return flag("isMarginSupported", true);
    }

    public static boolean isMarketCheckEnabled() {
        return flag("isMarketCheckEnabled", false);
    }

    public static boolean isMarketFilterEnabled() {
        return flag("isMarketFilterEnabled", false);
    }

    public static boolean isMineTabEnabled() {
        return flag("isMineTabEnabled", false);
    }

    public static boolean isNeeqSellSupported() {
        return flag("isNeeqSellSupported", false);
    }

    public static boolean isNeeqTradeSupported() {
        return flag("isNeeqTradeSupported", false);
    }

    public static boolean isNewDispatchEnabled() {
        return flag("isNewDispatchEnabled", false);
    }

    public static boolean isNewFundScreen() {
        return flag("isNewFundScreen", false);
    }

    public static boolean isNewHeaderStyle() {
        return flag("isNewHeaderStyle", false);
    }

    public static boolean isNewLayout() {
        return flag("isNewLayout", false);
    }

    public static boolean isNewRiskUser() {
        return flag("isNewRiskUser", false);
    }

    public static boolean isNewStockEnabled() {
        // Defaults to true, like hasNewStock above; the two are separate keys.
        return flag("isNewStockEnabled", true);
    }

    public static boolean isNewStockTipEnabled() {
        return flag("isNewStockTipEnabled", false);
    }

    public static boolean isNewStyle() {
        return flag("isNewStyle", false);
    }

    public static boolean isNewTrade() {
        return flag("isNewTrade", false);
    }

    public static boolean isNewTradeUi() {
        return flag("isNewTradeUi", false);
    }

    public static boolean isNoticeEnabled() {
        return flag("isNoticeEnabled", true);
    }

    public static boolean isOpen() {
        return flag("isOpen", true);
    }

    public static boolean isOptionEnabled() {
        return flag("isOptionEnabled", false);
    }

    public static boolean isOptionSupported() {
        return flag("isOptionSupported", false);
    }

    public static boolean isPriceShown() {
        return flag("isPriceShown", true);
    }

    public static boolean isProtocolCheckEnabled() {
        return flag("isProtocolCheckEnabled", true);
    }

    public static boolean isPublicNewsEnabled() {
        return flag("isPublicNewsEnabled", false);
    }

    public static boolean isPushHidden() {
        return flag("isPushHidden", false);
    }

    public static boolean isRevokeAllSupported() {
        return flag("isRevokeAllSupported", false);
    }

    public static boolean isSecurityEnabled() {
        return flag("isSecurityEnabled", true);
    }

    public static boolean isSelfStockEnabled() {
        return flag("isSelfStockEnabled", true);
    }

    public static boolean isSessionCheckEnabled() {
        // Three separate session flags. isSessionValid defaults to true and the other two to
        // false, and neither clear() nor the token methods change them.
        return flag("isSessionCheckEnabled", false);
    }

    public static boolean isSessionRequired() {
        return flag("isSessionRequired", false);
    }

    public static boolean isSessionValid() {
        return flag("isSessionValid", true);
    }

    public static boolean isShHkTradeSupported() {
        // The Shanghai and Shenzhen connect trade flags both default to true.
        return flag("isShHkTradeSupported", true);
    }

    public static boolean isSharePurchaseHidden() {
        return flag("isSharePurchaseHidden", false);
    }

    public static boolean isSpecialAccount() {
        return flag("isSpecialAccount", false);
    }

    public static boolean isSpecialAccountEnabled() {
        return flag("isSpecialAccountEnabled", false);
    }

    public static boolean isSpecialAccountMode() {
        return flag("isSpecialAccountMode", false);
    }

    public static boolean isSpecialMode() {
        return flag("isSpecialMode", false);
    }

    public static boolean isStockTradeEnabled() {
        return flag("isStockTradeEnabled", true);
    }

    public static boolean isBjExchangeEnabled() {
        // Defaults to true, as does isXsbEnabled below.
        return flag("isBjExchangeEnabled", true);
    }

    public static boolean isXsbEnabled() {
        return flag("isXsbEnabled", true);
    }

    public static boolean isNewThreeNewStyle() {
        return flag("isNewThreeNewStyle", false);
    }

    public static boolean isDetailTrimEnabled() {
        return flag("isDetailTrimEnabled", false);
    }

    public static boolean isExtraDataEnabled() {
        return flag("isExtraDataEnabled", false);
    }

    public static boolean isExtraQuoteEnabled() {
        return flag("isExtraQuoteEnabled", false);
    }

    public static boolean isFastTradeOn() {
        return flag("isFastTradeOn", false);
    }

    public static boolean isMarginTradeEnabled() {
        return flag("isMarginTradeEnabled", false);
    }

    public static boolean isSanbanMode() {
        return flag("isSanbanMode", false);
    }

    public static boolean isSanbanOpen() {
        return flag("isSanbanOpen", false);
    }

    public static boolean isSpecialTradeEnabled() {
        return flag("isSpecialTradeEnabled", false);
    }

    public static boolean isSupportedType() {
        return flag("isSupportedType", false);
    }

    public static boolean supportsNeeqByTransferWay() {
        return flag("supportsNeeqByTransferWay", false);
    }

    public static boolean supportsNeeqTrade() {
        return flag("supportsNeeqTrade", false);
    }

    public static boolean hasSelfEvaluation() {
        return flag("hasSelfEvaluation", false);
    }

    public static boolean useEvaluationPage() {
        return flag("useEvaluationPage", false);
    }

    public static boolean isStockWarnEnabled() {
        return flag("isStockWarnEnabled", true);
    }

    public static boolean isSuitabilityCheckEnabled() {
        return flag("isSuitabilityCheckEnabled", false);
    }

    public static boolean isSuitabilityEnabled() {
        return flag("isSuitabilityEnabled", false);
    }

    public static boolean isSuitabilityRequired() {
        return flag("isSuitabilityRequired", false);
    }

    public static boolean isSupported() {
        return flag("isSupported", true);
    }

    public static boolean isSzHkTradeSupported() {
        return flag("isSzHkTradeSupported", true);
    }

    public static boolean isTechMarket() {
        return flag("isTechMarket", false);
    }

    public static boolean isTechnologyBoardEnabled() {
        return flag("isTechnologyBoardEnabled", false);
    }

    public static boolean isTemplatePushEnabled() {
        return flag("isTemplatePushEnabled", false);
    }

    public static boolean isTestEnvironment() {
        // isTestEnvironment and isTestServer are separate keys and can disagree.
        return flag("isTestEnvironment", false);
    }

    public static boolean isTestServer() {
        return flag("isTestServer", false);
    }

    public static boolean isThreeBoardCheckEnabled() {
        return flag("isThreeBoardCheckEnabled", false);
    }

    public static boolean isThreeBoardVersion() {
        return flag("isThreeBoardVersion", false);
    }

    public static boolean isTouchTrackingEnabled() {
        return flag("isTouchTrackingEnabled", false);
    }

    public static boolean isTrackEnabled() {
        return flag("isTrackEnabled", false);
    }

    public static boolean isTrackingEnabled() {
        return flag("isTrackingEnabled", false);
    }

    public static boolean isTradeAllowed() {
        // isTradeAllowed, isTradeEnabled, isTradeLoginEnabled and isTradeOpen default to true.
        // isTradeLocked, isTradeLogin, isTradeReady, isTradeNavigable and isTradePasswordRequired
        // default to false.
        return flag("isTradeAllowed", true);
    }

    public static boolean isTradeEnabled() {
        return flag("isTradeEnabled", true);
    }

    public static boolean isTradeLocked() {
        return flag("isTradeLocked", false);
    }

    public static boolean isTradeLogin() {
        return flag("isTradeLogin", false);
    }

    public static boolean isTradeLoginEnabled() {
        return flag("isTradeLoginEnabled", true);
    }

    public static boolean isTradeNavigable() {
        return flag("isTradeNavigable", false);
    }

    public static boolean isTradeOpen() {
        return flag("isTradeOpen", true);
    }

    public static boolean isTradePasswordRequired() {
        return flag("isTradePasswordRequired", false);
    }

    public static boolean isTradeReady() {
        return flag("isTradeReady", false);
    }

    public static boolean isType11PushEnabled() {
        // Each of the four numbered push flags is its own key, and each is off by default.
        return flag("isType11PushEnabled", false);
    }

    public static boolean isType12PushEnabled() {
        return flag("isType12PushEnabled", false);
    }

    public static boolean isType13PushEnabled() {
        return flag("isType13PushEnabled", false);
    }

    public static boolean isType14PushEnabled() {
        return flag("isType14PushEnabled", false);
    }

    public static boolean isUpdateInfoFromSettings() {
        return flag("isUpdateInfoFromSettings", false);
    }

    public static boolean isUsageTrackEnabled() {
        return flag("isUsageTrackEnabled", false);
    }

    public static boolean isUsageTrackingEnabled() {
        return flag("isUsageTrackingEnabled", false);
    }

    public static boolean isWarnPushEnabled() {
        // Unlike the other push flags here, warn push defaults to true.
        return flag("isWarnPushEnabled", true);
    }

    public static boolean isXcMobileEnabled() {
        return flag("isXcMobileEnabled", false);
    }

    public static boolean needRiskTest() {
        return flag("needRiskTest", false);
    }

    public static boolean needSuitability() {
        return flag("needSuitability", false);
    }

    public static boolean needsPasswordVerify() {
        return flag("needsPasswordVerify", false);
    }

    public static boolean requiresAppropriateness() {
        return flag("requiresAppropriateness", false);
    }

    public static boolean shouldExitApp() {
        return flag("shouldExitApp", false);
    }

    public static boolean shouldReplaceSoPrefix() {
        return flag("shouldReplaceSoPrefix", false);
    }

    public static boolean showsExtraQuota() {
        return flag("showsExtraQuota", false);
    }

    public static boolean showsStyleToggle() {
        return flag("showsStyleToggle", false);
    }

    public static boolean supportsCardHolding() {
        return flag("supportsCardHolding", false);
    }

    public static boolean supportsHuGangTong() {
        // Both connect support flags default to true.
        return flag("supportsHuGangTong", true);
    }

    public static boolean supportsShenGangTong() {
        return flag("supportsShenGangTong", true);
    }

    public static boolean supportsThreeBoard() {
        return flag("supportsThreeBoard", false);
    }

    public static boolean tradesThreeBoardInStockScreen() {
        return flag("tradesThreeBoardInStockScreen", false);
    }

    public static boolean useAlternateDealType() {
        return flag("useAlternateDealType", false);
    }

    public static boolean useEntrustRequest() {
        return flag("useEntrustRequest", false);
    }

    public static boolean useExchangeHeader() {
        return flag("useExchangeHeader", false);
    }

    public static boolean useExtendedHeader() {
        return flag("useExtendedHeader", false);
    }

    public static boolean useExtendedProtocol() {
        return flag("useExtendedProtocol", false);
    }

    public static boolean useGroupSync() {
        return flag("useGroupSync", false);
    }

    public static boolean useHomeHeader() {
        return flag("useHomeHeader", false);
    }

    public static boolean useNewDeclarePage() {
        return flag("useNewDeclarePage", false);
    }

    public static boolean useNewFundScreens() {
        return flag("useNewFundScreens", false);
    }

    public static boolean useNewHoldingPage() {
        return flag("useNewHoldingPage", false);
    }

    public static boolean useNewMarkIds() {
        return flag("useNewMarkIds", false);
    }

    public static boolean useNewPribeRaEntrust() {
        return flag("useNewPribeRaEntrust", false);
    }

    public static boolean useNewPribeRaMenu() {
        return flag("useNewPribeRaMenu", false);
    }

    public static boolean useNewVotePage() {
        return flag("useNewVotePage", false);
    }

    public static boolean useShortCategory() {
        return flag("useShortCategory", false);
    }

    public static boolean useUnifiedSync() {
        return flag("useUnifiedSync", false);
    }

    public static boolean usesNewThreeBoardTrade() {
        return flag("usesNewThreeBoardTrade", false);
    }

    public static boolean isHalfTickMode() {
        return flag("isHalfTickMode", false);
    }

    public static boolean isAdjustedTrade() {
        return flag("isAdjustedTrade", false);
    }

    public static boolean supportsRepoTrade() {
        return flag("supportsRepoTrade", false);
    }

    public static boolean isThemeCustomEnabled() {
        return flag("isThemeCustomEnabled", false);
    }

    public static boolean isPreOpenDealEnabled() {
        return flag("isPreOpenDealEnabled", false);
    }

    public static boolean isNationalDebtEnabled() {
        return flag("isNationalDebtEnabled", false);
    }

    public static boolean isCreditLogin() {
        return flag("isCreditLogin", false);
    }

    public static boolean isBondUnitEnabled() {
        return flag("isBondUnitEnabled", false);
    }

    // ---- what the app learns at run time
    public static String[] accountInfo;
    /**
     * The run-time fields from here on are plain public statics. They stay null, false or 0 until
     * code elsewhere fills them, have no locking and are never written to the preferences.
     */
    public static boolean altMode;
    public static boolean asyncLogin;
    public static String cachedInfo;
    /** The trade client's id and name, as the login's handshake and branch request send them. */
    public static String[] clientInfo = {String.valueOf(getClientId()), getAppName()};
    public static String customerId;
    public static String[][] fundTable;
    public static String[][] historyRecords1;
    public static String[][] historyRecords2;
    public static boolean isReverseOrder;
    public static boolean keyCheckEnabled;
    public static String[] keys;
    public static String[] loginAccountInfo;
    /**
     * Read by isLoggedIn.
     */
    public static String[] loginInfo;
    public static String[] marginMainListFunctions;
    public static String[] mobileNumbers;
    public static String[] mobiles;
    public static boolean mobileVerifyEnabled;
    public static String newStockAnalyseUrl;
    public static int onlineTime;
    public static boolean pageKeyFromLastRow;
    /** The registered phone number first; "" while none is registered, as TradeManager.getMobile() gives it. */
    public static String[] phoneNumbers = {""};
    public static String[] phoneRegistration;
    public static String[][] productCache;
    public static int protectTime;
    public static boolean reverseOrder;
    public static boolean serverFlagEnabled;
    public static String[] serverNames;
    public static String[] smsArgs;
    public static boolean smsVerifyRequired;
    public static String[] tradeMainListFunctions;
    public static String[][] tradeObjects;
    public static int tradeTimeoutMinutes;
    public static String[][] tradeTypeAccounts;
    public static boolean useLastCursor;
    public static boolean useLastRow;
    public static boolean useLastRowAsKey;
    public static boolean useLastRowPosition;
    public static boolean useLatestKey;
    public static boolean useNewProtocol;
    public static boolean useSessionKey;
    public static String userAcct;
    public static String[] tradeFunctionIds;
    public static String[] marginFunctionIds;
    public static String newStockInfoType;
    public static String pendingNewStockType;
    /** The session a login verification waits to finish; null when none. */
    public static Object pendingSession;

    // ---- the instance: kept state
    public String[] sessionKeys;
    /**
     * serverVersion, sequenceId and requestToken are set back to 0 by clear().
     */
    public int serverVersion;
    public int sequenceId;
    public int requestToken;
    /**
     * Loaded in the constructor and written by save, along with showMineStockPop.
     */
    public int warnSyncKey;
    public int showMineStockPop;
    /**
     * These refresh numbers start at 5 and are neither loaded nor saved by this class.
     */
    public int bondTickPullTime = 5;
    public int refreshSeconds = 5;
    public int refreshInterval = 5;
    public int refreshTime = 5;
    public int refreshPeriod = 5;
    public int autoRequestPeriod = 5;
    public int autoRefreshInterval = 5;
    /** Refresh codes: n above 0 is n * 10 seconds, 0 switches the refresh off. */
    public int listRefresh = 1;
    /**
     * Uses the same code scheme as listRefresh. All three codes are loaded in the constructor,
     * written by save and re-read by refresh().
     */
    public int mineRefresh = 1;
    public int klineRefresh = 1;
    /**
     * Start as empty arrays rather than null, so callers can take their length at once.
     */
    public String[][] searchRecords = new String[0][];
    public String[][] historyRecords = new String[0][];
    /**
     * A raw list that getWarnList hands out as it is, so callers change this very list.
     */
    public List warnList = new ArrayList();
    /**
     * Both of its writers lock on the map itself.
     */
    private final Map<String, String> companyCache = new HashMap<>();
    /**
     * The application context, or null when none was found. Every preference method then returns
     * early or gives null.
     */
    private final Context appContext;

    public AppConfig(Context context) {
        // getApplicationContext ties the instance to the application, not to the context the
        // caller passed.
        this.appContext = context == null ? null : context.getApplicationContext();
        SharedPreferences p = prefs();
        // Without a context the fields keep their initial values.
        if (p != null) {
            warnSyncKey = p.getInt("warn_sync_key", 0);
            showMineStockPop = p.getInt("show_mine_stock_pop", 0);
            listRefresh = p.getInt("list_refresh", listRefresh);
            mineRefresh = p.getInt("mine_refresh", mineRefresh);
            klineRefresh = p.getInt("kline_refresh", klineRefresh);
        }
    }

    public static synchronized AppConfig getInstance() {
        // The first call fixes the context. If getContext gives null at that moment, the instance
        // keeps no context for the rest of the process, and its preference reads and writes do
        // nothing.
        if (instance == null) {
            instance = new AppConfig(getContext());
        }
        return instance;
    }

    private SharedPreferences prefs() {
        // Looked up on each use; Android hands back the same preferences object for the same name.
        return appContext == null ? null : appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void putString(String key, String value) {
        SharedPreferences p = prefs();
        if (p != null) {
            // A null value removes the key, which clearToken, clearCache and clearOnUpgrade rely
            // on; apply writes in the background.
            p.edit().putString(key, value).apply();
        }
    }

    private String getString(String key) {
        SharedPreferences p = prefs();
        // Null both when the key is missing and when there is no context.
        return p == null ? null : p.getString(key, null);
    }

    public Context getAppContext() {
        return appContext;
    }

    /** The store of the quote caches: this instance. */
    public static AppConfig getCacheStore() {
        return getInstance();
    }

    /** Each cached stock code's cache time, as the quote server stamped it; null without a context. */
    public SharedPreferences getCodesRemoteStore() {
        // A separate preferences file from PREFS, so clearCache and clearOnUpgrade leave these
        // stamps alone.
        return appContext == null ? null : appContext.getSharedPreferences("codes_remote", Context.MODE_PRIVATE);
    }

    /** Writes the kept numbers; the record id names which part of the config the caller changed. */
    public void save(int record) {
        SharedPreferences p = prefs();
        if (p != null) {
            // One asynchronous edit holds the five numbers and the record id. The TradeDatabase
            // save that follows runs even when there is no context.
            p.edit().putInt("warn_sync_key", warnSyncKey).putInt("show_mine_stock_pop", showMineStockPop)
                    .putInt("list_refresh", listRefresh).putInt("mine_refresh", mineRefresh)
                    .putInt("kline_refresh", klineRefresh).putInt("last_saved_record", record).apply();
        }
        // the records the trade database keeps (accounts, caches ...) are written there
        TradeDatabase.getInstance().save(record);
    }

    /**
     * commit and every alias down to sendEvent do exactly what save(record) does.
     */
    public void commit(int record) {
        save(record);
    }

    public void saveConfig(int record) {
        save(record);
    }

    public void saveItem(int record) {
        save(record);
    }

    public void update(int record) {
        save(record);
    }

    public void setFlag(int record) {
        save(record);
    }

    public void setStep(int record) {
        save(record);
    }

    public void sendEvent(int record) {
        save(record);
    }

    public void close() {
        // Saves with record -1, as the refresh setters do.
        save(-1);
    }

    public List getWarnList() {
        return warnList;
    }

    // refresh settings
    /** The K-line page's refresh period: its refresh code times ten seconds (0 when switched off). */
    public int getKLineRefreshSeconds() {
        // For example, code 3 gives 30 seconds and code 0 gives 0; getKLineInterval returns the
        // same value.
        return klineRefresh * 10;
    }

    public void setListRefresh(int code) {
        // Each refresh setter stores the code and saves at once with record -1, which also runs
        // the TradeDatabase save.
        listRefresh = code;
        save(-1);
    }

    public void setMineRefresh(int code) {
        mineRefresh = code;
        save(-1);
    }

    public void setKlineRefresh(int code) {
        klineRefresh = code;
        save(-1);
    }

    public int isMineRefresh() {
        // Returns the int code, not a boolean; 0 means the refresh is off.
        return mineRefresh;
    }

    public int getKlineRefresh() {
        return klineRefresh;
    }

    public int getRefreshSeconds() {
        // getRefreshSeconds and getRefreshInterval are both listRefresh times ten, so code 2 gives
        // 20.
        return listRefresh * 10;
    }

    public int getRefreshInterval() {
        return listRefresh * 10;
    }

    public int getMinRefreshSeconds() {
        // This getter and the next two all derive from mineRefresh, so they always agree.
        return mineRefresh * 10;
    }

    public int getMinChartInterval() {
        return mineRefresh * 10;
    }

    public int getDealRefreshSeconds() {
        return mineRefresh * 10;
    }

    public int getKLineInterval() {
        return klineRefresh * 10;
    }

    // hosts, token, session
    /**
     * The host list as HostPool writes and reads it ("tag;host,host,@tag;host,@"), kept from the
     * last dispatch; before one, the "host_config" setting (empty: no hosts yet).
     */
    public String getHostConfig() {
        String saved = getString("hosts");
        // The saved list wins. clearCache and clearOnUpgrade remove it, after which the
        // host_config setting shows again.
        return saved != null ? saved : setting("host_config", "");
    }

    public void saveHosts(String hosts) {
        putString("hosts", hosts);
    }

    public String getV2Host() {
        // Defaults to webHost itself when v2_host is not set.
        return setting("v2_host", webHost());
    }

    public void saveToken(String token) {
        // Saving a token also marks it valid; clearToken removes it and marks it invalid.
        putString("token", token);
        setTokenValid(true);
    }

    public String getToken() {
        return getString("token");
    }

    public void clearToken() {
        putString("token", null);
        setTokenValid(false);
    }

    public void setTokenValid(boolean valid) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putBoolean("token_valid", valid).apply();
        }
    }

    /**
     * Null when no session keys are held, as after clear().
     */
    public String getSessionKey() {
        return sessionKeys != null && sessionKeys.length > 0 ? sessionKeys[0] : null;
    }

    public void setWarnAgreed(boolean agreed) {
        SharedPreferences p = prefs();
        if (p != null) {
            p.edit().putBoolean("warn_agreed", agreed).apply();
        }
    }

    public void setConfig(String text) {
        putString("config_text", text);
    }

    public String getConfig() {
        return getString("config_text");
    }

    public Set<String> getWhitelist() {
        // Builds a new set on each call from the stored comma list. A missing key gives an empty
        // set, and changes to the set are not stored.
        return new HashSet<>(java.util.Arrays.asList(splitList(getString("whitelist"))));
    }

    public Set<String> getEnabledOptions() {
        return new HashSet<>(java.util.Arrays.asList(splitList(getString("enabled_options"))));
    }

    /** The option trading level the config grants for an exchange flag, 0 where none. */
    public int getOptionLevel(int flag) {
        SharedPreferences p = prefs();
        // Each flag has its own key; flag 2, for example, reads "option_level_2".
        return p == null ? 0 : p.getInt("option_level_" + flag, 0);
    }

    public void updateCompanyCache(Map<String, String> entries) {
        synchronized (companyCache) {
            // Entries whose names already exist are overwritten by the new values.
            companyCache.putAll(entries);
        }
    }

    public void clearCompanyCache() {
        synchronized (companyCache) {
            companyCache.clear();
        }
    }

    /** Drops the cached config when the server's cache version differs from the kept one. */
    public void clearCache(String serverCacheVersion) {
        String kept = getString("cache_version");
        // Only a non-null server version that differs from the kept one clears anything; with none
        // kept, any version clears. The new version is kept, so the same version again does
        // nothing, and a null version never clears.
        if (serverCacheVersion != null && !serverCacheVersion.equals(kept)) {
            putString("config_text", null);
            putString("hosts", null);
            putString("cache_version", serverCacheVersion);
            clearCompanyCache();
        }
    }

    public void refresh() {
        // Re-reads the three refresh codes and keeps the current ones where nothing is stored; the
        // two counters are not re-read.
        SharedPreferences p = prefs();
        if (p != null) {
            listRefresh = p.getInt("list_refresh", listRefresh);
            mineRefresh = p.getInt("mine_refresh", mineRefresh);
            klineRefresh = p.getInt("kline_refresh", klineRefresh);
        }
    }

    /** Forgets what the session learnt: keys, tokens and the sequence numbers. */
    public void clear() {
        // Changes memory only; nothing in the preferences changes.
        sessionKeys = null;
        sequenceId = 0;
        requestToken = 0;
        serverVersion = 0;
    }

    /** After an upgrade the kept hosts, config and token are from the old version. */
    public void clearOnUpgrade() {
        // The kept cache_version stays, so a later clearCache still compares against it.
        putString("hosts", null);
        putString("config_text", null);
        clearToken();
        clearCompanyCache();
    }

    public void resetOnUpgrade() {
        // The same as clearOnUpgrade.
        clearOnUpgrade();
    }

    /**
     * The stock list that pages step through. It is a Vector, so each single call on it is
     * synchronized.
     */
    public final Vector<StockVo> stockList = new Vector<>();
    public int currentIndex;
    /** The paged list (stockList) under the name the table pages clear it by. */
    public final Vector<StockVo> selectedStocks = stockList;
    /** The rows (name, four values, code) of the fund table a fund screen was opened from, and its row. */
    public Vector<String[]> stockRows;
    public int selectedIndex;

    /** The stock at index of the paged list, null outside it. */
    public StockVo getStock(int index) {
        // A negative or past-the-end index gives null instead of throwing.
        if (index < 0 || index >= stockList.size()) {
            return null;
        }
        return stockList.get(index);
    }

    public static int getVoteDeclareMode() {
        // An unparsable or missing vote_declare_mode gives 0.
        return intSetting("vote_declare_mode", 0);
    }
}
