/*
 * Final subclass of BJCAAnySignAbsSingleInputApi whose private constructor just passes the context
 * and extra data to the base class.
 */
package cn.org.bjca.anysign.core;

import android.content.Context;

public final class BasicSingleInputApi extends BJCAAnySignAbsSingleInputApi {

    private BasicSingleInputApi(Context context, Object extraData) {
        super(context, extraData);
    }
}
