package com.android.melnero.ui.delegate.screen;

import android.app.Activity;

/**
 * The first-use verification of this phone, the DongHai variant of MobileVerifed (its form: the
 * SMS registration): a confirm of its prompt (InitVerifiedDialogListener) ends the verification and closes it.
 */
public class InitVerifedDongHai extends MobileVerifed {

    /** The prompt was confirmed: the verification is done, the screen closes with RESULT_OK (data: what the prompt was shown for). */
    public static void handleDialogConfirm(InitVerifedDongHai screen, Object data) {
        screen.setResult(Activity.RESULT_OK);
        screen.finish();
    }
}
