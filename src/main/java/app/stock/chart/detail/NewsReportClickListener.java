/*
 * On each click, reads the screen's currentTab at that moment and passes it to showReport, so the
 * report follows the tab that is current when clicked.
 */
package app.stock.chart.detail;

import android.view.View;

import com.android.dazhihui.ui.screen.stock.NewsSpecialReportScreen;

/** Click listener that shows the current report of NewsSpecialReportScreen */
public class NewsReportClickListener implements View.OnClickListener {

    private final NewsSpecialReportScreen screen;

    public NewsReportClickListener(NewsSpecialReportScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.showReport(screen.currentTab);
    }
}
