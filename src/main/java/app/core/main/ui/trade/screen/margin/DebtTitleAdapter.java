/*
 * Supplies the MarginCaptialDebtQuiry title indicator with one colour-changing title per entry of
 * screen.labels, plus a line indicator in the same blue as a selected title. A tap moves the
 * indicator to that title and replaces the screen's list adapter with a new DebtAdapter over the
 * matching section. While labels is null the count is 0, so no titles are requested.
 */
package app.core.main.ui.trade.screen.margin;

import android.content.Context;
import android.view.View;

import app.client.core.ui.widget.indicator.navigator.ColorTitleView;
import app.client.core.ui.widget.indicator.navigator.IndicatorView;
import app.client.core.ui.widget.indicator.navigator.LineIndicator;
import app.client.core.ui.widget.indicator.navigator.PagerTitleView;
import app.client.core.ui.widget.indicator.navigator.TitleNavigatorAdapter;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.margin.MarginCaptialDebtQuiry;

/**
 * The title strip of the assets and debts screen: one title a section of its table; a title shows
 * that section's names and values in the list.
 */
public class DebtTitleAdapter extends TitleNavigatorAdapter {
    public final MarginCaptialDebtQuiry screen;

    public DebtTitleAdapter(MarginCaptialDebtQuiry screen) {
        this.screen = screen;
    }

    @Override
    public int getCount() {
        return screen.labels == null ? 0 : screen.labels.size();
    }

    @Override
    public PagerTitleView getTitleView(Context context, final int index) {
        ColorTitleView title = new ColorTitleView(context);
        title.setText(screen.labels.get(index));
        title.setNormalColor(screen.getResources().getColor(R.color.gray));
        title.setSelectedColor(screen.getResources().getColor(R.color.bule_color));
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screen.magicIndicator.onPageSelected(index);
                // Sections are numbered from 1 while titles start at 0. Title 0 therefore loads
                // getSection(1), and title 2 loads getSection(3).
                screen.listView.setAdapter(screen.new DebtAdapter(screen, screen.getSection(index + 1)));
            }
        });
        return title;
    }

    @Override
    public IndicatorView getIndicator(Context context) {
        LineIndicator indicator = new LineIndicator(context);
        indicator.setColors(screen.getResources().getColor(R.color.bule_color));
        return indicator;
    }
}
