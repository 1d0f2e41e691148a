/*
 * Shows a PDF, given by URL, in a viewer placed inside an inflated layout. setPdfUrl looks up the
 * child views, then opens a copy cached under a name hashed from the URL if one exists. Otherwise
 * it shows a progress dialog and starts a PdfDownloadTask with this view, the progress bar, the
 * info text and the dialog. loadFile configures the viewer for a local path, and on failure it
 * removes the matching cached copy. setPdfUrl must run before loadFile, because only setPdfUrl
 * assigns pdfView.
 */
package com.android.melnero.ui.screen.stock;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.util.Log;

import app.stock.chart.detail.PdfCancelListener;
import app.stock.chart.detail.PdfDownloadTask;
import app.avatar.ImageLoader;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.source.FileSource;

import com.android.melnero.R;
import com.android.dazhihui.ui.widget.PageLoadTip;

import java.io.File;

public class PDFView extends LinearLayout implements OnLoadCompleteListener, OnPageChangeListener {
    /**
     * Stays null until setPdfUrl looks it up; loadFile dereferences it.
     */
    public com.github.barteksc.pdfviewer.PDFView pdfView;
    public PageLoadTip pageLoadTip;
    /**
     * Holds the running download task; it stays null when the file was already cached or the URL
     * was null or empty.
     */
    public AsyncTask loadTask;
    public String pdfUrl;
    public Context context;


    /**
     * Only inflates R.layout.pdf_activity into this layout; the child views are looked up later in
     * setPdfUrl.
     */
    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.pdf_activity, this);
    }

    // Loads a local PDF file into the given view.
    public static void openPdf(PDFView view, String filePath) {
        view.loadFile(filePath);
    }

    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
        pdfView = (com.github.barteksc.pdfviewer.PDFView) findViewById(R.id.pdfview);
        pageLoadTip = (PageLoadTip) findViewById(R.id.pageLoadTip);
        // A null or empty URL still looks up the views but loads nothing.
        if (pdfUrl != null && !pdfUrl.isEmpty()) {
            String bigDir = "BigFileCache";
            File mPdfCacheDirPdf = ImageLoader.getDiskCacheDir(context, bigDir);

            if (!mPdfCacheDirPdf.exists()) {
                mPdfCacheDirPdf.mkdirs();
            }
            // The same URL always hashes to the same file name, so a finished download is found
            // here on the next call, and loadFile rebuilds this path to decide what to delete.
            File file = new File(mPdfCacheDirPdf, ImageLoader.UrlFileNameHelper.hashKey(pdfUrl));
            if (file.exists()) {
                String filePath = file.getAbsolutePath();
                loadFile(filePath);
            } else {
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setCancelable(false);
                // The dialog is shown first and its window content is then replaced with the
                // progress layout; back and outside touches do not dismiss it, and the button goes
                // to PdfCancelListener.
                final AlertDialog dialog = builder.show();
                View v = LayoutInflater.from(context).inflate(R.layout.pdf_load_layout, null, false);
                View button = v.findViewById(R.id.button);
                button.setOnClickListener(new PdfCancelListener(this,dialog));
                final ProgressBar progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
                final TextView info = (TextView) v.findViewById(R.id.info);
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setContentView(v);
                PdfDownloadTask downloadTask = new PdfDownloadTask(this,progressBar,info,dialog);
                // The context is the task's execute parameter.
                loadTask = downloadTask.execute(context);

            }
        }

    }

    public final void loadFile(String filePath) {
        // Any exception here, including a null pdfView, ends loading; it is logged, the user is told,
        // and a cached copy of pdfUrl at filePath is removed so the next open downloads it again.
        try {
            // configure the viewer for the local file and load it
            File file = new File(filePath);
            // The configurator's fields are set directly before load() starts loading with this
            // view as the page and completion listener.
            com.github.barteksc.pdfviewer.PDFView.Configurator configurator = pdfView.new Configurator(new FileSource(file), null);
            configurator.defaultPage = 0;
            configurator.onLoadCompleteListener = this;
            configurator.enableSwipe = true;
            configurator.onPageChangeListener = this;
            configurator.scrollHandle = new com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle(context);
            configurator.load();
        } catch (Exception e) {
            Log.w("PDFView", "Failed to load PDF: " + filePath, e);
            if (pdfUrl != null && !pdfUrl.isEmpty()) {
                File cached = new File(ImageLoader.getDiskCacheDir(context, "BigFileCache"),
                        ImageLoader.UrlFileNameHelper.hashKey(pdfUrl));
                // Deletes only when the failed path is the cache file for the current pdfUrl; a
                // path passed through openPdf that lies elsewhere is left alone.
                if (cached.getAbsolutePath().equals(filePath)) {
                    cached.delete();
                }
            }
            Toast.makeText(context, "文件打开失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Completion needs no handling here.
     */
    @Override
    public void loadComplete(int nbPages) {

    }

    /**
     * Page changes need no handling here.
     */
    @Override
    public void onPageChanged(int page, int pageCount) {

    }
}
