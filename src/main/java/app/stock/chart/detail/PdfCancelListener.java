/*
 * Cancel-button handler for a PDF progress dialog that closes the dialog and then stops the PDF
 * view's background load task if one is set.
 */
package app.stock.chart.detail;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.view.View;

import com.android.melnero.ui.screen.stock.PDFView;

public class PdfCancelListener implements View.OnClickListener {
    public final AlertDialog dialog;

    public final PDFView pdfView;

    public PdfCancelListener(PDFView pDFView, AlertDialog alertDialog) {
        this.pdfView = pDFView;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        AsyncTask loadTask = this.pdfView.loadTask;
        if (loadTask != null) {
            // Passing true lets the running task be interrupted. A null task is skipped, so only
            // the dialog closes.
            loadTask.cancel(true);
        }
    }
}
