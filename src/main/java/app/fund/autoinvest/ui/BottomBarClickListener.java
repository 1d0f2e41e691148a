/*
 * Click handler that starts the plan-adding activity from the auto-invest fragment.
 */
package app.fund.autoinvest.ui;

import android.content.Intent;
import android.view.View;

import com.android.dazhihui.ui.delegate.screen.fund.FundAddInvestmentActivity;

/** The auto-invest list's bottom bar: opens the new plan screen. */
public class BottomBarClickListener implements View.OnClickListener {
    public final FundAutoInvestFragment owner;

    public BottomBarClickListener(FundAutoInvestFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // The intent carries no extras and asks for no result. The fragment, not its activity,
        // starts it.
        owner.startActivity(new Intent(owner.getActivity(), FundAddInvestmentActivity.class));
    }
}
