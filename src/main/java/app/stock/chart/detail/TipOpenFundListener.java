/*
 * Dialog handler that sends the user on from the tip activity to fund account opening and then
 * closes the tip. When the activity has a company, the opening form for that company starts.
 * Otherwise the company list or fund main screen starts, with a search code when one is set. In
 * both branches AppConfig.useNewFundScreens chooses between the new and the old screen.
 */
package app.stock.chart.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import app.format.AppConfig;

import com.android.dazhihui.ui.delegate.screen.fund.FundCompanyTable;
import com.android.dazhihui.ui.delegate.screen.fund.FundOpenForm;
import com.android.dazhihui.ui.delegate.screen.fundnew.FundOpenFormNew;
import com.android.dazhihui.ui.delegate.screen.fundnew.FundOpenMain;
import com.android.dazhihui.ui.screen.stock.TipActivity;
import com.android.melnero.ui.widget.BaseDialog;

public class TipOpenFundListener implements BaseDialog.DialogListener {
    public final TipActivity activity;

    public TipOpenFundListener(TipActivity tipActivity) {
        this.activity = tipActivity;
    }

    @Override
    public void onListener() {
        Intent intent = new Intent();
        if (activity.hasCompany) {
            // The activity's own launch extras are reused and extended with cid and cname, so the
            // form gets everything the tip was started with.
            Bundle bundle = activity.getIntent().getExtras();
            bundle.putString("cid", activity.companyId);
            bundle.putString("cname", activity.companyName);
            intent.setClass(activity, AppConfig.useNewFundScreens() ? FundOpenFormNew.class : FundOpenForm.class);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } else {
            // The search code is attached under str6225 only when it is non-empty. Otherwise the
            // intent carries no extras.
            if (!TextUtils.isEmpty(activity.searchCode)) {
                Bundle bundle = new Bundle();
                bundle.putString("str6225", activity.searchCode);
                intent.putExtras(bundle);
            }
            intent.setClass(activity, AppConfig.useNewFundScreens() ? FundOpenMain.class : FundCompanyTable.class);
            activity.startActivity(intent);
        }
        // The tip activity finishes in both branches, after the next screen has been started.
        activity.finish();
    }
}
