package app.cardstack.view;

import android.content.Context;
import android.view.View;

import app.ads.AppSettings2;
import app.ui.listeners.indicator.navigator.ColorTabTitleView;
import app.ui.listeners.indicator.navigator.LineTabIndicator;
import app.ui.listeners.indicator.navigator.NavigatorAdapter;
import app.ui.listeners.indicator.navigator.TabIndicator;
import app.ui.listeners.indicator.navigator.TabTitleView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;

public class TransferTabAdapter extends NavigatorAdapter {
    public final TransferMenuNew menu;

    public TransferTabAdapter(TransferMenuNew menu) {
        this.menu = menu;
    }

    @Override
    public int getTabCount() {
        return menu.tabTitles == null ? 0 : menu.tabTitles.length;
    }

    @Override
    public TabTitleView createTab(Context context, final int index) {
        ColorTabTitleView tab = new ColorTabTitleView(context);
        tab.setNormalColor(menu.getResources().getColor(R.color.transfer_money_tab_text));
        tab.setSelectedColor(menu.getResources().getColor(R.color.transfer_money_tab_select_text));
        tab.setText(menu.tabTitles[index]);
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
    public TabIndicator createIndicator(Context context) {
        LineTabIndicator indicator = new LineTabIndicator(context);
        indicator.setMode(1);
        indicator.setRoundRadius(5);
        indicator.setColors(menu.getResources().getColor(R.color.transfer_money_tab_select_text));
        return indicator;
    }
}
