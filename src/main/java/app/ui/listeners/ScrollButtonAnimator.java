/*
 * Steps a ScrollButton's thumb toward its bounds' left edge on whatever thread calls run, sleeping
 * 10 ms between steps. It shares thumbRect and the scrolling flag with the button, and the
 * button's handler receives a message after each move.
 */
package app.ui.listeners;

import com.android.dazhihui.ui.widget.ScrollButton;

/**
 * Slides thumbRect left until its left edge meets bounds.left, posting message 0 to the
 * button's handler after each move.
 */
public class ScrollButtonAnimator implements Runnable {
    public final ScrollButton button;
    
    public ScrollButtonAnimator(ScrollButton button) {
        this.button = button;
    }
    
    @Override
    public void run() {
        // An interrupt during a sleep ends the run without clearing scrolling.
        try {
            while (true) {
                if (this.button.thumbRect.left > this.button.bounds.left) {
                    // Each step is at most one fortieth of the bounds' width. For example, a 200
                    // px wide bounds moves 5 px per step.
                    float maxMove = this.button.bounds.width() / 2.0f / 20.0f;
                    // The last step is capped at the remaining gap, so the thumb lands on
                    // bounds.left instead of passing it.
                    if (maxMove > this.button.thumbRect.left - this.button.bounds.left) {
                        maxMove = this.button.thumbRect.left - this.button.bounds.left;
                    }
                    this.button.thumbRect.offset(-maxMove, 0.0f);
                    this.button.handler.sendEmptyMessage(0);
                    Thread.sleep(10L);
                    continue;
                }
                // Stops once the edges match and clears scrolling.
                if (this.button.thumbRect.left == this.button.bounds.left) {
                    this.button.scrolling = false;
                    return;
                }
                // This is reached only when the thumb sits left of bounds.left. It snaps the thumb
                // onto the edge, keeping its width and vertical position, and the next pass then
                // meets the equality check and stops.
                this.button.thumbRect.set(this.button.bounds.left, this.button.thumbRect.top,
                        this.button.bounds.left + this.button.thumbRect.width(), this.button.thumbRect.bottom);
                this.button.handler.sendEmptyMessage(0);
            }
        } catch (InterruptedException e) {
        }
    }
}
