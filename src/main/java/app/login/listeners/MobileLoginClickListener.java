/*
 * Click handler that passes its mobile login screen to the static MobileLoginSM.handleRegister,
 * which does the work.
 */
package app.login.listeners;

import android.view.View;

import com.android.melnero.ui.delegate.screen.MobileLoginSM;

public class MobileLoginClickListener implements View.OnClickListener {
    public final MobileLoginSM loginScreen;

    public MobileLoginClickListener(MobileLoginSM loginScreen) {
        this.loginScreen = loginScreen;
    }

    @Override
    public void onClick(View v) {
        MobileLoginSM.handleRegister(loginScreen);
    }
}
