/*
 * Handles actions on fund list records: the quote action opens FundFragmentActivity with a bundle
 * built from the tapped record, and the detail action opens its popup.
 */
package app.login.listeners;

import android.os.Bundle;
import android.view.View;

import app.trade.ActionHandler;
import app.trade.TradeRecord;
import app.format.AppConfig;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.FundActivityNew;
import com.android.melnero.ui.delegate.screen.fund.FundFragmentActivity;

public class FundActivityNewClickListener implements ActionHandler{
    public final FundActivityNew activity;
    public FundActivityNewClickListener(FundActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public void onViewAction(View v, TradeRecord response) {

    }

    @Override
    public void onAction(TradeRecord response, int id) {
        // The id mark depends on whether options are supported, and the record's field "1090" is
        // passed as codes; ids other than the two handled are ignored.
        if(id == R.id.tv_hq) {
            Bundle bundle = new Bundle();
            if(AppConfig.isOptionSupported())
               bundle.putInt("id_Mark", 12696);
            else
                bundle.putInt("id_Mark", 11906);
            bundle.putInt("mark_type", 18);
            bundle.putString("name_Mark", "基金赎回");
            bundle.putString("codes", response.fieldMap.get("1090"));
            activity.startActivity(FundFragmentActivity.class, bundle);
        }else if(id == R.id.tv_detail){
            FundActivityNew.showDetailPopup(activity, response);
        }
    }
}
