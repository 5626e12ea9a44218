// Stand-in for MNImageBrowser (com.maning.imagebrowserlibrary): told when the browser moves to another picture.
package com.maning.imagebrowserlibrary.listeners;

public interface OnPageChangeListener {
    void onPageSelected(int position);
}
