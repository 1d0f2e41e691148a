package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ScrollView;

/**
 * Stand-in for AndroidPdfViewer's DefaultScrollHandle (com.github.barteksc): once attached to a
 * PDFView the view shows its scroll bar, always visible, in this handle's colour.
 */
public class DefaultScrollHandle {
    public final Context context;
    public int color = Color.GRAY;

    public DefaultScrollHandle(Context context) {
        this.context = context;
    }

    public void attach(ScrollView view) {
        view.setVerticalScrollBarEnabled(true);
        view.setScrollbarFadingEnabled(false);
        view.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    }
}
