package core.app.base.ui.controller.main;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.android.dazhihui.ui.screen.stock.MainScreen;

/**
 * The main screen's drawer state. drawerState is the drawer pager's scroll state (0 at rest); when
 * the drawer settles, onDrawerSettled gets 1 for the menu open over the tabs, 2 for the tabs in
 * front again.
 */
public class MainScreenController {
    public final MainScreen screen;
    public int drawerState;

    public MainScreenController(MainScreen screen) {
        this.screen = screen;
    }

    /** The main screen's confirm dialog (leaving the app) was confirmed: the screen closes. */
    public void onConfirm() {
        screen.finish();
    }

    /**
     * The tab page behind the open menu is paused (its repeated requests stop) and resumed when
     * the menu closes.
     */
    public void onDrawerSettled(int state) {
        Fragment page = screen.tabHost == null ? null : screen.tabHost.currentFragment;
        if (page == null || (state != 1 && state != 2)) {
            return;
        }
        screen.getSupportFragmentManager().beginTransaction()
                .setMaxLifecycle(page, state == 1 ? Lifecycle.State.STARTED : Lifecycle.State.RESUMED)
                .commitNowAllowingStateLoss();
    }
}
