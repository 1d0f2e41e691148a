/*
 * When the dialog is confirmed, opens GgtEntrust for the HoldingFragment row held in selectedRow.
 * It passes screenId 16387 and type 1, the row's 1036 and 1019 values as codes and saccount, and a
 * sh_sz_type flag.
 */
package app.ggt.ui;

import android.os.Bundle;

import com.android.dazhihui.ui.delegate.screen.ggt.GgtEntrust;
import com.android.melnero.ui.widget.BaseDialog;

import java.util.Hashtable;

import app.trade.args.CommonHelper;

public class GgtEntrustNavigateListener implements BaseDialog.DialogListener {
    public final HoldingFragment tabbedScreen;

    public GgtEntrustNavigateListener(HoldingFragment tabbedScreen) {
        this.tabbedScreen = tabbedScreen;
    }

    @Override
    public void onListener() {
        Hashtable<String, String> rowData = tabbedScreen
                .getRowData(tabbedScreen.selectedRow);
        Bundle bundle = CommonHelper
                .twoIntBundle("screenId", 16387,
                        "type", 1);
        bundle.putString("codes", rowData.get("1036"));
        bundle.putString("saccount", rowData.get("1019"));
        // sh_sz_type is 1 only when the row's 1021 value equals "21", else 0; a row without 1021
        // makes get return null and equals throws NullPointerException.
        boolean isshanghai = tabbedScreen.getRowData(tabbedScreen.selectedRow)
                .get("1021").equals("21");
        bundle.putInt("sh_sz_type", isshanghai ? 1 : 0);
        tabbedScreen.startActivityWithExtras(GgtEntrust.class, bundle);
    }
}
