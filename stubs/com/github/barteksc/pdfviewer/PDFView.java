// Stand-in for AndroidPdfViewer's PDFView (the served fork needs native pdfium): a plain View that counts a PDF file's pages and keeps the current page; it draws nothing.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {

    /* 页对象："/Type /Page"，不含 "/Type /Pages" */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private OnPageChangeListener onPageChangeListener;
    private int pageCount;
    private int currentPage;

    public PDFView(Context context) {
        super(context);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** Goes to the page (kept within the document) and tells the page listener. */
    public void jumpTo(int page) {
        if (pageCount <= 0) {
            return;
        }
        if (page < 0) {
            page = 0;
        }
        if (page > pageCount - 1) {
            page = pageCount - 1;
        }
        currentPage = page;
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChanged(currentPage, pageCount);
        }
    }

    private void loaded(int pages, int defaultPage, OnLoadCompleteListener onLoad, OnPageChangeListener onPageChange) {
        pageCount = pages;
        currentPage = 0;
        onPageChangeListener = onPageChange;
        if (onLoad != null) {
            onLoad.loadComplete(pages);
        }
        jumpTo(defaultPage);
    }

    /** Page count of a PDF file, or -1 when it cannot be read as one. */
    private static int countPages(File file) {
        if (file == null || !file.isFile()) {
            return -1;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Unlike the library, which parses the document with pdfium, the page count here is a
            // regex tally over the whole file read as ISO-8859-1, one char per byte.
            String text = new String(out.toByteArray(), "ISO-8859-1");
            if (!text.startsWith("%PDF")) {
                return -1;
            }
            int pages = 0;
            Matcher m = PAGE.matcher(text);
            while (m.find()) {
                pages++;
            }
            // 页对象在压缩的对象流里时数不到：至少算一页
            return pages > 0 ? pages : 1;
        } catch (IOException e) {
            return -1;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }

    public class Configurator {

        private final File file;
        private boolean enableSwipe = true;
        private boolean swipeHorizontal;
        private boolean enableDoubletap = true;
        private int defaultPage;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageChangeListener onPageChangeListener;
        private boolean annotationRendering;
        private String password;
        private ScrollHandle scrollHandle;
        private boolean antialiasing = true;
        private int spacing;

        private Configurator(File file) {
            this.file = file;
        }

        /**
         * Of these options only defaultPage, onLoad and onPageChange are used; the rest are just
         * stored, while the library applies them to scrolling, rendering and opening encrypted
         * files.
         */
        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            this.enableDoubletap = enableDoubletap;
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            this.onLoadCompleteListener = listener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener) {
            this.onPageChangeListener = listener;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            this.annotationRendering = annotationRendering;
            return this;
        }

        public Configurator password(String password) {
            this.password = password;
            return this;
        }

        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            this.scrollHandle = scrollHandle;
            return this;
        }

        public Configurator enableAntialiasing(boolean antialiasing) {
            this.antialiasing = antialiasing;
            return this;
        }

        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        /** Reads the file: on success tells the load listener the page count, then shows the default page. */
        public void load() {
            // Runs synchronously on the caller's thread; the library loads in the background and
            // reports a failed file to its error listener, but here a file that cannot be read
            // gives no callback.
            int pages = countPages(file);
            if (pages < 0) {
                return;
            }
            loaded(pages, defaultPage, onLoadCompleteListener, onPageChangeListener);
        }
    }
}
