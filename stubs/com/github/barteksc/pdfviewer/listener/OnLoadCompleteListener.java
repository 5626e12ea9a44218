// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer): told that the document opened.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
