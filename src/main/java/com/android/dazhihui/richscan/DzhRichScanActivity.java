/*
 * Hands any scanned text to StockNavigator for navigation, then closes the scanner.
 */
package com.android.dazhihui.richscan;

import app.format.StockNavigator;

public class DzhRichScanActivity extends RichScanActivity {
    @Override
    public void handleScanResult(String resultString) {
        StockNavigator.navigate(resultString, this, null, null);
        finish();
    }
}
