// Stand-in for AndroidPdfViewer's scroll handle (the served fork needs native pdfium): the type PDFView's scrollHandle(...) takes.
package com.github.barteksc.pdfviewer.scroll;

public interface ScrollHandle {
}
