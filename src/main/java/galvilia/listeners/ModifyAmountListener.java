/*
 * Builds a Bundle from the reservation row it was given and starts GalviLiaReserve from the
 * fragment when the dialog is confirmed. The row's values are read at the moment of the tap, not
 * when the listener is made.
 */
package galvilia.listeners;

import android.os.Bundle;

import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaReserve;
import com.android.melnero.ui.widget.BaseDialog;

import java.util.Hashtable;

/**
 * "修改金额" of a withdrawal reservation row: opens GalviLiaReserve in change mode (id_Mark 1)
 * with the row's code (1090), date (1287) and reservation number (1800).
 */
public class ModifyAmountListener implements BaseDialog.DialogListener {
    public final GalviLiaTradeFragment fragment;
    /**
     * A raw Hashtable, so each value is cast to String as it is read; a key that is absent gives
     * null in the Bundle.
     */
    public final Hashtable row;

    public ModifyAmountListener(GalviLiaTradeFragment fragment, Hashtable row) {
        this.fragment = fragment;
        this.row = row;
    }

    @Override
    public void onListener() {
        Bundle bundle = new Bundle();
        bundle.putInt("id_Mark", 1);
        bundle.putString("name_Mark", "修改金额");
        bundle.putString("id_fundcode", (String) row.get("1090"));
        bundle.putString("id_DATE", (String) row.get("1287"));
        bundle.putString("id_callARG", (String) row.get("1800"));
        fragment.startActivity(GalviLiaReserve.class, bundle);
    }
}
