package com.android.dazhihui.ui.delegate.screen.hk;

import android.view.View;

/**
 * The footer of an HK trade list (HKCancel, HKQuery): the row the list shows while the next page
 * loads, and the whole count the server gives (1289) that tells whether more pages follow.
 */
public class ListFooter {
    public View view;
    public int total;
}
