/*
 * Mirrors the hide listener for the show animation: expanded is false while it runs and becomes
 * true at the end, with animating true for the duration. Across both listeners, expanded is true
 * from the end of a show until the end of the next hide.
 */
package app.ui.listeners;

import android.view.animation.Animation;

import com.android.dazhihui.ui.widget.MenuPopMoreWidghtView;

public class MenuPopShowAnimationListener implements Animation.AnimationListener {

    private final MenuPopMoreWidghtView menuView;

    public MenuPopShowAnimationListener(MenuPopMoreWidghtView menuPopMoreWidghtView) {
        this.menuView = menuPopMoreWidghtView;
    }

    /**
     * Notifies the end of the showing animation.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        menuView.animating = false;
        menuView.expanded = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Notifies the start of the showing animation.
     */
    @Override
    public void onAnimationStart(Animation animation) {
        menuView.expanded = false;
        menuView.animating = true;
    }
}
