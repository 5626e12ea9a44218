// Stand-in for MNImageBrowser (com.maning.imagebrowserlibrary): the settings of one browser.
package com.maning.imagebrowserlibrary.model;

import android.view.View;

import com.maning.imagebrowserlibrary.ImageEngine;
import com.maning.imagebrowserlibrary.listeners.OnPageChangeListener;

import java.util.ArrayList;

public class ImageBrowserConfig {
    /** The screen orientation the browser asks for. */
    public enum ScreenOrientationType {
        /**
         * Only the portrait value exists here; the library's enum also has other orientation
         * choices.
         */
        ScreenOrientation_Portrait
    }

    public ArrayList<String> imageList = new ArrayList<>();
    public int currentPosition;
    public ImageEngine imageEngine;
    public View customShadeView;
    public int customProgressViewLayoutID;
    public OnPageChangeListener onPageChangeListener;
    /** Asked-for orientation; the stand-in's window keeps the host activity's. */
    public ScreenOrientationType screenOrientationType;
}
