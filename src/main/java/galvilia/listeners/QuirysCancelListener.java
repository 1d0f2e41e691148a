/*
 * Dialog callback that delegates to GalviLiaQuirys.callShowCancelDialog.
 * QuirysTableRowClickListener sets it as the first confirm action of its mark 12314 detail dialog.
 */
package galvilia.listeners;

import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaQuirys;
import com.android.melnero.ui.widget.BaseDialog;

public class QuirysCancelListener implements BaseDialog.DialogListener {
    public final GalviLiaQuirys quirys;

    public QuirysCancelListener(GalviLiaQuirys quirys) {
        this.quirys = quirys;
    }

    @Override
    public void onListener() {
        GalviLiaQuirys.callShowCancelDialog(quirys);
    }
}
