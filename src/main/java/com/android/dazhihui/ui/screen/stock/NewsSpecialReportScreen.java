package com.android.dazhihui.ui.screen.stock;

import com.android.dazhihui.ui.screen.BrowserActivity;

/** A news special report (专题): the page at the extra "url" (BrowserFragment reads it). */
public class NewsSpecialReportScreen extends BrowserActivity {
}
