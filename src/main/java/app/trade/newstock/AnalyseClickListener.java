/*
 * Opens the in-app browser screen on the new-stock analysis page when its view is clicked, passing
 * the page URL and a title string from the host fragment's resources.
 */
package app.trade.newstock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BrowserActivity;

import app.format.AppConfig;

public class AnalyseClickListener implements View.OnClickListener {
    public final NewStockHostFragment owner;

    public AnalyseClickListener(NewStockHostFragment n) {
        this.owner = n;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        // The URL is fetched once and cached in the static AppConfig field, so later clicks from
        // any instance reuse it without calling the getter again.
        if (AppConfig.newStockAnalyseUrl == null) {
            AppConfig.newStockAnalyseUrl = AppConfig.getNewStockAnalyseUrl();
        }
        bundle.putString("nexturl", AppConfig.newStockAnalyseUrl);
        bundle.putString("names",
                owner.getResources().getString(R.string.new_stock_analyse));
        intent.putExtras(bundle);
        intent.setClass(owner.getActivity(), BrowserActivity.class);
        owner.startActivity(intent);
    }
}
