package com.android.dazhihui.ui.screen.stock;

import app.stock.chart.detail.NewsReportClickListener;

import com.android.dazhihui.ui.screen.BrowserActivity;

/**
 * A news special report (专题): the page at the extra "url" (BrowserFragment reads it), its one
 * report tab. A click on the title shows the current tab's report again (NewsReportClickListener).
 */
public class NewsSpecialReportScreen extends BrowserActivity {

    /** The report tab shown. */
    public int currentTab;

    @Override
    public void onStart() {
        super.onStart();
        if (browserFragment.titleView != null) {
            browserFragment.titleView.setOnClickListener(new NewsReportClickListener(this));
        }
    }

    /** Shows report tab {@code tab}: the report's page at the extra "url". */
    public void showReport(int tab) {
        currentTab = tab;
        loadUrl(getIntent().getStringExtra("url"));
    }
}
