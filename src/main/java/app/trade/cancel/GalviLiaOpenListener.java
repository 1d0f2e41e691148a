package app.trade.cancel;

import android.os.Bundle;

import app.trade.args.CommonHelper;

import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaQuirys;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * Dialog action that opens GalviLiaQuirys with a fixed bundle. id_Mark goes in as an int and
 * id_type as the string "1".
 */
public class GalviLiaOpenListener implements BaseDialog.DialogListener {

    public final AccountFragment fragment;

    public GalviLiaOpenListener(AccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onListener() {
        Bundle bundle = CommonHelper.intStringBundle("id_Mark", 12376, "name_Mark", "OTC首次开户");
        bundle.putString("id_type", "1");
        this.fragment.startPage(GalviLiaQuirys.class, bundle);
    }
}
