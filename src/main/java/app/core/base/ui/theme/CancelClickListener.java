package app.core.base.ui.theme;

import android.view.View;

import com.android.melnero.ui.screen.FullScreenDialogActivity;

/**
 * The cancel button of the full-screen text/web dialog: closes it.
 */
public class CancelClickListener implements View.OnClickListener {
    public final FullScreenDialogActivity activity;

    public CancelClickListener(FullScreenDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
