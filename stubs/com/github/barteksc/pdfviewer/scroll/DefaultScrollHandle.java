// Stand-in for android-pdf-viewer's DefaultScrollHandle: the default scroll handle (nothing to draw
// in the stand-in viewer).
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

public class DefaultScrollHandle implements ScrollHandle {

    /**
     * The context is ignored here, unlike the library's handle, a RelativeLayout built from it.
     */
    public DefaultScrollHandle(Context context) {
    }
}
