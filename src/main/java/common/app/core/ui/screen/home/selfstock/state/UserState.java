package common.app.core.ui.screen.home.selfstock.state;

import com.android.dazhihui.UserManager;

/**
 * The user's state as the self stock page sees it: a tourist (a visitor not signed in to the
 * app's account) gets no self stock editing.
 */
public class UserState {
    public static class Holder {
        public static final UserState instance = new UserState();
    }

    public boolean isTourist() {
        return !UserManager.getInstance().isLogin();
    }
}
