package com.github.barteksc.pdfviewer.listener;

/** Stand-in for AndroidPdfViewer's load-complete listener (com.github.barteksc): loadComplete(nbPages) once a document is shown. */
public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
