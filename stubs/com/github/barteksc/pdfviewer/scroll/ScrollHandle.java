// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer): a marker beside the pages telling the current page.
package com.github.barteksc.pdfviewer.scroll;

import com.github.barteksc.pdfviewer.PDFView;

public interface ScrollHandle {
    /** Puts the handle into the view. */
    void setupLayout(PDFView pdfView);

    /** Takes the handle out of the view. */
    void destroyLayout();

    /** page counts from 1. */
    void setPageNum(int pageNum);
}
