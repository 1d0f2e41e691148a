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
 * width. A b_2 configurator (the one-letter names the caller uses) loads a file: e is told the page
 * shown (a(pageCount, page)), f the page count once loaded (d(pages)), g is the first page shown,
 * i whether the user may scroll, k the scroll handle; a() loads.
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

    public class b_2 {
        public final FileSource source;
        public final String password;
        public OnPageChangeListener e;
        public OnLoadCompleteListener f;
        public int g;
        public boolean i = true;
        public DefaultScrollHandle k;

        public b_2(FileSource source, String password) {
            this.source = source;
            this.password = password;
        }

        /** Renders every page of the file; a file PdfRenderer cannot open throws IOException. */
        public void a() throws IOException {
            load(this);
        }
    }

    public void load(b_2 config) throws IOException {
        pages.removeAllViews();
        scrollEnabled = config.i;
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
        if (config.k != null) {
            config.k.attach(this);
        }
        if (config.f != null) {
            config.f.d(pageCount);
        }
        final int first = Math.max(0, Math.min(config.g, pageCount - 1));
        if (pageCount > 0) {
            post(() -> scrollTo(0, pages.getChildAt(first).getTop()));
            if (config.e != null) {
                config.e.a(pageCount, first);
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
