package app.main.base.ui.session;

import android.os.Bundle;

/**
 * The page a web link asked to open after a trade login: its data and the bundle to open it
 * with, kept while the login screen runs.
 */
public class LoginJumpHolder {
    private static LoginJumpHolder instance;

    public String pendingData;
    public Bundle pendingBundle;

    public static synchronized LoginJumpHolder getInstance() {
        if (instance == null) {
            instance = new LoginJumpHolder();
        }
        return instance;
    }
}
