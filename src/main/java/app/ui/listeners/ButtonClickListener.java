/*
 * Click handler that reports any click to the owning update dialog's callback as a cancel.
 */
package app.ui.listeners;

import android.view.View;

public class ButtonClickListener implements View.OnClickListener {
    public final AppUpdateDialog owner;

    public ButtonClickListener(AppUpdateDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.updateCallback.onCancel();
    }
}
