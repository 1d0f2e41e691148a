/*
 * Checkbox listener that writes the update dialog's version info to the UPDATE_NOT_HINT preference
 * when checked and an empty string when unchecked.
 */
package app.ui.listeners;

import android.widget.CompoundButton;

public class UpdateHintCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final AppUpdateDialog owner;
    public UpdateHintCheckListener(AppUpdateDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            owner.prefs.putString2("UPDATE_NOT_HINT", owner.versionInfo);
        } else {
            owner.prefs.putString2("UPDATE_NOT_HINT", "");
        }
    }
}
