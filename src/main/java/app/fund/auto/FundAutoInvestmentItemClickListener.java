/*
 * Opens the detail screen for a tapped row in the held investment list activity, passing that
 * row's model under "data" and the activity's type under "type".
 */
package app.fund.auto;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.dazhihui.ui.delegate.screen.fundauto.FundAutoDetailActivity;
import com.android.dazhihui.ui.delegate.screen.fundauto.FundAutoInvestmentActivity;
import com.android.dazhihui.ui.delegate.screen.fundauto.FundAutoModel;

public class FundAutoInvestmentItemClickListener implements AdapterView.OnItemClickListener {

    public final FundAutoInvestmentActivity activity;

    public FundAutoInvestmentItemClickListener(FundAutoInvestmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used directly as an index into fundList, so the adapter must show rows in
        // fundList order with no header rows.
        FundAutoModel model = activity.fundList.get(position);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", model);
        bundle.putInt("type", activity.type);
        intent.putExtras(bundle);
        intent.setClass(activity, FundAutoDetailActivity.class);
        // The detail screen is started for a result with request code 0, so the list activity gets
        // onActivityResult when that screen closes.
        activity.startActivityForResult(intent, 0);
    }
}
