package com.android.melnero.ui.delegate.screen;

import android.app.Activity;
import android.os.Bundle;

import com.android.melnero.R;
import com.android.dazhihui.ui.widget.DzhHeader;

/**
 * The first-use verification of this phone, the DongHai variant of MobileVerifed (its header and
 * title): a confirm of its prompt (InitVerifiedDialogListener) ends the verification and closes it.
 */
public class InitVerifedDongHai extends MobileVerifed {

    /** The prompt was confirmed: the verification is done, the screen closes with RESULT_OK (data: what the prompt was shown for). */
    public static void handleDialogConfirm(InitVerifedDongHai screen, Object data) {
        screen.setResult(Activity.RESULT_OK);
        screen.finish();
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.init_verifed_donghai);
        header = (DzhHeader) findViewById(R.id.addTitle);
        header.setListeners(this, this);
    }
}
