package app.stock.chart.detail;

import android.view.MotionEvent;
import android.view.View;

/** Touch listener that stops the gesture helper of SearchPanel and consumes the event */
public class TouchStopListener implements View.OnTouchListener {

    private final SearchPanel panel;

    public TouchStopListener(SearchPanel panel) {
        this.panel = panel;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        panel.gestureHelper.stop();
        // Returning true consumes every touch, so the view's own touch handling and click
        // listeners never run.
        return true;
    }
}
