/*
 * Item-click handler for the stock search list that picks a destination for the tapped result.
 * Nothing happens until the fragment is marked ready. Search type 0 sends plate codes, web items
 * and ordinary stocks to different screens. Search type 1 opens the warning editor for the tapped
 * code. Any other search type does nothing.
 */
package app.stock.chart.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import app.ads.ConfigStore;
import app.format.StockNavigator;

import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.melnero.ui.screen.stock.AddWarningActivity;
import com.android.dazhihui.ui.screen.stock.PlateListScreen;
import com.android.dazhihui.util.Functions;

public class PlateItemClickListener implements AdapterView.OnItemClickListener {
    public final SearchStockFragment fragment;

    public PlateItemClickListener(SearchStockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!fragment.ready) {
            return;
        }

        int searchType = fragment.searchType;
        if (searchType == 0) {
            // In this mode, positions at or past the end of the result list are ignored.
            if (position < fragment.searchResult.docs.size()) {
                String ucode = fragment.searchResult.docs.get(position).ucode;
                // Codes starting with "BI" open the plate list screen, passing the code and a
                // MarketVo built from the item's name, and the search activity then finishes.
                if (ucode.startsWith("BI")) {
                    MarketVo marketVo = new MarketVo(fragment.searchResult.docs.get(position).name, false, false, -1);
                    Bundle bundle = new Bundle();
                    bundle.putString("code", fragment.searchResult.docs.get(position).ucode);
                    bundle.putParcelable("market_vo", marketVo);
                    Intent intent = new Intent();
                    intent.putExtras(bundle);
                    intent.setClass(fragment.getActivity(), PlateListScreen.class);
                    fragment.startActivity(intent);
                    fragment.getActivity().finish();
                } else if (fragment.searchResult.docs.get(position).isHttpItem) {
                    if (!TextUtils.isEmpty(fragment.searchResult.docs.get(position).ucode) && !TextUtils.isEmpty(fragment.searchResult.docs.get(position).name)) {
                        ConfigStore.getInstance().putString("keyboard_selfstock_name", fragment.searchResult.docs.get(position).ucode, fragment.searchResult.docs.get(position).name);
                    }
                    StockNavigator.navigate(fragment.searchResult.docs.get(position).url, fragment.getActivity(), null, null);
                    fragment.getActivity().finish();
                } else {
                    // Any other result goes to the fragment, which opens the stock detail for this
                    // position without finishing the activity here.
                    fragment.openStockDetail(position);
                }
            }
        } else if (searchType == 1) {
            Bundle bundle2 = new Bundle();
            // Screen id 8002 is used when getCodeType returns zero or more for the code, and 8001
            // when it is negative. Name and code go along in the same bundle.
            if (Functions.getCodeType(fragment.searchResult.docs.get(position).ucode) >= 0) {
                bundle2.putInt("screenId", 8002);
            } else {
                bundle2.putInt("screenId", 8001);
            }
            bundle2.putString("name", fragment.searchResult.docs.get(position).name);
            bundle2.putString("code", fragment.searchResult.docs.get(position).ucode);
            ((BaseActivity) fragment.getActivity()).startActivity(AddWarningActivity.class, bundle2);
            fragment.getActivity().finish();
        }
    }
}
