package com.github.barteksc.pdfviewer.source;

import java.io.File;

/** Stand-in for AndroidPdfViewer's FileSource (com.github.barteksc): a document read from a file. */
public class FileSource {
    public final File file;

    public FileSource(File file) {
        this.file = file;
    }
}
