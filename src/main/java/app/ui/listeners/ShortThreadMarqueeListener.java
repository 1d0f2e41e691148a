/*
 * Marquee callback that only keeps a reference to the short thread home view and adds no methods
 * of its own.
 */
package app.ui.listeners;

import com.android.dazhihui.ui.widget.ShortThreadHomeView;
import com.android.dazhihui.ui.widget.VerticalMarqueeLayout;

public class ShortThreadMarqueeListener implements VerticalMarqueeLayout.MarqueeCallback {
    public final ShortThreadHomeView view;

    public ShortThreadMarqueeListener(ShortThreadHomeView view) {
        this.view = view;
    }

}
