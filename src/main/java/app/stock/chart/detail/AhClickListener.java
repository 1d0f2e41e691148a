package app.stock.chart.detail;

import android.content.Intent;
import android.view.View;

import com.android.dazhihui.ui.screen.stock.MarketGGTScreen;

/**
 * The chart page's "AH比价" entry: opens the Hong Kong Connect market screen on its AH股 tab
 * (type 208).
 */
public class AhClickListener implements View.OnClickListener {
    public final StockChartFragment fragment;

    public AhClickListener(StockChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.popupWindow != null) {
            fragment.popupWindow.dismiss();
        }
        Intent intent = new Intent(fragment.getActivity(), MarketGGTScreen.class);
        intent.putExtra("type", 208);
        fragment.startActivity(intent);
    }
}
