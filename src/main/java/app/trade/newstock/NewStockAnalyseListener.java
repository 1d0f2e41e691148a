/*
 * Click handler that opens NewStockBrowerActivity on the new-stock analysis page, passing a URL
 * and a title in the intent extras.
 */
package app.trade.newstock;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.format.AppConfig;
import app.format.PreferenceStore;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.newstock.NewStockBrowerActivity;

public class NewStockAnalyseListener implements View.OnClickListener {

    public final NewStockApplyFragment owner;

    public NewStockAnalyseListener(NewStockApplyFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Bundle bd = new Bundle();
        Intent intent = new Intent();
        String url = PreferenceStore.getInstance(owner.getActivity()).getString("NEW_STOCK_URL");
        // A non-empty NEW_STOCK_URL preference wins; when it is missing or empty, the URL from
        // AppConfig is used instead.
        bd.putString("nexturl", TextUtils.isEmpty(url) ? AppConfig.getNewStockAnalyseUrl() : url);
        // Title text for the opened page, under the key names.
        bd.putString("names", owner.getResources().getString(R.string.new_stock_analyse));
        intent.putExtras(bd);
        intent.setClass(owner.getActivity(), NewStockBrowerActivity.class);
        owner.startActivity(intent);
    }

}
