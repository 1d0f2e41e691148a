/*
 * Keeps the menu view's flags in step with its hide animation. animating is true from start to
 * end, and expanded is forced true at the start. Only at the end does the view become GONE with
 * expanded false, so the menu reads as expanded until it disappears.
 */
package app.ui.listeners;

import android.view.View;
import android.view.animation.Animation;

import com.android.dazhihui.ui.widget.MenuPopMoreWidghtView;

public class MenuPopHideAnimationListener implements Animation.AnimationListener {

    private final MenuPopMoreWidghtView menuView;

    public MenuPopHideAnimationListener(MenuPopMoreWidghtView menuPopMoreWidghtView) {
        this.menuView = menuPopMoreWidghtView;
    }

    /**
     * Notifies the end of the hiding animation.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        menuView.setVisibility(View.GONE);
        menuView.animating = false;
        menuView.expanded = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Notifies the start of the hiding animation.
     */
    @Override
    public void onAnimationStart(Animation animation) {
        menuView.animating = true;
        menuView.expanded = true;
    }
}
