/*
 * Click handler that empties the search input of the TenderOfferInfoFragment it holds, whichever
 * view was clicked.
 */
package app.trade.entrust;

import android.view.View;

/**
 * 搜索到清空搜索框
 */
public class ClearSearchClickListener implements View.OnClickListener{

    public final TenderOfferInfoFragment fragment;

    public ClearSearchClickListener(TenderOfferInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.searchInput.setText("");
    }
}
