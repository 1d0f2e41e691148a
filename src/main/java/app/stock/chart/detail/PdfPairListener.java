/*
 * Passes download progress callbacks on to the PDF activity's progress updater.
 */
package app.stock.chart.detail;

import app.format.FileDownloader;

import com.android.dazhihui.ui.screen.stock.PDFActivity;

public class PdfPairListener implements FileDownloader.ProgressListener {
    public final PDFActivity.ProgressUpdater progress;

    public PdfPairListener(PDFActivity.ProgressUpdater progressUpdater) {
        this.progress = progressUpdater;
    }

    @Override
    public void onProgress(long id, long current) {
        // The values are packed into a two-element array in reverse order: the current value
        // first, then the id.
        PDFActivity.ProgressUpdater.updateProgress(this.progress, new Long[]{Long.valueOf(current), Long.valueOf(id)});
    }
}
