/*
 * Supplies the tab titles and underline indicator for the transfer screen's navigator. The tab
 * count comes from menu.tabTitles and is zero when that array is null. Each tab gets normal and
 * selected colours and an equal share of the screen width. Clicking a tab switches the view pager
 * to that index.
 */
package app.cardstack.view;

import android.content.Context;
import android.view.View;

import app.ads.AppSettings2;
import app.client.core.ui.widget.indicator.navigator.ColorTitleView;
import app.client.core.ui.widget.indicator.navigator.LineIndicator;
import app.client.core.ui.widget.indicator.navigator.TitleNavigatorAdapter;
import app.client.core.ui.widget.indicator.navigator.IndicatorView;
import app.client.core.ui.widget.indicator.navigator.PagerTitleView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;

public class TransferTabAdapter extends TitleNavigatorAdapter {
    public final TransferMenuNew menu;

    public TransferTabAdapter(TransferMenuNew menu) {
        this.menu = menu;
    }

    @Override
    public int getCount() {
        return menu.tabTitles == null ? 0 : menu.tabTitles.length;
    }

    @Override
    public PagerTitleView getTitleView(Context context, final int index) {
        ColorTitleView tab = new ColorTitleView(context);
        tab.setNormalColor(menu.getResources().getColor(R.color.transfer_money_tab_text));
        tab.setSelectedColor(menu.getResources().getColor(R.color.transfer_money_tab_select_text));
        tab.setText(menu.tabTitles[index]);
        // Integer division splits the screen width evenly. For example, 1080 px with 3 titles
        // gives 360 px per tab, and any remainder is dropped.
        tab.setWidth(AppSettings2.getInstance().screenWidth / menu.tabTitles.length);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.viewPager.setCurrentItem(index);
            }
        });
        return tab;
    }

    @Override
    public IndicatorView getIndicator(Context context) {
        LineIndicator indicator = new LineIndicator(context);
        indicator.setMode(1);
        indicator.setRoundRadius(5);
        // The underline uses the same colour as the selected tab text.
        indicator.setColors(menu.getResources().getColor(R.color.transfer_money_tab_select_text));
        return indicator;
    }
}
