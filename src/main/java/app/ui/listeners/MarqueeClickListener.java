/*
 * When the layout has a marquee click listener set, reports event 20375 and starts
 * ShortThreadListActivity from that listener's view context. The set listener must be a
 * ShortThreadMarqueeListener because of the cast. With no listener set, a tap does nothing.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.android.dazhihui.ui.screen.stock.ShortThreadListActivity;
import com.android.dazhihui.ui.widget.VerticalMarqueeLayout;
import com.android.dazhihui.util.Functions;

public class MarqueeClickListener implements View.OnClickListener {

    private final VerticalMarqueeLayout layout;

    public MarqueeClickListener(final VerticalMarqueeLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        VerticalMarqueeLayout.OnMarqueeClickListener callback = layout.onMarqueeClickListener;
        if (callback != null) {
            ShortThreadMarqueeListener listener = (ShortThreadMarqueeListener) callback;
            Functions.reportEvent("", 20375);
            Intent intent = new Intent();
            intent.setClass(listener.view.context, ShortThreadListActivity.class);
            listener.view.context.startActivity(intent);
        }
    }
}
