// Stand-in for AndroidPdfViewer's page listener (the served fork needs native pdfium): told the current page and the page count.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {

    void onPageChanged(int page, int pageCount);
}
