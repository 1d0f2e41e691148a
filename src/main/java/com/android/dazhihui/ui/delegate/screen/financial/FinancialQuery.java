/*
 * Product query screen built on TradeTabBaseActivity: it shows a single tab holding
 * FinancialProductFragment. A custom header view adds a code field that opens
 * FinancialHistorySearch with isFuzzy set to false.
 */
package com.android.dazhihui.ui.delegate.screen.financial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import financial.query.FinancialProductFragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;

import java.util.ArrayList;

public class FinancialQuery extends TradeTabBaseActivity  {

    public TextView codeText;

    @Override
    public int getTabArrayId() {
        return R.array.OTC_QUERY_CATEGORY;
    }

    @Override
    public void initFragments(ArrayList<Fragment> list)
    {
        // The fragment gets an empty argument bundle.
        Fragment delegateFragment = new FinancialProductFragment();
        Bundle bundle = new Bundle();
        delegateFragment.setArguments(bundle);
        list.add(delegateFragment);
    }

    @Override
    public void findViews() {
        super.findViews();
        // The custom view is inflated and set before the views below are looked up, since the code
        // field lives in it.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_otc_query_v2, null);
        setCustomView(view);
        RelativeLayout rl_codesearch = (RelativeLayout) findViewById(R.id.rl_codesearch);
        codeText = (TextView) findViewById(R.id.et_code);
        codeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isFuzzy", false);
                startActivity(FinancialHistorySearch.class, bundle);
            }
        });
    }

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        // Hides the first divider line once the base layout is set up.
        findViewById(R.id.divide_line1).setVisibility(View.GONE);
    }

    @Override
    public String getHeaderTitle() {
        return "产品查询";
    }

}
