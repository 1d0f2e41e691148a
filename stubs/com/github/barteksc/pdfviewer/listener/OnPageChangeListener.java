package com.github.barteksc.pdfviewer.listener;

/** Stand-in for AndroidPdfViewer's page-change listener (com.github.barteksc): onPageChanged(page, pageCount) when a page is shown. */
public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
