/*
 * Wraps a bitmap as a text span through the platform ImageSpan and adds a public int tag that
 * callers set after construction; the constructor sets nothing of its own.
 */
package cn.org.bjca.anysign.core.UI;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.style.ImageSpan;

/**
 * The image of one handwritten character in the input field; tag is its place in writing order.
 */
public class BJCAAnySignTaggedImageSpan extends ImageSpan {

    public int tag;

    public BJCAAnySignTaggedImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
    }
}
