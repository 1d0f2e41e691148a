package app.stock.chart.detail;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.format.FileDownloader;

import com.android.melnero.ui.screen.stock.PDFView;

/**
 * Downloads the PDF view's document into the big-file cache behind the progress dialog, showing
 * the percentage read; then closes the dialog and opens the file, or says the download failed.
 * Cancelling the task stops the download and drops the partial file.
 */
public class PdfDownloadTask extends AsyncTask<Context, Integer, String> {
    public final PDFView pdfView;
    public final ProgressBar progressBar;
    public final TextView info;
    public final AlertDialog dialog;
    public final FileDownloader downloader = new FileDownloader();

    public PdfDownloadTask(PDFView pdfView, ProgressBar progressBar, TextView info, AlertDialog dialog) {
        this.pdfView = pdfView;
        this.progressBar = progressBar;
        this.info = info;
        this.dialog = dialog;
    }

    @Override
    protected String doInBackground(Context... contexts) {
        downloader.progressListener = new FileDownloader.ProgressListener() {
            @Override
            public void onProgress(long bytesRead, long contentLength) {
                if (contentLength > 0) {
                    publishProgress((int) (bytesRead * 100 / contentLength));
                }
            }
        };
        FileDownloader.DownloadResult result = downloader.download(contexts[0], pdfView.pdfUrl);
        return result.ready && !result.failed && result.file != null ? result.file.getAbsolutePath() : null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        progressBar.setProgress(values[0]);
        info.setText(values[0] + "%");
    }

    @Override
    protected void onCancelled(String path) {
        downloader.cancelled = true;
    }

    @Override
    protected void onPostExecute(String path) {
        if (path == null) {
            info.setText("下载失败");
            return;
        }
        dialog.dismiss();
        pdfView.loadFile(path);
    }
}
