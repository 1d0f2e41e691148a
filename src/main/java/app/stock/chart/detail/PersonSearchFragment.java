package app.stock.chart.detail;

import app.format.AppConfig;
import app.ui.theme.BrowserFragment;

/**
 * The search page's "find people" tab: the people-search web page (setting "person_search_url",
 * under the web host by default), without a title of its own.
 */
public class PersonSearchFragment extends BrowserFragment {

    public PersonSearchFragment() {
        selfLink = AppConfig.setting("person_search_url", AppConfig.webHost() + "/person/search");
        showTitle = false;
    }
}
