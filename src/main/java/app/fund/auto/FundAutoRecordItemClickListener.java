/*
 * Handles taps on the held detail activity's record list and opens a record detail screen only for
 * records whose status equals one of two fixed strings.
 */
package app.fund.auto;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.dazhihui.ui.delegate.screen.fundauto.FundAutoDetailActivity;
import com.android.dazhihui.ui.delegate.screen.fundauto.FundAutoRecordModel;
import com.android.dazhihui.ui.delegate.screen.fundauto.RecordDetailActivity;

public class FundAutoRecordItemClickListener implements AdapterView.OnItemClickListener {
    public final FundAutoDetailActivity activity;
    public FundAutoRecordItemClickListener(FundAutoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FundAutoRecordModel model = activity.records.get(position);
        // Taps on records with any other status do nothing. For a match, the fund model goes under
        // "content" and the tapped record under "data".
        if ("已成".equals(model.status) || "废单".equals(model.status)) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("content", activity.fundModel);
            bundle.putParcelable("data", model);
            activity.startActivity(RecordDetailActivity.class, bundle);
        }

    }
}
