package app.request;

import app.format.AppConfig;

/**
 * The web addresses the app opens or asks. Each is a setting (AppConfig, key in brackets) whose
 * default lies under the configured web host, so a run can point them all at 127.0.0.1.
 */
public class UrlConstants {
    /** [push_host] host:port of the push server's web socket. */
    public static final String PUSH_HOST = AppConfig.setting("push_host", "127.0.0.1:8081");
    /** [share_url] */
    public static final String SHARE_URL = AppConfig.setting("share_url", AppConfig.webHost() + "/share");
    /** [short_thread_url] the short-thread service page. */
    public static final String SHORT_THREAD_URL = AppConfig.setting("short_thread_url", AppConfig.webHost() + "/shortthread/index.html");
    /** [stock_cost_url] */
    public static final String STOCK_COST_URL = AppConfig.setting("stock_cost_url", AppConfig.webHost() + "/stockcost/index.html");
    /** [cost_page_url] the cost distribution page. */
    public static final String COST_PAGE_URL = AppConfig.setting("cost_page_url", AppConfig.webHost() + "/stockcost/page.html");
    /** [cost_report_url] */
    public static final String COST_REPORT_URL = AppConfig.setting("cost_report_url", AppConfig.webHost() + "/stockcost/report.html");
    /** [stock_url_prefix] the stock page; the stock code follows. */
    public static final String STOCK_URL_PREFIX = AppConfig.setting("stock_url_prefix", AppConfig.webHost() + "/stock?code=");
    /** [ggt_menu_config] the HK connect menu config. */
    public static final String GGT_MENU_CONFIG = AppConfig.setting("ggt_menu_config", AppConfig.webHost() + "/config/ggt_menu.json");
    /** [global_menu_config] the global menu config. */
    public static final String GLOBAL_MENU_CONFIG = AppConfig.setting("global_menu_config", AppConfig.webHost() + "/config/global_menu.json");
}
