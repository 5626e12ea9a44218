/*
 * Image compression settings from the server: a maximum size plus target width, height and
 * quality, for example 1440 by 1440 at 0.7.
 */
package com.evlenia.convergeHandy.dataBean;

public class CompressPicConfigDataBean {
    /**
     * maxSize : 500
     * compression : {"w":1440,"h":1440,"q":0.7}
     */

    public int maxSize;
    public compression compression;

    public class compression {
        /**
         * w : 1440
         * h : 1440
         * q : 0.7
         */

        public int w;
        public int h;
        public Double q;

    }
}
