// Stand-in for BGAQRCode's ZXing flavour (cn.bingoogolapple.qrcode.zxing): the scanner view placed in layouts.
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

/**
 * No ZXing decoder here, unlike the library's ZXingView.
 */
public class ZXingView extends QRCodeView {
    public ZXingView(Context context) {
        super(context);
    }

    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
