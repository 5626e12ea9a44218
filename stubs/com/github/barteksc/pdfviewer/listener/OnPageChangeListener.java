// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer): told which page is now on top.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    /** page counts from 0. */
    void onPageChanged(int page, int pageCount);
}
