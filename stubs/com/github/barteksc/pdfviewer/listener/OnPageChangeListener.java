package com.github.barteksc.pdfviewer.listener;

/** Stand-in for AndroidPdfViewer's page-change listener (com.github.barteksc): a(pageCount, page) when a page is shown. */
public interface OnPageChangeListener {
    void a(int pageCount, int page);
}
