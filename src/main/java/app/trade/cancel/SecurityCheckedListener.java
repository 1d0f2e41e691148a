/*
 * Saves the state of a check box on the Security screen as the YLXX function flag in the given
 * PreferenceStore; the screen argument is not kept.
 */
package app.trade.cancel;

import android.widget.CompoundButton;

import app.format.PreferenceStore;

import com.android.dazhihui.ui.delegate.screen.trade.Security;

public class SecurityCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final PreferenceStore settings;

    public SecurityCheckedListener(Security screen, PreferenceStore settings) {
        this.settings = settings;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        this.settings.putFunctionFlag("YLXX", checked);
    }
}
