/*
 * Dialog callback that calls GalviLiaQuirys.callOpenModify. The row click handler sets it as the
 * second confirm action of the detail dialog it shows for mark 12314.
 */
package galvilia.listeners;

import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaQuirys;
import com.android.melnero.ui.widget.BaseDialog;

public class QuirysSecondaryConfirmListener implements BaseDialog.DialogListener {
    public final GalviLiaQuirys quirys;

    public QuirysSecondaryConfirmListener(GalviLiaQuirys quirys) {
        this.quirys = quirys;
    }

    @Override
    public void onListener() {
        GalviLiaQuirys.callOpenModify(quirys);
    }
}
