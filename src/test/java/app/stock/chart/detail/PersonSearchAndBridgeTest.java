/*
 * Checks that the people search page's URL follows the "person_search_url" setting and otherwise
 * defaults to the web host's /person/search, and that the JS bridge's user JSON carries the
 * configured user id.
 */
package app.stock.chart.detail;

import static org.junit.Assert.assertEquals;

import app.format.AppConfig;
import app.ui.listeners.JsBridge;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonSearchAndBridgeTest {

    /**
     * Resets both settings so the default URL and the user id do not carry over into other tests.
     */
    @After
    public void clearSettings() {
        AppConfig.set("person_search_url", null);
        AppConfig.set("user_id", null);
    }

    @Test
    public void peopleSearchPageFollowsItsSettingAndTheWebHost() {
        // With no setting, the URL is built from AppConfig.webHost().
        assertEquals(AppConfig.webHost() + "/person/search", new PersonSearchFragment().selfLink);
        AppConfig.set("person_search_url", "http://127.0.0.1:9/p");
        assertEquals("http://127.0.0.1:9/p", new PersonSearchFragment().selfLink);
    }

    @Test
    public void pageUserCarriesTheConfiguredUser() throws Exception {
        AppConfig.set("user_id", "u42");
        // The bridge returns its user info as a JSON string, and userId holds the set user.
        assertEquals("u42", new JSONObject(JsBridge.getUseruserInfoJson()).getString("userId"));
    }
}
