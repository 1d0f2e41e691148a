/*
 * Dialog callback that starts an OTC institution activity from the entrust screen, passing a
 * Bundle with the boolean mark_type set to true.
 */
package financial.query;

import android.os.Bundle;

import com.android.dazhihui.ui.delegate.screen.financial.FinancialEntrust;
import com.android.dazhihui.ui.delegate.screen.otc.OtcInstitutionGuoSheng;
import com.android.melnero.ui.widget.BaseDialog;

public class OpenGuoShengListener implements BaseDialog.DialogListener {
    public final FinancialEntrust entrust;

    public OpenGuoShengListener(FinancialEntrust entrust) {
        this.entrust = entrust;
    }

    @Override
    public void onListener() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("mark_type", true);
        entrust.startActivity(OtcInstitutionGuoSheng.class, bundle);
    }
}
