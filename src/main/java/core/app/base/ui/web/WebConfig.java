package core.app.base.ui.web;

/**
 * The web page settings of the app: loaded tells whether they were fetched from the current
 * host; switching hosts clears it so they are fetched again.
 */
public class WebConfig {
    private static WebConfig instance;

    public boolean loaded;

    public static synchronized WebConfig getInstance() {
        if (instance == null) {
            instance = new WebConfig();
        }
        return instance;
    }
}
