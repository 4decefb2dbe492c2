// Stand-in for android-pdf-viewer's ScrollHandle: the type PDFView.Configurator.scrollHandle accepts.
package com.github.barteksc.pdfviewer.scroll;

/**
 * This declares no methods, unlike the library's interface.
 */
public interface ScrollHandle {
}
