/*
 * Animation callbacks for the host fragment. When an animation starts, the host is marked as
 * animating and its first view is swapped for its second. When it ends, the flag is cleared and
 * message 0 is posted to the host's handler two seconds later.
 */
package app.stock.chart.detail;

import android.view.View;
import android.view.animation.Animation;

public class AdvertAnimationListener implements Animation.AnimationListener {
    public final HomeViewFragment host;

    public AdvertAnimationListener(HomeViewFragment host) {
        this.host = host;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        host.isAnimating = true;
        host.firstView.setVisibility(View.GONE);
        host.secondView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        host.isAnimating = false;
        host.handler.sendEmptyMessageDelayed(0, 2000);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
