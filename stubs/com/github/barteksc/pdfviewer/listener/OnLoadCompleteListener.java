package com.github.barteksc.pdfviewer.listener;

/** Stand-in for AndroidPdfViewer's load-complete listener (com.github.barteksc): d(pages) once a document is shown. */
public interface OnLoadCompleteListener {
    void d(int pages);
}
