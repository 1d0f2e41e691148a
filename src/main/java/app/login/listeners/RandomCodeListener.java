/*
 * Implements the code view's listener interface for the phone login screen, keeping only a
 * reference to that screen.
 */
package app.login.listeners;

import com.android.melnero.ui.delegate.screen.MobileLoginNew;
import com.android.melnero.ui.widget.RandomCodeView;

public class RandomCodeListener implements RandomCodeView.CodeListener {

    private final MobileLoginNew login;

    public RandomCodeListener(MobileLoginNew login) {
        this.login = login;
    }
}
