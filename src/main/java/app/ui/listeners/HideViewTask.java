package app.ui.listeners;

import android.view.View;

/**
 * Simple Runnable that hides a {@link ProgressBarView}.
 */
public class HideViewTask implements Runnable {

    /** The view to hide. */
    public final ProgressBarView view;

    /**
     * @param view the progress bar view to hide
     */
    public HideViewTask(ProgressBarView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.GONE);
    }
}
