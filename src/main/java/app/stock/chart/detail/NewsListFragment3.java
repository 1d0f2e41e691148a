package app.stock.chart.detail;

import app.format.AppConfig;

/**
 * A news column without an address of its own: the flash news feed of its kind (1 or 2), from
 * the news_flash_url_KIND setting.
 */
public class NewsListFragment3 extends NewsListFragment {
    public int kind;

    public static NewsListFragment3 newInstance(String name, boolean isMainPage, int kind) {
        NewsListFragment3 fragment = new NewsListFragment3();
        fragment.name = name;
        fragment.isMainPage = isMainPage;
        fragment.kind = kind;
        fragment.url = AppConfig.setting("news_flash_url_" + kind, AppConfig.webHost() + "/news/flash" + kind + ".json");
        return fragment;
    }
}
