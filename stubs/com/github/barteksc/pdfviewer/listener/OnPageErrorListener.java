// Stand-in for android-pdf-viewer's OnPageErrorListener: told why a page could not be shown (the
// stand-in renders no pages, so it never calls it).
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {
    void onPageError(int page, Throwable t);
}
