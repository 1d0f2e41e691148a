/*
 * Stores the flow's current width and scrolls it horizontally to minus (displayWidth minus the
 * content view's minimum width); for example, 1080 and 600 give scrollTo(-480, 0), shifting
 * content right.
 */
package app.ui.listeners;

import app.ads.AppSettings2;

import com.android.dazhihui.ui.widget.HotVideoViewFlow;

public class HotVideoScrollRunnable implements Runnable {

    private final HotVideoViewFlow flow;

    public HotVideoScrollRunnable(final HotVideoViewFlow flow) {
        this.flow = flow;
    }

    @Override
    public void run() {
        flow.flowWidth = flow.getWidth();
        flow.scrollTo(-(AppSettings2.getInstance().displayWidth - flow.contentView.getMinimumWidth()), 0);
    }
}
