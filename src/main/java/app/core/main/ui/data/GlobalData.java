package app.core.main.ui.data;

/**
 * Data the app keeps for its whole run: the market tab menu last read (from the file cache or the
 * server), shared by every market page.
 */
public class GlobalData {
    private static GlobalData instance;

    public Object marketMenu;

    public static synchronized GlobalData getInstance() {
        if (instance == null) {
            instance = new GlobalData();
        }
        return instance;
    }
}
