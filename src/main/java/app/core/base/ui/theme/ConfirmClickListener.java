package app.core.base.ui.theme;

import android.view.View;

import com.android.melnero.ui.screen.FullScreenDialogActivity;

/**
 * The confirm ("I have read it") button of the full-screen text/web dialog: closes it.
 */
public class ConfirmClickListener implements View.OnClickListener {
    public final FullScreenDialogActivity activity;

    public ConfirmClickListener(FullScreenDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
