package com.android.dazhihui.ui.screen.stock;

import android.os.Bundle;

import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.melnero.ui.screen.stock.PDFView;

/**
 * Shows the PDF document whose address comes in the "PDF_URL" extra (fund notices and the like).
 */
public class PDFActivity extends BaseActivity {
    public PDFView pdfView;

    @Override
    public void init(Bundle bundle) {
        pdfView = new PDFView(this, null);
        setContentView(pdfView);
        pdfView.setPdfUrl(getIntent().getStringExtra("PDF_URL"));
    }
}
