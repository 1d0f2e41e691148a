/*
 * Checks that firing InitVerifiedDialogListener on the verification screen, with null as the
 * second argument, finishes the activity with RESULT_OK after the form has been shown.
 */
package app.login.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.melnero.ui.delegate.screen.InitVerifedDongHai;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class InitVerifiedDialogListenerTest {

    @Test
    public void confirmingThePromptEndsTheVerification() {
        InitVerifedDongHai screen = Robolectric.buildActivity(InitVerifedDongHai.class).setup().get();
        assertTrue(screen.findViewById(com.android.melnero.R.id.btn_sms_register).isShown()); // MobileVerifed's form
        // The second argument is null here; confirming still finishes the screen.
        new InitVerifiedDialogListener(screen, null).onListener();
        assertTrue(screen.isFinishing());
        // The result code reaching the caller is RESULT_OK.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(screen).getResultCode());
    }
}
