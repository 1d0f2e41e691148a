/*
 * Wraps the static CircleCapitalView.startAnimation call in a Runnable, so the animation start can
 * be posted or scheduled to run later.
 */
package app.trade.listener;

import com.android.dazhihui.ui.delegate.view.CircleCapitalView;

public class CircleCapitalRunnable implements Runnable {
    public final CircleCapitalView circleCapitalView;

    public CircleCapitalRunnable(CircleCapitalView circleCapitalView) {
        this.circleCapitalView = circleCapitalView;
    }

    @Override
    public void run() {
        CircleCapitalView.startAnimation(circleCapitalView);
    }
}
