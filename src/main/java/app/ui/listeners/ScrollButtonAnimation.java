/*
 * Moves the scroll button's thumb to the right edge of its bounds in a worker loop. After each
 * move it signals the button's handler to redraw.
 */
package app.ui.listeners;

import com.android.dazhihui.ui.widget.ScrollButton;

public class ScrollButtonAnimation implements Runnable {
    public final ScrollButton button;

    public ScrollButtonAnimation(ScrollButton button) {
        this.button = button;
    }

    // Moves the thumb step by step until its right edge reaches the right edge of the bounds.
    @Override
    public void run() {
        while (true) {
            try {
                if (button.thumbRect.right < button.bounds.right) {
                    // Each step is half the bounds width divided by 20, so 200 px wide bounds move
                    // the thumb 5 px about every 10 ms.
                    float dx = button.bounds.width() / 2.0f / 20.0f;

                    // The last step is clamped so the thumb lands exactly on the right edge, which
                    // lets the loop end.
                    if (dx > button.bounds.right - button.thumbRect.right) {
                        dx = button.bounds.right - button.thumbRect.right;
                    }
                    button.thumbRect.offset(dx, 0.0f);
                    button.handler.sendEmptyMessage(0);
                    Thread.sleep(10L);
                    continue;
                } else if (button.thumbRect.right == button.bounds.right) {
                    button.scrolling = false;
                    return;
                }
            } catch (InterruptedException e) {
                // An interrupt stops the loop without clearing the scrolling flag.
                return;
            }
            // A thumb past the right edge is snapped back flush with it at its own width, and the
            // next pass finds the edges equal.
            button.thumbRect.set(button.bounds.right - button.thumbRect.width(), button.thumbRect.top,
                    button.bounds.right, button.thumbRect.bottom);
            button.handler.sendEmptyMessage(0);
        }
    }
}
