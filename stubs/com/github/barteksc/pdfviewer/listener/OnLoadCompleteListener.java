// Stand-in for AndroidPdfViewer's load listener (the served fork needs native pdfium): told the page count once a document is loaded.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {

    void loadComplete(int nbPages);
}
