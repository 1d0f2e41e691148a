package app.stock.chart.detail;

import android.content.Intent;
import android.view.View;

import com.android.dazhihui.ui.screen.stock.MarketGGTScreen;

/**
 * The chart page's "港股通" entry: opens the Hong Kong Connect market screen on its 港股通 tab
 * (type 207).
 */
public class HkClickListener implements View.OnClickListener {
    public final StockChartFragment fragment;

    public HkClickListener(StockChartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.popupWindow != null) {
            fragment.popupWindow.dismiss();
        }
        Intent intent = new Intent(fragment.getActivity(), MarketGGTScreen.class);
        intent.putExtra("type", 207);
        fragment.startActivity(intent);
    }
}
