/*
 * Unlike the library, which decodes with Pdfium in a background task and draws pages lazily with
 * zoom, this stub renders every page to a bitmap at once on the calling thread, so a long document
 * is slow and memory-heavy here.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.github.barteksc.pdfviewer.source.FileSource;

import java.io.IOException;

/**
 * Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc), which the registry does not
 * serve: a scrolling column of the document's pages, drawn with Android's PdfRenderer at the view's
 * width. A Configurator loads a file: onPageChangeListener is told the page shown
 * (onPageChanged(page, pageCount)), onLoadCompleteListener the page count once loaded
 * (loadComplete(nbPages)), defaultPage is the first page shown, enableSwipe whether the user may
 * scroll, scrollHandle the scroll handle; load() loads.
 */
public class PDFView extends ScrollView {
    public final LinearLayout pages;
    public int pageCount;
    public boolean scrollEnabled = true;

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        addView(pages);
    }

    public class Configurator {
        public final FileSource source;
        public final String password;
        public OnPageChangeListener onPageChangeListener;
        public OnLoadCompleteListener onLoadCompleteListener;
        public int defaultPage;
        public boolean enableSwipe = true;
        public DefaultScrollHandle scrollHandle;

        public Configurator(FileSource source, String password) {
            this.source = source;
            this.password = password;
        }

        /** Renders every page of the file; a file PdfRenderer cannot open throws IOException. */
        public void load() throws IOException {
            PDFView.this.load(this);
        }
    }

    /**
     * A failure surfaces as an IOException thrown from this call, not through an error listener as
     * in the library, and config.password is never used.
     */
    public void load(Configurator config) throws IOException {
        pages.removeAllViews();
        scrollEnabled = config.enableSwipe;
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(config.source.file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            pageCount = renderer.getPageCount();
            for (int index = 0; index < pageCount; index++) {
                try (PdfRenderer.Page page = renderer.openPage(index)) {
                    int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    ImageView view = new ImageView(getContext());
                    view.setAdjustViewBounds(true);
                    view.setImageBitmap(bitmap);
                    pages.addView(view);
                }
            }
        }
        if (config.scrollHandle != null) {
            config.scrollHandle.attach(this);
        }
        if (config.onLoadCompleteListener != null) {
            config.onLoadCompleteListener.loadComplete(pageCount);
        }
        final int first = Math.max(0, Math.min(config.defaultPage, pageCount - 1));
        if (pageCount > 0) {
            post(() -> scrollTo(0, pages.getChildAt(first).getTop()));
            if (config.onPageChangeListener != null) {
                config.onPageChangeListener.onPageChanged(first, pageCount);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
        return scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent ev) {
        return scrollEnabled && super.onTouchEvent(ev);
    }
}
